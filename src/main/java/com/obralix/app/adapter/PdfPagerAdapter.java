/*
 * Backs a ViewPager with one PDFFragment per Uri in a list, built on demand by getItem from the
 * Uri at that position. instantiateItem and destroyItem keep a position-to-fragment map in step
 * with the pages that are alive. Because getItemPosition answers POSITION_NONE, each
 * notifyDataSetChanged from addUri, setUri or removeUri makes the pager drop its pages and build
 * them again.
 */
package com.obralix.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import common.utils.AppLogger;

import com.obralix.app.ui.scan.fragment.PDFFragment;

import java.util.ArrayList;
import java.util.List;

public class PdfPagerAdapter extends FragmentStatePagerAdapter {

    private List<Uri> uris = new ArrayList<>();

    /**
     * Keyed by page position; an entry is added when a page is instantiated and removed when it is
     * destroyed.
     */
    SparseArray<Fragment> fragments = null;

    public PdfPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        fragments = new SparseArray<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // record the created fragment by position
        Fragment f = (Fragment) super.instantiateItem(container, position);

        // Stores the instance that the superclass returned, which can be one restored from saved
        // state rather than one built by getItem.
        fragments.put(position, f);
        return f;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every existing page as gone. A changed or removed Uri therefore gets a fresh
        // fragment instead of a stale one.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        AppLogger.log("getItem: =========== " + position);
        // Throws if the position is outside the Uri list.
        return PDFFragment.newInstance(uris.get(position), position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The map entry goes first, so it never points at a fragment the superclass is tearing
        // down.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public void addUri(Uri uri) {
        uris.add(uri);
        notifyDataSetChanged();
    }

    public void setUri(int position, Uri uri) {
        uris.set(position, uri);
        notifyDataSetChanged();
    }

    public Uri getUri(int pos) {
        return uris.get(pos);
    }

    public List<Uri> getUris() {
        // Returns the live list, so edits made through it skip notifyDataSetChanged and the pager
        // is not told.
        return uris;
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    public void removeUri(int position) {
        // Later Uris move down by one position; POSITION_NONE makes the pager rebuild them under
        // their new positions.
        uris.remove(position);
        notifyDataSetChanged();
    }

}
