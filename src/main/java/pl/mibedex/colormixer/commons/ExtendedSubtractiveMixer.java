/*
 * Finds the proportions of a fixed set of base colors whose subtractive mix matches a target color
 * at chosen spectral control points. Mixing is modelled as a product of reflectances raised to the
 * proportions, so taking logarithms turns it into a linear system that solve handles by QR least
 * squares. The blue correction built in the constructor is divided out of the target in
 * getVectorConstants and applied to the prediction in isCandidate. Debug output goes to the buffer
 * given to setSb.
 */
package pl.mibedex.colormixer.commons;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.DecompositionSolver;
import org.apache.commons.math3.linear.QRDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.util.FastMath;

import pl.mibedex.colormixer.commons.model.Color;

public class ExtendedSubtractiveMixer extends SubtractiveMixer
{
    private static final long serialVersionUID = 1L;

    private List<Color> colors;
    private int[] controlPoints;

    private static boolean DEBUG = false;

    private StringBuffer sb;


    private BlueColorMixingCorrection mixingCorrection;


    /**
     * Duplicates, as judged by ColorMeta equality, are dropped before classification, but the
     * colors field keeps every entry for matrix columns.
     */
    public ExtendedSubtractiveMixer(List<Color> colors, int[] controlPoints)
    {
        this.colors = colors;

        List<ColorMeta> cmetaList = new ArrayList<ColorMeta>();
        this.controlPoints = controlPoints;

        for (int i = 0; i < colors.size(); i++) {
            ColorMeta cmeta = new ColorMeta(colors.get(i));
            if (!cmetaList.contains(cmeta)) {
                cmetaList.add(cmeta);
            }
        }

        this.mixingCorrection = new BlueColorMixingCorrection(cmetaList);
    }

    /**
     * Returns one exponent per base color, in the order of the colors list, that best fits the
     * corrected log reflectance of the target at each control point.
     */
    public RealVector solve(Color color)
    {
        if (DEBUG) {
            sb.append("RC: \n");
            if (sb != null) {
                for (int i = 0; i < colors.size(); i++) {
                    Color c = colors.get(i);
                    sb.append(i + ": [");
                    for (int k = 0; k < controlPoints.length; k++) {
                        if (k > 0) sb.append(", ");
                        sb.append("" + c.getReflectanceCurve()[controlPoints[k]]);
                    }
                    sb.append("]\n");
                }
            }
        }

        double[][] reflectanceMatrix = new double[controlPoints.length][colors.size()];

        if (DEBUG) sb.append("MATRIX: (" + controlPoints.length + " x " + colors.size() + ")\n{");
        for (int i = 0; i < reflectanceMatrix.length; i++) {
            if (DEBUG) sb.append("{");
            for (int j = 0; j < reflectanceMatrix[0].length; j++) {
                Color c = colors.get(j);
                // A reflectance of zero gives negative infinity here, and that infinity ends up in
                // the matrix.
                reflectanceMatrix[i][j] = FastMath.log(c.getReflectanceCurve()[controlPoints[i]]);
                if (j > 0 && DEBUG) sb.append(", ");
                if (DEBUG) sb.append("" + reflectanceMatrix[i][j]);
            }
            if (DEBUG) sb.append("}\n");
        }
        if (DEBUG) sb.append("}\n");


        RealMatrix coefficients = new Array2DRowRealMatrix(reflectanceMatrix, false);
        // With more control points than colors the QR solver returns the least-squares fit. A
        // singularity threshold of 0.0 makes it throw only when a diagonal value is exactly zero.
        DecompositionSolver solver = new QRDecomposition(coefficients, 0.0).getSolver();
        RealVector constants = new ArrayRealVector(getVectorConstants(color), false);
        RealVector solution = solver.solve(constants);

        return solution;
    }

    /**
     * Each entry is log(cf/cfc): the target reflectance with the blue correction factor removed,
     * so the uncorrected product model can be fitted to it.
     */
    private double[] getVectorConstants(Color color) {

        if (DEBUG) sb.append("\ngetVectorConstants:\n");

        double[] vc = new double[controlPoints.length];


        for (int k = 0; k < controlPoints.length; k++) {
            int ck = controlPoints[k];

            double cf = color.getReflectanceCurve()[controlPoints[k]];

            double cfc = mixingCorrection.getCorrection(cf, ck, getIlluminantProfile());
            if (k > 0 && DEBUG) sb.append(", ");
            vc[k] = Math.log(cf) - Math.log(cfc);
            if (DEBUG) sb.append(" c("  + cfc + ") " + vc[k]);
        }
        if (DEBUG) sb.append("]\n");

    return vc;
}

    /**
     * Predicts the mix at each control point using weights threeColorsId[t]/expectedTriadArea,
     * e.g. 2 out of 4 gives exponent 0.5. It then applies the blue correction and rejects the
     * candidate at the first point off by more than deltaE. threeColorsId needs at least
     * colors.size() entries.
     */
    public boolean isCandidate(int[] threeColorsId, int expectedTriadArea, double deltaE, Color color) {
        for (int k = 0; k < controlPoints.length; k++) {
            int ck = controlPoints[k];
            double fx = 1.0;
            for (int t = 0; t < colors.size(); t++) {
                double ft = colors.get(t).getReflectanceCurve()[ck];

                double exp = (double)threeColorsId[t] / (double)expectedTriadArea;
                fx *= Math.pow(ft, exp);
            }
            fx = mixingCorrection.process(fx, ck, getIlluminantProfile());
            if (Math.abs(fx - color.getReflectanceCurve()[ck]) > deltaE) return false;
        }
        return true;
    }

    /**
     * Needed before solve whenever DEBUG is true, since solve appends to the buffer.
     */
    public void setSb(StringBuffer sb)
    {
        this.sb = sb;
    }
}
