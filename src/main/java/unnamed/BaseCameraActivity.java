package unnamed;

import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.view.ScaleGestureDetector;

import androidx.appcompat.app.AlertDialog;

import ca.quadatec.adamlib.barcode.BarcodeTracker;
import ca.quadatec.adamlib.barcode.widget.view.GraphicOverlay;

import com.google.android.gms.common.images.Size;
import com.talrovik.R;

/**
 * Base of the barcode scan screens: builds the camera source with its barcode detector, whose
 * finds are drawn on a GraphicOverlay and reported to onBarcodeFound, and maps pinches and taps
 * onto the source and the drawn barcodes.
 */
public abstract class BaseCameraActivity extends BaseActivity {
    public static final Size PREVIEW_SIZE = new Size(1280, 720);

    public abstract void onBarcodeFound(Barcode barcode);

    /** Builds the camera source again, e.g. once the camera permission has been granted. */
    public abstract void recreateCameraSource();

    public CameraSource createCameraSource(GraphicOverlay graphicOverlay, boolean autoFocus, boolean useFlash) {
        BarcodeDetector detector = new BarcodeDetector();
        detector.setProcessor(new BarcodeTracker(graphicOverlay, this::onBarcodeFound));
        return new CameraSource(detector, CameraSource.CAMERA_FACING_BACK, PREVIEW_SIZE, autoFocus, useFlash);
    }

    /** Pinching zooms the given source. */
    public ScaleGestureDetector.OnScaleGestureListener createScaleListener(final CameraSource cameraSource) {
        return new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (cameraSource == null) return false;
                cameraSource.doZoom(detector.getScaleFactor());
                return true;
            }
        };
    }

    /** Without a camera the scan cannot work: a dialog says so and the screen closes with it. */
    public void checkCameraAvailability() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.camera_unavailable)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(dialog -> finish())
                    .show();
        }
    }

    /**
     * The barcode drawn under a screen point, or null. The point is taken into the overlay's
     * coordinates, then into the preview's, where the barcodes' boxes are.
     */
    public Barcode findBarcodeAt(GraphicOverlay graphicOverlay, float rawX, float rawY) {
        if (graphicOverlay == null) return null;
        int[] location = new int[2];
        graphicOverlay.getLocationOnScreen(location);
        float x = rawX - location[0];
        float y = rawY - location[1];
        if (graphicOverlay.facing == CameraSource.CAMERA_FACING_FRONT) {
            x = graphicOverlay.getWidth() - x;
        }
        PointF previewPoint = new PointF(x / graphicOverlay.getWidthScaleFactor(), y / graphicOverlay.getHeightScaleFactor());
        for (Object graphic : graphicOverlay.getGraphics()) {
            if (graphic instanceof BarcodeTracker.BarcodeGraphic) {
                Barcode barcode = ((BarcodeTracker.BarcodeGraphic) graphic).barcode;
                if (barcode.getBoundingBox().contains((int) previewPoint.x, (int) previewPoint.y)) {
                    return barcode;
                }
            }
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.handleRequestResult(this, requestCode, grantResults)) {
            recreateCameraSource();
        }
    }
}
