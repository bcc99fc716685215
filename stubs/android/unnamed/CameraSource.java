// Stands in for the camera source of the QR scan (a camera driver that runs android.hardware.Camera and feeds its
// preview frames to a barcode detector): it opens no camera device. Once started, frames handed to deliverFrame go to
// the detector, and the preview size, facing and zoom are kept as the previews and the pinch gesture use them.
package unnamed;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.google.android.gms.common.images.Size;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;
    public static final float MAX_ZOOM = 4f;

    /** The device camera; always null here, as no camera device is opened. */
    public Camera camera;

    public final BarcodeDetector detector;
    public final int facing;
    public final Size previewSize;
    public final boolean autoFocus;
    public final boolean useFlash;
    public boolean running;
    public float zoom = 1f;
    public Runnable layoutCallback;

    public CameraSource(BarcodeDetector detector, int facing, Size previewSize, boolean autoFocus, boolean useFlash) {
        this.detector = detector;
        this.facing = facing;
        this.previewSize = previewSize;
        this.autoFocus = autoFocus;
        this.useFlash = useFlash;
    }

    public CameraSource start(SurfaceHolder holder) {
        return startPreview();
    }

    public CameraSource startOnTexture(TextureView textureView) {
        return startPreview();
    }

    private CameraSource startPreview() {
        running = true;
        // The preview size is known from here on, so the preview view lays itself out again.
        if (layoutCallback != null) layoutCallback.run();
        return this;
    }

    public void setLayoutCallback(Runnable layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    public void stop() {
        running = false;
    }

    public void release() {
        stop();
        detector.release();
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    /** Multiplies the zoom by scale (a pinch's scale factor), kept between 1 and MAX_ZOOM; returns the new zoom. */
    public float doZoom(float scale) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * scale));
        return zoom;
    }

    /** One preview frame: handed to the detector while the source runs. Returns whether it was used. */
    public boolean deliverFrame(Bitmap frame) {
        if (!running || frame == null) return false;
        detector.receiveFrame(frame);
        return true;
    }
}
