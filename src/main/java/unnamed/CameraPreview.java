/*
 * Shows a camera preview that starts only once two things are true: a camera source has been
 * handed in and the drawing surface exists. setCameraSource raises the start request and
 * startWhenReady marks the surface as present. Whichever of the two comes second actually starts
 * the camera through startInternal, which calls the subclass's startCamera and then tells the
 * overlay the preview size. Losing the surface stops the camera, and release frees the source and
 * drops the reference to it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import ca.quadatec.adamlib.barcode.widget.view.GraphicOverlay;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

public abstract class CameraPreview extends FrameLayout {
    public final Context context;
    public CameraSource cameraSource;
    /**
     * This is set by setCameraSource and cleared only after startCamera returns without throwing,
     * so a failed start is tried again on the next startInternal call.
     */
    public boolean startRequested;
    public boolean surfaceAvailable;
    public GraphicOverlay graphicOverlay;

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.startRequested = false;
        this.surfaceAvailable = false;
    }

    public boolean isPortrait() {
        return this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Permission and I/O failures are logged rather than thrown, so the caller gets no result
     * telling it whether the camera started.
     */
    public void start() {
        try {
            this.startInternal();
        } catch (SecurityException e) {
            Log.e("CameraSourcePreview", "Do not have permission to start the camera", e);
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }

    }

    public void startWhenReady() {
        this.surfaceAvailable = true;
        try {
            this.startInternal();
        } catch (SecurityException e) {
            Log.e("CameraSourcePreview", "Do not have permission to start the camera", e);
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }

    }

    public void onSurfaceDestroyed() {
        this.surfaceAvailable = false;
        this.stopCamera();
    }

    public abstract void startCamera(CameraSource cameraSource) throws IOException;

    public void release() {
        if (this.cameraSource != null) {
            this.cameraSource.release();
            this.cameraSource = null;
        }
    }

    public void setCameraSource(CameraSource cameraSource) throws IOException {
        // A null source stops the current camera before the reference is replaced. The old source
        // is stopped here but not released.
        if (cameraSource == null) {
            this.stopCamera();
        }

        this.cameraSource = cameraSource;
        if (this.cameraSource != null) {
            this.startRequested = true;
            this.startInternal();
        }

    }

    public void setCameraSourceAndOverlay(CameraSource cameraSource, GraphicOverlay graphicOverlay) throws IOException {
        this.graphicOverlay = graphicOverlay;
        this.setCameraSource(cameraSource);
    }

    public Size getPreviewSize() {
        // Before any source is set, this reports 320x240.
        return this.cameraSource != null ? this.cameraSource.getPreviewSize() : new Size(320, 240);
    }

    public final void startInternal() throws IOException {
        if (this.startRequested && this.surfaceAvailable) {
            this.startCamera(this.cameraSource);
            if (this.graphicOverlay != null) {
                // Width and height are swapped to match the orientation. For example, a 1280x720
                // preview is passed as 720x1280 in portrait and as 1280x720 in landscape.
                Size size = this.cameraSource.getPreviewSize();
                int min = Math.min(size.getHeight(), size.getWidth());
                int max = Math.max(size.getHeight(), size.getWidth());
                if (this.isPortrait()) {
                    this.graphicOverlay.setCameraInfo(min, max, this.cameraSource.getCameraFacing());
                } else {
                    this.graphicOverlay.setCameraInfo(max, min, this.cameraSource.getCameraFacing());
                }

                this.graphicOverlay.clear();
            }

            this.startRequested = false;
            // Marks the view for a fresh layout pass now that the preview is running.
            this.forceLayout();
        }
    }

    public void stopCamera() {
        if (this.cameraSource != null) {
            this.cameraSource.stop();
        }

    }
}
