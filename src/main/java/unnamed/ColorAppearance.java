package unnamed;

import androidx.core.graphics.ColorUtils;

/**
 * An immutable color in the CAM16 color appearance model: hue, chroma, lightness (J), brightness
 * (Q), colorfulness (M), saturation (s) and the J*, a*, b* coordinates used for distances.
 */
public class ColorAppearance {
  public final float hue;
  public final float chroma;
  public final float j;
  public final float q;
  public final float m;
  public final float s;
  public final float jstar;
  public final float astar;
  public final float bstar;

  public ColorAppearance(float h, float c, float j, float q, float m, float s, float jstar, float
      astar, float bstar) {
    this.hue = h;
    this.chroma = c;
    this.j = j;
    this.q = q;
    this.m = m;
    this.s = s;
    this.jstar = jstar;
    this.astar = astar;
    this.bstar = bstar;
  }

  // Searches J for a color with the given hue and chroma whose L* is close to the given lightness.
  // Returns null when no candidate is close enough.
  public static ColorAppearance solveFromChroma(float hue, float chroma, float lightness) {
    // Bisects J over [0, 100] until the interval is at most 0.01 wide, about 14 halvings. A
    // candidate needs L* within 0.2 of the target and a round-trip distance of at most 1.0.
    final float high0 = 100.0f;
    final float low0 = 0.0f;
    final float acceptableDifference = 0.2f;
    final float acceptableDelta = 1.0f;
    float bestDeltaL = 1000;
    float bestDeltaE = 1000;
    ColorAppearance best = null;
    // Binary search
    for (float low = low0, high = high0; Math.abs(low - high) > 0.01f;) {
      float current = low + (high - low) / 2.0f;
      int value = fromJch(current, chroma, hue).toInt();
      float currentL = ColorMath.lstarFromArgb(value);
      float deltaL = Math.abs(lightness - currentL);
      if (deltaL < acceptableDifference) {
        // Converting through ARGB gives the displayable color; comparing it with the same J and
        // chroma at the requested hue measures hue drift.
        ColorAppearance c = fromArgb(value);
        float deltaE = c.distance(fromJch(c.getJ(), c.getChroma(), hue));
        if (deltaE <= acceptableDelta) {
          // Any candidate within both tolerances replaces the previous one, so the last match
          // found is returned.
          best = c;
          bestDeltaL = deltaL;
          bestDeltaE = deltaE;
        }
      }
      // The 1000 starting values mean the loop exits early only on an exact match in both L* and
      // drift.
      if (bestDeltaL == 0 && bestDeltaE == 0) {
        break;
      }
      // Assumes L* grows with J: too dark raises the lower bound, otherwise the upper bound drops.
      if (currentL < lightness) {
        low = current;
      } else {
        high = current;
      }
    }
    return best;
  }

  /**
   * Creates an instance from an ARGB color. Uses the default viewing conditions.
   *
   * @param argb The ARGB color.
   */
  public static ColorAppearance fromArgb(int argb) {
    // Receives hue and chroma; the array of seven receives the remaining values.
    float[] hueAndChroma = new float[3];
    float[] arrFullCam16 = new float[7];
    computeCam16(argb, /* viewingConditions= */
        ViewingSetup.DEFAULT,/* output= */
        arrFullCam16, hueAndChroma);
    // The seven-element array holds J, Q, M, s, J*, a*, b* in that order; hue and chroma come from
    // the three-element array.
    return new ColorAppearance(hueAndChroma[0], hueAndChroma[1]/*chroma*/, arrFullCam16[0]/*j*/, arrFullCam16[1]/*q*/, arrFullCam16[2]/*m*/, arrFullCam16[3], arrFullCam16[4], arrFullCam16[5], arrFullCam16[6]);
  }


  /**
   * temp is reused: step 1 fills it with XYZ, and hue and chroma overwrite temp[0] and temp[1] at
   * the end. output is optional; when given, it receives seven values.
   */
  public static void computeCam16(
      int color, ViewingSetup viewingConditions, float[] output, float[] temp) {
    // 1. Color to its three base components
    ColorMath.xyzFromArgb(color, temp);
    // 2. Components to cone responses
    float[][] matrix1 = ColorMath.FORWARD_MATRIX;
    float r =  matrix1[0][0] * temp[0] +
        matrix1[0][1]   * temp[1] + matrix1[0][2]   * temp[2];
    float g =
        matrix1[1][0]   * temp[0]+ matrix1[1][1]   * temp[1] + matrix1[1][2]   * temp[2];
    float b = matrix1[2][0]   * temp[0] +
        matrix1[2][1]   * temp[1] + matrix1[2][2]   * temp[2];
    // 3. Adapted responses
    float rD = viewingConditions.getRgbFactors()[0] * r;
    float gD = viewingConditions.getRgbFactors()[1] * g;
    float bD = viewingConditions.getRgbFactors()[2] * b;
    // 4. Compressed adapted responses
    float rAF = (float) Math.pow(
              viewingConditions.getLuminanceAdaptation() * Math.abs(rD) / 100.0,
              0.42);
    float gAF = (float) Math.pow(
              viewingConditions.getLuminanceAdaptation() * Math.abs(gD) / 100.0,
              0.42);
    float bAF = (float) Math.pow(
              viewingConditions.getLuminanceAdaptation() * Math.abs(bD) / 100.0,
              0.42);

    // Compression works on magnitudes and signum restores the sign; 400x / (x + 27.13) is 0 at 0
    // and approaches 400 for large x.
    float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
    float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
    float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
    // 5. Opponent dimensions
    // a and b
    float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
    float b1 = (float) (rA + gA - 2.0 * bA) / 9.0f;
    // achromatic response
    float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
    float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
    // 6. Opponent dimensions to Hue
    float atan2 = (float) Math.atan2(b1, a);
    float atanDegrees = atan2 * 180.0f / (float) Math.PI;
    float hue;
    // atan2 yields -180 to 180 degrees, so this normalizes the hue to [0, 360).
    if (atanDegrees < 0.0f) {
      hue = atanDegrees + 360.0f;
    } else if (atanDegrees >= 360.0f) {
      hue = atanDegrees - 360.0f;
    } else {
      hue = atanDegrees;
    }

    // 7. Hue to unique hue
    float hueRadians = (float) Math.PI * hue / 180.0f;
    // Hues below 20.14 are shifted up by 360 before the eccentricity term.
    float huePrime = (hue < 20.14) ? (hue + 360.0f) : hue;
    float eHue = 0.25f * ((float) (Math.cos((Math.PI * huePrime) / 180.0 + 2.0) + 3.8));
    float p1 = eHue * 3846.1538f * viewingConditions.getChromaticInduction() * viewingConditions.getBackgroundInduction();
    float t = ((p1 * ((float) Math.sqrt(a * a + b1 * b1))) / (u + 0.305f));
    float alpha = ((float) Math.pow(t, 0.9)) * ((float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.getBackgroundRatio()), 0.73));
    // j1 is J.
    float j1 =
        (float) Math.pow(
                p2 * viewingConditions.getBackgroundFactor()
                    / viewingConditions.getAchromaticWhite(),
                viewingConditions.getSurround()
                    * viewingConditions.getExponent())
            * 100.0f;
    // 8. Lightness to Brightness
    float q =
        (4.0f
            / viewingConditions.getSurround())
            * ((float) Math.sqrt(j1 / 100.0f))
            * (viewingConditions.getAchromaticWhite() + 4.0f)
            * viewingConditions.getLuminanceAdaptationRoot();

    // 9. Chroma
    float c = ((float)Math.sqrt(j1 / 100.0)) * alpha;
    // 10. Colorfulness
    float m = viewingConditions.getLuminanceAdaptationRoot() * c;
    // 11. Saturation
    float ccStar = (float)
        Math.sqrt(
            alpha * viewingConditions.getSurround()
                / (viewingConditions.getAchromaticWhite() + 4.0f));
    float s = 50.0f * ccStar;
    // 12. J*, a*, b* values
    float jstar = 1.7f * j1 / (1.0f + 0.007f * j1);
    // 43.85965 is 1 / 0.0228, so M* stays close to M for small colorfulness.
    float mStar = (float) Math.log(1.0f + 0.0228f * m) * 43.85965f;
    float aStar = mStar * (float) Math.cos(hueRadians);
    float bStar = mStar * (float) Math.sin(hueRadians);


    temp[0] = hue; // hue
    temp[1] = c; // chroma
    // A null output skips everything except hue and chroma.
    if (output != null) {
      output[0] = j1;
      output[1] = q; // brightness
      output[2] = m;// colorfulness
      output[3] = s;// saturation
      output[4] = jstar;
      output[5] = aStar;
      // J*, a*, b* coordinates
      output[6] = bStar;
    }
  }

  /**
   * Argument order here is J, chroma, hue; fromJchToInt takes hue, chroma, L*.
   */
  public static ColorAppearance fromJch(float j, float c, float h) {
    return fromJchWith(j, c, h, /* viewingConditions= */ViewingSetup.DEFAULT);
  }

  /**
   * Derives the remaining attributes from J, chroma and hue. A J of 0 makes s infinite or NaN,
   * because float division by zero does not throw.
   */
  public static ColorAppearance fromJchWith(
      float j, float c, float h, ViewingSetup viewingConditions) {
    float q = (4.0f / viewingConditions.getSurround())
        *((float) Math.sqrt(j / 100.0))
        * (viewingConditions.getAchromaticWhite() + 4.0f)
        * viewingConditions.getLuminanceAdaptationRoot();
    float m = c
        * viewingConditions.getLuminanceAdaptationRoot();
    float s = 50.0f
        * (float)Math.sqrt(
            c
                / (float)Math.sqrt(j / 100.0)
                * viewingConditions.getSurround()
                / (viewingConditions.getAchromaticWhite() + 4.0f));
    float jstar = 1.7f * j / (0.007f * j + 1.0f);
    float mstar =
        (float) Math.log(1.0 + 0.0228 * m) * 43.85965f;
    float astar = mstar* (float) Math.cos((float) Math.PI*h/ 180.0f);
     float bstar =
        mstar
            * (float) Math.sin(
                (float) Math.PI*h/180.0f);
    return new ColorAppearance(h, c, j, q, m, s, jstar, astar, bstar);
  }


  /**
   * The third argument is passed on as the target lightness.
   */
  public static int fromJchToInt(float hue, float chroma, float lightness) {
    return fromJchToIntWith(hue, chroma, lightness, /* viewingConditions= */ ViewingSetup.DEFAULT);
  }

  /** @return rgb values for a color given a hue, chroma, and lightness. */
  public static int fromJchToIntWith(
      float hue, float chroma, float lightness, ViewingSetup viewConditions) {
    // No colors exist with J=0 or J=100.
    if (chroma < 1
        || Math.round(lightness) <= 0.0
        || Math.round(lightness) >= 100.0) {
      // Chroma below 1, or a lightness that rounds to 0 or 100 or beyond, falls back to
      // argbFromLstar(lightness).
      return ColorMath.argbFromLstar(lightness);
    }
    // Clamps hue into [0, 360]; values above 360 are not wrapped.
    hue = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);

    boolean first = true;
    ColorAppearance fallbackColorObject = null;
    // midChroma is the chroma currently being tried; the first pass tries the full requested
    // chroma.
    float midChroma = chroma;
    // Binary search to find a chroma capable of creating a valid color.
    float low = 0.0f;
    // After a failed first try, bisects between low, the largest chroma that worked, and chroma,
    // the smallest that failed, until they are under 0.4 apart; e.g. 48 fails, 24 is tried, then
    // 36 or 12.
    while (Math.abs(low - chroma) >= 0.4f) {
      ColorAppearance possibleAnswer = solveFromChroma(hue,midChroma, lightness);
      if (first) {
        if (possibleAnswer != null) {
          // A full-chroma match returns at once, without bisecting.
          return possibleAnswer.toIntWith(viewConditions);
        } else {
          first = false;
          midChroma = low + (chroma - low) / 2.0f;
        }
      } else {
        if (possibleAnswer == null) {
          chroma = midChroma;
        } else {
          low = midChroma;
          fallbackColorObject = possibleAnswer;
        }
        midChroma =   low + (chroma - low) / 2.0f;
      }
    }
    // No chroma produced a match, so only the lightness is kept.
    if (fallbackColorObject == null) {
      return ColorMath.argbFromLstar(lightness);
    } else {
      return
        fallbackColorObject.toIntWith(viewConditions);
    }
  }

  /**
   * The color's hue, expressed as an angle in degrees, from 0 <= h < 360.
   */
  public float getHue() {
    return hue;
  }

  /** CAM16 chroma. */
  public float getChroma() {
    return chroma;
  }

  /** CAM16 lightness. 0 <= J < 100. */
  public float getJ() {
    return j;
  }

  /** J*, the lightness coordinate used for distances. */
  public float getJstar() {
    return jstar;
  }

  /** a*, the first color coordinate used for distances. */
  public float getAstar() {
    return astar;
  }

  /** b*, the second color coordinate used for distances. */
  public float getBstar() {
    return bstar;
  }

  /**
   * Distance between two colors in J*, a*, b* space, scaled as 1.41 * d^0.63.
   */
  public float distance(ColorAppearance other) {
    float dJ = getJstar() - other.getJstar();
    float dA = getAstar() - other.getAstar();
    float dB = getBstar() - other.getBstar();
    double dEPrime = Math.sqrt(dJ * dJ + dA * dA + dB * dB);
    // Example: a raw distance of 10 scales to 1.41 * 10^0.63, about 6.01.
    float dE = (float) (1.41 * Math.pow(dEPrime, 0.63D));
    return dE;
  }

  /** Returns the perceived color as an RGB-format int. */
  public int toInt() {
    return toIntWith(/* viewingConditions= */ ViewingSetup.DEFAULT);
  }

  /** Returns the perceived color an RGB-format int, given viewing conditions. */
  public int toIntWith(ViewingSetup viewingConditions) {
    // Zero chroma or zero J yields an alpha of 0 and avoids dividing by sqrt(0).
    float alpha =
        (getChroma() == 0.0F || getJ() == 0.0F)
                ? 0.0F
                : getChroma() / (float) Math.sqrt(getJ() / 100.0);

    float t =
        (float) Math.pow(
            alpha
                / Math.pow(
                    1.64 - Math.pow(0.29, viewingConditions.getBackgroundRatio()), 0.73),
            1.0
                / 0.9);
    float hRad = getHue() * (float) Math.PI / 180.0f;

    float eHue = 0.25f * (float) (Math.cos(hRad + 2.0) + 3.8);
    float ac =
        viewingConditions.getAchromaticWhite()
            * (float)
            Math.pow(
                getJ() / 100.0,
                1.0
                    / viewingConditions.getSurround()
                    / viewingConditions.getExponent());
    float p1 =
        eHue
            * 3846.1538f
            * viewingConditions.getChromaticInduction()
            * viewingConditions.getBackgroundInduction();
    float p2 = ac / viewingConditions.getBackgroundFactor();

    float sinHRad = (float) Math.sin(hRad);
    float cosHRad = (float) Math.cos(hRad);

    // gamma scales the a and b components recovered below from hue, chroma and the achromatic
    // response.
    float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * cosHRad + 108.0f * t * sinHRad);
    float a = gamma * cosHRad;
    float b = gamma * sinHRad;
    float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
    float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
    float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;

    // Inverts the compression in computeCam16; magnitudes over 400 give a negative base, which is
    // clamped to 0.
    float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
    float rC = Math.signum(rA) * (100.0f / viewingConditions.getLuminanceAdaptation()) * (float)
            Math.pow(rCBase,
                (1.0 / 0.42));
    float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
    float gC = Math.signum(gA) * (100.0F / viewingConditions.getLuminanceAdaptation()) * (float) Math.pow(gCBase, 1.0/0.42);
    float bCBase = (float)Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
    float bC = Math.signum(bA) * (100.0F / viewingConditions.getLuminanceAdaptation()) * (float) Math.pow(bCBase, 1.0/0.42);
    // Undoes the per-channel viewing-condition factors applied in step 3 of computeCam16.
    float rF = rC / viewingConditions.getRgbFactors()[0];
    float gF = gC / viewingConditions.getRgbFactors()[1];
    float bF = bC / viewingConditions.getRgbFactors()[2];

    float[][] matrix = ColorMath.INVERSE_MATRIX;

    float x = matrix[0][0] * rF + matrix[0][1] * gF + matrix[0][2] * bF;
    float y = matrix[1][0] * rF + matrix[1][1] * gF + matrix[1][2] * bF;
    float z = matrix[2][0] * rF + matrix[2][1] * gF + matrix[2][2] * bF;
    return ColorUtils.XYZToColor(x, y, z);
  }
}
