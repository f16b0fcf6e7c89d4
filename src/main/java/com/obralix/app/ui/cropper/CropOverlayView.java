/*
 * Keeps the crop window as a RectF in image pixels and maps it to the view through a fit-centre
 * scale and offset, both for drawing and for touches. setImageSize, setAspectRatio and
 * setFreeAspectRatio all rebuild the window from the padding ratio. A touch picks a handle on
 * ACTION_DOWN; ACTION_MOVE then moves or resizes the window, and ACTION_UP or CANCEL clears the
 * handle. Resizing keeps the window inside the image and, where the image leaves room, no smaller
 * than a tenth of its shorter side. With a fixed ratio, resizing keeps the ratio and holds the
 * opposite side still.
 */
package com.obralix.app.ui.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop window drawn over the image of a {@link CropImageView}. Dragging inside it moves it,
 * dragging an edge or a corner resizes it; with a fixed aspect ratio the ratio is kept. The window is
 * held in image pixels and drawn where the image is shown (scaled to fit, centred).
 */
public class CropOverlayView extends View {

    /**
     * Bit flags, so a corner combines two of them (LEFT|TOP is 3). MOVE is never combined with a
     * side.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private final RectF window = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A touch radius of 24 dp, in screen pixels.
     */
    private final float touchRadius;

    private int imageWidth;
    private int imageHeight;
    private boolean fixedAspectRatio = false;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private float paddingRatio = 0.1f;
    private CropImageView.CropGuidelines guidelines = CropImageView.CropGuidelines.ON_TOUCH;

    /**
     * The handle held by the current drag, with 0 meaning no drag.
     */
    private int handle = 0;
    private float lastX;
    private float lastY;

    public CropOverlayView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setColor(0xaaffffff);
        guidelinePaint.setStrokeWidth(density);
        touchRadius = 24 * density;
    }

    /** Takes the guidelines and the window padding from the options; the window resets on the next ratio. */
    public void setInitialAttributeValues(CropImageOptions options) {
        guidelines = options.guidelines;
        paddingRatio = options.windowPaddingRatio;
        invalidate();
    }

    void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        resetWindow();
    }

    void setAspectRatio(int x, int y) {
        if (x <= 0 || y <= 0) {
            throw new IllegalArgumentException("Aspect ratio must be positive");
        }
        fixedAspectRatio = true;
        aspectRatioX = x;
        aspectRatioY = y;
        resetWindow();
    }

    void setFreeAspectRatio() {
        fixedAspectRatio = false;
        resetWindow();
    }

    Rect getCropWindowRect() {
        return new Rect(Math.round(window.left), Math.round(window.top), Math.round(window.right), Math.round(window.bottom));
    }

    void setCropWindowRect(Rect rect) {
        if (rect != null) {
            window.set(rect);
            // Clipped to the image bounds.
            window.intersect(0, 0, imageWidth, imageHeight);
            invalidate();
        }
    }

    /** The window inside the padding; with a fixed ratio the largest such window, centred. */
    private void resetWindow() {
        // For a 1000x800 image with padding 0.1, the window starts at left 100, top 80, width 800,
        // height 640. With a 1:1 ratio, 800/640 is greater than 1, so left moves by 80 to 180 and
        // the width becomes 640, giving (180, 80, 820, 720).
        float left = imageWidth * paddingRatio, top = imageHeight * paddingRatio;
        float width = imageWidth - 2 * left, height = imageHeight - 2 * top;
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (width / height > ratio) {
                left += (width - height * ratio) / 2;
                width = height * ratio;
            } else {
                top += (height - width / ratio) / 2;
                height = width / ratio;
            }
        }
        window.set(left, top, left + width, top + height);
        invalidate();
    }

    private float scale() {
        // Fit-centre scale: a 500x500 view showing a 1000x800 image gives min(0.5, 0.625) = 0.5.
        return Math.min(getWidth() / (float) imageWidth, getHeight() / (float) imageHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        float scale = scale();
        // The margins that centre the scaled image: with the example above, dx = 0 and dy = (500 -
        // 400) / 2 = 50.
        float dx = (getWidth() - imageWidth * scale) / 2, dy = (getHeight() - imageHeight * scale) / 2;
        float l = dx + window.left * scale, t = dy + window.top * scale;
        float r = dx + window.right * scale, b = dy + window.bottom * scale;
        // Four strips, above, below, left of and right of the window, dim the part of the image
        // that is cut away.
        canvas.drawRect(dx, dy, dx + imageWidth * scale, t, dimPaint);
        canvas.drawRect(dx, b, dx + imageWidth * scale, dy + imageHeight * scale, dimPaint);
        canvas.drawRect(dx, t, l, b, dimPaint);
        canvas.drawRect(r, t, dx + imageWidth * scale, b, dimPaint);
        if (guidelines == CropImageView.CropGuidelines.ON
                || (guidelines == CropImageView.CropGuidelines.ON_TOUCH && handle != 0)) {
            // Two lines each way split the window into thirds.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(l + (r - l) * i / 3, t, l + (r - l) * i / 3, b, guidelinePaint);
                canvas.drawLine(l, t + (b - t) * i / 3, r, t + (b - t) * i / 3, guidelinePaint);
            }
        }
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || imageWidth == 0 || imageHeight == 0) {
            return false;
        }
        float scale = scale();
        // The inverse of the drawing transform, turning the touch into image pixels.
        float x = (event.getX() - (getWidth() - imageWidth * scale) / 2) / scale;
        float y = (event.getY() - (getHeight() - imageHeight * scale) / 2) / scale;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The radius is divided by the scale so the touch area keeps the same size on
                // screen: 48 screen pixels at scale 0.5 is 96 image pixels.
                handle = findHandle(x, y, touchRadius / scale);
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false on a miss means the rest of that gesture is not delivered to
                // this view.
                return handle != 0;
            case MotionEvent.ACTION_MOVE:
                if (handle == MOVE) {
                    // The move is clamped so the window stays inside the image: with left at 10, a
                    // drag of -30 moves it only by -10.
                    float moveX = Math.max(-window.left, Math.min(x - lastX, imageWidth - window.right));
                    float moveY = Math.max(-window.top, Math.min(y - lastY, imageHeight - window.bottom));
                    window.offset(moveX, moveY);
                } else if (handle != 0) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return handle != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle = 0;
                invalidate();
                return true;
        }
        return false;
    }

    private int findHandle(float x, float y, float radius) {
        // A touch more than the radius outside the window grabs nothing.
        if (x < window.left - radius || x > window.right + radius || y < window.top - radius || y > window.bottom + radius) {
            return 0;
        }
        int found = 0;
        // Left is tested before right, and top before bottom, so in a window narrower than the
        // radius the left or top side wins.
        if (Math.abs(x - window.left) <= radius) found |= LEFT;
        else if (Math.abs(x - window.right) <= radius) found |= RIGHT;
        if (Math.abs(y - window.top) <= radius) found |= TOP;
        else if (Math.abs(y - window.bottom) <= radius) found |= BOTTOM;
        // A touch inside the window but near no side moves the whole window.
        return found == 0 ? MOVE : found;
    }

    private void resize(float x, float y) {
        // The smallest side length, a tenth of the image's shorter side: 80 for a 1000x800 image.
        float min = Math.min(imageWidth, imageHeight) / 10f;
        if (!fixedAspectRatio) {
            // Each dragged side is clamped to the image edge and kept at least min away from the
            // opposite side.
            if ((handle & LEFT) != 0) window.left = Math.max(0, Math.min(x, window.right - min));
            if ((handle & RIGHT) != 0) window.right = Math.min(imageWidth, Math.max(x, window.left + min));
            if ((handle & TOP) != 0) window.top = Math.max(0, Math.min(y, window.bottom - min));
            if ((handle & BOTTOM) != 0) window.bottom = Math.min(imageHeight, Math.max(y, window.top + min));
            return;
        }
        // The side or corner opposite the dragged one stays; an axis with no dragged side stays centred.
        float ratio = aspectRatioX / (float) aspectRatioY;
        float anchorX = (handle & LEFT) != 0 ? window.right : (handle & RIGHT) != 0 ? window.left : window.centerX();
        float anchorY = (handle & TOP) != 0 ? window.bottom : (handle & BOTTOM) != 0 ? window.top : window.centerY();
        // The room from the fixed anchor to the image edge. On an axis with no dragged side, it is
        // twice the distance from the centre to the nearer edge, so the window can grow evenly.
        float maxWidth = (handle & LEFT) != 0 ? anchorX : (handle & RIGHT) != 0 ? imageWidth - anchorX
                : 2 * Math.min(anchorX, imageWidth - anchorX);
        float maxHeight = (handle & TOP) != 0 ? anchorY : (handle & BOTTOM) != 0 ? imageHeight - anchorY
                : 2 * Math.min(anchorY, imageHeight - anchorY);
        // The width comes from the drag along x, or, for a handle on the top or bottom side only,
        // from the y distance times the ratio: ratio 2, bottom anchored at 500 and y at 300 gives
        // 400.
        float width = (handle & (LEFT | RIGHT)) != 0 ? Math.abs(x - anchorX) : Math.abs(y - anchorY) * ratio;
        // Clamped to both the horizontal room and the vertical room converted by the ratio, then
        // raised to min where the room allows.
        width = Math.max(Math.min(width, Math.min(maxWidth, maxHeight * ratio)), Math.min(min, maxWidth));
        float height = width / ratio;
        float left = (handle & LEFT) != 0 ? anchorX - width : (handle & RIGHT) != 0 ? anchorX : anchorX - width / 2;
        float top = (handle & TOP) != 0 ? anchorY - height : (handle & BOTTOM) != 0 ? anchorY : anchorY - height / 2;
        window.set(left, top, left + width, top + height);
    }
}
