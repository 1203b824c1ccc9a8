/*
 * Declares how a Color is turned into a reflectance curve, and gives a fixed 36-entry curve named
 * titanium_white, the same length as the curves the implementations build.
 */
package pl.mibedex.colormixer.commons.rc;

import pl.mibedex.colormixer.commons.model.Color;

public interface ReflectanceCurve
{
    public static final double titanium_white[] = new double[]{
            0.1228 ,0.2032 , 0.3886 , 0.6489 , 0.8518 , 0.9362 , 0.9568, 0.9625 , 0.9673 , 0.9678, 0.9677 , 0.9694
          , 0.9691 , 0.9691 , 0.9701 , 0.9692 , 0.9692 , 0.9693 , 0.9668 , 0.9695 , 0.9679 , 0.9676, 0.9671 , 0.9673
          , 0.96734 , 0.9655 , 0.9661 , 0.9676 , 0.9700 , 0.9694 , 0.9680 , 0.9678 , 0.9692 , 0.9704, 0.9705 , 0.9730};
    
    public double[] get(Color c);
}
