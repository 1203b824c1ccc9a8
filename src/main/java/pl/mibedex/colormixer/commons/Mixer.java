/*
 * Contract for a mixer that combines a list of colors into one color and reports a name, with an
 * adjustable gamma.
 */
package pl.mibedex.colormixer.commons;

import java.util.List;

import pl.mibedex.colormixer.commons.model.Color;

public interface Mixer
{

    public Color mix(List<Color> colors);

    public String getName();

    public void setGamma(double gamma);
}
