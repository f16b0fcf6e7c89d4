package com.obralix.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.s;

import common.utils.AppLogger;

import com.obralix.app.ui.scan.fragment.PDFFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pager that makes one PDFFragment per Uri and records live fragments by position.
 */
public class PdfPagerAdapter extends s {

    private List<Uri> uris = new ArrayList<>();

    SparseArray<Fragment> fragments = null;

    public PdfPagerAdapter(Context context, m_2 fm) {
        super(fm);
        // The created map is never stored.
        new HashMap<Integer, String>();
        fragments = new SparseArray<>();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        // record the created fragment by position
        Fragment f = (Fragment) super.a(container, position);

        // Stores the instance that the superclass returned, which can be one restored from saved
        // state rather than one built by b.
        fragments.put(position, f);
        return f;
    }

    @Override
    public int a(Object object) {
        // POSITION_NONE
        return -2;
    }

    @Override
    public Fragment b(int position) {
        AppLogger.log("getItem: =========== " + position);
        return PDFFragment.newInstance(uris.get(position), position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Drops the reference so destroyed fragments are not held.
        fragments.remove(position);
        super.a(container, position, object);
    }

    public void addUri(Uri uri) {
        uris.add(uri);
        // Each change to the list notifies the pager.
        b();
    }

    public void setUri(int position, Uri uri) {
        uris.set(position, uri);
        b();
    }

    public Uri getUri(int pos) {
        return uris.get(pos);
    }

    public List<Uri> getUris() {
        return uris;
    }

    @Override
    public int a() {
        return uris.size();
    }

    public void removeUri(int position) {
        Uri currentItem = uris.get(position);

        // Removes by value, so if the same Uri appears twice the first match goes, which may not
        // be the item at position.
        uris.remove(currentItem);
        b();
    }

}
