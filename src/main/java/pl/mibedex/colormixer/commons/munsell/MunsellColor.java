package pl.mibedex.colormixer.commons.munsell;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.ColorGroups;
import pl.mibedex.colormixer.commons.util.Helper;

/**
 * A Munsell chip: hue (step plus name, e.g. "2.5YR"), value and chroma, with an RGB value and an
 * optional reflectance curve.
 */
public class MunsellColor extends Color
{
    /**
     * Lists of these are read back by Java deserialization in MunsellUtil, so changing this id
     * makes existing files fail to load.
     */
    private static final long serialVersionUID = 1L;
    private String colorGrp;
    private boolean isReflectanceCurveGenerated;
    private double[] reflectanceCurve;
    private String name;
    private int rgb;
    private String hex;
    private String hue;
    private String hueStep;
    private String hueName;
    private int value;
    private int chroma;

    /**
     * Only name and RGB are set here; hue, hue step and hue name stay null, value and chroma 0,
     * and no group is assigned.
     */
    public MunsellColor(String name, int rgb)
    {
        super();
        this.name = name;
        this.rgb = rgb;
        this.hex = "#" + Helper.getHexValue(this.getRed()) + Helper.getHexValue(this.getGreen()) + Helper.getHexValue(this.getBlue());
    }

    public MunsellColor(String hue, int value, int chroma, int rgb)
    {
        super();
        this.hue = hue;
        this.hueStep = hueStep(hue); // needed first, the hue name is the rest of the hue after the step
        this.hueName = this.hue.substring(this.hueStep.length(), this.hue.length()); // needed before the name, which is built with it
        this.value = value;
        this.chroma = chroma;
        // The name is built once here, so later calls to setHue, setHueStep, setHueName, setValue
        // or setChroma do not change getName().
        this.name = getMunsellFullName();
        this.rgb = rgb;
        // Group comes from the hue name, compared ignoring case; unknown names fall back to
        // "basic".
        this.setGroup(getHueGroup(this.hueName));
        this.hex = "#" + Helper.getHexValue(this.getRed()) + Helper.getHexValue(this.getGreen()) + Helper.getHexValue(this.getBlue());
    }

    private String getHueGroup(String hueName)
    {
        // YR and RP join red, GY joins yellow, BG green, PB blue, P violet. A null or empty hue
        // name gives "basic".
        if ("R".equalsIgnoreCase(hueName))                  return ColorGroups.red.name();
        else if ("YR".equalsIgnoreCase(hueName))            return ColorGroups.red.name();
        else if ("Y".equalsIgnoreCase(hueName))             return ColorGroups.yellow.name();
        else if ("GY".equalsIgnoreCase(hueName))            return ColorGroups.yellow.name();
        else if ("G".equalsIgnoreCase(hueName))             return ColorGroups.green.name();
        else if ("BG".equalsIgnoreCase(hueName))            return ColorGroups.green.name();
        else if ("B".equalsIgnoreCase(hueName))             return ColorGroups.blue.name();
        else if ("PB".equalsIgnoreCase(hueName))            return ColorGroups.blue.name();
        else if ("P".equalsIgnoreCase(hueName))             return ColorGroups.violet.name();
        else if ("RP".equalsIgnoreCase(hueName))            return ColorGroups.red.name();
        return "basic";
    }

    // leading numeric part of the hue, e.g. "2.5" of "2.5YR"
    private static String hueStep(String hueName)
    {
        // This pattern also matches the empty string, so find() always succeeds at index 0 for a
        // non-null hue: "2.5YR" gives "2.5", while "R" gives "" and the hue name is then "R".
        Pattern pattern = Pattern.compile("(\\d*\\.?\\d*)");
        Matcher matcher = pattern.matcher(hueName);
        if (matcher.find())
            return matcher.group();
        return null;
    }

    /**
     * @return the hueStep
     */
    public String getHueStep()
    {
        return hueStep;
    }

    /**
     * @param hueStep the hueStep to set
     */
    public void setHueStep(String hueStep)
    {
        this.hueStep = hueStep;
    }

    /**
     * @return the hue
     */
    public String getHue()
    {
        return hue;
    }

    /**
     * @param hue the hue to set
     */
    public void setHue(String hue)
    {
        this.hue = hue;
    }

    /**
     * @return the value
     */
    public int getValue()
    {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(int value)
    {
        this.value = value;
    }

    /**
     * @return the reflectanceCurve
     */
    @Override
    public double[] getReflectanceCurve()
    {
        return reflectanceCurve;
    }

    /**
     * @param reflectanceCurve the reflectanceCurve to set
     */
    @Override
    public void setReflectanceCurve(double[] reflectanceCurve)
    {
        this.reflectanceCurve = reflectanceCurve;
    }

    /**
     * @param reflectanceCurve the reflectanceCurve to set
     * @param isGenerated whether the curve was generated
     */
    public void setReflectanceCurve(double[] reflectanceCurve, boolean isGenerated)
    {
        setReflectanceCurve(reflectanceCurve);
        this.isReflectanceCurveGenerated = isGenerated;
    }

    /**
     * @return whether the reflectance curve was generated
     */
    public boolean isReflectanceCurveGenerated()
    {
        return isReflectanceCurveGenerated;
    }

    /**
     * @param isGenerated whether the reflectance curve was generated
     */
    public void setReflectanceCurveGenerated(boolean isGenerated)
    {
        this.isReflectanceCurveGenerated = isGenerated;
    }

    /**
     * @return the chroma
     */
    public int getChroma()
    {
        return chroma;
    }

    /**
     * @param chroma the chroma to set
     */
    public void setChroma(int chroma)
    {
        this.chroma = chroma;
    }

    /**
     * @return the hueName
     */
    public String getHueName()
    {
        return hueName;
    }

    /**
     * @param hueName the hueName to set
     */
    public void setHueName(String hueName)
    {
        this.hueName = hueName;
    }

    @Override
    public String toString()
    {
        return "MunsellColor "
            + "[rgb(" + Helper.red(rgb) + ", " + Helper.green(rgb) + ", " + Helper.blue(rgb) 
            + "), hue=" + hue + ", value=" + value + ", chroma=" + chroma + "]";
    }

    /**
     * 
     * @return hue step, hue name, value and chroma, e.g. "5R 4/14"
     */
    public String getMunsellFullName()
    {
        // Concatenation writes null as "null", so a color from the name-only constructor gives
        // "nullnull 0/0".
        return hueStep + hueName + " " + value + "/" + chroma;
    }

    @Override
    public String getRgbString()
    {
        return "rgb(" + Helper.red(rgb) + "," + Helper.green(rgb) + "," + Helper.blue(rgb) + ")";
    }

    /**
     * sorts MunsellColors by the chosen field
     * @param colors - list of MunsellColors to sort
     * @param field - hue, hueName, value or chroma; anything else sorts by hue
     */
    public static void sort(List<MunsellColor> colors, final String field)
    {
        // Sorts in place, ascending. Hue and hue name compare as text, so "10R" sorts before
        // "2.5R". The field name ignores case, and null or unknown fields sort by hue. Sorting by
        // hue or hue name throws NullPointerException if any color has a null hue.
        Collections.sort(colors, new Comparator<MunsellColor>()
        {
            @Override
            public int compare(MunsellColor o1, MunsellColor o2)
            {
                if ("hue".equalsIgnoreCase(field)) return o1.getHue().compareTo(o2.getHue());
                else if ("hueName".equalsIgnoreCase(field)) return o1.getHueName().compareTo(o2.getHueName());
                else if ("value".equalsIgnoreCase(field))
                {
                    if (o1.getValue() == o2.getValue()) return 0;
                    else if (o1.getValue() > o2.getValue()) return 1;
                    else return -1;
                }
                else if ("chroma".equalsIgnoreCase(field))
                {
                    if (o1.getChroma() == o2.getChroma()) return 0;
                    else if (o1.getChroma() > o2.getChroma()) return 1;
                    else return -1;
                }
                return o1.getHue().compareTo(o2.getHue());
            }
        });
    }

    @Override
    public int getColor()
    {
        return rgb;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getHex()
    {
        return hex;
    }

    @Override
    public Types getType()
    {
        return Types.munsell;
    }

    @Override
    public String getGroup()
    {
        return colorGrp;
    }

    @Override
    public void setGroup(String group)
    {
        this.colorGrp = group;
    }

    @Override
    public Color copy()
    {
        // Rebuilt through the four-argument constructor, so name and group are derived again from
        // hue. A name or group set otherwise is not kept, and isReflectanceCurveGenerated is not
        // copied. A null hue makes Pattern.matcher throw.
        MunsellColor c = new MunsellColor(hue, value, chroma, rgb);
        // The copy gets the same curve array, so changes to its entries show in both colors.
        c.setReflectanceCurve(reflectanceCurve);
        c.setCount(getCount());
        c.setSelected(isSelected());
        return c;
    }
}
