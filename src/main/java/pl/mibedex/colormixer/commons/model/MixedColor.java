/*
 * Result of a mix: a color with a packed value and matching hex string, plus copies of the source
 * colors that took part. Its name is its hex string, its type is none and its group is always the
 * text mixed.
 */
package pl.mibedex.colormixer.commons.model;

import java.util.ArrayList;
import java.util.List;

import pl.mibedex.colormixer.commons.util.Helper;

public class MixedColor extends Color {
	private static final long serialVersionUID = -4260072993224564698L;

	private int color;

	private List<Color> colors = new ArrayList<Color>();

	private String hex;

	private double[] reflectaceCurve;

	/**
	 * Only unselected sources are copied in, so excluded entries are not recorded; the hex is
	 * built from the packed value through the inherited channel getters.
	 */
	public MixedColor(Color color, List<Color> colors) {
		for (Color c : colors) {
			if (!c.isSelected()) {
				this.colors.add(c.copy());
			}
		}
		this.color = color.getColor();
		this.hex = "#" + Helper.getHexValue(getRed()) + Helper.getHexValue(getGreen()) + Helper.getHexValue(getBlue());
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public String getName() {
		return getHex();
	}

	@Override
	public String getHex() {
		return hex;
	}

	@Override
	public Types getType() {
		return Types.none;
	}

	@Override
	public double[] getReflectanceCurve() {
		return reflectaceCurve;
	}

	/**
	 * Rebuilds the hex so it stays in step with the new value.
	 */
	public void setColor(int color) {
		this.color = color;
		this.hex = "#" + Helper.getHexValue(getRed()) + Helper.getHexValue(getGreen()) + Helper.getHexValue(getBlue());
	}

	public List<Color> getCopyOfColors() {
		List<Color> list = new ArrayList<Color>();
		for (Color color : getColors()) {
			Color colorCopy = color.copy();
			list.add(colorCopy);
		}
		return list;
	}

	public List<Color> getColors() {
		return colors;
	}

	@Override
	public void setReflectanceCurve(double[] rc) {
		reflectaceCurve = rc;
	}

	@Override
	public String getGroup() {
		return "mixed";
	}

	@Override
	public void setGroup(String group) {
	}

	@Override
	public Color copy() {
		return null;
	}
}
