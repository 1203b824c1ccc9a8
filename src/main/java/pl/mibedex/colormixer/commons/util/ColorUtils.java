package pl.mibedex.colormixer.commons.util;

import pl.mibedex.colormixer.commons.model.Color;

/**
 * Klasa implementująca metody obliczające odległość pomiędzy kolorami
 */
public class ColorUtils {

    /**
     * Channels are scaled from 0..255 to 0..1, so Y is in 0..1 and U and V are around ±0.5.
     */
    public static float[] convertRGBtoYUV(Color c) {

        float[] yuv = new float[3];

        float r = c.getRed() / 255.0f;
        float g = c.getGreen() / 255.0f;
        float b = c.getBlue() / 255.0f;

        yuv[0] = r * 0.299f + g * 0.587f + b * 0.114f;
        yuv[1] = r * -0.169f + g * -0.331f + b * 0.5f;
        yuv[2] = r * 0.5f + g * -0.419f + b * -0.081f;

        return yuv;
    }

    /**
     * Same Y as convertRGBtoYUV but with another chroma coefficient set, so U spans ±0.436 and V
     * spans ±0.615.
     */
    public static float[] convertRGBtoYUV2(Color c) {

        float[] yuv = new float[3];

        float r = c.getRed() / 255.0f;
        float g = c.getGreen() / 255.0f;
        float b = c.getBlue() / 255.0f;

        yuv[0] = r * 0.299f + g * 0.587f + b * 0.114f;
        yuv[1] = r * -0.14713f + g * -0.28886f + b * 0.436f;
        yuv[2] = r * 0.615f + g * -0.51499f + b * -0.10001f;

        return yuv;
    }

    /**
     * Writes into the caller's array, which needs length 3 or more. The output is not clamped.
     */
    public static void convertYUVtoRGB(float[] yuv, float[] rgb) {
        final float y = yuv[0];
        final float u = yuv[1];
        final float v = yuv[2];
        rgb[0] = y + 1.14f * v;
        rgb[1] = y - 0.394f * u - 0.581f * v;
        rgb[2] = y + 2.028f * u;
    }

    /**
     * Keeps whatever scale the input has, since nothing is divided by 255 here.
     */
    public static void convertRGBtoYIQ(float[] rgb, float[] yiq) {
        final float r = rgb[0];
        final float g = rgb[1];
        final float b = rgb[2];
        yiq[0] = 0.299f * r + 0.587f * g + 0.114f * b;
        yiq[1] = 0.596f * r - 0.274f * g - 0.322f * b;
        yiq[2] = 0.212f * r - 0.523f * g + 0.311f * b;
    }

    public static void convertYIQtoRGB(float[] yiq, float[] rgb) {
        final float y = yiq[0];
        final float i = yiq[1];
        final float q = yiq[2];
        rgb[0] = y + 0.956f * i + 0.621f * q;
        rgb[1] = y - 0.272f * i - 0.647f * q;
        rgb[2] = y - 1.105f * i + 1.702f * q;
    }

    /**
     * Algorytm opiera się na przekształceniu koloru z modelu RGB do modelu CIELab poprzez
     * model prześrednej XYZ, a następnie jego analizie na podstawie modelu CIELab.
     * The CIELab model is based on the opposite color theories. This means that it presupposes
     * that a certain colour is dark and/or pale, blue and/or yellow, and red and/or green.
     * It gives numbers to this direct colour feeling based on three axes:
     * • L* is the brightness or Luminance value (from 0 to 100);
     * • a* is the position between magenta and green (where negative values indicate green,
     * and positive values indicate magenta). This axis goes ‘perpendicular’ to the lightness
     * level of L* – this is not a part of the lightness level;
     * • b* is the position between yellow and blue (where negative values indicate blue and
     * positive values indicate yellow). THis axis, too, goes ‘perpendicular’ to the
     * lightness level of L*.
     * <p>
     * NOTE: for square values of x and y
     *
     * Math.pow(x, 2.0) == x*x
     */
    public static double[] convertRGB2XYZ(int R, int G, int B) {

        // XYZ values scaled to about 0-100
        double[] XYZ = new double[3];

        // Converts sRGB gamma to linear light, using the linear segment at or below 0.04045.
        double _R = R / 255.0;
        double _G = G / 255.0;
        double _B = B / 255.0;

        if (_R <= 0.04045)
            _R = _R / 12.92;
        else
            _R = Math.pow(((_R + 0.055) / 1.055), 2.4);

        if (_G <= 0.04045)
            _G = _G / 12.92;
        else
            _G = Math.pow(((_G + 0.055) / 1.055), 2.4);

        if (_B <= 0.04045)
            _B = _B / 12.92;
        else
            _B = Math.pow(((_B + 0.055) / 1.055), 2.4);

        // Scaled by 100 so that white (255,255,255) gives Y=100.
        _R *= 100.0;
        _G *= 100.0;
        _B *= 100.0;

        XYZ[0] = _R * 0.4124 + _G * 0.3576 + _B * 0.1805;
        XYZ[1] = _R * 0.2126 + _G * 0.7152 + _B * 0.0722;
        XYZ[2] = _R * 0.0193 + _G * 0.1192 + _B * 0.9505;

        return XYZ;
    }

    public static double[] convertXYZ2CIELab(double[] XYZ) {
        // CIELab values, L: 0-100

        double[] LAB = new double[3];

        // X and Z are divided by these reference-white values; changing them shifts every Lab
        // result.
        double _X = XYZ[0] / 94.811;
        double _Y = XYZ[1] / 100;
        double _Z = XYZ[2] / 107.304;

        // Cube root above 0.008856, with a linear segment below it that keeps the curve
        // continuous.
        if (_X > 0.008856)
            _X = Math.pow(_X, 0.3333333);
        else
            _X = 7.787 * _X + 16.0 / 116;

        if (_Y > 0.008856)
            _Y = Math.pow(_Y, 0.3333333);
        else
            _Y = 7.787 * _Y + 16.0 / 116;

        if (_Z > 0.008856)
            _Z = Math.pow(_Z, 0.3333333);
        else
            _Z = 7.787 * _Z + 16.0 / 116;

        // L is 0..100. Y=100 gives L=100.
        LAB[0] = (116 * _Y) - 16;
        LAB[1] = 500 * (_X - _Y);
        LAB[2] = 200 * (_Y - _Z);

        return LAB;
    }

    /**
     * The Delta E* (CIELab) formula
     */
    public static double CIELABDifference(int r1, int g1, int b1, int r2, int g2, int b2) {

        double dE = 0;

        double L1;
        double a1;
        double b1_;
        double L2;
        double a2;
        double b2_;

        double C1;
        double C2;
        double dC;
        double dL;
        double da;
        double db;
        double dH;

        double[] LAB1 = convertXYZ2CIELab(convertRGB2XYZ(r1, g1, b1));
        double[] LAB2 = convertXYZ2CIELab(convertRGB2XYZ(r2, g2, b2));

        L1 = LAB1[0];
        a1 = LAB1[1];
        b1_ = LAB1[2];
        L2 = LAB2[0];
        a2 = LAB2[1];
        b2_ = LAB2[2];

        C1 = Math.pow((a1 * a1 + b1_ * b1_), 0.5);
        C2 = Math.pow((a2 * a2 + b2_ * b2_), 0.5);

        dC = C1 - C2;
        dL = L1 - L2;
        da = a1 - a2;
        db = b1_ - b2_;
        // Rounding can leave the difference slightly below 0 for equal hues.
        dH = Math.pow(Math.max(0, Math.pow(da, 2) + Math.pow(db, 2) - dC * dC), 0.5);

        dE = Math.pow((Math.pow(dL, 2) + Math.pow((dC / (1 + 0.045 * C1)), 2) +
                Math.pow((dH / (1 + 0.015 * C1)), 2)), 0.5);

        return dE;
    }

    /**
     * Weighted distance with squared differences weighted 5, 0.7 and 1. For example, a difference
     * of (0.1, 0, 0) gives sqrt(0.05) ≈ 0.224.
     */
    public static double getEuclideanDistance(float[] c1, float[] c2) {

        double d = 0.0;

        double d1 = Math.pow((c1[0] - c2[0]), 2.0);
        double d2 = Math.pow((c1[1] - c2[1]), 2.0);
        double d3 = Math.pow((c1[2] - c2[2]), 2.0);

        d = (d1 * 5f) + (d2 * 0.70) + d3;
        d = Math.pow(d, 0.5);

        return d;
    }
}
