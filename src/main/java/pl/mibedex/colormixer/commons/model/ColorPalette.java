/*
 * Holds one named palette and the state of a mixing session built from it. Three lists work
 * together: colors is the palette itself, colorsToMix holds copies of chosen colors each with a
 * part count, and excludeColorsToMix holds entries to leave out of the next mix. Every method here
 * that changes colorsToMix recomputes the cached part total. mixColors feeds the remaining entries
 * to a SubtractiveMixer and stores the result in mixedColor. Lookups in all lists rely on
 * Color.equals, which compares packed values only.
 */
package pl.mibedex.colormixer.commons.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import pl.mibedex.colormixer.commons.Mixer;
import pl.mibedex.colormixer.commons.SubtractiveMixer;

public class ColorPalette implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Random identity set in the constructor; equals compares palettes by this value alone.
	 */
	private long id;
	private String name;
	private boolean selected;
	private boolean dirty;
	private List<Color> colors;
	private List<Color> colorsToMix;
	private List<Color> excludeColorsToMix;
	private Color mixedColor;
	/**
	 * Offset added to SubtractiveMixer.defaultGamma when mixing; zero keeps the default.
	 */
	private double gammaCorrectur = 0.0;
	/**
	 * Cached sum of the positive counts in colorsToMix, refreshed by computeColorsToMixCountTotal.
	 */
	private int colorsToMixCountTotal = 0;
	public LinkedList<Color> savedColors;

	public ColorPalette(String name) {
		setRandomId();
		this.name = name;
	}

	public void setRandomId() {
		Random random = new Random();
		id = random.nextLong();
	}

	/**
	 * Stores an unselected copy, so later selection changes on the caller's object do not reach
	 * the palette; a color whose packed value is already present is ignored.
	 */
	public void addColor(Color color) {
		if (!getColors().contains(color)) {
			Color copy = color.copy();
			copy.setSelected(false);
			getColors().add(copy);
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public List<Color> getColors() {
		if (colors == null) {
			colors = new ArrayList<Color>();
		}
		return colors;
	}

	public void setColors(List<Color> colors) {
		this.colors = colors;
	}

	public List<Color> getExcludeColorsToMix() {
		if (excludeColorsToMix == null) {
			excludeColorsToMix = new ArrayList<Color>();
		}
		return excludeColorsToMix;
	}

	public void setExcludeColorsToMix(List<Color> excludeColorsToMix) {
		this.excludeColorsToMix = excludeColorsToMix;
	}

	/**
	 * A color not yet in the mix enters as an unselected copy with count 1, and a repeat raises
	 * the count of the existing entry. For example, adding red, red, then blue gives red 2, blue 1
	 * and a total of 3.
	 */
	public void addColorToMix(Color color) {
		List<Color> colorsToMix = getColorsToMix();
		int indexColor = colorsToMix.indexOf(color);

		if (indexColor < 0) {
			Color copyColor = color.copy();
			copyColor.setSelected(false);
			copyColor.setCount(1);
			getColorsToMix().add(copyColor);
		} else {
			Color colorFromMixList = colorsToMix.get(indexColor);
			colorFromMixList.setCount(colorFromMixList.getCount() + 1);
		}
		computeColorsToMixCountTotal();
	}

	/**
	 * Entries with zero or negative counts add nothing to the total.
	 */
	public void computeColorsToMixCountTotal() {
		colorsToMixCountTotal = 0;
		for (Color color : getColorsToMix()) {
			if (color.getCount() > 0) {
				colorsToMixCountTotal = colorsToMixCountTotal + color.getCount();
			}
		}
	}

	public double getGammaCorrectur() {
		return gammaCorrectur;
	}

	public void setGammaCorrectur(double gammaCorrectur) {
		this.gammaCorrectur = gammaCorrectur;
	}

	public void unselectAllSavedColors() {
		unselectAllColors(getSavedColors());
	}

	/**
	 * Also empties the exclusion list so every entry takes part in the next mix; that list is
	 * cleared only if it was ever created.
	 */
	public void unselectAllColorsToMnix() {
		unselectAllColors(getColorsToMix());
		if (excludeColorsToMix != null) {
			excludeColorsToMix.clear();
		}
	}

	public void unselectAllPaletteColors() {
		unselectAllColors(getColors());
	}

	public void unselectAllColors(List<Color> colors) {
		for (Color color : colors) {
			color.setSelected(false);
		}
	}

	/**
	 * Lowers the count by one but never below zero, and keeps the entry in the list even at zero;
	 * deleteColorFromMixList is what drops it.
	 */
	public void removeColorFromMix(Color color) {
		int indexColor = getColorsToMix().indexOf(color);

		if (indexColor >= 0) {
			Color colorFromMixList = getColorsToMix().get(indexColor);

			if (colorFromMixList.getCount() > 0) {
				colorFromMixList.setCount(colorFromMixList.getCount() - 1);
				computeColorsToMixCountTotal();
			}
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Works on a copy so that excluding colors leaves colorsToMix unchanged. Because removeAll
	 * uses Color.equals, it removes every entry whose packed value matches an excluded color. When
	 * nothing remains, the previous result is cleared to null.
	 */
	public void mixColors() {
		List<Color> mixSourceColorList = new ArrayList<Color>();
		mixSourceColorList.addAll(getColorsToMix());
		mixSourceColorList.removeAll(getExcludeColorsToMix());
		if (mixSourceColorList.size() > 0) {
			Mixer mixer = new SubtractiveMixer();
			mixer.setGamma(SubtractiveMixer.defaultGamma + gammaCorrectur);
			mixedColor = mixer.mix(mixSourceColorList);
		} else {
			mixedColor = null;
		}
	}

	public Color getMixedColor() {
		return mixedColor;
	}

	/**
	 * Removes the first entry equal to the color from each list, then refreshes the total.
	 */
	public void deleteColorFromMixList(Color color) {
		getExcludeColorsToMix().remove(color);
		getColorsToMix().remove(color);
		computeColorsToMixCountTotal();
	}

	/**
	 * Replaces the mix with the given colors themselves, not copies; selected ones also go into
	 * the exclusion list.
	 */
	public void setColorsToMix(List<Color> list) {
		getExcludeColorsToMix().clear();
		getColorsToMix().clear();
		for (Color color : list) {
			if (color.isSelected()) {
				getExcludeColorsToMix().add(color);
			}
			getColorsToMix().add(color);
		}
		computeColorsToMixCountTotal();
	}

	public LinkedList<Color> getSavedColors() {
		if (savedColors == null) {
			savedColors = new LinkedList<Color>();
		}
		return savedColors;
	}

	public void setSavedColors(LinkedList<Color> savedColors) {
		this.savedColors = savedColors;
	}

	public List<Color> getColorsToMix() {
		if (colorsToMix == null) {
			colorsToMix = new ArrayList<Color>();
		}
		return colorsToMix;
	}

	/**
	 * One line per entry in list order: the count in parentheses, then the rgb string.
	 */
	public String getToMixedAsString() {
		StringBuffer sb = new StringBuffer();
		for (Color color : getColorsToMix()) {
			sb.append("(" + color.getCount() + ") " + color.getRgbString() + "\n");
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof ColorPalette) {
			ColorPalette colorPalette = (ColorPalette) object;
			return colorPalette.getId() == getId();
		}
		return super.equals(object);
	}

	public String getInfo() {
		return "id: " + id + ", name: " + name;
	}

	public int getColorsToMixCountTotal() {
		return colorsToMixCountTotal;
	}

}
