/*
 * Corrects a subtractive mix when its saturated inputs include both a blue and some other hue,
 * scaling predicted reflectance at control points by a factor built from the array passed as fci.
 * The constructor classifies the colors once and stores the verdict in needCorrection. The process
 * and getCorrection methods read that flag and otherwise leave values unchanged. The factor ramps
 * linearly with the value between thresholdMin and thresholdMax and is then clamped.
 */
package pl.mibedex.colormixer.commons;

import java.util.List;

public class BlueColorMixingCorrection implements MixingCorrection
{
    /**
     * Colors of the mix, classified once by checkColors; the list is not copied.
     */
    private List<SubtractiveMixer.ColorMeta> toMixedColors;

    public static double thresholdMax = 0.75;
    public static double thresholdMin = 0.6;

    /**
     * True only when checkColors found at least one saturated blue and at least one saturated
     * non-blue.
     */
    private boolean needCorrection = false;

    public BlueColorMixingCorrection(List<SubtractiveMixer.ColorMeta> toMixedColors)
    {
        this.toMixedColors = toMixedColors;
        checkColors();
    }

    /**
     * Colors with saturation at or below 0.109 count neither as blue nor as other, so a mix of
     * blue with greys needs no correction.
     */
    private void checkColors()
    {
        boolean hasBlue = false;
        boolean hasOther = false;
        for (SubtractiveMixer.ColorMeta colorMeta : this.toMixedColors) {
            float hue = colorMeta.getHsv()[0];
            float sat = colorMeta.getHsv()[1];

            // only saturated colors are considered
            if (sat > 0.109f) {
                // blue hue range
                if (hue > 0.508f && hue < 0.745f) {
                    hasBlue = true;
                } else {
                    hasOther = true;
                }
            }
        }

        this.needCorrection = hasBlue && hasOther;
    }


    @Override
    public void process(double[] fcpx, double[] fci) {
        if (this.needCorrection) {
            for (int i = 0; i < fcpx.length; i++) {
                // gen correction
                double delta = 1.0 - fci[i];
                // Slope that moves the factor from fci[i] at thresholdMin to 1.0 at thresholdMax;
                // e.g. fci[i]=0.9 gives m≈0.667, and a value of 0.6 gives corrMax=0.9.
                double m = delta / (thresholdMax - thresholdMin);
                double corrMax = m * (fcpx[i] - thresholdMax) + 1.0;
                double fcMax = 1.0;
                double fcMin = 1.0;
                double fcCs;
                // A negative slope means fci[i] is above 1, so the factor is held between 1 and
                // fci[i]; otherwise it stays between fci[i] and 1.
                if (m < 0)
                    fcCs = Math.max(Math.min(corrMax, fci[i]), fcMin);
                else
                    fcCs = Math.min(Math.max(corrMax, fci[i]), fcMax);

                fcpx[i] = fcpx[i] * fcCs;
            }
        }



    }

    /** {@inheritDoc} */
    @Override
    public void setValue(int i, double val) {

    }

    /**
     * Returns only the factor, or 1.0 without correction, so callers can divide it out; e.g.
     * v=0.75 gives corrMax=1.0 and factor 1.0.
     */
    public double getCorrection(double v, int i, double[] fci)
    {
        if (this.needCorrection) {
            // gen correction
            double delta = 1.0 - fci[i];
            double m = delta / (thresholdMax - thresholdMin);
            double corrMax = m * (v - thresholdMax) + 1.0;
            double fcMax = 1.0;
            double fcMin = 1.0;
            double fcCs;
            if (m < 0)
                fcCs = Math.max(Math.min(corrMax, fci[i]), fcMin);
            else
                fcCs = Math.min(Math.max(corrMax, fci[i]), fcMax);

            return fcCs;
        }

        return 1.0;
    }

    /**
     * Same factor as getCorrection, applied by multiplying the single value fcp.
     */
    public double process(double fcp, int i, double[] fci)
    {
        if (this.needCorrection) {
            // gen correction
            double delta = 1.0 - fci[i];
            double m = delta / (thresholdMax - thresholdMin);
            double corrMax = m * (fcp - thresholdMax) + 1.0;
            double fcMax = 1.0;
            double fcMin = 1.0;
            double fcCs;
            if (m < 0)
                fcCs = Math.max(Math.min(corrMax, fci[i]), fcMin);
            else
                fcCs = Math.min(Math.max(corrMax, fci[i]), fcMax);

            return fcp * fcCs;

        }
        return fcp;
    }
}
