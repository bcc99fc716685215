/*
 * Precomputes the viewing-condition constants of the CAM16 colour appearance model once per setup,
 * so colour conversions read them through getters instead of redoing the work for each colour. The
 * private constructor takes a white point, an adapting luminance, a background lightness, a
 * surround level and a discounting flag. It derives each constant in turn: the white's cone
 * responses, the surround factors, the degree of adaptation, luminance adaptation, the background
 * ratio and the achromatic response of white. Only DEFAULT is built, from ColorMath's white point,
 * forward matrix and yFromLstar.
 */
package unnamed;

/**
 * CAM16 viewing conditions. DEFAULT is the sRGB standard: D65 white, an adapting luminance of
 * 200/pi nits times the Y of L* 50, a background of L* 50, average surround, illuminant not
 * discounted.
 */
public final class ViewingSetup {
    public static final ViewingSetup DEFAULT = new ViewingSetup(ColorMath.WHITE_POINT_D65,
            (float) (200.0 / Math.PI * ColorMath.yFromLstar(50.0f) / 100.0), 50.0f, 2.0f, false);

    private final float backgroundRatio;
    private final float achromaticWhite;
    private final float backgroundFactor;
    private final float backgroundInduction;
    private final float surround;
    private final float chromaticInduction;
    private final float[] rgbFactors;
    private final float luminanceAdaptation;
    private final float luminanceAdaptationRoot;
    private final float exponent;

    private ViewingSetup(float[] whitePoint, float adaptingLuminance, float backgroundLstar, float surroundLevel,
            boolean discountingIlluminant) {
        float[][] m = ColorMath.FORWARD_MATRIX;
        // The white point in cone space: each channel is one row of ColorMath.FORWARD_MATRIX times
        // the XYZ white.
        float rW = whitePoint[0] * m[0][0] + whitePoint[1] * m[0][1] + whitePoint[2] * m[0][2];
        float gW = whitePoint[0] * m[1][0] + whitePoint[1] * m[1][1] + whitePoint[2] * m[1][2];
        float bW = whitePoint[0] * m[2][0] + whitePoint[1] * m[2][1] + whitePoint[2] * m[2][2];
        // The surround level maps linearly onto F: 0 gives 0.8, 1 gives 0.9, and 2 (DEFAULT) gives
        // 1.0.
        float f = 0.8f + surroundLevel / 10.0f;
        // c interpolates piecewise by F. For DEFAULT, F is 1.0, so c = lerp(0.59, 0.69, 1.0) =
        // 0.69. At F 0.8 it is 0.525, and at F 0.9 both pieces give 0.59, so they meet there.
        float c = f >= 0.9f ? lerp(0.59f, 0.69f, (f - 0.9f) * 10.0f) : lerp(0.525f, 0.59f, (f - 0.8f) * 10.0f);
        // Degree of adaptation D: full (1) when the illuminant is discounted; otherwise it grows
        // with the adapting luminance toward F.
        float d = discountingIlluminant
                ? 1.0f : f * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        // Clamped to [0, 1] because a surround level above 2 gives F above 1, which can push D
        // past 1.
        d = Math.max(0.0f, Math.min(1.0f, d));
        // Each channel is D*100/white + (1 - D). With D = 1 each channel is scaled fully to
        // 100/white; with D = 0 every factor is 1 and no adaptation happens.
        float[] rgbD = {100.0f / rW * d + 1.0f - d, 100.0f / gW * d + 1.0f - d, 100.0f / bW * d + 1.0f - d};
        // k and its fourth power blend two regimes for FL: k4 weights the linear term, and (1 -
        // k4) squared weights the cube-root term.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        // n is the background's relative luminance against the white's Y.
        float n = ColorMath.yFromLstar(backgroundLstar) / whitePoint[1];
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        // The white's adapted cone responses, raised to 0.42 before the hyperbolic compression
        // below.
        float[] rgbAFactors = {
            (float) Math.pow(fl * rgbD[0] * rW / 100.0, 0.42),
            (float) Math.pow(fl * rgbD[1] * gW / 100.0, 0.42),
            (float) Math.pow(fl * rgbD[2] * bW / 100.0, 0.42)};
        float[] rgbA = {
            400.0f * rgbAFactors[0] / (rgbAFactors[0] + 27.13f),
            400.0f * rgbAFactors[1] / (rgbAFactors[1] + 27.13f),
            400.0f * rgbAFactors[2] / (rgbAFactors[2] + 27.13f)};
        this.backgroundRatio = n;
        // Aw weighs the compressed responses 2 : 1 : 0.05 across red, green and blue, then scales
        // the sum by Nbb.
        this.achromaticWhite = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
        this.backgroundFactor = nbb;
        // Nbb and Ncb hold the same value.
        this.backgroundInduction = nbb;
        this.surround = c;
        this.chromaticInduction = f;
        this.rgbFactors = rgbD;
        this.luminanceAdaptation = fl;
        this.luminanceAdaptationRoot = (float) Math.pow(fl, 0.25);
        // z grows with the square root of n; a background as bright as the white (n = 1) gives
        // 2.48.
        this.exponent = 1.48f + (float) Math.sqrt(n);
    }

    /**
     * Linear interpolation: amount 0 gives start, 1 gives stop, and values outside that range
     * extrapolate.
     */
    private static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }

    /** n: background relative luminance. */
    public float getBackgroundRatio() {
        return backgroundRatio;
    }

    /** Aw: achromatic response of white. */
    public float getAchromaticWhite() {
        return achromaticWhite;
    }

    /** Nbb: background induction factor. */
    public float getBackgroundFactor() {
        return backgroundFactor;
    }

    /** Ncb: chromatic background induction factor. */
    public float getBackgroundInduction() {
        return backgroundInduction;
    }

    /** c: surround exponential nonlinearity. */
    public float getSurround() {
        return surround;
    }

    /** Nc: chromatic induction factor. */
    public float getChromaticInduction() {
        return chromaticInduction;
    }

    /** D-adapted factors per cone channel. */
    public float[] getRgbFactors() {
        return rgbFactors;
    }

    /** FL: luminance adaptation factor. */
    public float getLuminanceAdaptation() {
        return luminanceAdaptation;
    }

    /** FL to the power 1/4. */
    public float getLuminanceAdaptationRoot() {
        return luminanceAdaptationRoot;
    }

    /** z: base exponential nonlinearity. */
    public float getExponent() {
        return exponent;
    }
}
