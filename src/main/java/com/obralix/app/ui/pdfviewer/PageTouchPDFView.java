package com.obralix.app.ui.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * PDFView that tells a listener when a touch on the pages starts and ends, for the viewers'
 * first/last-page hint. PDFView's own touch listener is its DragPinchManager, so the touch is
 * watched here before it is dispatched.
 */
public class PageTouchPDFView extends PDFView {

    public interface OnTouchPageListener {
        void onTouchStart();

        void onTouchEnd(boolean scrolling);
    }

    private OnTouchPageListener onTouchPage;

    public PageTouchPDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public void setOnTouchPage(OnTouchPageListener listener) {
        this.onTouchPage = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (onTouchPage != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onTouchPage.onTouchStart();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                onTouchPage.onTouchEnd(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
