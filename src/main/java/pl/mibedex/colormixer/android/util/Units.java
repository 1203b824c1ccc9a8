/*
 * Turns a unit code into localized text, either a pluralised label with the amount or an
 * abbreviation. Any code outside GALLON, FLUID_OUNCE, PINT and QUART, including LITER and unknown
 * values, falls back to the liter strings.
 */
package pl.mibedex.colormixer.android.util;

import android.content.res.Resources;

import pl.mibedex.colormixer.R;

public class Units {

    public static final int LITER = 1;
    public static final int GALLON = 2;
    public static final int FLUID_OUNCE = 3;
    public static final int PINT = 4;
    public static final int QUART = 5;

   public static String getUnitLabel(Resources resources,int unit, int value) {

        int plural;

       if(QUART==unit) {
           plural =  R.plurals.quarts;
       }
       else if(PINT==unit) {
           plural =   R.plurals.pints;
       } else if(FLUID_OUNCE==unit) {
           plural =  R.plurals.fluid_ounces;
       }
       else if(GALLON==unit) {
           plural =  R.plurals.gallons;
       }
       else  {
           plural =   R.plurals.liters;
       }

       // value is passed twice: once as the quantity that picks the plural form, and once as the
       // format argument that fills the count, so 1 and 5 can give different words.
       return resources.getQuantityString(plural, value,value);
    }

    public static String getAbbr(Resources resources, int currentUnit) {
        if(GALLON==currentUnit) {
            return resources.getString(R.string.gallons_abbr);
        }
        else if(FLUID_OUNCE==currentUnit) {
            return resources.getString(R.string.fluid_ounce_abbr);
        }
        else  if(PINT==currentUnit) {

            return resources.getString( R.string.pint_abbr);
        }
        else  if(QUART==currentUnit) {

            return resources.getString( R.string.quart_abbr);
        }
        else  {

            return resources.getString( R.string.liter_abbr);
        }
    }
}
