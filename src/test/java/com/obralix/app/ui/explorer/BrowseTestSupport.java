package com.obralix.app.ui.explorer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import com.obralix.app.util.AppUtils;
import com.obralix.app.util.ClickThrottle;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.robolectric.shadows.ShadowSystemClock;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the browse tests: storage with real PDFs, waiting for loads, finding texts. */
public final class BrowseTestSupport {

    private BrowseTestSupport() {
    }

    /** Grants the storage permission and clears the process-wide state that outlives a test. */
    public static void grantStorage() throws Exception {
        resetProcessState();
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The click throttles, ButterKnife's click guard and FileProvider's storage roots live as long
     * as the process: a click time, a guard left off or a storage folder kept from another test
     * would block clicks or shares, here and in the tests that run next.
     */
    public static void resetProcessState() {
        try {
            Field throttle = ClickThrottle.class.getDeclaredField("instance");
            throttle.setAccessible(true);
            throttle.set(null, null);
            Field lastClick = AppUtils.class.getDeclaredField("lastAllowedClick");
            lastClick.setAccessible(true);
            lastClick.set(null, -1L);
            Field butterKnifeClicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            butterKnifeClicks.setAccessible(true);
            butterKnifeClicks.set(null, true);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A real PDF of the given page count in the device's storage. */
    public static File makePdf(String relativePath, int pages) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(file);
        }
        return file;
    }

    /** Runs the main looper until the condition holds; loads finish on a background thread. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Runs the main looper, with its clock, until the condition holds (work runs on other threads too). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the click throttles (500 ms) accept the next tap. */
    public static void nextTap() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first visible view under root whose text is the given text, or null. */
    public static View findText(View root, CharSequence text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's media index as far as the app uses it: rows of deleted files are dropped. */
    public static class DeviceMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
