/*
 * Holds the name of the serialized Munsell color file and seven fixed hex color strings, and reads
 * a MunsellColor list back from a given file via Helper.deserialize.
 */
package pl.mibedex.colormixer.commons.munsell;

import java.io.IOException;
import java.util.List;

import pl.mibedex.colormixer.commons.util.Helper;

public class MunsellUtil
{
    public static final String musellColorsFile = "munsellcolors.ser";
    public static final String[] htmlColors = {"#2383AF", "#2A897A", "#14AB64", "#7D0F85", "#1798FB", "#F4083D", "#FFDE34"}; 

    public static List<MunsellColor> getAllMunsellColors(String file) throws ClassNotFoundException, IOException
    {
        return (List<MunsellColor>)Helper.deserialize(file);
    }
}
