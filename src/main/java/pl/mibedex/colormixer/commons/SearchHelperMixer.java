/*
 * Predicts the reflectance of a weighted subtractive mix at selected control points, for use while
 * searching over color combinations.
 */
package pl.mibedex.colormixer.commons;

import java.util.List;

import pl.mibedex.colormixer.commons.model.Color;

public class SearchHelperMixer extends SubtractiveMixer {
    private static final long serialVersionUID = 1L;

    private List<Color> colors;

    public SearchHelperMixer(List<Color> colors) {
        this.colors = colors;
    }

    /**
     * Each result entry is the product of the chosen colors' reflectances raised to their weights.
     * colorId and colorFmt are paired by index, and an empty colorId yields 1.0 at every point.
     */
    public double[] mix(int[] colorId, double[] colorFmt, int[] controlPoints) {

        double[] fcpc = new double[controlPoints.length];

        for (int k = 0; k < controlPoints.length; k++) {
            fcpc[k] = 1.0;
            for (int ai = 0; ai < colorId.length; ai++) {
                Color c = colors.get(colorId[ai]);
                fcpc[k] *= Math.pow(c.getReflectanceCurve()[controlPoints[k]], colorFmt[ai]);
            }
        }

        return fcpc;
    }
}
