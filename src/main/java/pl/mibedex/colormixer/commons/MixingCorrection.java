/*
 * Correction step that collects values through setValue, then rescales fcpx in place using the
 * per-index factors in fci.
 */
package pl.mibedex.colormixer.commons;

public interface MixingCorrection
{
    public void setValue(int i, double val);
    public void process(double[] fcpx, double[] fci);
}
