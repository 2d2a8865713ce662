/*
 * Drives an ImageView's image matrix from touch gestures. The displayed matrix is baseMatrix,
 * which fits the drawable centred into the padded view, followed by suppMatrix, which holds the
 * user's zoom and pan; drawMatrix is scratch space that recombines the two. Pinch and double tap
 * scale suppMatrix and drags translate it. After each change, checkAndDisplayMatrix pulls the
 * image back so no gap shows, then pushes the result to the view. Layout changes and update()
 * reset both matrices.
 */
package com.ixnevex.assembly.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom, double tap to step the zoom, drag to move a zoomed
 * image. A single tap is reported through OnViewTapListener. The image is fitted to the view at
 * scale 1; call update() after the drawable changes.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Scales are relative to the fitted image: 1 is the fitted size, so the user can zoom in to
     * three times but never out below the fit.
     */
    public static final float DEFAULT_MAX_SCALE = 3.0f;
    public static final float DEFAULT_MID_SCALE = 1.75f;
    public static final float DEFAULT_MIN_SCALE = 1.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused buffer for reading suppMatrix values in getScale, so no array is allocated per touch
     * event.
     */
    private final float[] matrixValues = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // The MATRIX scale type is needed for setImageMatrix to take effect; the other types let
        // the view place the drawable itself.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // The zoom stays between the minimum and the maximum scale.
                if ((scale < DEFAULT_MAX_SCALE || factor < 1f) && (scale > DEFAULT_MIN_SCALE || factor > 1f)) {
                    // Once a bound is reached, only a factor pointing back into range passes. The
                    // result is clamped to land exactly on a bound: at scale 2.8 with factor 1.2,
                    // 3.36 becomes 3.0 and the applied factor is 3.0 / 2.8 ≈ 1.071.
                    float target = Math.max(DEFAULT_MIN_SCALE, Math.min(DEFAULT_MAX_SCALE, scale * factor));
                    float applied = target / scale;
                    // Scaling about the pinch focus keeps the point under the fingers fixed on
                    // screen.
                    suppMatrix.postScale(applied, applied, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored during a pinch so the two-finger movement does not also pan
                // the image.
                if (scaleDetector.isInProgress()) return false;
                // Scroll distances are the old position minus the new one, so negating them moves
                // the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
                // At a horizontal edge the parent (e.g. a ViewPager) may take the drag over.
                if (parent != null && isAtHorizontalEdge(distanceX)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                // Double tap cycles 1 → 1.75 → 3 → 1 around the tap point; for example, at scale
                // 1.2 the target is 1.75 and the applied factor is 1.75 / 1.2 ≈ 1.458.
                if (scale < DEFAULT_MID_SCALE) {
                    target = DEFAULT_MID_SCALE;
                } else if (scale < DEFAULT_MAX_SCALE) {
                    target = DEFAULT_MAX_SCALE;
                } else {
                    target = DEFAULT_MIN_SCALE;
                }
                float applied = target / scale;
                suppMatrix.postScale(applied, applied, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        // If the view has no size yet, update leaves baseMatrix as identity, and the first layout
        // change then fits the image.
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * Fits the current drawable into the view again and resets the zoom.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // Sizes exclude padding, so the fit uses the content area.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Without a drawable, before layout, or with a drawable that has no intrinsic size,
        // baseMatrix stays identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio: a 400×200 image in a 300×300 area scales by 0.75 to
            // 300×150 and is offset 75 down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        displayMatrix();
    }

    public float getScale() {
        // Scale is read from suppMatrix alone, so 1 means the fitted size however much baseMatrix
        // shrank or grew the drawable. The value is the length of the matrix's first column.
        suppMatrix.getValues(matrixValues);
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable the touch is not consumed, so the view's own touch handling still
        // runs.
        if (imageView.getDrawable() == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            // While zoomed in, the image keeps the drag; at scale 1 the parent may page.
            if (parent != null) {
                // Decided once per gesture at ACTION_DOWN; onScroll may later hand the drag back
                // to the parent at an edge.
                parent.requestDisallowInterceptTouchEvent(getScale() > DEFAULT_MIN_SCALE);
            }
        }
        // The scale detector sees each event first, so isInProgress is already current when
        // onScroll checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every event keeps the rest of the gesture coming to this listener after
        // ACTION_DOWN.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds refits, because update also throws away the user's zoom and
        // pan.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    private boolean isAtHorizontalEdge(float distanceX) {
        RectF rect = getDisplayRect();
        // With no drawable there is nothing to pan, so the parent may always take the drag.
        if (rect == null) return true;
        int viewWidth = imageView.getWidth();
        // A negative distanceX means the finger moves right, and the image is then at its left
        // edge when rect.left >= 0. The mirror case checks the right edge against the full view
        // width.
        return (distanceX < 0 && rect.left >= 0) || (distanceX > 0 && rect.right <= viewWidth);
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return null;
        // The drawable's own bounds, mapped through the fit and the zoom, give where it appears in
        // view coordinates.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    private Matrix getDrawMatrix() {
        // The fit is applied first and the zoom and pan act on top of it in view coordinates;
        // drawMatrix is overwritten on every call.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Keeps the image from leaving gaps: smaller than the view it is centred, larger it covers
     * the view edge to edge.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // These corrections use the full view size, while the fit in update uses the size
            // inside the padding.
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            float dx = 0, dy = 0;
            // For example, in a 300 wide view a 600 wide image with left at 20 gets dx = -20,
            // while a 200 wide image with left at 10 gets dx = (300 - 200) / 2 - 10 = 40.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction goes into suppMatrix, so the next gesture starts from the corrected
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        displayMatrix();
    }

    private void displayMatrix() {
        imageView.setImageMatrix(getDrawMatrix());
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
