/*
 * Draws one rounded Material shape corner: the path starts on the left edge at the scaled radius
 * and sweeps the given angle from 180 degrees inside a square twice that radius.
 */
package unnamed;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public class ArcShapeRenderer extends CornerTreatment {
    public float cornerRadius = -1.0F;

    @Override
    public void getCornerPath(ShapePath shapePath, float angle, float interpolation, float radius) {
        shapePath.reset(0.0F, radius * interpolation, 180.0F, 180.0F - angle);
        float size = radius * 2.0F * interpolation;
        shapePath.addArc(0.0F, 0.0F, size, size, 180.0F, angle);
    }
}
