package unnamed;

import androidx.core.graphics.ColorUtils;

/** Color conversions used by the CAM16 model (XYZ on the 0..100 scale). */
public final class ColorMath {
    /** XYZ to CAM16 cone responses (the M16 matrix). */
    public static final float[][] FORWARD_MATRIX = {
        {0.401288f, 0.650173f, -0.051461f},
        {-0.250268f, 1.204414f, 0.045854f},
        {-0.002079f, 0.048952f, 0.953127f}};

    /** Cone responses back to XYZ: the inverse of FORWARD_MATRIX. */
    public static final float[][] INVERSE_MATRIX = {
        {1.8620678f, -1.0112547f, 0.14918678f},
        {0.38752654f, 0.62144744f, -0.00897398f},
        {-0.01584150f, -0.03412294f, 1.0499644f}};

    /** D65 white point. */
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    public static void xyzFromArgb(int argb, float[] outXyz) {
        double[] xyz = new double[3];
        ColorUtils.colorToXYZ(argb, xyz);
        for (int i = 0; i < 3; i++) {
            outXyz[i] = (float) xyz[i];
        }
    }

    public static float lstarFromArgb(int argb) {
        double[] lab = new double[3];
        ColorUtils.colorToLAB(argb, lab);
        return (float) lab[0];
    }

    /** The gray with the given L*. */
    public static int argbFromLstar(float lstar) {
        return ColorUtils.LABToColor(lstar, 0.0, 0.0);
    }

    /** Relative luminance Y (0..100) of an L* value. */
    public static float yFromLstar(float lstar) {
        float ke = 8.0f;
        if (lstar > ke) {
            return (float) Math.pow((lstar + 16.0) / 116.0, 3.0) * 100.0f;
        }
        return lstar / (24389.0f / 27.0f) * 100.0f;
    }
}
