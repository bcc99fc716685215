/*
 * Lays out a camera preview TextureView and the inherited graphic overlay. Depending on a mode
 * read from XML, the preview either covers the layout with its overflow cropped evenly or is given
 * the layout's own bounds. init creates the TextureView and registers this class as its surface
 * listener, so surface availability triggers the inherited startWhenReady. Each layout pass
 * derives the preview's proportions from the inherited preview size and orientation, positions the
 * children through layoutPreview, then calls the inherited start.
 */
package ca.quadatec.adamlib.barcode.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

import unnamed.CameraPreview;
import unnamed.CameraSource;
import com.google.android.gms.common.images.Size;
import com.talrovik.R;

public class CameraPreviewLayout extends CameraPreview implements TextureView.SurfaceTextureListener {

    /**
     * Values for mode, matched against the integer read from the mode attribute in init;
     * MODE_SQUARE only changes measuring, and layoutPreview treats it like MODE_DEFAULT.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_FILL = 1;
    public static int MODE_SQUARE = 2;

    public int mode = MODE_DEFAULT;
    public TextureView textureView;

    public CameraPreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreviewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    @Override
    public void startCamera(CameraSource source) throws IOException {
        // Registered before starting so a layout request the source makes through relayout can
        // reach this view; relayout only calls requestLayout, which reruns onLayout and refits the
        // children.
        source.setLayoutCallback(this::relayout);

        source.startOnTexture(textureView);
    }

    private void relayout() {
        requestLayout();
    }

    public final void layoutPreview(int width, int height, int previewWidth, int previewHeight) {
        if (mode != MODE_FILL) {
            // Scale the texture view so it covers this layout, cropping the overflow evenly on both sides
            int previewLayoutHeight = (int) ((float) previewHeight / previewWidth * width);

            // Since scale works out to 1 / currentScale, the test below holds exactly when
            // currentScale > 1, that is, when the preview stretched to full width is shorter than
            // the layout. Example: a 1080x1920 layout with a 480x640 preview gives
            // previewLayoutHeight 1440, currentScale 1.33, scaledWidth 1440 and scale 0.75.
            float currentScale = (float) height / previewLayoutHeight;
            float scaledWidth = width * currentScale;
            float scale = (float) width / scaledWidth;

            if (currentScale > scale) {
                // Widens to the scaled width so the full height is covered, with +1 making up for
                // the truncation; in the example w is 1441 and wDiff 180, so the texture spans
                // -180 to 1261 and 180 pixels are cropped on each side.
                int w = (int) scaledWidth + 1;

                int wDiff = (w - width) / 2;

                textureView.layout(-wDiff, 0, w - wDiff, height);

                if (graphicOverlay != null)
                    graphicOverlay.layout(-wDiff, 0, w - wDiff, height);
            }
            else {
                // Here the full-width preview is taller than the layout: height * scale is about
                // previewLayoutHeight, and the excess is split above and below.
                int h = (int) (height * scale) + 1;

                int hDiff = (h - height) / 2;

                textureView.layout(0, -hDiff, width, h - hDiff);

                if (graphicOverlay != null)
                    graphicOverlay.layout(0, -hDiff, width, h - hDiff);
            }

            // Children other than the texture and overlay are not cropped; they get the layout's
            // own bounds.
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v != textureView && v != graphicOverlay)
                    v.layout(0, 0, width, height);
            }
        }
        else {
            if (height > width) {
                // w works out to width, give or take truncation, so wDiff is 0 and every child,
                // the texture included, gets about the layout's bounds without cropping.
                int w = (int) ((float) width / height * height);

                int wDiff = (w - width) / 2;

                for (int i = 0; i < getChildCount(); i++) {
                    View v = getChildAt(i);
                    v.layout(-wDiff, 0, w - wDiff, height);
                }
            } else {
                int h = (int) ((float) height / width * width);

                int hDiff = (h - height) / 2;

                for (int i = 0; i < getChildCount(); i++) {
                    View v = getChildAt(i);
                    v.layout(0, -hDiff, width, h - hDiff);
                }
            }
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The mode attribute is read only when present, so mode otherwise keeps MODE_DEFAULT;
            // the TypedArray is recycled once read, as Android expects.
            TypedArray s = context.obtainStyledAttributes(attrs, R.styleable.CameraPreviewLayout);

            if (s.hasValue(R.styleable.CameraPreviewLayout_mode)) {
                mode = s.getInt(R.styleable.CameraPreviewLayout_mode, MODE_DEFAULT);
            }

            s.recycle();
        }

        // Created in code rather than inflated; registering this class as its listener is what
        // lets surface availability reach startWhenReady.
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // In the layout editor the camera code is skipped and the parent's layout runs instead.
        if (!isInEditMode()) {
            // Portrait fallback used when no preview size is known. The size's height becomes the
            // width and vice versa, and the swap below undoes this when not portrait, so in
            // landscape previewWidth is the size's width.
            int previewWidth = 240;
            int previewHeight = 320;

            Size previewSize = getPreviewSize();

            if (previewSize != null) {
                previewWidth = previewSize.getHeight();
                previewHeight = previewSize.getWidth();
            }

            if (!isPortrait()) {
                int tmp = previewWidth;
                previewWidth = previewHeight;
                previewHeight = tmp;
            }

            layoutPreview(right - left, bottom - top, previewWidth, previewHeight);

            start();
        }
        else
            super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // MODE_SQUARE replaces the measured size with a square whose side is the smaller spec
        // size; for example, 1080 by 1920 becomes 1080 by 1080.
        if (!isInEditMode() && mode == MODE_SQUARE) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);

            if (w > h)
                w = h;

            setMeasuredDimension(w, w);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        startWhenReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself, which leaves
        // its release to the client.
        onSurfaceDestroyed();

        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
