/*
 * Shows a camera preview that scans barcodes and returns one to the caller as the "Barcode" extra
 * with CommonStatusCodes.SUCCESS. onCreate reads launch flags from the Intent, then builds the
 * camera source and the scale and tap detectors; onResume starts the source, onPause stops the
 * preview and onDestroy releases it. A barcode can come back two ways. A detection callback, when
 * auto-return is on, vibrates, stops the preview and finishes after a delay. A confirmed single
 * tap on a barcode drawn in the graphic overlay finishes at once.
 */
package com.talrovik.presentation.ui.requestchild;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ca.quadatec.adamlib.barcode.BarcodeTracker;
import ca.quadatec.adamlib.barcode.widget.view.CameraOverlayView;
import ca.quadatec.adamlib.barcode.widget.view.GraphicOverlay;

import com.google.android.gms.common.api.CommonStatusCodes;

import com.talrovik.R;

import unnamed.Barcode;
import unnamed.BaseCameraActivity;
import unnamed.CameraPreview;
import unnamed.CameraSource;
import unnamed.PermissionUtils;

public final class QRCaptureActivity extends BaseCameraActivity implements BarcodeTracker.BarcodeListener, DialogInterface.OnDismissListener {
    /**
     * These defaults are replaced in onCreate by the matching Intent extras.
     */
    public boolean autoFocus = true;
    public boolean useFlash = false;
    public boolean squareCamera = false;
    public boolean autoReturn = true;
    public final boolean reserved = false;
    public CameraPreview preview;
    public GraphicOverlay graphicOverlay;
    public CameraOverlayView cameraOverlay;
    public FrameLayout progressLayout;

    public CameraSource cameraSource;

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    /**
     * With both delays at 500 ms, timeoutMs is 1000: after a detection the preview stops at 500 ms
     * and the result is returned at 1000 ms.
     */
    public final int focusDelayMs = 500;
    public final int resultDelayMs = 500;
    public final int timeoutMs = focusDelayMs + resultDelayMs;

    public boolean flashRequested = false;

    /**
     * The source and its camera may each be null, for example after a failed start, so both are
     * checked.
     */
    private void stopCameraPreview() {
        if (cameraSource != null) {
            Camera camera = cameraSource.camera;
            if (camera != null) {
                camera.stopPreview();
            }
        }
    }

    private void finishWithBarcode(Barcode barcode) {
        setResultAndFinish(barcode);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, QRCaptureActivity.class);
    }

    /**
     * The caller reads the barcode under the key "Barcode" and tests for CommonStatusCodes.SUCCESS
     * as the result code.
     */
    public final void setResultAndFinish(Barcode barcode) {
        Intent data = new Intent();
        data.putExtra("Barcode", barcode);
        setResult(CommonStatusCodes.SUCCESS, data);
        finish();
    }

    public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Raw screen coordinates are used; when no barcode is under the touch, the default
            // handling gets the event.
            return handleSingleTap(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
        }
    }

    public boolean handleSingleTap(float rawX, float rawY) {
        // A null result means nothing was tapped, so the activity stays open and false is
        // returned.
        Barcode barcode = findBarcodeAt(graphicOverlay, rawX, rawY);
        boolean clicked = false;
        if (barcode != null) {
            setResultAndFinish(barcode);
            clicked = true;
        }
        return clicked;
    }

    public final void startCameraSource() {
        checkCameraAvailability();
        if (cameraSource != null) {
            try {
                // The preview receives the source and overlay only when this check returns true.
                if (PermissionUtils.shouldShowRationale(this, getString(R.string.permission_camera_rationale_qr))) {
                    preview.setCameraSourceAndOverlay(cameraSource, graphicOverlay);
                }
            } catch (Exception e) {
                // After any failure the source is released and set to null, so later resumes skip
                // it until recreateCameraSource builds a new one.
                Log.e("QRCaptureActivity", "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;

                if (e instanceof SecurityException) {
                    PermissionUtils.shouldShowRationale(this, getString(R.string.permission_camera_rationale_qr));
                }
            }
        }
    }

    /**
     * Vibrates and returns the barcode after a short delay when auto-return is on.
     *
     * @param barcode the barcode
     */
    @Override
    public void onBarcodeDetected(final Barcode barcode) {
        // When auto-return is off, a detection does nothing here and the user must tap a barcode
        // instead.
        if (autoReturn) {
            // Play a short vibration when the QRCaptureActivity detects a barcode!
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                // Android 8.0 (API 26) and later use VibrationEffect; older versions use the plain
                // duration overload. Both vibrate for 500 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(500);
                }
            }

            // The callbacks run on the preview's UI thread. Without a preview nothing is posted,
            // so the activity does not finish by itself.
            if (preview != null) {
                preview.postDelayed(this::stopCameraPreview, resultDelayMs);
                preview.postDelayed(() -> {
                    finishWithBarcode(barcode);
                }, timeoutMs);
            }
        }
    }

    @Override
    public void onBarcodeFound(Barcode barcode) {
        // Both tracker callbacks lead to the same auto-return handling.
        onBarcodeDetected(barcode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qrcapture);

        preview = (CameraPreview) findViewById(R.id.act_qrcapture_preview);
        graphicOverlay = (GraphicOverlay) findViewById(R.id.act_qrcapture_graphicOverlay);
        cameraOverlay = (CameraOverlayView) findViewById(R.id.act_qrcapture_camOverlay);
        progressLayout = (FrameLayout) findViewById(R.id.act_qrcapture_progresslayout);

        setupToolbarById(R.id.act_qrcapture_toolbar);
        setProgressView(progressLayout);

        // read parameters from the intent used to launch the activity.
        autoFocus = getIntent().getBooleanExtra("AutoFocus", true);
        useFlash = getIntent().getBooleanExtra("UseFlash", false);
        // These two take the field's current value as the default when the extra is missing.
        squareCamera = getIntent().getBooleanExtra("SquareCamera", squareCamera);
        autoReturn = getIntent().getBooleanExtra("AutoReturn", autoReturn);

        cameraSource = createCameraSource(graphicOverlay, autoFocus, useFlash);

        gestureDetector = new GestureDetector(this, new SingleTapListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (preview != null) {
            preview.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (preview != null) {
            preview.stopCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startCameraSource();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The || chain stops at the first detector that returns true. scaleDetector must already
        // exist here, and createCameraSource in onCreate sets it.
        return scaleDetector.onTouchEvent(e) || gestureDetector.onTouchEvent(e) || super.onTouchEvent(e);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured sizes are read here and not in onCreate, where they are still zero. Example:
        // with a preview 1080 wide and 1920 tall and a card 300 high, the card becomes 840 + 300 =
        // 1140 high.
        if (squareCamera) {
            int cameraWidth = preview.getMeasuredWidth();
            int cameraHeight = preview.getMeasuredHeight();

            View cardView = findViewById(R.id.cardview);
            LinearLayout.LayoutParams curLayoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();

            int heightDiff = cameraHeight - cameraWidth;
            curLayoutParams.height = heightDiff + cardView.getMeasuredHeight();

            cardView.setLayoutParams(curLayoutParams);
        }
    }

    @Override
    public CameraSource createCameraSource(GraphicOverlay graphicOverlay, boolean autoFocus, boolean useFlash) {
        // The scale listener is bound to the new source, so each recreation also replaces
        // scaleDetector.
        CameraSource source = super.createCameraSource(graphicOverlay, autoFocus, useFlash);
        scaleDetector = new ScaleGestureDetector(this, createScaleListener(source));
        return source;
    }

    @Override
    public void recreateCameraSource() {
        // Rebuilds the source with the same flags that were read in onCreate.
        cameraSource = createCameraSource(graphicOverlay, autoFocus, useFlash);
    }
}
