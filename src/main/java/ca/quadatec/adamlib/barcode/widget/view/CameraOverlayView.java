/*
 * Draws a darkened mask over its area. The rectangle shape leaves a clear circular opening in the
 * centre, and the circle shape draws a radial fade; the shape is chosen by an XML attribute. The
 * mask is painted into an offscreen bitmap that onSizeChanged recreates at the view's size, and
 * onDraw rebuilds it each time before copying it onto the view's canvas. The circle shape depends
 * on the RadialGradient shader that onSizeChanged attaches to the overlay paint.
 */
package ca.quadatec.adamlib.barcode.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.talrovik.R;

public class CameraOverlayView extends View {

    public static int SHAPE_RECTANGLE = 0;
    public static int SHAPE_CIRCLE = 1;

    public int shape = SHAPE_RECTANGLE;
    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    public Paint clearPaint;
    public Paint overlayPaint;
    /**
     * Replaced in init by 16dp in pixels, for example 48 px at density 3; it shrinks the opening's
     * or fade's radius.
     */
    public int radiusPadding = 64;

    public CameraOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray s = context.obtainStyledAttributes(attrs, R.styleable.CameraOverlayView);

            if (s.hasValue(R.styleable.CameraOverlayView_shape)) {
                shape = s.getInt(R.styleable.CameraOverlayView_shape, SHAPE_RECTANGLE);
            }

            s.recycle();
        }

        // A 1x1 bitmap gives onDraw a surface to draw into before the first onSizeChanged supplies
        // one at the real size.
        maskBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        overlayPaint = new Paint();

        overlayPaint.setColor(Color.BLACK);
        overlayPaint.setStyle(Paint.Style.FILL);

        // Only the rectangle shape uses a flat 80 alpha; the circle shape takes its translucency
        // from the gradient shader.
        if (shape == SHAPE_RECTANGLE)
            overlayPaint.setAlpha(80);

        clearPaint = new Paint();

        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        // CLEAR sets the covered mask pixels fully transparent, which is how the opening is cut.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        radiusPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing into a separate bitmap lets CLEAR cut through the mask alone; erasing first
        // keeps the previous frame's mask from building up.
        maskBitmap.eraseColor(Color.TRANSPARENT);

        int w = maskCanvas.getWidth();
        int h = maskCanvas.getHeight();

        if (shape == SHAPE_CIRCLE) {
            // Half the diagonal reaches every corner, so the circle covers the whole view; for
            // example, 1080x1920 gives a radius near 1101. The shader is transparent at the centre
            // and clamps to 80-alpha black beyond its radius.
            int radius = (int) Math.sqrt(w * w + h * h);
            maskCanvas.drawCircle(w /2, h / 2, radius / 2, overlayPaint);
        }
        else {
            maskCanvas.drawPaint(overlayPaint);
            int radius = Math.min(w, h);
            // The opening's radius is half the shorter side less the padding: 1080x1920 at density
            // 3 gives 540 - 48 = 492.
            maskCanvas.drawCircle(w / 2, h / 2, radius / 2 - radiusPadding, clearPaint);
        }

        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Bitmap.createBitmap rejects zero sizes, so a collapsed view keeps its previous bitmap.
        if (w > 0 && h > 0) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);

            if (shape == SHAPE_CIRCLE) {
                int width = maskCanvas.getWidth();
                int height = maskCanvas.getHeight();

                int radius = Math.min(width, height);

                if (overlayPaint != null)
                    overlayPaint.setShader(new RadialGradient(width / 2, height / 2, radius / 2 - radiusPadding, Color.TRANSPARENT, Color.argb(80, 0, 0, 0), Shader.TileMode.CLAMP));
            }
        }
    }
}
