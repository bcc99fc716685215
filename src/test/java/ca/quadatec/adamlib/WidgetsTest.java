/*
 * Puts library widgets on a plain activity of their own under Robolectric and checks their layout.
 * Each test inherits AppTest's set-up. shown() gives the widget a fixed or wrap-content size and
 * runs the main looper, so layout completes before the assertions.
 */
package ca.quadatec.adamlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import ca.quadatec.adamlib.barcode.widget.layout.GoogleCameraSourcePreview;
import ca.quadatec.adamlib.widget.textview.CircleTextView;
import com.google.android.gms.common.images.Size;
import com.talrovik.AppTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import unnamed.CameraSource;

/** The library's widgets that no screen uses, each on a plain screen of its own. */
public class WidgetsTest extends AppTest {

    private static <T extends View> T shown(T view, int width, int height) {
        // A bare Activity, created, started, resumed and made visible, so the view gets a window
        // and real layout passes.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        activity.setContentView(view, new FrameLayout.LayoutParams(width, height));
        // Runs the posted layout and measure work before the view is returned.
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void theCameraPreviewFitsTheSourcesPreviewSizeOnceTheSurfaceComes() throws Exception {
        GoogleCameraSourcePreview preview = shown(new GoogleCameraSourcePreview(app, null), 720, 1000);
        preview.start(new CameraSource(null, CameraSource.CAMERA_FACING_BACK, new Size(1280, 720), false, false), null);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview.surfaceView).getFakeSurfaceHolder();
        // Robolectric does not create a surface on its own. Calling surfaceCreated on every
        // registered callback by hand stands for the moment the surface arrives.
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        ShadowLooper.idleMainLooper();
        // 1000 * 720 / 1280 is 562 in integer arithmetic (562.5 truncated).
        assertEquals(1000 * 720 / 1280, preview.surfaceView.getWidth()); // portrait: 720x1280 fitted to the height
    }

    @Test
    public void aCircleTextViewOnceRoundAsksForNoMoreLayouts() {
        CircleTextView circle = shown(new CircleTextView(app, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        circle.setText("12");
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        circle.draw(canvas);
        // Draws, lets any layout the drawing requested run, then draws again; after the second
        // draw no layout may be pending.
        ShadowLooper.idleMainLooper();
        circle.draw(canvas);
        assertFalse(circle.isLayoutRequested());
        // Width and height must also match once layout has run.
        assertEquals(circle.getWidth(), circle.getHeight());
    }
}
