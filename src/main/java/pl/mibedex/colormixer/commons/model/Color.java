/*
 * Abstract base for every color the mixer handles, with its packed ARGB int as the identity. Both
 * equals and hashCode use only getColor(), so two colors with the same value count as one entry in
 * list lookups whatever their name, group or type. Subclasses supply the value, name, hex, group
 * and reflectance curve. The base derives red, green and blue from the value, and carries a mixing
 * count and a selection flag. Its rgb and rc factories build SimpleColor instances from channel
 * values or from a reflectance curve.
 */
package pl.mibedex.colormixer.commons.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.mibedex.colormixer.commons.SubtractiveMixer;
import pl.mibedex.colormixer.commons.util.Helper;

public abstract class Color implements Serializable {
	private static final long serialVersionUID = -9195329687906204124L;

	public enum Types {
		oil, acrylic, none, munsell
	};

	protected boolean selected;
	
	public static final int AZO_YELLOW_LEMON = -857344;
	public static final int MINERAL_BLACK = -16448508;
	public static final int M_5PB_6_14_BLUE = -15230725;
	public static final int PERMANENT_GREEN_MED = -16732923;
	public static final int PERMANENT_RED_LIGHT = -1105126;

	public static final int WHITE = -131587;
	
	/**
	 * Each constant below is the packed value of an opaque color; for example rgb(120, 120, 120)
	 * packs to 0xFF787878, which is a negative int because the alpha byte sets the top bit.
	 */
	public static final int GRAY = rgb(120, 120, 120).getColor();
	public static final int RED = rgb(139, 1, 0).getColor();
	public static final int PINK = rgb(255, 192, 203).getColor();
	public static final int BLUE = rgb(65, 55, 255).getColor();
	public static final int BLACK = rgb(0, 0, 0).getColor();
	public static final int GREEN = rgb(3, 58, 22).getColor();
	public static final int YELLOW = rgb(255, 215, 0).getColor();
	public static final int VIOLET = rgb(191, 62, 255).getColor();
	public static final int PURPLE = rgb(128, 0, 128).getColor();
	public static final int BROWN = rgb(91, 47, 22).getColor();
	public static final int SADDLE_BROWN = rgb(139, 69, 19).getColor();
	public static final int ORANGE = rgb(251, 78, 0).getColor();
	public static final int CYAN = rgb(40, 192, 211).getColor();
	public static final int MAGENTA = rgb(235, 17, 125).getColor();
	public static final int MAGENTA_RED = rgb(148, 0, 111).getColor();
	public static final int IVORY_BLACK = rgb(40, 36, 34).getColor();
	public static final int CYAN_BLUE_PRIMARY = rgb(3, 113, 199).getColor();

	/**
	 * Expects each channel in 0..255, with alpha in the top byte; values outside that range are
	 * not masked and spill into neighboring bytes.
	 */
	public static int argb(int alpha, int red, int green, int blue) {
		return alpha << 24 | red << 16 | green << 8 | blue;
	}

	public int getRed() {
		return Helper.red(getColor());
	}

	public int getGreen() {
		return Helper.green(getColor());
	}

	public int getBlue() {
		return Helper.blue(getColor());
	}

	/**
	 * Number of parts of this color in a mix, as counted by ColorPalette; SimpleColor keeps its
	 * own count and overrides both accessors.
	 */
	protected int count;

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public String getRgbString() {
		return "rgb(" + getRed() + "," + getGreen() + "," + getBlue() + ")";
	}

	abstract public int getColor();

	abstract public String getName();

	abstract public String getHex();

	abstract public Types getType();

	abstract public void setGroup(String group);

	abstract public String getGroup();

	public String getManufacturer() {
		return null;
	}

	/**
	 * Any channel outside 0..255 yields null rather than an exception, so callers must check the
	 * result; otherwise the color is fully opaque.
	 */
	public static SimpleColor rgb(int red, int green, int blue) {
		if (red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255) {
			return null;
		}
		return new SimpleColor(argb(0xff, red, green, blue));
	}

	abstract public double[] getReflectanceCurve();

	abstract public void setReflectanceCurve(double[] reflectanceCurve);

	@Override
	public int hashCode() {
		return getColor();
	}

	@Override
	public boolean equals(Object object) {
		// Objects that are not Colors fall through to identity comparison, which is false for
		// them.
		if (object instanceof Color) {
			Color other = (Color) object;
			return getColor() == other.getColor();
		}
		return super.equals(object);
	}

	/**
	 * The curve is multiplied by SubtractiveMixer.T to get three channel values, and each one
	 * passes through Helper.applyGamma. Helper.getColor then turns them into a SimpleColor, and
	 * the original curve array is attached to the result.
	 */
	public static SimpleColor rc(double[] rc) {
		double[] c = Helper.multiplicar(SubtractiveMixer.T, rc);
		c[0] = Helper.applyGamma(c[0]);
		c[1] = Helper.applyGamma(c[1]);
		c[2] = Helper.applyGamma(c[2]);
		SimpleColor simpleColor = Helper.getColor(c);
		simpleColor.setReflectanceCurve(rc);
		return simpleColor;
	}

	private List<String> otherNames;

	/**
	 * Created on first request, so this getter never returns null.
	 */
	public List<String> getOtherNames() {
		if (otherNames == null) {
			otherNames = new ArrayList<String>();
		}
		return otherNames;
	}

	public String getInfo() {
		return " name: " + getName() + ", color: " + getColor() + ", group: " + getGroup();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public abstract Color copy();

}
