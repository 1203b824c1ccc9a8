/*
 * Static helpers for dense double[][] matrices indexed [row][column], with column vectors held as
 * n×1 arrays. The helpers build matrices (tridiagonal, zero, diagonal from a column), combine them
 * (product, sum, block merges), test elements against thresholds and list the positions of
 * matching elements. No state is shared between calls. Most methods take the column count from row
 * 0, so inputs are expected to be rectangular.
 */
package pl.mibedex.colormixer.commons.util;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class Matrix {
	
	/**
	 * These values are passed as the condition argument of find.
	 */
	public static final int CONDITION_L=1; //LESS THEN <
	public static final int CONDITION_G=2; //GREATER THEN >
	public static final int CONDITION_LE=3; //LESS THEN or EQUAL <=
	public static final int CONDITION_GE=4; //GREATER THEN or EQUAL >=

	
	/**
	 * Fills maind on the diagonal, supd one step right of it and subd one step left, leaving zeros
	 * elsewhere; e.g. size 3 with (1,2,3) gives [[2,3,0],[1,2,3],[0,1,2]].
	 */
	public static double[][] tridiagonalmatrix(int size, double subd, double maind, double supd)
	{
		double[][] ret = new double[size][size];

		for (int x = 0; x < ret.length; x++) {
			for (int y = 0; y < ret[x].length; y++) {
				if (x == y) {
					ret[x][y] = maind;
					
				}
				if (y == x+1) {
					ret[x][y] = supd;
				}
				if (y == x-1) {
					ret[x][y] = subd;
				}
				
			}
		}
		return ret;
	}
	
	/**
	 * An input with no rows is returned itself rather than copied; a 2×3 input yields a 3×2
	 * result.
	 */
	public static double[][] transposeMatrix(double [][] m){
        if (m.length == 0)
        	return m;
		int len = m[0].length;
		int len2 = m.length;
        double[][] temp = new double[len][len2];
        for (int i = 0; i < m.length; i++)
            for (int j = 0; j < m[0].length; j++)
            	temp[j][i] = m[i][j];
        return temp;
    }
	
	/**
	 * Treats the vector as a single row, so n values become a 1×n matrix.
	 */
	public static double[][] transposeMatrix(double [] m){
        double[][] temp = new double[1][m.length];
        for (int i = 0; i < m.length; i++)
        	temp[0][i] = m[i];
        return temp;
    }
	
	/*
	 * Returns the column-major indexes of the elements matching the condition.
	 * Only CONDITION_G and CONDITION_GE are handled.
	 */
	
	public static int[] find(double[][] matrix, double factor, int condition) {
		ArrayList result_l = new ArrayList();
		boolean ok=false;
		// Columns are the outer loop, so indexes come out in column-major order as rows*column +
		// row; e.g. in a 3×2 matrix element [1][1] gets 3*1+1 = 4.
		for (int x = 0; x < matrix[0].length; x++) {
			for (int y = 0; y < matrix.length; y++) {
				ok=false;
				double val = matrix[y][x];
				if (CONDITION_GE == condition && val>=factor) {
					ok=true;
				}else if (CONDITION_G == condition && val > factor) {
					ok=true;
				}
				if(ok)
					result_l.add(matrix.length * x + y);
			}
		}
		// The raw list holds boxed Integers, which the cast below unboxes into the primitive
		// result.
		int[] result = new int[result_l.size()];
		for (int i = 0; i < result_l.size(); i++) {
			result[i]= (Integer) result_l.get(i);
		}

		return result;
	}

	/**
	 * Only column 0 of delta is read; an n-row input becomes an n×n matrix with those values on
	 * the diagonal.
	 */
	public static double[][] diag(double[][] delta) {
		double[][] ret = new double[delta.length][delta.length];
		for (int x = 0; x < ret.length; x++) {
			for (int y = 0; y < ret[x].length; y++) {
				if (x == y) {
					ret[x][y] = delta[x][0];
				}
			}
		}
		return ret;
	}

	/**
	 * Each cell starts at zero from array creation, so += sums the row-by-column products; a
	 * mismatch between a's column count and b's row count throws before any work.
	 */
	public static double[][] multiplicar(double[][] a, double[][] b) {
		int m1 = a.length;
        int n1 = a[0].length;
        int m2 = b.length;
        int n2 = b[0].length;
        if (n1 != m2) throw new IllegalArgumentException("A:Rows: " + n1 + " did not match B:Columns " + m2 + ".");
        double[][] c = new double[m1][n2];
        for (int i = 0; i < m1; i++)
            for (int j = 0; j < n2; j++)
                for (int k = 0; k < n1; k++)
                    c[i][j] += a[i][k] * b[k][j];
        return c;
	}

	/**
	 * A null or empty operand makes the other one the result as the same array, not a copy;
	 * otherwise the sum takes M's shape.
	 */
	public static double[][] add(double[][] M, double[][] delta) {
		if(M == null){
			return delta;
		}
		if(delta == null){
			return M;
		}
		if(M.length == 0 || M[0].length == 0 ){
			return delta;
		}
		if(delta.length == 0 || delta[0].length == 0 ){
			return M;
		}
		
		double[][] ret = new double[M.length][M[0].length];
		for (int i = 0; i < M.length; i++) {
			for (int j = 0; j < M[i].length; j++) {
				ret[i][j] = M[i][j] + delta[i][j];
			}
		}
		return ret;
	}
    
    /**
     * Joins M1|M2 and M3|M4 side by side, then stacks the two strips, giving the block matrix
     * [[M1,M2],[M3,M4]].
     */
    public static double[][] mergeFourSubMatrix(double[][] M1, double[][] M2, double[][] M3, double[][] M4){
		return mergeRows(mergeColumns(M1,M2), mergeColumns(M3,M4));    	
    }
    
    /**
     * Places RM below M: row i of RM lands at M.length + i; one loop to the longer height fills
     * both parts. An empty RM returns M itself.
     */
    public static double[][] mergeRows(double[][] M, double[][] RM){
    	
		double[][] ret;
		if(RM.length == 0){
			return M;
		}
		if(M[0].length != RM[0].length ){
			throw new IllegalArgumentException("both matrix should has a same column size.");
		}
		ret = new double[M.length + RM.length][M[0].length];
		int len = Math.max(M.length, RM.length);

		for (int i = 0; i < len; i++) {
			for (int j = 0; j < M[0].length; j++) {
				if (i < M.length) {
					ret[i][j] = M[i][j];
				}
				if(i < RM.length){
					ret[M.length + i][j] = RM[i][j];
				}
			}
		}
		return ret;
    }
    
    /**
     * Places RM to the right of M: column j of RM lands at M[0].length + j. An RM with no rows or
     * no columns returns M itself.
     */
    public static double[][] mergeColumns(double[][] M, double[][] RM){
		double[][] ret;
		if(RM.length == 0){
			return M;
		}
		if(RM[0].length == 0){
			return M;
		}
		if(M.length != RM.length ){
			throw new IllegalArgumentException("both matrix should has a same row size.");
		}
		ret = new double[M.length][M[0].length + RM[0].length];
		int len = Math.max(M[0].length, RM[0].length);

		for (int i = 0; i < M.length; i++) {
			for (int j = 0; j < len; j++) {
				if (j < M[0].length) {
					ret[i][j] = M[i][j];
				}
				if(j < RM[0].length){
					ret[i][M[0].length + j] = RM[i][j];
				}
			}
		}
		return ret;
    }
    
	public static double[] createVector(int m, double initValue) {
		// Java already zero-fills new arrays, so the fill loop is skipped for zero.
		if (initValue == 0) {
			return new double[m];
		}
		double[] ret = new double[m];
		for (int x = 0; x < m; x++) {
			ret[x] = initValue;
		}
		return ret;
	}

	public static double[][] zeros(int sz) {
		return new double[sz][sz];
	}

	/**
	 * Adds b[x + offset] to row x of a one-column matrix; e.g. offset 2 on 3 rows reads b[2],
	 * b[3], b[4], so b needs at least a.length + offset entries.
	 */
	public static double[][] addVector(double[][] a, double[] b, int offset) {
		if(a.length == 0){
			return a;
		}
		if(a[0].length > 1){
			throw new IllegalArgumentException("Matrix must one dimensional");
		}
		double[][] ret = new double[a.length][1];
		for (int x = 0; x < a.length; x++) {
			ret[x][0] = a[x][0] + b[x + offset];
		}
		return ret;
	}
	
	public static double[][] addVector(double[][] a, double[] b) {
		return addVector(a, b, 0);
	}
	
	/**
	 * True only when every element, optionally by absolute value, is strictly below val; a matrix
	 * with no rows gives true.
	 */
	public static boolean ifAllMatrixLessThen(double[][] m, double val, boolean abs) {
		double t = 0;
		for (int y = 0; y < m.length; y++) {
			for (int x = 0; x < m[0].length; x++) {
				t = m[y][x];
				if (abs) {
					t = Math.abs(t);
				}
				if (t >= val) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Stops at the first element below val; a matrix with no rows gives false.
	 */
	public static boolean ifMatrixLessThen(double[][] m, double val, boolean abs) {
		double t = 0;
		for (int y = 0; y < m.length; y++) {
			for (int x = 0; x < m[0].length; x++) {
				t = m[y][x];
				if (abs) {
					t = Math.abs(t);
				}
				if (t < val) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean ifMatrixGreaterThen(double[][] m, double val) {
		// An element counts only if it exceeds val by more than 1e-15, so values equal to val up
		// to that margin are ignored.
		final double marginError = 0.000000000000001;
		for (int y = 0; y < m.length; y++) {
			for (int x = 0; x < m[0].length; x++) {
				if (m[y][x] > val + marginError) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean ifMatrixEqual(double[][] m, double val) {
		for (int y = 0; y < m.length; y++) {
			for (int x = 0; x < m[0].length; x++) {
				// Uses exact floating-point inequality with no tolerance.
				if (m[y][x] != val) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Vector form of ifAllMatrixLessThen: an empty vector gives true.
	 */
	public static boolean ifAllVectorLessThen(double[] m, double val, boolean abs) {
		double t = 0;
		for (int i = 0; i < m.length; i++) {
			t = m[i];
			if (abs) {
				t = Math.abs(t);
			}
			if (t >= val) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Vector form of ifMatrixLessThen: an empty vector gives false.
	 */
	public static boolean ifVectorLessThen(double[] m, double val, boolean abs) {
		double t = 0;
		for (int i = 0; i < m.length; i++) {
			t = m[i];
			if (abs) {
				t = Math.abs(t);
			}
			if (t < val) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies column ii by reading that index from each row.
	 */
	public static double[] columnVector(double[][] matrix, int ii) {
		double[] ret = new double[matrix.length];
		for (int k = 0; k < matrix.length; k++) {
			ret[k] = matrix[k][ii];
		}
		return ret;
	}

	public static double[] multiplyVector(double[] vector, int factor) {
		double[] ret = new double[vector.length];
		
		for (int i = 0; i < ret.length; i++) {
			ret[i] = vector[i] * factor;
			
		}	
		return ret;
	}

    /**
     * Demo: rows 0, 3, 7 and 35 hold values at least 1, so find returns [0,3,7,35] and rr becomes
     * a 4×36 matrix with one 1 per row in those columns.
     */
    public static void main(String [] args){
    	double[][] result = new double[36][1];
    	result[0][0]=2;
    	result[3][0]=2;
    	result[7][0]=6;
    	result[35][0]=1;
    	int[] i=find(result, 1, Matrix.CONDITION_GE);
    	double[][] rr = new double[i.length][36];
    	for (int j = 0; j < rr.length; j++) {
			rr[j][i[j]]=1;
		}
    	Helper.printMatrix(rr);
    	System.out.println("---------------------------------------");
    	Helper.printVector(i);
    }
}
