/*
 * Presenter for the online PDF viewer. It turns user actions into DataManager repository and
 * preference updates, then into calls on the attached view. Every view call is guarded by
 * getView() != null, so calls made while no view is attached change nothing on screen. It also
 * serves as listener for the go-to-page and password dialogs, receiving their results through the
 * overridden callbacks. The context must be a PDFViewOnlineActivity, because it is cast to
 * Activity in the constructor and to that class in showGoToPageDialog.
 */
package com.obralix.app.ui.pdfviewer.v2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

import common.utils.AppLogger;
import com.obralix.app.core.DataManager;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.CachePage;
import com.obralix.app.data.models.PDFInfo;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.ui.view.dialog.GoToPageDialogFragment;
import com.obralix.pdfreader.R;

public class PDFViewOnlinePresenter<V extends PDFViewOnlineMvpView> extends BasePresenter<V> implements PDFViewOnlineMvpPresenter<V> {
        /**
         * Page count the viewer passes to showGoToPageDialog; its digit count limits the length of
         * input accepted in onTextEntered.
         */
        private int pageCount = 0;

        /**
         * Asks for write-storage permission as soon as the presenter is built, using request code
         * 1. A non-Activity context fails the cast in requestStoragePermission.
         */
        PDFViewOnlinePresenter(Context context) {
                super(context);
                requestStoragePermission();
        }

        /**
         * A path counts as a favorite exactly when the repository returns a favorite record for
         * it.
         */
        private boolean isFavorite(String path) {
                return DataManager.getInstance().getFileRepository().getFavorite(path) != null;
        }

        private void requestStoragePermission() {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
        }

        /**
         * Only PDFs of type "physic_file" can be toggled. Any other type returns without effect.
         * The repository is changed only while a view is attached. Adding posts
         * UPDATE_FAVORITE_PDF with code 4, and removing posts it with code 5. Any exception thrown
         * along the way is reported through showError.
         */
        public void toggleFavorite(PDFInfo pdf) {
                if (pdf.getType().equals("physic_file")) {
                        try {
                                boolean isFavorite = isFavorite(pdf.getPath());

                                if (getView() != null) {
                                        if (!isFavorite) {
                                                DataManager.getInstance().getFileRepository().addFavorite(pdf.getFileInfo());
                                                getView().showMessage(context.getString(R.string.lbl_add_favorite_success));
                                                getView().setFavorite(true);
                                                EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_FAVORITE_PDF, pdf.getFileInfo(), 4));
                                        } else {
                                                getView().setFavorite(false);
                                                DataManager.getInstance().getFileRepository().removeFavorite(pdf.getFileInfo());
                                                getView().showMessage(context.getString(R.string.lbl_remove_favorite_success));
                                                EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_FAVORITE_PDF, pdf.getFileInfo(), 5));
                                        }
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                                getView().showError(context.getString(R.string.lbl_has_error));
                        }
                }
        }

        /**
         * Encrypted files go through the password dialog, which needs file info for the name; with
         * no file info nothing happens. Other files load immediately with a null password and the
         * stored scrolling preference.
         */
        public void openPdf(PDFInfo pdf) {
                boolean isPasswordProtected = pdf.isEncrypted();
                if (isPasswordProtected) {
                        if (getView() != null && pdf.getFileInfo() != null) {
                                getView().showPasswordDialog(pdf.getPath(), pdf.getFileInfo().getName());
                        }
                } else {
                        boolean isVerticalScrolling = DataManager.getInstance().getPreferences().isVerticalScrolling();
                        if (getView() != null) {
                                getView().loadPdf(null, isVerticalScrolling);
                        }
                }
        }

        public void updateFavoriteState(String path) {
                if (getView() != null) {
                        getView().setFavorite(isFavorite(path));
                }
        }

        /**
         * goToPage is asked to reload here, unlike the dialog path in onTextEntered.
         */
        public void jumpToCachedPage(String filePath) {
                if (getView() != null) {
                        // Loading is shown first; the document is shown here only when no page is
                        // cached, otherwise the view shows it after goToPage.
                        getView().showLoading();
                        CachePage cachePage = DataManager.getInstance().getFileRepository().getCachePage(filePath);
                        if (cachePage != null) {
                                getView().goToPage(cachePage.getPage(), true);
                        } else {
                                getView().showPdf();
                        }
                }
        }

        @Override
        public void onCancelClicked() {
                if (getView() != null) {
                        getView().onDialogCancelled();
                }
        }

        /**
         * The caller's page count is stored so the dialog's answer can be checked against it in
         * onTextEntered.
         */
        public void showGoToPageDialog(int pageCount) {
                this.pageCount = pageCount;
                // The dialog calls back into this presenter, through setListener, for cancel, text
                // and password events.
                FragmentManager fm = ((PDFViewOnlineActivity) context).getSupportFragmentManager();
                GoToPageDialogFragment fragmentGoToPage = GoToPageDialogFragment.newInstance("data");
                fragmentGoToPage.setListener(this);
                fragmentGoToPage.show(fm, "fragment_go_to_page");
        }

        @Override
        public void onDialogCancelled() {
                if (getView() != null) {
                        getView().onDialogCancelled();
                }
        }

        /**
         * A fresh CachePage holding the page and path is handed to the repository on every call.
         */
        public void saveCachePage(int page, String filePath) {
                CachePage cachePage = new CachePage();
                cachePage.setPage(page);
                cachePage.setFilePath(filePath);
                DataManager.getInstance().getFileRepository().saveCachePage(cachePage);
                AppLogger.log("saveCachePage: " + filePath + ", save page : " + page);
        }

        @Override
        public void onTextEntered(String pageText) {
                if (getView() != null) {
                        // Empty input, or input longer than the page count in digits, is
                        // refused; with pageCount 42, "123" is refused while "99" passes.
                        String sPageCount = "" + pageCount;
                        if (pageText.isEmpty() || pageText.length() > sPageCount.length()) {
                                Toast.makeText(context, context.getString(R.string.msg_please_enter_page_again), Toast.LENGTH_SHORT).show();
                        } else {
                                // Only the digit count is checked, not the value. With pageCount
                                // 42, input "07" becomes 7 and goes to goToPage(6), while "50"
                                // also passes and goes to goToPage(49). Input "0" passes the
                                // length check but is dropped by the page > 0 test, with no
                                // message.
                                int page = Integer.valueOf(pageText);
                                if (page > 0) {
                                        getView().goToPage(page - 1, false);
                                }
                        }

                }
        }

        /**
         * Flips the stored scroll direction and then caches the current page. The page is saved
         * before the event is posted, so anything that handles the event and reads the cache finds
         * the page. The event posted is the enum constant itself. viewMenu is not read.
         */
        public void toggleVerticalScrolling(int currentPage, String filePath, View viewMenu) {
                boolean isVerticalScrolling = !DataManager.getInstance().getPreferences().isVerticalScrolling();
                DataManager.getInstance().getPreferences().setVerticalScrolling(isVerticalScrolling);

                saveCachePage(currentPage, filePath);

                EventBus.getDefault().post(EventType.EVENT_UPDATE_VERTICAL_SCROLLING_PDF);
        }

        @Override
        public void onPasswordEntered(String password) {
                // Empty or null passwords are ignored, so no load starts without one.
                if (password != null && !password.isEmpty() && getView() != null) {
                        boolean isVerticalScrolling = DataManager.getInstance().getPreferences().isVerticalScrolling();
                        getView().loadPdf(password, isVerticalScrolling);
                }
        }
}
