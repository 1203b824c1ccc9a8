/*
 * Estimates a 36-entry reflectance curve for a color by Newton iteration. The curve is
 * Helper.exp(xstar). It is kept smooth by LtL and must map through SubtractiveMixer.T onto the
 * color's linearized RGB, with wstar as the three multipliers. Each outer pass rebuilds the system
 * from zero. The first pass has no extra constraints. Later passes pin every entry that reached 1
 * or more, with one lambda multiplier per pinned entry. Black and white return constant curves at
 * once.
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

public class ReflectanceCurveILLSS implements ReflectanceCurve
{
    @Override
    public double[] get(Color c)
    {
        // r starts all zero, which the loop condition reads as not yet computed, so the first pass
        // runs.
        double[][] r = new double[36][1];

        //end cases
        if(c.getRed() == 0 && c.getGreen() == 0 && c.getBlue() == 0) // black
        {
            return Matrix.createVector(36, 0.0001);
        }
        if(c.getRed() == 255 && c.getGreen() == 255 && c.getBlue() == 255) // white
        {
            return Matrix.createVector(36, 1.0);
        }
        
        // Rows are -2, 4, -2 and both corner diagonals are lowered to 2. Every row then sums to
        // zero (row 0 is 2 - 2), so a flat curve costs nothing.
        double[][] LtL =  Matrix.tridiagonalmatrix(36, -2, 4, -2);
        LtL[0][0] = 2;
        LtL[35][35] = 2;
        double eps = 0.00000001;
        double sigmaEps = 0.00000001;
        
        // Target as a 3x1 column: each channel is scaled to 0..1, so red 255 gives 1.0, and then
        // passed through Helper.removeGamma.
        double[][] a1 = new double[][]{{Helper.removeGamma(c.getRed() / 255.)},{Helper.removeGamma(c.getGreen() / 255.)},{Helper.removeGamma(c.getBlue() / 255.)}};

        RealMatrix tMC = MatrixUtils.createRealMatrix(SubtractiveMixer.T);
        RealMatrix tMT = MatrixUtils.createRealMatrix(Matrix.transposeMatrix(SubtractiveMixer.T));
        // A zero matrix minus T, that is -T. It gives the color residual -T*rho + a1 and its
        // Jacobian -T*diag(rho).
        RealMatrix uMCNEG = MatrixUtils.createRealMatrix(SubtractiveMixer.T.length, SubtractiveMixer.T[0].length).subtract(tMC); 
        
        // At most 51 Newton steps per pass (j is 0..50) and 11 passes (internalLimit is 0..10).
        int limit = 50;
        int n2 = 10;
        int internalLimit = 0;
        // repeat while the curve exceeds 1 (with fixed values added as constraints) or is not computed yet
        while((Matrix.ifMatrixGreaterThen(r, 1.0) || Matrix.ifMatrixEqual(r, 0.0)) && internalLimit <= n2)
        {
            // Each index found here gets an aRouter row with a single 1. Driving aRouter*xstar to
            // zero then fixes that curve entry at exp(0) = 1.
            int[] router = Matrix.find(r, 1.0, Matrix.CONDITION_GE);
            double[][] aRouter = new double[router.length][36];                              
            for(int i = 0; i < router.length; i++)
            {
                aRouter[i][router[i]] = 1;                    
            }
            // Unknowns restart at zero on every pass, which is a starting curve of all ones.
            double[][] xstar = new double[36][1];
            double[][] wstar = new double[3][1];
            double[][] lambda = new double[router.length][1];
            
            for(int j = 0; j <= limit; j++)
            {
                RealMatrix dMC = MatrixUtils.createRealMatrix(Matrix.diag(Helper.exp(xstar)));
                RealMatrix I_MNEG = MatrixUtils.createRealMatrix(dMC.getRowDimension(), dMC.getColumnDimension()).subtract(dMC);
                RealMatrix wMC = MatrixUtils.createRealMatrix(wstar);
                Array2DRowRealMatrix gGstar = (Array2DRowRealMatrix)I_MNEG.multiply(tMT).multiply(wMC);
                Helper.testForDim(gGstar.getData(), 36, 1);

                RealMatrix fMC = uMCNEG.multiply(MatrixUtils.createRealMatrix(Helper.exp(xstar)));
                Helper.testForDim(fMC.getData(), 3, 1);

                RealMatrix FJstar = uMCNEG.multiply(dMC);
                Helper.testForDim(FJstar.getData(), 3, 36);
                
                // Smoothness gradient plus the color term, and then aRouter' * lambda when entries
                // are pinned.
                double[][] llss1 = Matrix.add(Matrix.multiplicar(LtL, xstar), gGstar.getData());
                double[][] aRoutLambda = new double[36][1];
                if(aRouter.length > 0)
                    aRoutLambda = Matrix.multiplicar(Matrix.transposeMatrix(aRouter), lambda);
                double[][] llss2 = Matrix.add(llss1, aRoutLambda);
                double[][] fMinusA = Matrix.add(fMC.getData(), a1);

                // Stays empty when nothing is pinned, so the stacked residual has 39 +
                // router.length rows.
                double[][] aRoutXstar = new double[0][0];
                if(aRouter.length > 0)
                    aRoutXstar = Matrix.multiplicar(aRouter, xstar);
                double[][] llssA = Matrix.mergeRows(Matrix.mergeRows(llss2, fMinusA), aRoutXstar);
                double[][] llssB = Matrix.mergeColumns(Matrix.transposeMatrix(FJstar.getData()), Matrix.transposeMatrix(aRouter));
                double[][] llss4 = Matrix.mergeRows(FJstar.getData(), aRouter);
                double[][] zeros = Matrix.zeros(router.length + 3);
                double[][] llssC = Matrix.add(LtL, Matrix.diag(gGstar.getData()));
                // Square system of size 39 + router.length: [LtL + diag(g), J' A'] over [J; A, 0],
                // with J = FJstar and A = aRouter.
                double[][] llss3 = Matrix.mergeFourSubMatrix(llssC, llssB, llss4, zeros);
                
                Array2DRowRealMatrix llssMatrix = new Array2DRowRealMatrix(llss3, false);

                // A singular matrix makes the LUDecomposition solver throw instead of returning a
                // step.
                double[] dstar = new LUDecomposition(llssMatrix).getSolver().solve(new ArrayRealVector(Matrix.multiplyVector(Matrix.columnVector(llssA, 0), -1), false)).toArray();
                // The step splits into 36 entries for xstar, entries 36..38 for wstar, and the
                // rest, from index 39, for lambda.
                xstar = Matrix.addVector(xstar, dstar);
                wstar[0][0] = wstar[0][0] + dstar[36];
                wstar[1][0] = wstar[1][0] + dstar[37];
                wstar[2][0] = wstar[2][0] + dstar[38];
                lambda = Matrix.addVector(lambda, dstar, 39);

                // Only when both tests hold is r replaced. Otherwise r keeps its old value for the
                // next check of the outer loop.
                boolean cond1 = Matrix.ifAllMatrixLessThen(llssA, sigmaEps, true);
                boolean cond2 = Matrix.ifAllVectorLessThen(dstar, eps, true);
                if(cond1 && cond2)
                {
                    r = Helper.exp(xstar);
                    break;
                }
            }
            internalLimit++;
        }
        
        double[] rVector;
        // Null when no pass gave a curve within bounds.
        if(Matrix.ifMatrixGreaterThen(r, 1.0) || Matrix.ifMatrixEqual(r, 0.0))
            rVector = null;
        else
        {
            rVector = Matrix.columnVector(r, 0);
        }
        
        return rVector;
    }
}
