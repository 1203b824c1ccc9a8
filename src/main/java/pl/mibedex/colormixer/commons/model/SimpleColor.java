/*
 * A plain color with identity, display and catalog data: id, name, hex string, packed value,
 * group, type, manufacturer, optional similar colors and a reflectance curve. It can be built from
 * a packed value, which derives the hex. It can also be built from a name and hex, which derives
 * the id from the name and the packed value from the hex. The hex and value setters keep those two
 * fields in step, and copy builds a new instance that carries the count, selection and curve over.
 */
package pl.mibedex.colormixer.commons.model;

import java.util.ArrayList;
import java.util.List;

import pl.mibedex.colormixer.commons.util.Helper;

public class SimpleColor extends Color {
	private static final long serialVersionUID = 2770718225758628696L;

	private String id;

	private String name;

	private String hex;

	private int color;

	private String colorGrp;

	private List<SimpleColor> similarColors;

	private String manufacturer;

	private Types type;

	/**
	 * Shadows the count in Color; the overridden getCount and setCount use this field, so it is
	 * the one holding the mix count.
	 */
	private int count;

	private double[] reflectaceCurve;

	/**
	 * Only the value and hex are set here; id, name, group, type and manufacturer stay null.
	 */
	public SimpleColor(int color) {
		setColor(color);
	}

	public SimpleColor(String name, String hex) {
		this(generateIdFromName(name), name, hex, null, Types.none, null);
	}

	public SimpleColor(String name, String hex, String colorGrp) {
		this(generateIdFromName(name), name, hex, colorGrp, Types.none, null);
	}

	public SimpleColor(String name, String hex, String colorGrp, Types type) {
		this(generateIdFromName(name), name, hex, colorGrp, type, null);
	}

	public SimpleColor(String name, String hex, String colorGrp, Types type, String manufacturer) {
		this(generateIdFromName(name), name, hex, colorGrp, type, manufacturer);
	}

	/**
	 * Every other text constructor ends here; the packed value is parsed from hex, and the count
	 * starts at zero.
	 */
	public SimpleColor(String id, String name, String hex, String colorGrp, Types type, String manufacturer) {
		this.id = id;
		this.name = name;
		this.hex = hex;
		this.color = Helper.parseColor(hex);
		this.count = 0;
		this.colorGrp = colorGrp;
		this.type = type;
		this.manufacturer = manufacturer;
	}

	/**
	 * Lowercases the name, drops periods, commas and straight or curly apostrophes, then turns
	 * each space into an underscore; for example, Payne's Grey becomes paynes_grey. A null name
	 * throws a NullPointerException.
	 */
	private static String generateIdFromName(String name) {
		return name.toLowerCase().replaceAll("[\\.,'’]", "").replaceAll(" ", "_");
	}

	public int[] getRGB() {
		int[] rgb = new int[3];
		rgb[0] = Helper.red(color);
		rgb[1] = Helper.green(color);
		rgb[2] = Helper.blue(color);
		return rgb;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getHex() {
		return hex;
	}

	public void setHex(String hex) {
		this.hex = hex;
		this.color = Helper.parseColor(hex);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getColor() {
		return color;
	}

	/**
	 * Rebuilds the hex from the channels so it matches the new value.
	 */
	public void setColor(int color) {
		this.color = color;
		this.hex = "#" + Helper.getHexValue(getRed()) + Helper.getHexValue(getGreen()) + Helper.getHexValue(getBlue());
	}

	/**
	 * Null until a similar color is added or a list is set.
	 */
	public List<SimpleColor> getSimilarColors() {
		return similarColors;
	}

	public void addSimilarColor(SimpleColor similarColor) {
		if (similarColors == null) {
			similarColors = new ArrayList<SimpleColor>();
		}
		similarColors.add(similarColor);
	}

	/**
	 * Matches by name ignoring case, not by packed value, and returns false when there are no
	 * similar colors.
	 */
	public boolean containsSimilarName(SimpleColor color) {
		if (similarColors == null) {
			return false;
		}

		for (SimpleColor c : similarColors) {
			if (c.getName().equalsIgnoreCase(color.getName())) {
				return true;
			}
		}
		return false;
	}

	public void setSimilarColors(List<SimpleColor> similarColors) {
		this.similarColors = similarColors;
	}

	@Override
	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	@Override
	public Types getType() {
		return type;
	}

	public void setType(Types type) {
		this.type = type;
	}

	@Override
	public void setGroup(String group) {
		this.colorGrp = group;
	}

	@Override
	public String toString() {
		// Fixed-width columns for name, hex and id, followed by the manufacturer.
		return Helper.padding(name, 23) + " : " + Helper.padding(hex, 10) + " : " + Helper.padding(id, 23) + " : " + manufacturer;
	}

	@Override
	public double[] getReflectanceCurve() {
		return reflectaceCurve;
	}

	@Override
	public void setReflectanceCurve(double[] reflectaceCurve) {
		this.reflectaceCurve = reflectaceCurve;
	}

	@Override
	public String getGroup() {
		return colorGrp;
	}

	/**
	 * The reflectance array is shared with the copy rather than duplicated; similar colors and
	 * other names are not carried over.
	 */
	@Override
	public Color copy() {
		SimpleColor copyColor = new SimpleColor(id, name, hex, colorGrp, type, manufacturer);
		copyColor.setReflectanceCurve(reflectaceCurve);
		copyColor.setCount(count);
		copyColor.setSelected(isSelected());
		return copyColor;
	}


}
