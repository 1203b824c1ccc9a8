/*
 * Scales reflectance values by the same thresholded factor as the blue correction, weakened by an
 * exponent that depends on how far apart the values given to setValue lie. Call setValue for the
 * values before process; the range is never reset, so values from earlier calls still count.
 */
package pl.mibedex.colormixer.commons;

public class ColorMixingCorrection implements MixingCorrection
{
    double rcMaxValue = 0.0;
    double rcMinValue = 1.0;

    double rcDiff = 1.0;
    double rcExponent = 1.0;

    public static double rcMaxDiff = 0.1;
    public static double rcMinDiff = 0.02;

    public static double thresholdMax = 0.75;
    public static double thresholdMin = 0.6;

    /**
     * Index i is ignored; only the running minimum and maximum are tracked.
     */
    @Override
    public void setValue(int i, double val)
    {
        rcMinValue = Math.min(val, rcMinValue);
        rcMaxValue = Math.max(val, rcMaxValue);
    }

    @Override
    public void process(double[] fcpx, double[] fci)
    {
        // Before any setValue the range is -1, which gives exponent 0. A spread of 0.06 gives
        // (0.06-0.02)/0.08=0.5.
        rcDiff = rcMaxValue - rcMinValue;
        if (rcDiff <= rcMinDiff)
            rcExponent = 0.0;
        else if (rcDiff >= rcMaxDiff)
            rcExponent = 1.0;
        else
            rcExponent = 1 / (rcMaxDiff - rcMinDiff) * (rcDiff - rcMinDiff);

        for (int i = 0; i < fcpx.length; i++) {
            // gen correction
            double delta = 1.0 - fci[i];
            double m = delta / (thresholdMax - thresholdMin);
            double corrMax = m * (fcpx[i] - thresholdMax) + 1.0;
            double fcMax = 1.0;
            double fcMin = 1.0;
            double fcCs;
            if (m < 0)
                fcCs = Math.max(Math.min(corrMax, fci[i]), fcMin);
            else
                fcCs = Math.min(Math.max(corrMax, fci[i]), fcMax);
            // Exponent 0 turns every factor into 1, so a narrow spread leaves fcpx unchanged.
            fcCs = Math.pow(fcCs, rcExponent);

            fcpx[i] = fcpx[i] * fcCs;
        }
    }
}
