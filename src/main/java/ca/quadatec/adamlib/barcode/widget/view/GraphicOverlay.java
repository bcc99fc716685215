package ca.quadatec.adamlib.barcode.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import unnamed.CameraSource;

/**
 * A view which renders a series of custom graphics to be overlaid on top of an associated preview
 * (i.e., the camera preview).  The creator can add graphics objects, update the objects, and remove
 * them, triggering the appropriate drawing and invalidation within the view.<p>
 *
 * Supports scaling and mirroring of the graphics relative the camera's preview properties.  The
 * idea is that detection items are expressed in terms of a preview size, but need to be scaled up
 * to the full view size, and also mirrored horizontally depending on the camera facing.<p>
 *
 * Associated {@link Graphic} items should use the following methods to convert to view coordinates
 * for the graphics that are drawn:
 *
 * <ol>
 * <li>{@link Graphic#scaleX(float)} and {@link Graphic#scaleY(float)} adjust the size of the
 * supplied value from the preview scale to the view scale.</li>
 * <li>{@link Graphic#translateX(float)} and {@link Graphic#translateY(float)} adjust the
 * coordinate from the preview's coordinate system to the view coordinate system.</li>
 * </ol>
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    /**
     * Guards previewWidth, previewHeight, facing and graphics, which may be changed from threads
     * other than the one running onDraw.
     */
    public final Object lock = new Object();

    public int previewWidth;
    /**
     * Both factors stay at 1.0 until a draw with a nonzero preview size has run. After that they
     * keep the last computed value.
     */
    public float widthScaleFactor = 1.0f;
    public int previewHeight;
    public float heightScaleFactor = 1.0f;
    public int facing = 0;
    /**
     * A set: draw order is unspecified, and adding the same graphic twice keeps only one copy.
     */
    public final Set graphics = new HashSet();

    /**
     * Base class for a custom graphics object to be rendered within the graphic overlay.  Subclass
     * this and implement the {@link Graphic#draw(Canvas)} method to define the
     * graphics element.  Add instances to the overlay using {@link GraphicOverlay#addGraphic(Graphic)}.
     */
    public static abstract class Graphic {
        public final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        /**
         * Draw the graphic on the supplied canvas.  Drawing should use the following methods to
         * convert to view coordinates for the graphics that are drawn:
         *
         * <ol>
         * <li>{@link Graphic#scaleX(float)} and {@link Graphic#scaleY(float)} adjust the size of
         * the supplied value from the preview scale to the view scale.</li>
         * <li>{@link Graphic#translateX(float)} and {@link Graphic#translateY(float)} adjust the
         * coordinate from the preview's coordinate system to the view coordinate system.</li>
         * </ol>
         *
         * @param canvas drawing canvas
         */
        public abstract void draw(Canvas canvas);


        /**
         * Adjusts a horizontal value of the supplied value from the preview scale to the view
         * scale.
         */
        public float scaleX(float horizontal) {
            // Example: a 1080-wide canvas over a 720-wide preview gives a factor of 1.5, so 100
            // becomes 150.
            return horizontal * overlay.widthScaleFactor;
        }

        /**
         * Adjusts a vertical value of the supplied value from the preview scale to the view scale.
         */
        public float scaleY(float vertical) {
            return vertical * overlay.heightScaleFactor;
        }

        /**
         * Adjusts the x coordinate from the preview's coordinate system to the view coordinate
         * system, mirroring it when the camera faces the front.
         */
        public float translateX(float x) {
            // Mirrored around the view width. With the numbers above, x 100 maps to 1080 - 150 =
            // 930.
            if (overlay.facing == CameraSource.CAMERA_FACING_FRONT)
                return overlay.getWidth() - scaleX(x);

            return scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        /**
         * Triggers an update of the underlying graphic object, which will refresh
         * the overlay graphical view when the graphic is redrawn.
         */
        public void postUpdate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getHeightScaleFactor() {
        return heightScaleFactor;
    }

    /**
     * Removes all graphics from the overlay.
     */
    public void clear() {
        synchronized (this.lock) {
            this.graphics.clear();
        }
        // Invalidation is posted outside the lock, and postInvalidate may be called from any
        // thread.
        postInvalidate();
    }

    /**
     * Adds a graphic to the overlay.
     */
    public void addGraphic(Graphic graphic) {
        synchronized (this.lock) {
            this.graphics.add(graphic);
        }
        postInvalidate();
    }

    /**
     * Removes a graphic from the overlay.
     */
    public void removeGraphic(Graphic graphic) {
        synchronized (this.lock) {
            this.graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * Returns a list of all the graphics in the overlay.
     */
    public List<T> getGraphics() {
        synchronized (this.lock) {
            // Returns a snapshot copy, so callers can iterate without holding the lock. The
            // elements are cast to T unchecked.
            return new Vector<>(this.graphics);
        }
    }

    public float getWidthScaleFactor() {
        return widthScaleFactor;
    }

    /**
     * Sets the camera attributes for size and facing direction, which informs how to transform
     * image coordinates later.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (this.lock) {
            // The new size reaches the scale factors only at the next onDraw.
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }

        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (this.lock) {
            // A zero preview size, as before setCameraInfo is called, keeps the previous factors
            // and avoids dividing by zero.
            if (this.previewWidth != 0 && this.previewHeight != 0) {
                Log.d("CAMERA", "GraphicOverlay W: " + canvas.getWidth() + " H: " + canvas.getHeight());
                this.widthScaleFactor = (float) canvas.getWidth() / (float) this.previewWidth;
                this.heightScaleFactor = (float) canvas.getHeight() / (float) this.previewHeight;
            }

            // Graphics are drawn while the lock is held, so add, remove and clear calls from other
            // threads wait until the frame is done.
            for (Object item : this.graphics) {
                Graphic graphic = (Graphic) item;
                graphic.draw(canvas);
            }
        }
    }
}
