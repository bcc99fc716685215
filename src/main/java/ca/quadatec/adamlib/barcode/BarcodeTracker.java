/*
 * Turns each batch of barcode detections into overlay boxes keyed by raw value. onDetections
 * creates a BarcodeGraphic and tells the listener the first time a value appears, updates the
 * existing box on later batches, then drops the boxes for values missing from the batch. The
 * graphics map and the overlay hold the same boxes, so each add or remove is done on both.
 */
package ca.quadatec.adamlib.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import ca.quadatec.adamlib.barcode.widget.view.GraphicOverlay;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Barcode;
import unnamed.BarcodeDetector;

/**
 * Follows the barcodes a detector reports: each one seen gets a box drawn on the overlay, a new
 * value is reported to the listener once, and a value no longer seen loses its box.
 */
public class BarcodeTracker implements BarcodeDetector.Processor {

    public interface BarcodeListener {
        void onBarcodeDetected(Barcode barcode);
    }

    public final GraphicOverlay overlay;
    public final BarcodeListener listener;
    /** The boxes on the overlay, by barcode value. */
    public final Map<String, BarcodeGraphic> graphics = new HashMap<>();

    public BarcodeTracker(GraphicOverlay overlay, BarcodeListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public void onDetections(List<Barcode> barcodes) {
        // Collects the values in this batch. The sweep below keeps only these, so a value missing
        // from one batch loses its box, and it is reported again if it comes back later.
        Set<String> seen = new HashSet<>();
        for (Barcode barcode : barcodes) {
            seen.add(barcode.rawValue);
            BarcodeGraphic graphic = graphics.get(barcode.rawValue);
            // A value not yet in the map is new: its box goes on the overlay and the listener is
            // told once. A second barcode with the same value in this batch finds that box and
            // takes the else branch instead.
            if (graphic == null) {
                graphic = new BarcodeGraphic(overlay, barcode);
                graphics.put(barcode.rawValue, graphic);
                overlay.addGraphic(graphic);
                if (listener != null) listener.onBarcodeDetected(barcode);
            } else {
                // For a known value the box stays on the overlay and only takes the newest
                // barcode, whose bounding box the next draw uses.
                graphic.barcode = barcode;
                graphic.postUpdate();
            }
        }
        // removeIf on keySet deletes a map entry when the predicate returns true. The lookup
        // inside runs before that deletion, so the box is still found and taken off the overlay.
        graphics.keySet().removeIf(value -> {
            if (seen.contains(value)) return false;
            overlay.removeGraphic(graphics.get(value));
            return true;
        });
    }

    /** A detected barcode's box, drawn in overlay coordinates. */
    public static class BarcodeGraphic extends GraphicOverlay.Graphic {
        public Barcode barcode;
        public final Paint paint = new Paint();

        public BarcodeGraphic(GraphicOverlay overlay, Barcode barcode) {
            super(overlay);
            this.barcode = barcode;
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect box = barcode.getBoundingBox();
            RectF rect = new RectF(translateX(box.left), translateY(box.top), translateX(box.right), translateY(box.bottom));
            // If the translation reverses an axis, left ends up greater than right or top greater
            // than bottom. sort swaps them so the rectangle is well ordered before it is drawn.
            rect.sort();
            canvas.drawRect(rect, paint);
        }
    }
}
