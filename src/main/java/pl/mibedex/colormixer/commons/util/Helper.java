/*
 * Static color utilities: packed-int channel access, RGB/HSL/HSV conversion, several sort orders
 * for Color lists, RGB and HSV similarity tests, sRGB gamma transforms, CIE Yxy from linear RGB,
 * reflectance curves and file serialization. groupSimiliarColors drives findSimilarColorsRgb and
 * then mergeSimilarColors, which writes names into the seed SimpleColor of each group. The static
 * flags are shared by all callers: debug makes getColor, multiplicar and reflectaceCurveFromColor
 * print intermediate values, and normalizeReflectanceCurve decides whether curve entries are
 * clamped. The serialize and deserialize calls for one file must use the same compress flag.
 */
package pl.mibedex.colormixer.commons.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.math3.analysis.function.Exp;

import pl.mibedex.colormixer.commons.SubtractiveMixer;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.ColorGroups;
import pl.mibedex.colormixer.commons.model.SimpleColor;

public class Helper {
	/**
	 * When true, getColor, multiplicar and reflectaceCurveFromColor print their intermediate
	 * values to standard output.
	 */
	public static boolean debug = false;
	/**
	 * When true, reflectaceCurveFromColor clamps each curve entry into [0,1], e.g. -0.02 becomes 0
	 * and 1.07 becomes 1.
	 */
	public static boolean normalizeReflectanceCurve = true;

	/**
	 * Cyan, magenta, yellow and black as packed ints; each string has seven characters, so
	 * parseColor sets alpha 0xFF on every entry.
	 */
	public static int[] cmyk = new int[] { Helper.parseColor("#00FFFF"),
			Helper.parseColor("#FF00FF"), Helper.parseColor("#FFFF00"),
			Helper.parseColor("#000000") };

	/**
	 * Rows give X, Y and Z as weighted sums of linear R, G and B; getCIE applies it through
	 * multiplicar.
	 */
	public static double[][] cie_matrix = new double[][] {
			{ 0.412453, 0.357580, 0.180423 },
			{ 0.212671, 0.715160, 0.072169 },
			{ 0.019334, 0.119193, 0.950227 } };

	/**
	 * Takes bits 16 to 23 of a packed ARGB int; the mask drops alpha and any sign extension, so
	 * 0xFF336699 gives 0x33.
	 */
	public static int red(int color) {
		return (color >> 16) & 0xFF;
	}

	public static int green(int color) {
		return (color >> 8) & 0xFF;
	}

	public static int blue(int color) {
		return (color >> 0) & 0xFF;
	}

	/**
	 * Converts RGB to HSL.
	 * 
	 * @param rgb
	 *            {@code int[3]} with red, green and blue
	 * @return array with hue in degrees, saturation and lightness
	 */
	public static float[] rgbToHsl(int[] rgb) {
		float h = 0, s = 0, l = 0;
		// Inputs are used unscaled; the hue sector is picked by the largest channel, and the hue
		// result does not depend on the channel scale.
		float r = rgb[0], g = rgb[1], b = rgb[2];
		float max = Math.max(Math.max(r, g), b);
		float min = Math.min(Math.min(r, g), b);
		float d = max - min;

		if (d != 0) {
			if (max == r) {
				// Adding 6 keeps the red sector non-negative, e.g. r=255, g=0, b=128 gives
				// (0-128)/255+6 = 5.498, which is 329.9 degrees after the multiplication by 60.
				h = (g - b) / d + (g < b ? 6 : 0);
			} else if (max == g) {
				h = (b - r) / d + 2;
			} else if (max == b) {
				h = (r - g) / d + 4;
			}
		}
		h *= 60;

		l = (max + min) * 0.5f;

		// Grey input gives d == 0; at lightness 0 or 1 the denominator would also be 0, so
		// saturation is set to 0 directly.
		s = (d == 0 ? 0 : d / (1 - Math.abs(2 * l - 1)));

		return new float[] { h, s, l };
	}

	/**
	 * Converts between HSV and RGB
	 * 
	 * @param h
	 *            in range[0,1]
	 * @param s
	 *            in range[0,1]
	 * @param v
	 *            in range [0,1]
	 * @return hex string of the RGB color
	 */
	public static String hsvToRgb(float h, float s, float v) {
		int i;
		float f, p, q, t;
		float r, g, b;
		// h splits into an integer sector i and a fraction f, so h must be below 1: h = 1 gives i
		// = 6 and ends in the exception. For example h=0.5, s=1, v=1 gives sector 3, f=0, p=0,
		// q=1, and the result is "00ffff".
		float sector = h * 6;

		i = (int) sector;
		f = sector - i;
		p = v * (1 - s);
		q = v * (1 - s * f);
		t = v * (1 - s * (1 - f));

		switch (i) {
		case 0:
			r = v;
			g = t;
			b = p;
			break;
		case 1:
			r = q;
			g = v;
			b = p;
			break;
		case 2:
			r = p;
			g = v;
			b = t;
			break;
		case 3:
			r = p;
			g = q;
			b = v;
			break;
		case 4:
			r = t;
			g = p;
			b = v;
			break;
		case 5:
			r = v;
			g = p;
			b = q;
			break;
		default:
			throw new RuntimeException(
					"Something went wrong when converting from HSV to RGB. Input was "
							+ h + ", " + s + ", " + v);
		}

		return Helper.rgbToString(r, g, b);
	}

	/**
	 * Each channel is scaled by 256, capped at 255 and printed as two hex digits with no
	 * separator. For example, 0.5 gives "80", 0.02 gives "05" and 1 gives "ff".
	 */
	public static String rgbToString(float r, float g, float b) {
		return String.format("%02x%02x%02x", Math.min((int) (r * 256), 255),
				Math.min((int) (g * 256), 255), Math.min((int) (b * 256), 255));
	}

	/**
	 * Converts between RGB and HSV
	 * 
	 * @param rgb
	 *            packed RGB color
	 * @return array, where each element is in range [0,1]
	 */
	public static float[] rgbToHsv(int rgb) {
		float h = 0, s = 0, v = 0;
		// Alpha is ignored. A zero s covers both grey and black (mx 0), so delta is never zero
		// inside the hue branch.
		float r = red(rgb), g = green(rgb), b = blue(rgb);
		float mx = Math.max(Math.max(r, g), b), mn = Math.min(Math.min(r, g), b);
		float delta;

		v = mx / 255.0f;
		s = 0;
		if (mx != 0) {
			s = (mx - mn) / mx;
		}
		if (s != 0) {
			delta = mx - mn;
			float rr = (mx - r) / delta;
			float gr = (mx - g) / delta;
			float br = (mx - b) / delta;
			// Hue is first computed in sixths, then divided by 6 and wrapped into [0,1). Magenta
			// (255,0,255) gives br-gr = -1, then -0.1667, then 0.833.
			h = (r == mx) ? (br - gr) : (g == mx) ? (2 + rr - br)
					: (4 + gr - rr);
			h /= 6.0;
			if (h < 0) {
				h += 1;
			}
		}

		return new float[] { h, s, v };
	}

	public static String getHexValue(int color) {
		// Only a one-digit result gets padded, so 5 becomes "05" and 255 becomes "FF"; longer
		// strings are returned as they are.
		String s = Long.toHexString(color).toUpperCase();
		if (s.length() == 1) {
			s = ("0" + s);
		}
		return s;
	}

	/**
	 * Each list in the table is sorted in place with the "hsv" order; keys and list identity are
	 * unchanged.
	 */
	public static void sortMap(Hashtable<String, List<Color>> colorMap) {
		Enumeration<List<Color>> colors = colorMap.elements();

		while (colors.hasMoreElements()) {
			sort(colors.nextElement(), "hsv");
		}
	}

	public static void sort(List<Color> colors) {
		sort(colors, "name");
	}

	/**
	 * field is matched without regard to case on every comparison, and any unknown value falls
	 * back to name order.
	 */
	public static void sort(List<Color> colors, final String field) {
		Collections.sort(colors, new Comparator<Color>() {

			@Override
			public int compare(Color c1, Color c2) {
				if ("name".equalsIgnoreCase(field)) {
					return c1.getName().compareTo(c2.getName());
				} else if ("hex".equalsIgnoreCase(field)) {
					return c1.getHex().compareTo(c2.getHex());
				} else if ("colorGrp".equalsIgnoreCase(field)) {
					return c1.getGroup().compareTo(c2.getGroup());
				} else if ("hsv2".equalsIgnoreCase(field)) {
					// Compares hue, saturation and value jointly; it returns 0 only when all three
					// components are exactly equal, otherwise always 1 or -1.
					float[] hsv1 = rgbToHsv(c1.getColor());
					float[] hsv2 = rgbToHsv(c2.getColor());

					if (Arrays.equals(hsv1, hsv2)) {
						return 0;
					}
					if ((hsv1[0] < hsv2[0]) && (hsv1[1] > hsv2[1])
							&& (hsv1[2] < hsv2[2])) {
						return -1;
					}

					else if (hsv1[2] == hsv2[2]) {
						if (hsv1[0] < hsv2[0] && hsv1[1] < hsv2[1]) {
							return 1;
						}

						if (hsv1[1] < hsv2[1]) {
							return 1;
						}

						if (hsv1[0] < hsv2[0]) {
							return (hsv1[1] < hsv2[1]) ? -1 : 1;
						} else {
							return -1;
						}
					}

					else if (hsv1[0] < hsv2[0] && hsv1[1] < hsv2[1]) {
						return (hsv1[2] > hsv2[2]) ? -1 : 1;
					}

					else if (hsv1[0] > hsv2[0] && hsv1[1] > hsv2[1]) {
						return (hsv1[2] > hsv2[2]) ? -1 : 1;
					}

					else if (hsv1[0] > hsv2[0]) {
						return (hsv1[2] > hsv2[2]) ? -1 : 1;
					}

					else if (hsv1[1] > hsv2[1]) {
						return (hsv1[2] > hsv2[2]) ? -1 : 1;
					}

					else if (hsv1[2] > hsv2[2]) {
						return -1;
					}

					return 1;

				} else if ("hsv".equalsIgnoreCase(field)) {
					float[] hsv1 = rgbToHsv(c1.getColor());
					float[] hsv2 = rgbToHsv(c2.getColor());

					// Each component votes 1, -1 or 0, and differences within 0.01 count as equal.
					// Saturation decides first, then hue, then value, so a larger component sorts
					// later.
					int h = 0, s = 0, v = 0;

					// hue
					float max = Math.max(hsv1[0], hsv2[0]);
					float min = Math.min(hsv1[0], hsv2[0]);

					// The second test treats hues on both sides of the wrap as equal: 0.995 and
					// 0.002 give 1-0.995+0.002 = 0.007, which is below 0.01.
					if (Math.abs(max - min) < 0.01f
							|| (min < 0.01f && 1 - max + min < 0.01f)) {
						h = 0;
					} else {
						h = hsv1[0] > hsv2[0] ? 1 : -1;
					}

					max = Math.max(hsv1[1], hsv2[1]);
					min = Math.min(hsv1[1], hsv2[1]);
					if (max - min > 0.01f) {
						s = hsv1[1] > hsv2[1] ? 1 : -1;
					}

					max = Math.max(hsv1[2], hsv2[2]);
					min = Math.min(hsv1[2], hsv2[2]);
					if (max - min > 0.01f) {
						v = hsv1[2] > hsv2[2] ? 1 : -1;
					}

					if (s != 0) {
						return s;
					}

					if (h != 0) {
						return h;
					}
					return v;
				} else if ("count".equalsIgnoreCase(field)) {
					// Ascending by count.
					if (c1.getCount() == c2.getCount()) {
						return 0;
					} else if (c1.getCount() > c2.getCount()) {
						return 1;
					} else {
						return -1;
					}
				} else {
					return c1.getName().compareTo(c2.getName());
				}
			}
		});
	}

	public static int parseColor(String colorString) {
		// Only '#' forms are accepted. Parsing runs before the length check, so bad hex throws
		// NumberFormatException first, and an empty string fails at charAt(0). "#336699" gives
		// 0x336699 | 0xFF000000 = 0xFF336699.
		if (colorString.charAt(0) == '#') {
			// Use a long to avoid rollovers on #ffXXXXXX
			long color = Long.parseLong(colorString.substring(1), 16);
			if (colorString.length() == 7) {
				// Set the alpha value
				color |= 0x00000000ff000000;
			} else if (colorString.length() != 9) {
				throw new IllegalArgumentException("Unknown color");
			}
			return (int) color;
		}
		throw new IllegalArgumentException("Unknown color");
	}

	public static boolean areColorsSimilar(Color color1, Color color2) {

		if (color1.equals(color2)) {
			return true;
		}

		float[] hsv1 = rgbToHsv(color1.getColor());
		float[] hsv2 = rgbToHsv(color2.getColor());

		// very dark colors are all treated as similar
		if (hsv1[2] < 0.15f && hsv2[2] < 0.15f) {
			return true;
		}

		// Hue, saturation and value each have their own tolerance, and all three must hold.
		if (Math.abs(hsv1[0] - hsv2[0]) < 0.01f
				&& Math.abs(hsv1[1] - hsv2[1]) < 0.13f
				&& Math.abs(hsv1[2] - hsv2[2]) < 0.06f) {
			return true;
		}
		return false;
	}

	public static boolean isEmpty(String s) {
		if (s == null) {
			return true;
		}

		return s.isEmpty();
	}

	public static boolean isEmpty(List<?> colors) {
		if (colors == null) {
			return true;
		}

		return colors.isEmpty();
	}

	public static String padding(String s, int maxLength) {

		if (s == null) {
			return null;
		}

		// Right-pads with spaces up to maxLength; longer strings are returned untruncated.
		int diff = maxLength - s.length();

		String r = "";
		if (diff > 0) {
			for (int i = 0; i < diff; i++) {
				r += " ";
			}
		}
		return s + r;
	}

	/**
	 * finds RGB similar colors
	 * 
	 * @param payload
	 *            colors to search
	 * @param mainColor
	 *            color to compare with
	 * @return colors whose RGB difference is at most 13
	 **/
	public static List<SimpleColor> findSimilarColorsRgb(
			List<SimpleColor> payload, SimpleColor mainColor) {

		List<SimpleColor> similarColor = new ArrayList<SimpleColor>();

		for (SimpleColor c : payload) {
			// mainColor matches itself with distance 0 when it is in payload; a -1 from diffRgb
			// also passes this test.
			if (diffRgb(mainColor, c) <= 13) {
				similarColor.add(c);
			}
		}

		return similarColor;
	}

	/**
	 * Sum of absolute channel differences, from 0 to 765, or -1 when a color or its RGB array is
	 * null. (10,20,30) against (15,20,22) gives 5+0+8 = 13, exactly the similarity threshold.
	 */
	public static int diffRgb(SimpleColor color1, SimpleColor color2) {
		int diff = -1;
		if (color1 != null && color2 != null) {
			int[] c1 = color1.getRGB();
			int[] c2 = color2.getRGB();

			if (c1 != null && c2 != null) {
				diff = Math.abs(c1[0] - c2[0]) + Math.abs(c1[1] - c2[1])
						+ Math.abs(c1[2] - c2[2]);
			}
		}

		return diff;
	}

	public static List<Color> findSimilarColorsRgb(List<Color> payload,
			Color mainColor) {

		List<Color> similarColor = new ArrayList<Color>();

		for (Color c : payload) {
			if (diffRgb(mainColor, c) <= 13) {
				similarColor.add(c);
			}
		}

		return similarColor;
	}

	/**
	 * Same distance as the SimpleColor overload, built from the getters; it returns -1 only for a
	 * null argument.
	 */
	public static int diffRgb(Color color1, Color color2) {
		if (color1 != null && color2 != null) {
			int[] c1 = { color1.getRed(), color1.getGreen(), color1.getBlue() };
			int[] c2 = { color2.getRed(), color2.getGreen(), color2.getBlue() };

			return Math.abs(c1[0] - c2[0]) + Math.abs(c1[1] - c2[1])
					+ Math.abs(c1[2] - c2[2]);
		}

		return -1;
	}

	/**
	 * finds colors from parameter specified group
	 */
	public static List<SimpleColor> filter(List<SimpleColor> payload,
			ColorGroups group) {
		List<SimpleColor> result = new ArrayList<SimpleColor>();

		for (SimpleColor c : payload) {
			// Compares the color's group string with the enum constant's name, ignoring case.
			if (c.getGroup().equalsIgnoreCase(group.name())) {
				result.add(c);
			}
		}
		return result;
	}

	/**
	 * Groups similar colors (RBG) to each other - putting similar names to
	 * SimpleColor
	 */
	public static List<SimpleColor> groupSimiliarColors(List<SimpleColor> colors) {
		List<SimpleColor> result = new ArrayList<SimpleColor>();
		List<SimpleColor> checked = new ArrayList<SimpleColor>();

		// Greedy pass in list order. checked only stops a color from seeding a new group; each
		// search covers the whole list, so a color already in an earlier group can be merged into
		// a later group too.
		for (int i = 0; i < colors.size(); i++) {
			SimpleColor mainColor = colors.get(i);
			// Membership uses SimpleColor.equals.
			if (!checked.contains(mainColor)) {
				List<SimpleColor> similarColor = Helper.findSimilarColorsRgb(
						colors, mainColor);
				// The seed heads its group, also when an earlier color matches it.
				similarColor.remove(mainColor);
				similarColor.add(0, mainColor);
				checked.addAll(similarColor);
				// mergeSimilarColors changes the seed object itself, so the returned entries are
				// the input instances.
				result.add(mergeSimilarColors(similarColor));
			}
		}

		return result;
	}

	private static SimpleColor mergeSimilarColors(List<SimpleColor> payload) {
		// first color is the main color of group
		SimpleColor mainColor = payload.get(0);

		if (payload.size() == 1)
			return mainColor;

		// Members whose name equals the seed's (ignoring case), or that containsSimilarName
		// already reports, are skipped.
		for (int i = 1; i < payload.size(); i++) {
			SimpleColor similarColor = payload.get(i);

			if (mainColor.containsSimilarName(similarColor))
				continue;

			if (mainColor.getName()
					.equalsIgnoreCase(similarColor.getName()))
				continue;

			mainColor.addSimilarColor(similarColor);
		}

		return mainColor;
	}

	/**
	 * Applies exp to every element of the matrix.
	 */
	public static double[][] exp(double[][] matrix) {
		Exp exp = new Exp();
		// The column count is taken from the first row, so the matrix must be rectangular; each
		// entry becomes e raised to it.
		double[][] result = new double[matrix.length][matrix[0].length];

		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < result[i].length; j++) {
				result[i][j] = exp.value(matrix[i][j]);
			}
		}
		return result;
	}

	public static void createColorGroupMap(Map<String, List<Color>> colorMap,
			List<Color> colors) {
		// Appends to lists already in the map, so passing the same colors twice adds duplicates.
		for (Color c : colors) {
			if (colorMap.containsKey(c.getGroup())) {
				colorMap.get(c.getGroup()).add(c);
				continue;
			}

			List<Color> group = new ArrayList<Color>();
			group.add(c);
			colorMap.put(c.getGroup(), group);
		}
	}

	public static SimpleColor getColor(double[] rgb) {

		if (debug) {
			System.out.println("Color.getColor (" + rgb[0] + ", " + rgb[1]
					+ "," + rgb[2] + ")");
			System.out.println("(rgb[0]*255) " + rgb[0] * 255);
			System.out.println(" Math.ceil(rgb[0]*255) "
					+ (int) Math.ceil(rgb[0] * 255));
		}

		// Rounds up, then clamps to 0..255: 0.5 gives 127.5, then 128; negative inputs give 0 and
		// inputs above 1 give 255.
		int red = (int) Math.ceil(rgb[0] * 255);
		int green = (int) Math.ceil(rgb[1] * 255);
		int blue = (int) Math.ceil(rgb[2] * 255);

		red = Math.max(0, Math.min(red, 255));
		green = Math.max(0, Math.min(green, 255));
		blue = Math.max(0, Math.min(blue, 255));

		return SimpleColor.rgb(red, green, blue);
	}

	/**
	 * Returns {Y, x, y} for the given linear RGB.
	 */
	public static double[] getCIE(double[] rgb) {

		double[] rgb2 = multiplicar(cie_matrix, rgb);

		// black would divide by zero
		if (rgb2[0] == 0 && rgb2[1] == 0 && rgb2[2] == 0) {
			return new double[] { 0, 0, 0 };
		}

		double total = rgb2[0] + rgb2[1] + rgb2[2];
		// For RGB (1,1,1) the rows sum to X 0.950456, Y 1.0, Z 1.088754, so x is about 0.3127 and
		// y about 0.3290.
		return new double[] { rgb2[1], rgb2[0] / total, rgb2[1] / total };
	}

	public static SimpleColor applyGammaCorrection(Color c, double gemma) {

		// Builds a fresh 256-entry table with exponent 1/gemma for each call; with gemma 2.2,
		// channel 128 maps to 186 after truncation.
		int[] rgb1 = gamma_LUT(1 / gemma);

		return Color.rgb(rgb1[c.getRed()], rgb1[c.getGreen()],
				rgb1[c.getBlue()]);
	}

	private static int[] gamma_LUT(double gemma) {
		int[] table = new int[256];

		for (int i = 0; i < 256; i++) {
			table[i] = (int) (255d * Math.pow((double) i / 255d, gemma));
		}
		return table;
	}

	public static double[] rcPow(Color sc, double wl, double[] rcProduct) {

		return null;
	}

	public static double[] multiplicar(double[][] A, double[] B) {
		int aRows = A.length;
		int aColumns = A[0].length;
		int bRows = B.length;
		// C starts at zero by Java default, so the += below sums each row times B.
		if (aColumns != bRows) {
			throw new IllegalArgumentException("A:Rows: " + aColumns
					+ " did not match B:Columns " + bRows + ".");
		}

		double[] C = new double[aRows];

		for (int i = 0; i < aRows; i++) {
			for (int k = 0; k < aColumns; k++) {
				C[i] += A[i][k] * B[k];
			}
		}
		if (debug) {
			System.out.print("\nHelper.multiplicar ");
			printVector(C);
		}

		return C;
	}

	public static double[] removeGammaCorrection(double[] rgb) {
		return new double[] { removeGamma(rgb[0]), removeGamma(rgb[1]),
				removeGamma(rgb[2]) };
	}

	public static double[] applyGammaCorrection(double[] rgb) {
		return new double[] { applyGamma(rgb[0]), applyGamma(rgb[1]),
				applyGamma(rgb[2]) };
	}

	public static double removeGamma(double c) {
		// Piecewise sRGB decoding to linear light; 0.5 gives about 0.214. applyGamma is its
		// inverse.
		if (c < 0.04045) {
			return c / 12.92;
		} else {
			return Math.pow((c + 0.055) / 1.055, 2.4);
		}
	}

	public static double applyGamma(double c) {
		if (c < 0.0031308) {
			return c * 12.92;
		} else {
			return 1.055 * Math.pow(c, 1 / 2.4) - 0.055;
		}
	}

	public static void printVector(double[] V) {
		printVector(V, true);
	}

	/**
	 * With endLine false the values go on one line, comma-separated, with no final newline.
	 */
	public static void printVector(double[] V, boolean endLine) {
		for (int i = 0; i < V.length; i++) {
			if (endLine) {
				System.out.println(V[i]);
			} else {
				System.out.print(V[i] + ", ");
			}
		}

	}

	public static void printVector(int[] V) {
		for (int i = 0; i < V.length; i++) {
			System.out.println(V[i] + ", ");
		}

	}

	public static void printMatrix(double[] A) {
		printVector(A, true);
	}

	public static void printMatrix(double[][] A) {
		for (int i = 0; i < A.length; i++) {
			for (int j = 0; j < A[0].length; j++) {
				System.out.print(A[i][j] + ", ");
			}
			System.out.println();
		}
	}

	public static double[] reflectaceCurveFromColor(Color color) {

		// Packed value 0 and pure white skip the B12 product and return fixed 36-entry curves from
		// Matrix.createVector.
		if (color.getColor() == 0) {
			return Matrix.createVector(36, 0.0001);
		} else if (color.getRed() == 255 && color.getGreen() == 255
				&& color.getBlue() == 255) {
			return Matrix.createVector(36, 1.0);
		}

		double r = (double) color.getRed() / 255;
		double g = (double) color.getGreen() / 255;
		double b = (double) color.getBlue() / 255;

		double[] rgballFlat = new double[] { r, g, b };

		// multiplicar throws unless B12 has exactly three columns; the curve length equals its row
		// count.
		double[] cc = Helper.multiplicar(SubtractiveMixer.B12, rgballFlat);

		 for (int i = 0; i < cc.length; i++) {
			 if(normalizeReflectanceCurve){
			 cc[i] = Math.min(Math.max(cc[i], 0), 1);
			 }
		 }

		if (debug) {
			System.out.print("\nHelper.reflectaceCurveFromColor: ");
			printVector(cc);
		}

		return cc;
	}

	public static void testForDim(double[][] matrix, int r, int c) {

		// Only the first row's length is checked for columns.
		if (matrix.length != r) {
			throw new IllegalArgumentException("Matrix shoud have " + r
					+ " rows. has " + matrix.length);
		}
		if (matrix[0].length != c) {
			throw new IllegalArgumentException("Matrix shoud have " + c
					+ " columns. has " + matrix[0].length);
		}
	}

	public static void serialize(Object srl, String file) throws IOException {
		serialize(srl, file, false);
	}

	public static void serialize(Object srl, String file, boolean compress)
			throws IOException {

		FileOutputStream fout;
		OutputStream os;

		// With compress the object stream is wrapped in gzip, so the file must be read back with
		// compress true.
		if (compress) {
			fout = new FileOutputStream(file);
			os = new GZIPOutputStream(fout);
		} else {
			os = new FileOutputStream(file);
		}

		ObjectOutputStream oos = new ObjectOutputStream(os);
		try {
			oos.writeObject(srl);
		} finally {
			// Closing os in finally releases the file even when writeObject throws.
			os.close();
		}

	}

	public static Object deserialize(String file) throws IOException,
			ClassNotFoundException {
		return deserialize(file, false);
	}

	/**
	 * compress must match the way the file was written; a gzip file read with false fails on the
	 * object stream header.
	 */
	public static Object deserialize(String file, boolean compress)
			throws IOException, ClassNotFoundException {
		Object result = null;

		FileInputStream fis = new FileInputStream(file);
		InputStream is = fis;

		try {
			if (compress) {
				is = new GZIPInputStream(fis);
			} else {
				is = fis;
			}

			ObjectInputStream ois = new ObjectInputStream(is);
			result = ois.readObject();
		} finally {
			// With compress the inner file stream is also closed explicitly after the gzip stream.
			is.close();

			if (compress) {
				fis.close();
			}
		}

		return result;
	}

}
