/*
 * Mixed color that can carry a name and keeps its own list of source colors. It always starts with
 * an empty source list. getColors, getCopyOfColors and both setColors methods work on this class's
 * list, not the one in MixedColor.
 */
package pl.mibedex.colormixer.commons.model;

import java.util.ArrayList;
import java.util.List;

public class SavedColor extends MixedColor {

	/**
	 * Separate from the hex; getName returns null until setName is called.
	 */
	private String name;

	private List<Color> colors = new ArrayList<Color>();

	public SavedColor(int color) {
		this(new SimpleColor(color));
	}

	public SavedColor(Color color) {
		super(color, new ArrayList<Color>());
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Color copy() {
		return super.copy();
	}

	@Override
	public List<Color> getColors() {
		if (colors == null) {
			colors = new ArrayList<Color>();
		}
		return colors;
	}

	/**
	 * With setCopy false the caller's list is stored by reference, so later changes to it show
	 * here; with true the current list is emptied and refilled with copies.
	 */
	public void setColors(List<Color> colors, boolean setCopy) {
		if (!setCopy) {
			this.colors = colors;
		} else {
			getColors().clear();
			for (Color color : colors) {
				getColors().add(color.copy());
			}
		}
	}

	public void setColors(List<Color> colors) {
		setColors(colors, false);
	}

	@Override
	public List<Color> getCopyOfColors() {
		List<Color> list = new ArrayList<Color>();
		for (Color color : getColors()) {
			Color colorCopy = color.copy();
			list.add(colorCopy);
		}
		return list;
	}

}
