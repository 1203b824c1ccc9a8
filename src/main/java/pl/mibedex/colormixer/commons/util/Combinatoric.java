/*
 * Provides the enumeration helpers behind the color search: k-subsets of 0..n-1 in lexicographic
 * order, every digit vector in a given base, a combination total for progress, and binomial,
 * factorial and GCD arithmetic. Both enumerators call an IterationListener with one reused array,
 * a 1-based iteration number and the total. They stop as soon as the listener returns true.
 */
package pl.mibedex.colormixer.commons.util;

import java.util.Arrays;

public class Combinatoric {

    /**
     * Table n holds C(n,1) through C(n,n), which is a row of Pascal's triangle without its leading
     * 1.
     */
    private static final int[] ITERATIONS_TABLE2 = new int[]{2, 1};
    private static final int[] ITERATIONS_TABLE3 = new int[]{3, 3, 1};
    private static final int[] ITERATIONS_TABLE4 = new int[]{4, 6, 4, 1};
    private static final int[] ITERATIONS_TABLE5 = new int[]{5, 10, 10, 5, 1};
    private static final int[] ITERATIONS_TABLE6 = new int[]{6, 15, 20, 15, 6, 1};
    private static final int[] ITERATIONS_TABLE7 = new int[]{7, 21, 35, 35, 21, 7, 1};
    private static final int[] ITERATIONS_TABLE8 = new int[]{8, 28, 56, 70, 56, 28, 8, 1};
    private static final int[] ITERATIONS_TABLE9 = new int[]{9, 36, 84, 126, 126, 84, 36, 9, 1};
    private static final int[] ITERATIONS_TABLE10 = new int[]{10, 45, 120, 210, 252, 210, 120, 45, 10, 1};
    private static final int[] ITERATIONS_TABLE11 = new int[]{11, 55, 165, 330, 462, 462, 330, 165, 55, 11, 1};
    private static final int[] ITERATIONS_TABLE12 = new int[]{12, 66, 220, 495, 792, 924, 792, 495, 220, 66, 12, 1};


    public interface IterationListener {

        /**
         * Returning true stops the enumeration. The array is reused and changed after the call
         * returns, so copy it to keep it.
         */
        boolean next(int[] permute, long iteration, long total);
    }

    /**
     * Sums C(n,2) through C(n,k) from the table; for example, n=5 and k=3 give 10+10=20. An n
     * outside 2..12, or a k below 2, gives 1. k must not exceed n, or the index runs past the
     * table's end.
     */
    public static int getIterations(int n, int k) {
        int[] a = getTable(n);
        if (a == null) {
            return 1;
        }
        int c = 0;
        for (int i = 1; i < k; i++) {
            c += a[i];
        }

        return c == 0 ? 1 : c;
    }

    private static int[] getTable(int n) {
        switch (n) {
            case 2:
                return ITERATIONS_TABLE2;
            case 3:
                return ITERATIONS_TABLE3;
            case 4:
                return ITERATIONS_TABLE4;
            case 5:
                return ITERATIONS_TABLE5;
            case 6:
                return ITERATIONS_TABLE6;
            case 7:
                return ITERATIONS_TABLE7;
            case 8:
                return ITERATIONS_TABLE8;
            case 9:
                return ITERATIONS_TABLE9;
            case 10:
                return ITERATIONS_TABLE10;
            case 11:
                return ITERATIONS_TABLE11;
            case 12:
                return ITERATIONS_TABLE12;
            default:
                return null;
        }
    }

    // --------------------------
    // combinatorics
    // --------------------------

    public static long NK(int n, int k) {
        // Exact only while n! fits in a long, that is, for n up to 20.
        return factorial(n) / (factorial(k) * factorial(n - k));
    }

    public static void combine(int n, int k, IterationListener listener) {

        if (k < 1 || k > n)
            throw new IllegalArgumentException("Illegal number of positions.");

        int[] p = new int[k];
        // The number of listener calls made, unless the listener stops early.
        long r = NK(n, k);
        long total = r;

        // initial combination
        for (int i = 0; i < k; ++i)
            p[i] = i;

        // loop through combinations
        while (r-- > 0) {
            if (listener != null) {
                // total - r counts from 1, because r was already decremented.
                if (listener.next(p, total - r, total)) {
                    break;
                }
            }

            // get next combination
            int position = k - 1;
            // Finds the rightmost position that can still grow, where position i tops out at
            // n-k+i; for n=4 and k=2, {0,3} advances to {1,2}. Once no position can grow, r has
            // reached 0 and the loop ends.
            while (position >= 0) { // from rightmost element
                if (p[position] >= n - k + position)
                    position--;
                else {
                    p[position++]++;
                    // reset positions to the right
                    while (position < k) {
                        p[position] = p[position - 1] + 1;
                        position++;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Counts through base^bits vectors like a number whose least significant digit is at index 0.
     * Base 3 with bits 2 gives [0,0], [1,0], [2,0], [0,1] and so on, 9 in all. The count goes
     * through an int cast of Math.pow.
     */
    public static void permute(int base, int bits, IterationListener listener) {

        int[] digits = new int[bits];

        int count = (int) Math.pow(base, bits);
        long t = count;
        long total = t;

        while (t-- > 0) {
            if (listener != null) {
                if (listener.next(digits, total - t, total)) {
                    break;
                }
            }

            for (int i = 0; i < bits; i++) {
                if (digits[i] < base - 1) {
                    digits[i]++;
                    break;
                } else {
                    digits[i] = 0;
                }
            }
        }
    }

    // --------------------------
    // Math helpers
    // --------------------------

    public static synchronized int GCD(int... numbers) {

        // Fewer than two numbers give 1, even when a single number is passed.
        if (numbers.length < 2) return 1;

        if (numbers.length > 2) {
            // Folds from the right: GCD(a,b,c) is GCD(a, GCD(b,c)).
            return GCD(
                    numbers[0],
                    GCD(Arrays.copyOfRange(numbers, 1, numbers.length)));
        } else {
            // Two int arguments select the two-int overload rather than this varargs one, so this
            // call does not recurse back here.
            return GCD(numbers[0], numbers[1]);
        }
    }

    /**
     * Euclid's algorithm: GCD(12,18) goes to (18,12), then (12,6), then (6,0), and returns 6.
     */
    public static synchronized int GCD(int i1, int i2) {
        if (i2 == 0) {
            return i1;
        }
        return GCD(i2, i1 % i2);
    }

    public static long factorial(int n) {
        long result = 1;
        for (int i = 1; i <= n; i++)
            result *= i;
        return result;
    }
}
