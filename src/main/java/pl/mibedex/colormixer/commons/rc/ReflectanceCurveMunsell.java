/*
 * Returns the stored curve of a listed Munsell color close to the given one in RGB. When no color
 * matches, or the match has a null curve, it computes one with ReflectanceCurveILLSS instead.
 */
package pl.mibedex.colormixer.commons.rc;

import java.util.List;

import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.munsell.MunsellColor;

public class ReflectanceCurveMunsell implements ReflectanceCurve
{
    private List<MunsellColor> colors;
    
    public ReflectanceCurveMunsell(List<MunsellColor> colors)
    {
        this.colors = colors;
    }
    
    @Override
    public double[] get(Color c)
    {
        double[] rc = findRC(c);
        if(rc != null)
        {
            return rc;
        }
        else
        { 
            ReflectanceCurve i = new ReflectanceCurveILLSS();
            rc = i.get(c);
            return rc;
        }
    }
    
    // curve of the first Munsell color within an RGB distance below 5.1
    private double[] findRC(Color color)
    {
        // Scans in list order and stops at the first color within range, not at the nearest one.
        for(MunsellColor mColor : colors)
        {
            int dRed = color.getRed() - mColor.getRed();
            int dGreen = color.getGreen() - mColor.getGreen();
            int dBlue = color.getBlue() - mColor.getBlue();
            // Euclidean distance: a difference of (5,0,0) gives 5 and matches, while (3,3,3) gives
            // about 5.196 and does not.
            if(Math.pow(dRed * dRed + dGreen * dGreen + dBlue * dBlue, .5) < 5.1)
                return mColor.getReflectanceCurve();
        }  
        return null;
    }
}
