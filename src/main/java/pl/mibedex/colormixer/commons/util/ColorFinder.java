/*
 * Searches a palette for colors and integer part counts whose mix comes closest to a target color,
 * measured by the CIELab difference from ColorUtils. find first accepts any single palette color
 * within 3.0 of the target. Otherwise it enumerates index subsets from size 2 up to a cap through
 * Combinatoric.combine. The inner listener mixes each subset in equal parts and hands it to
 * deepSearch, which greedily adjusts the counts. Results, the candidate counter and the finished
 * flag are instance state shared by find, the listener and deepSearch, and find resets them at its
 * start.
 */
package pl.mibedex.colormixer.commons.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.math3.linear.RealVector;

import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.ColorPalette;

public class ColorFinder {

    /**
     * Distance below which a single palette color is returned on its own, with no mixing tried.
     */
    public static final double ACCEPTED_COLOR_DISTANCE = 3.0D;
    /**
     * A candidate under this distance, and also under the requested accuracy, is marked exact and
     * ends the whole search.
     */
    public static final double EXACT_COLOR_DISTANCE = 0.797D;

    private static final String LOG_TAG = "ColorFinder";

    /**
     * Bounds deepSearch to 18 refinement rounds, because its loop starts at 1.
     */
    private static final int MAX_ITERATIONS = 19;
    /**
     * Cap on kept results: once results holds this many, the next deepSearch that finds a
     * within-accuracy candidate returns true and stops the search.
     */
    private static final int MAX_RESULT_SIZE = 40;

    public static final int[] CONTROL_POINTS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
            12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 25, 26, 27, 28,
            29, 30, 31, 32, 33, 34, 35};

    /**
     * Counts the mixes actually evaluated in deepSearch, summed over all subsets.
     */
    private long iterations;
    private ProgressListener listener;
    /**
     * Holds deepSearch's last return value; it stops both the subset-size loop in find and the
     * current combine run.
     */
    private boolean finished = false;           // czy szukanie zakończone
    /**
     * Set by interrupt and checked by the listener before each combination; find does not reset
     * it.
     */
    private boolean interrupted = false;        // czy przerwać szukanie
    private Color color;                        // kolor docelowy
    private List<Color> paletteColors;          // kolory palety
    /**
     * A candidate qualifies only when its distance is strictly below this value.
     */
    private double accuracy;                    // żądana dokładność szukania
    private List<SearchResult> results;         // wyniki - znalezione kombinacje
    private CombinationListener combinationListener; // combination iteration listener
    /**
     * Total number of combinations, taken from Combinatoric.getIterations and used as the 100%
     * mark.
     */
    private int progresMaxValue;                // combination iteration max value for progress
    private int progress;                       // combination iteration value for progress


    /**
     * Keeps the palette list as given; the search reads it by index throughout find, so its
     * contents must not change during a search.
     */
    public ColorFinder(List<Color> paletteColors, Color color, double accuracy) {
        this.color = color;
        this.paletteColors = paletteColors;
        this.accuracy = accuracy;
        this.results = new ArrayList<>();
        this.combinationListener = new CombinationListener();
    }

    // szukaj kombinacji kolorów dających zadany kolor docelowy
    public List<SearchResult> find(ProgressListener progressListener) {

        // The listener may be null, and every callback is guarded against that.
        this.listener = progressListener;

        finished = false;
        results = new ArrayList<>();
        iterations = 0;

        // A null or empty palette yields an empty list, not null.
        if (paletteColors == null || paletteColors.size() == 0) {
            return results;
        }

        // sprawdź czy w palecie są jakieś kolory podobne do kolory docelowego
        for (Color color : paletteColors) {
            // The first palette color closer than ACCEPTED_COLOR_DISTANCE wins outright, even if a
            // later one is closer. Its index comes from indexOf, so with duplicate colors it is
            // the first equal entry.
            double d = ColorUtils.CIELABDifference(
                    color.getRed(), color.getGreen(), color.getBlue(),
                    this.color.getRed(), this.color.getGreen(), this.color.getBlue());
            if (d < ACCEPTED_COLOR_DISTANCE) {
                results.add(new SearchResult(color,
                        new int[]{paletteColors.indexOf(color)},
                        new int[]{1}, d));
                return results;
            }
        }

        final int n = paletteColors.size();
        // A lone color that was not close enough has nothing to be mixed with.
        if (n < 2) {
            return results;
        }

        // Caps the subset size: 10 or more colors stop at 6, 8 or 9 colors at 7, and smaller
        // palettes try every size up to n.
        final int maxK = getMaxK(n);

        progress = 0;
        // Sum of C(n,k) for k from 2 to maxK; for example, n=4 gives 6+4+1=11 combinations.
        progresMaxValue = Combinatoric.getIterations(n, maxK);

        for (int k = 2; k <= maxK && !finished; k++) {
            if (listener != null) {
                listener.onTuple(k);
            }
            // Runs the listener on every k-subset of indexes in lexicographic order, until the
            // listener returns true.
            Combinatoric.combine(n, k, combinationListener);
        }

        // Results from different subsets arrive in search order; sorting puts the smallest
        // distance first.
        if (results.size() > 1) {
            sortResults(results);
        }

        return results;
    }

    /**
     * Takes effect at the next combination, not inside a running deepSearch. Each remaining subset
     * size still reports onTuple but stops at its first subset, and find returns the results so
     * far, sorted.
     */
    public void interrupt() {
        interrupted = true;
    }

    public long getIterations() {
        return iterations;
    }

    // zmieszaj kolory
    private static Color mixColors(List<Color> mixColors, int[] parts) {
        // Builds a throwaway palette holding a copy() of each color with selection cleared and its
        // part count set. A color already present by equals gets the later count instead of a sum.
        // parts must not be longer than mixColors.
        ColorPalette center = new ColorPalette("mix");
        for (int i = 0; i < parts.length; i++) {
            int count = parts[i];
            Color c = mixColors.get(i);
            int j = center.getColorsToMix().indexOf(c);
            if (j < 0) {
                // nie ma go jeszcze na liście to dodaj
                Color color = c.copy();
                color.setSelected(false);
                color.setCount(count);
                center.getColorsToMix().add(color);
            } else {
                // istnieje na liście to zmień ilość
                center.getColorsToMix().get(j).setCount(count);
            }
        }

        // policz komponenty mieszaninga kolorów
        center.computeColorsToMixCountTotal();
        // zmieszaj kolory (policz kolor docelowy)
        center.mixColors();

        // pobierz wynikowy kolor
        return center.getMixedColor();
    }

    // test wektora na poprawność:
    // żadna składowa nie może przekraczać co do wartości bezwzględnej 200
    private boolean isValidVector(RealVector v) {
        if (v == null) {
            return false;
        }
        for (int i = 0; i < v.getDimension(); i++) {
            v.getEntry(i);
            if (Math.abs(v.getEntry(i)) > 200.0) {
                return false;
            }
        }
        return true;
    }

    // głębokie przeszukiwanie:
    // iteracyjne dopasowywanie ilości części mieszanych kolorów
    private boolean deepSearch(SearchResult found,
                               List<Color> mix,
                               int[] indexes) {

        // Collects candidates within accuracy; the closest of them is kept if no exact match turns
        // up for this subset.
        List<SearchResult> deepResults = new ArrayList<>();
        // testResult may store found in deepResults, so it gets a copy of the index array. Only on
        // an exact hit is the live array kept, and it stays unchanged because the true return
        // makes combine stop before advancing it.
        found.setIndexes(copy(indexes));
        if (testResult(found, deepResults)) {
            // znaleziono
            found.setIndexes(indexes);
            // dodaj do wyników
            results.add(found);
            if (listener != null) {
                listener.onFound(results.size());
            }
            return true;
        }

        // iteruj
        int[] counts = copy(found.getCounts());
        // Weights restart at 50 each, the same ratio as the caller's equal parts, which leaves
        // room to move down to 1 and up to 99.
        int[] start = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            start[i] = 50;
            counts[i] = start[i];
        }

        // The last vector visited by the permutation listener; it is kept across rounds so that an
        // immediately repeated vector is skipped.
        int[] last = new int[counts.length];

        double distance = found.getDistance();
        double d;

        // Each round tries every combination of lowering, keeping or raising each color's count,
        // then moves to the best one.
        for (int i = 1; i < MAX_ITERATIONS; i++) {
            // d holds the distance from before this round, so lack of improvement can be detected.
            d = distance;

            final List<SearchResult> stepResults = new ArrayList<>();
            final int[] startCounts = counts;
            // Every color gets the same step, equal to the current distance rounded, with a
            // minimum of 1. For example, distance 7.4 gives 7, so 50 can become 43 or 57; steps
            // shrink as the mix nears the target.
            final int[] deltas = getIntervals(start, distance);

            //-------------------------------------------------------------
            // Solving combinations
            // (permutations of 3 states per count: 0 - decrease, 1 - keep, 2 - increase)
            Combinatoric.permute(3, counts.length, new Combinatoric.IterationListener() {

                @Override
                public boolean next(int[] permute, long iteration, long total) {

                    // For k colors this callback runs 3^k times, and it always returns false, so
                    // no round is cut short.
                    boolean sameCounts = true;
                    boolean allEqual = true;
                    boolean zeroElementFound = false;

                    for (int j = 0; j < permute.length; j++) {

                        if (permute[j] == 0) {
                            // Counts are clamped to 1..99, so a decrease from 3 with step 5 gives
                            // 1.
                            start[j] = Math.max(startCounts[j] - deltas[j], 1);
                        } else if (permute[j] == 2) {
                            start[j] = Math.min(startCounts[j] + deltas[j], 99);
                        } else start[j] = startCounts[j];
                        if (start[j] == 0) zeroElementFound = true;

                        // sprawdź czy takie same iloscii jak poprzednie
                        if (start[j] != last[j] || !sameCounts) {
                            sameCounts = false;
                        } else sameCounts = true;

                        last[j] = start[j];

                        // sprawdź czy wszystkie ilości są sobie równe
                        if (j > 0) {
                            if (allEqual && start[j] == start[j - 1])
                                allEqual = true;
                            else allEqual = false;
                        }
                    }

                    // Clamping can produce the same vector twice in one round. For example,
                    // decrease and keep both give 1 when the count is 1 and the step is 5, and
                    // existsCounts drops the repeat.
                    boolean combinationsExists = existsCounts(stepResults, start);

                    // Skips vectors whose counts are all equal, vectors that equal the previous
                    // one, and vectors already evaluated this round.
                    if (!allEqual && !combinationsExists && !sameCounts && !zeroElementFound) {

                        iterations++;

                        Color c = mixColors(mix, start);
                        // A null mix adds no candidate.
                        if (c != null) {

                            double d = ColorUtils.CIELABDifference(
                                    c.getRed(), c.getGreen(), c.getBlue(),
                                    color.getRed(), color.getGreen(), color.getBlue());

                            // start is overwritten by the next vector, so each candidate keeps its
                            // own copy.
                            SearchResult o = new SearchResult(copy(start), d);
                            o.setColor(c);
                            stepResults.add(o);
                        }
                    }
                    return false;
                }

                private boolean existsCounts(List<SearchResult> results, int[] counts) {
                    for (SearchResult r : results) {
                        if (Arrays.equals(counts, r.getCounts())) {
                            return true;
                        }
                    }
                    return false;
                }
            });

            //-------------------------------------------------------------
            // Found
            if (stepResults.size() > 0) {

                // After sorting by distance, the round's closest candidate is first.
                sortResults(stepResults);

                found = stepResults.get(0);
                // Step candidates carry no indexes until one is chosen.
                found.setIndexes(copy(indexes));

                // szukaj dalej od nowa, lub akceptuj znaleziony wynik
                distance = found.getDistance();
                // An exact hit ends the whole search; a candidate that is only within accuracy
                // lands in deepResults.
                if (testResult(found, deepResults)) {
                    // dodaj do wyników
                    results.add(found);
                    if (listener != null) {
                        listener.onFound(results.size());
                    }
                    return true;
                }

                // jeżeli odległość nie zmalała w tej iteracji to przerwij
                if (Double.compare(d, distance) <= 0) {
                    // Stops when the best candidate of this round is no closer than before,
                    // whether equal or worse.
                    break;
                }

                // zapamiętaj wielkości częsci
                for (int j = 0; j < counts.length; j++) {
                    // counts is the same array that startCounts reads, so the next round steps
                    // from this best vector.
                    counts[j] = stepResults.get(0).getCounts()[j];
                }
            } else {
                // nie znaleziono, przerywaj
                break;
            }
        }

        // dodaj ostatni wynik
        if (deepResults.size() > 0) {
            sortResults(deepResults);
            // At the result cap, nothing is added and the true return ends the search.
            if (results.size() >= MAX_RESULT_SIZE) {
                return true;
            }
            results.add(deepResults.get(0));
            if (listener != null) {
                listener.onFound(results.size());
            }
        }

        // false lets combine continue to the next subset.
        return false;
    }

    private static int[] copy(int[] counts) {
        int[] c = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            c[i] = counts[i];
        }
        return c;
    }

    // Comparator do sortowania wyników
    public static void sortResults(List<SearchResult> results) {
        // Sorts in place by ascending distance; Collections.sort is stable, so ties keep their
        // order.
        Collections.sort(results, new Comparator<SearchResult>() {
            @Override
            public int compare(SearchResult o1, SearchResult o2) {
                return Double.compare(o1.getDistance(), o2.getDistance());
            }
        });
    }

    private int[] getIntervals(int[] counts, double distance) {

        int[] intervals = new int[counts.length];

        for (int i = 0; i < intervals.length; i++) {
            // Math.round rounds half up, so 0.5 gives 1, while 0.4 gives 0, which is raised to 1.
            intervals[i] = (int) Math.round(distance);
            if (intervals[i] == 0) {
                intervals[i] = 1;
            }
        }

        return intervals;
    }

    /**
     * Marks and collects a candidate under accuracy, returning true only for exact ones. Once
     * deepResults holds 40, further non-exact candidates are dropped, but exact ones are always
     * added.
     */
    private boolean testResult(SearchResult found, List<SearchResult> deepResults) {

        if (found.getDistance() < accuracy) {
            // sprawdź czy jest dokładne
            boolean exact = found.getDistance() < EXACT_COLOR_DISTANCE;
            found.setExact(exact);
            if (deepResults.size() < MAX_RESULT_SIZE || exact) {
                // dodaj do wyników
                deepResults.add(found);
            }
            if (exact) {
                return true;
            }
        }

        return false;
    }

    /**
     * Formats the array as [1, 2, 3]; an empty array gives [].
     */
    public static void writeArray(int[] array, StringBuffer writer) {
        writer.append("[");
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                writer.append(", ");
            }
            writer.append("" + array[i]);
        }
        writer.append("]");
    }

    private int getMaxK(int n) {
        if (n > 9) return 6;
        else if (n == 9) return 7;
        else if (n == 8) return 7;
        else return n;
    }

    /**
     * Combination callback for find: it returns true to stop combine when interrupted or when
     * deepSearch reports finished.
     */
    class CombinationListener implements Combinatoric.IterationListener {
        int lastProgress;

        @Override
        public boolean next(int[] indexes, long i, long total) {
            if (interrupted) {
                return true;
            }
            // Percent of combinations started, reported only when it rises. With 20 combinations,
            // the third call computes 2/20, which gives 10%.
            int p = (int) ((((float) progress) / ((float) progresMaxValue)) * 100.0f);
            if (p > lastProgress) {
                if (listener != null) {
                    listener.progress(p);
                }
            }
            lastProgress = p;
            progress++;
            // zbierz paletę do zmieszania
            List<Color> seed = new ArrayList<>();
            for (int j = 0; j < indexes.length; j++) {
                int idx = indexes[j];
                Color cx = paletteColors.get(idx);
                // dodaj do zbioru zmiennych do pomieszania
                seed.add(cx);
            }

            if (finished) {
                return true;
            }
            // utwórz pomocniczą
            // tablicę wag kolorów

            int n = seed.size();
            // Every color starts at one part, an equal mix, as deepSearch's first guess.
            int[] start = new int[n];
            for (int j = 0; j < n; j++) {
                start[j] = 1;
            }
            Color start_c = mixColors(seed, start);

            double d = ColorUtils.CIELABDifference(
                    start_c.getRed(), start_c.getGreen(), start_c.getBlue(),
                    color.getRed(), color.getGreen(), color.getBlue());
            SearchResult stepResult = new SearchResult(start, d);
            stepResult.setColor(start_c);
            // włącz deepSearch
            finished = deepSearch(stepResult, seed, indexes);
            // Returning finished makes combine stop after an exact hit or a full result list.
            return finished;
        }
    }

    /**
     * Callbacks from find: the subset size when each size starts, the result count after each
     * result is added, and the percent of combinations processed.
     */
    public interface ProgressListener {
        void onTuple(int k);

        void onFound(int result);

        void progress(int value);
    }
}
