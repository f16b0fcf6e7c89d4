/*
 * Drives a PDF viewer screen from its view interface, using the shared DataManager for favorites,
 * saved reading positions and the scroll-mode preference. The page-jump and password dialogs take
 * this presenter as their listener, so their replies come back through onTextEntered,
 * onPasswordEntered and the cancel callbacks. isVerticalScrolling is read from preferences at
 * construction and flipped by toggleVerticalScrolling, which writes it back. pageCount is stored
 * by showGoToPageDialog for the later length check in onTextEntered.
 */
package com.obralix.app.ui.pdfviewer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.obralix.app.core.DataManager;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.CachePage;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.listener.PathSelectionListener;
import com.obralix.app.ui.view.dialog.GoToPageDialogFragment;
import com.obralix.app.ui.view.dialog.PasswordDialogFragment;
import com.obralix.pdfreader.R;

import org.greenrobot.eventbus.EventBus;

import common.utils.AppLogger;

@Deprecated
public class PDFViewPresenterImpl<V extends PDFViewMvpView> extends BasePresenter<V>
        implements PDFViewPresenter<V>, PathSelectionListener {
    /**
     * Mirrors the stored scroll-mode preference, so toggling does not need to read preferences
     * again.
     */
    private boolean isVerticalScrolling;
    /**
     * Stays 0 until showGoToPageDialog runs; with 0 the length check in onTextEntered allows only
     * one character.
     */
    private int pageCount = 0;

    /**
     * The context is cast to Activity for the permission request and to PDFViewActivity for the
     * dialogs, so it must be that activity.
     */
    PDFViewPresenterImpl(Context context) {
        super(context);
        requestStoragePermission();
        isVerticalScrolling = DataManager.getInstance().getPreferences().isVerticalScrolling();
    }

    /**
     * A path counts as a favorite whenever the repository returns any entry for it.
     */
    private boolean isFavorite(String filePath) {
        return DataManager.getInstance().getFileRepository().getFavorite(filePath) != null;
    }

    private void requestStoragePermission(){
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onPasswordEntered(String password) {
        if (password == null || password.isEmpty() || getView() == null) return;
        // This local reads the preference at call time and hides the field of the same name.
        boolean isVerticalScrolling = DataManager.getInstance().getPreferences().isVerticalScrolling();
        getView().updateViewSettings(password, isVerticalScrolling);
    }

    /**
     * Reads the current favorite state and applies the opposite. If there is no view, the
     * repository is left untouched.
     */
    public void toggleFavorite(FileInfo fileInfo) {
        try {
            boolean isCurrentFavorite = isFavorite(fileInfo.getPath());
            if (getView() != null) {
                if (!isCurrentFavorite) {
                    DataManager.getInstance().getFileRepository().addFavorite(fileInfo);
                    getView().showToast(context.getString(R.string.lbl_add_favorite_success));
                    getView().setFavoriteIcon(true);
                    // The event carries 4 after an add and 5 after a removal, the only difference
                    // between the two posts.
                    EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_FAVORITE_PDF, fileInfo, 4));
                } else {
                    getView().setFavoriteIcon(false);
                    DataManager.getInstance().getFileRepository().removeFavorite(fileInfo);
                    getView().showToast(context.getString(R.string.lbl_remove_favorite_success));
                    EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_FAVORITE_PDF, fileInfo, 5));
                }

            }
        } catch (Exception e) {
            // On any exception, including from the repository, the trace is printed and a generic
            // error message is shown.
            e.printStackTrace();
            getView().showMessage(context.getString(R.string.lbl_has_error));
        }
    }

    public void showGoToPageDialog(int pageCount) {
        // Kept so onTextEntered can bound the length of the entered page text once the dialog
        // reports back.
        this.pageCount = pageCount;
        FragmentManager fm = ((PDFViewActivity) context).getSupportFragmentManager();
        GoToPageDialogFragment goToPageDialogFragment = GoToPageDialogFragment.newInstance("data");
        // Registering this presenter routes the dialog's reply to onTextEntered, and cancellation
        // to onCancelClicked or onDialogCancelled.
        goToPageDialogFragment.setListener(this);
        goToPageDialogFragment.show(fm, "fragment_go_to_page");
    }

    public void checkFavorite(String filePath) {
        if (getView() != null) {
            getView().setFavoriteIcon(this.isFavorite(filePath));
        }
    }

    /**
     * Shows the loading state, then either jumps to the page saved by saveCachePage or, with no
     * saved entry, shows the document as is.
     */
    public void loadCachedPage(String filePath) {
        if (getView() != null) {
            getView().showLoading();
            CachePage cachePage = DataManager.getInstance().getFileRepository().getCachePage(filePath);
            if (cachePage != null) {
                // Passes true here, while a jump from the page dialog passes false.
                getView().goToPage(cachePage.getPage(), true);
            } else {
                getView().showPdf();
            }
        }

    }

    /**
     * Cancelling the dialog, by its button or by Back, closes the viewer.
     */
    @Override
    public void onCancelClicked() {
        if (getView() != null) {
            this.getView().close();
        }
    }

    @Override
    public void onDialogCancelled() {
        if (getView() != null) {
            this.getView().close();
        }
    }

    @Override
    public void onTextEntered(String page) {
        if (getView() != null) {
            // Reject empty input and input with more digits than the stored page count
            if (page.isEmpty() || page.length() > ("" + pageCount).length()) {
                Toast.makeText(context, context.getString(R.string.msg_please_enter_page_again),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog's field takes digits only, so the text here is a number.
            int pageNumber = Integer.valueOf(page);
            // Entered pages are 1-based and the view takes 0-based indices, so "12" becomes index
            // 11. An entry of 0 does nothing.
            if (pageNumber > 0) {
                pageNumber--;
                getView().goToPage(pageNumber, false);
            }
        }
    }

    public void saveCachePage(int page, String filePath) {
        //Save page for reading at this page in next time.
        CachePage cachePage = new CachePage();
        cachePage.setPage(page);
        cachePage.setFilePath(filePath);
        // The stored record is what loadCachedPage reads back for this path.
        DataManager.getInstance().getFileRepository().saveCachePage(cachePage);
        AppLogger.log("saveCachePage: " + filePath + ", save page : " + page);
    }

    /**
     * A protected file gets the password dialog, whose entry returns through onPasswordEntered.
     * Otherwise the settings are applied at once with a null password.
     */
    public void onPasswordCheck(boolean hasPassword, FileInfo fileInfo) {
        if (hasPassword) {
            FragmentManager fm = ((PDFViewActivity) context).getSupportFragmentManager();
            PasswordDialogFragment passwordDialogFragment = PasswordDialogFragment.newInstance(fileInfo.getPath(), fileInfo.getName());
            passwordDialogFragment.setListener(this);
            passwordDialogFragment.show(fm, "fragment_enter_password");
        } else {
            boolean isVerticalScrolling = DataManager.getInstance().getPreferences().isVerticalScrolling();
            if (getView() != null) {
                getView().updateViewSettings(null, isVerticalScrolling);
            }
        }
    }

    public void toggleVerticalScrolling(int currentPage, String filePath, View v) {
        isVerticalScrolling = !isVerticalScrolling;
        // Records the current page before the view is reloaded in the new mode.
        saveCachePage(currentPage, filePath);
        if (getView() != null) {
            if (isVerticalScrolling) {
                DataManager.getInstance().getPreferences().setVerticalScrolling(true);
                getView().setViewModeIcon(true);
            } else {
                DataManager.getInstance().getPreferences().setVerticalScrolling(false);
                getView().setViewModeIcon(false);
            }
            // The reload takes the new mode after the preference and icon are updated.
            getView().reloadPdf(isVerticalScrolling);
        }
    }
}
