/*
 * Sets up the main screen: the PDF and Recent fragments share one container and the tab decides
 * which is shown, while each side-menu entry closes the drawer and starts its screen. When storage
 * permission is missing it is requested through RequestStorageActivity, and
 * PERMISSION_STORAGE_GRANTED is posted from onResume or from that screen's result, at most once
 * per instance because of storageAnnounced. Back first closes the drawer, then leaves a visible
 * page's selection mode, and only then reaches the presenter.
 */
package com.obralix.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obralix.app.core.event.EventType;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.ui.create.activity.home.HomeCreatePDFActivity;
import com.obralix.app.ui.explorer.PDFFileFragment;
import com.obralix.app.ui.filemanager.FileManagerActivity;
import com.obralix.app.ui.merge.activity.home.HomeMergePDFActivity;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.ui.pdfviewer.v2.RequestStorageActivity;
import com.obralix.app.ui.recent.RecentFragment;
import com.obralix.app.ui.scan.activity.home.HomeScanPDFActivity;
import com.obralix.pdfreader.R;

import org.greenrobot.eventbus.EventBus;

import common.utils.PermissionUtils;

/**
 * The launcher: the PDF list and Recent as two pages kept alive, a side menu that opens Create,
 * Scan, Merge and the file manager, and the storage permission the lists need.
 */
public class MainActivity extends BaseActivity<MainMvpPresenter<MainView>> implements MainView {

    /**
     * The action openCreatedFile reacts to; such an intent must also carry a FileInfo under the
     * "info" extra.
     */
    public static final String ACTION_NEW_PDF_FILE_CREATED = "new_pdf_file_created";
    private static final int REQUEST_STORAGE = 1001;

    private DrawerLayout drawerLayout;
    private ViewGroup bannerContainer;
    private PDFFileFragment pdfFileFragment;
    private RecentFragment recentFragment;
    /**
     * Set once the grant event is posted, so onResume and onActivityResult do not post it twice in
     * this activity instance.
     */
    private boolean storageAnnounced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        bannerContainer = findViewById(R.id.fr_bottom_banner);

        // Fragments are created only on a fresh start; after recreation the fragment manager
        // restores them and they are found again by tag, since adding them again would duplicate
        // them.
        if (savedInstanceState == null) {
            pdfFileFragment = new PDFFileFragment();
            recentFragment = new RecentFragment();
            // commitNow runs the transaction at once, so both fragments exist before the tabs and
            // Back use them; Recent starts hidden to match the first tab.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main_content, pdfFileFragment, "pdf_files")
                    .add(R.id.fl_main_content, recentFragment, "recent")
                    .hide(recentFragment)
                    .commitNow();
        } else {
            pdfFileFragment = (PDFFileFragment) getSupportFragmentManager().findFragmentByTag("pdf_files");
            recentFragment = (RecentFragment) getSupportFragmentManager().findFragmentByTag("recent");
        }

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.lbl_tab_pdf_files));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.lbl_tab_recent));
        // The listener is attached after the tabs are added, so selecting the first tab while
        // adding it does not call showPage.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        findViewById(R.id.iv_menu).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        findViewById(R.id.menu_create_pdf).setOnClickListener(v -> openFromMenu(HomeCreatePDFActivity.class));
        findViewById(R.id.menu_scan_pdf).setOnClickListener(v -> openFromMenu(HomeScanPDFActivity.class));
        findViewById(R.id.menu_merge_pdf).setOnClickListener(v -> openFromMenu(HomeMergePDFActivity.class));
        findViewById(R.id.menu_file_manager).setOnClickListener(v -> openFromMenu(FileManagerActivity.class));

        if (!PermissionUtils.hasStoragePermission(this)) {
            // The result returns to onActivityResult under REQUEST_STORAGE.
            startActivityForResult(new Intent(this, RequestStorageActivity.class), REQUEST_STORAGE);
        }
        // Handles a launch from a created file; onNewIntent does the same when the activity is
        // already running.
        openCreatedFile(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openCreatedFile(intent);
    }

    /** The lists load once the permission is held: announced when both pages can hear it. */
    @Override
    protected void onResume() {
        super.onResume();
        // Covers a permission that was already held or granted outside the request screen.
        if (!storageAnnounced && PermissionUtils.hasStoragePermission(this)) {
            storageAnnounced = true;
            EventBus.getDefault().post(EventType.PERMISSION_STORAGE_GRANTED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result counts; a refusal leaves storageAnnounced false, so a later
        // onResume that finds the permission can still post.
        if (requestCode == REQUEST_STORAGE && resultCode == RESULT_OK && !storageAnnounced) {
            storageAnnounced = true;
            EventBus.getDefault().post(EventType.PERMISSION_STORAGE_GRANTED);
        }
    }

    /** PDFService's notification of a finished job opens the new file in the viewer. */
    private void openCreatedFile(Intent intent) {
        // Any other action is ignored; the extra is cast to FileInfo as it stands.
        if (intent != null && ACTION_NEW_PDF_FILE_CREATED.equals(intent.getAction())) {
            PDFViewOnlineActivity.openFromFileInfo(this, (FileInfo) intent.getSerializableExtra("info"));
        }
    }

    private void showPage(int position) {
        // Position 0 shows the PDF list and hides Recent, any other position the reverse; hiding
        // rather than replacing keeps both fragments and their state alive.
        Fragment shown = position == 0 ? pdfFileFragment : recentFragment;
        Fragment hidden = position == 0 ? recentFragment : pdfFileFragment;
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
    }

    private void openFromMenu(Class<?> screen) {
        closeMenu();
        startActivity(new Intent(this, screen));
    }

    public void closeMenu() {
        // Passing false closes the drawer without animation.
        drawerLayout.closeDrawer(GravityCompat.START, false);
    }

    @Override
    public void onBackPressed() {
        // Only the first matching case runs, so one press does one thing; the visibility checks
        // keep a hidden page's selection mode from taking the press.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeMenu();
        } else if (pdfFileFragment.isVisible() && pdfFileFragment.isSelectionMode()) {
            pdfFileFragment.exitSelectionMode();
        } else if (recentFragment.isVisible() && recentFragment.isSelectionMode()) {
            recentFragment.exitSelectionMode();
        } else if (presenter != null) {
            // The presenter decides what Back does; here the activity finishes only through the
            // exit dialog's positive button or onAdFinished.
            presenter.onBackPressed();
        }
    }

    @Override
    public void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.msg_confirm_exit)
                .setPositiveButton(R.string.action_exit, (dialog, which) -> finish())
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    @Override
    public void onAdFinished() {
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MainPresenter<>(this);
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}
