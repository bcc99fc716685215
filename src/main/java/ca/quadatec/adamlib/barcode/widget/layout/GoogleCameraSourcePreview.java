/*
 * Shows a camera preview in a SurfaceView child and scales every child to the preview's aspect
 * ratio, centred, with overflow on the long side extending past this view's edges. Starting
 * depends on two flags: sourceSet, raised when a source is supplied, and surfaceReady, raised by
 * the surface callback. startIfReady starts the source only when both are true and then clears
 * sourceSet, so later calls from layout passes and surface creation do not restart it. After a
 * start, the optional GraphicOverlay receives the orientation-ordered preview size and camera
 * facing, and a new layout pass fits the children.
 */
package ca.quadatec.adamlib.barcode.widget.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import ca.quadatec.adamlib.barcode.widget.view.GraphicOverlay;

import java.io.IOException;

import unnamed.CameraSource;
import com.google.android.gms.common.images.Size;

public class GoogleCameraSourcePreview extends ViewGroup {
    public final Context context;
    public final SurfaceView surfaceView;
    /**
     * Set by setCameraSource for a non-null source and cleared once startIfReady has started it.
     */
    public boolean sourceSet;
    public boolean surfaceReady;
    public CameraSource cameraSource;
    public GraphicOverlay graphicOverlay;

    public GoogleCameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.sourceSet = false;
        this.surfaceReady = false;

        this.surfaceView = new SurfaceView(context);

        SurfaceHolder holder = this.surfaceView.getHolder();

        holder.addCallback(new PreviewSurfaceCallback());
        addView(this.surfaceView);
    }

    public final void startIfReady() throws IOException {
        if (this.sourceSet && this.surfaceReady) {
            // Can throw IOException or SecurityException; the callers in this class catch and log
            // both.
            this.cameraSource.start(surfaceView.getHolder());

            if (this.graphicOverlay != null) {
                Size size = this.cameraSource.getPreviewSize();

                // The overlay gets the short side as width in portrait and the long side
                // otherwise; for example, a 640x480 preview becomes 480x640 in portrait.
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());

                if (isPortraitMode()) {
                    this.graphicOverlay.setCameraInfo(min, max, this.cameraSource.getCameraFacing());
                } else {
                    this.graphicOverlay.setCameraInfo(max, min, this.cameraSource.getCameraFacing());
                }

                this.graphicOverlay.clear();
            }

            // Without this, the requestLayout below would make onLayout call startIfReady again
            // and restart the source on every pass.
            this.sourceSet = false;

            // Asks for a layout pass, which refits the children to the new preview size.
            requestLayout();
        }
    }

    /**
     * The overlay is stored first so that, if the source starts at once, startIfReady can pass it
     * the camera info.
     */
    public void start(CameraSource cameraSource, GraphicOverlay graphicOverlay) throws IOException {
        this.graphicOverlay = graphicOverlay;

        setCameraSource(cameraSource);
    }

    public void setCameraSource(CameraSource cameraSource) throws IOException {
        // For a null source the current one is stopped but not released, and then the reference is
        // overwritten.
        if (cameraSource == null)
            stop();

        this.cameraSource = cameraSource;

        if (this.cameraSource != null) {
            this.sourceSet = true;
            startIfReady();
        }
    }

    public void stop() {
        if (this.cameraSource != null)
            this.cameraSource.stop();
    }

    /**
     * After release the reference is null, so stop does nothing until a new source is set.
     */
    public void release() {
        if (this.cameraSource != null) {
            this.cameraSource.release();
            this.cameraSource = null;
        }
    }

    public final boolean isPortraitMode() {
        int orientation = this.context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            return false;

        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            return true;

        // Any other orientation value, such as undefined, is logged and treated as landscape.
        Log.d("CameraSourcePreview", "isPortraitMode returning false by default");

        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Landscape fallback used until the source reports a preview size; in portrait the pair is
        // swapped so width is the short side.
        int previewWidth = 320;
        int previewHeight = 240;

        if (this.cameraSource != null) {
            Size size = this.cameraSource.getPreviewSize();

            if (size != null) {
                previewWidth = size.getWidth();
                previewHeight = size.getHeight();
            }
        }

        if (isPortraitMode()) {
            // Swap width and height sizes when in portrait
            int tmp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = tmp;
        }

        int width = right - left;
        int height = bottom - top;

        // Computes the child width for fitting the height and the child height for fitting the width.
        int previewWidthFitHeight = (int) (((float) previewWidth / (float) previewHeight) * height);
        // Example: a 1080x1920 view with a 640x480 preview in portrait swaps to 480x640, so
        // previewWidthFitHeight is 1440 and children span x from -180 to 1260; a 1920x1080
        // landscape view gets previewHeightFitWidth 1440 and y from -180 to 1260.
        int previewHeightFitWidth = (int) (((float) previewHeight / (float) previewWidth) * width);

        // Decide if in fit width mode or fit height mode.
        if (height > width) {
                // fit height mode
                int offsetX = (width - previewWidthFitHeight) / 2;

                // Camera preview layout is relative to this element.
                for (int i = 0; i < getChildCount(); ++i)
                    getChildAt(i).layout(0 + offsetX, 0, previewWidthFitHeight + offsetX, height);
        }
        else {
            // fit width mode
            int offsetY = (height - previewHeightFitWidth) / 2;

            // Camera preview layout is relative to this element.
            for (int i = 0; i < getChildCount(); ++i)
                getChildAt(i).layout(0, 0 + offsetY, width, previewHeightFitWidth + offsetY);
        }

        // Each layout pass retries the start, so a source set before the surface existed can start
        // here; errors are logged because onLayout cannot throw IOException.
        try {
            startIfReady();
        } catch (SecurityException e) {
            Log.e("CameraSourcePreview", "Do not have permission to start the camera", e);
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }
    }

    /**
     * Creation of the surface marks it ready and tries to start; destruction marks it unready, so
     * later starts wait for a new surface.
     */
    public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            GoogleCameraSourcePreview.this.surfaceReady = true;
            try {
                GoogleCameraSourcePreview.this.startIfReady();
            } catch (SecurityException e) {
                Log.e("CameraSourcePreview", "Do not have permission to start the camera", e);
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            GoogleCameraSourcePreview.this.surfaceReady = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) { }
    }
}
