/*
 * Estimates a 36-entry reflectance curve by plain Newton iteration. The curve is
 * Helper.exp(xstar), kept smooth by lTl and forced through SubtractiveMixer.T onto the color's
 * RGB, with wstar holding three multipliers. Unlike ReflectanceCurveILLSS, it never pins entries
 * above 1, works on the gamma-corrected color without removeGamma, and special-cases only black.
 */
package pl.mibedex.colormixer.commons.rc;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

import pl.mibedex.colormixer.commons.SubtractiveMixer;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.util.Helper;
import pl.mibedex.colormixer.commons.util.Matrix;

public class ReflectanceCurveLLSS implements ReflectanceCurve
{
    @Override
    public double[] get(Color c)
    {
        double[] rc = null;
        // The color is replaced first, so the black check and the target below both see the
        // corrected channels.
        c = Helper.applyGammaCorrection(c, 0.652);
        double[][] r = new double[36][1];
        if (c.getRed() == 0 && c.getGreen() == 0 && c.getBlue() == 0) 
        {
            return Matrix.createVector(36, 0.0001);
        }
        // Target as a 3x1 column in 0..1, taken straight from the corrected channels.
        double[][] a1 = new double[][]{{c.getRed() / 255.},{c.getGreen() / 255.},{c.getBlue() / 255.}};

        // Same smoothness matrix as in ReflectanceCurveILLSS; every row sums to zero.
        double[][] lTl = Matrix.tridiagonalmatrix(36, -2, 4, -2);
        lTl[0][0] = 2;
        lTl[35][35] = 2;

        // xstar = 0 starts the iteration from a curve of all ones.
        double[][] xstar = new double[36][1];
        double[][] wstar = new double[3][1];
        
        RealMatrix tMT = MatrixUtils.createRealMatrix(Matrix.transposeMatrix(SubtractiveMixer.T));
        RealMatrix tMC = MatrixUtils.createRealMatrix(SubtractiveMixer.T);
        RealMatrix uMCNEG = MatrixUtils.createRealMatrix(SubtractiveMixer.T.length, SubtractiveMixer.T[0].length).subtract(tMC); 
        RealMatrix wMC = MatrixUtils.createRealMatrix(wstar);
        
        for(int j = 0; j <= 500; j++)
        {
            RealMatrix dMC = MatrixUtils.createRealMatrix(Matrix.diag(Helper.exp(xstar)));
            RealMatrix I_MNEG = MatrixUtils.createRealMatrix(dMC.getRowDimension(), dMC.getColumnDimension()).subtract(dMC);
            Array2DRowRealMatrix gGStar = (Array2DRowRealMatrix)I_MNEG.multiply(tMT).multiply(wMC);
            Helper.testForDim(gGStar.getData(), 36, 1);

            RealMatrix fMC = uMCNEG.multiply(MatrixUtils.createRealMatrix(Helper.exp(xstar)));
            Helper.testForDim(fMC.getData(), 3, 1);

            RealMatrix FJstar = uMCNEG.multiply(dMC);
            Helper.testForDim(FJstar.getData(), 3, 36);
            
            double[][] llss2 = Matrix.add(Matrix.multiplicar(lTl, xstar), gGStar.getData());
            
            // 39-row residual: 36 smoothness and gradient rows, then the color residual -T*rho +
            // a1.
            double[][] llss3 = Matrix.mergeRows(llss2, Matrix.add(fMC.getData(), a1));
            Helper.testForDim(llss3, 39, 1);
            
            double[][] llssB = Matrix.add(lTl, Matrix.diag(gGStar.getData()));
            // 39x39 Newton matrix [lTl + diag(g), J'] over [J, 0], with J = FJstar.
            double[][] llssAarray = Matrix.mergeFourSubMatrix(llssB, Matrix.transposeMatrix(FJstar.getData()), FJstar.getData(), Matrix.zeros(3));
            
            Helper.testForDim(llssAarray, 39, 39);
            Array2DRowRealMatrix llssA = new Array2DRowRealMatrix(llssAarray, false);

            double[] dstar = new LUDecomposition(llssA).getSolver().solve(new ArrayRealVector(Matrix.multiplyVector(Matrix.columnVector(llss3, 0), -1), false)).toArray();
            xstar = Matrix.addVector(xstar, dstar);
            wstar[0][0] = wstar[0][0] + dstar[36];
            wstar[1][0] = wstar[1][0] + dstar[37];
            wstar[2][0] = wstar[2][0] + dstar[38];
            // gGStar in the next step reads wMC, not wstar, so it has to be rebuilt after each
            // update.
            wMC = MatrixUtils.createRealMatrix(wstar);
            boolean cond1 = Matrix.ifMatrixLessThen(llss3, 0.00000001, true);
            boolean cond2 = Matrix.ifVectorLessThen(dstar, 0.00000001, true);
            // Needs residual and step both below 1e-8 and j past 85, so at least 87 steps run
            // before a curve can be returned.
            if(cond1 && j > 85 && cond2 && j > 85)
            {
                rc = Matrix.columnVector(Helper.exp(xstar), 0);
                break;
            }
        }

        // Null when all 501 steps end without meeting the test.
        return rc;
    }
}
