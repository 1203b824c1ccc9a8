/*
 * Mixes colors the way paints combine. Each color's reflectance curve is raised to the power of
 * its share of the total count. The curves are then multiplied band by band, a correction object
 * is fed each band and run with the mixer's illuminant profile, and the product becomes a color
 * through the table T and a gamma correction. The inner ColorMeta class carries per-color state
 * through mix, which must set each entry's total before computing its weighted curve. A static
 * method rebuilds the shared ILLUMINANT_PROFILE array from D65 for a chosen paint type.
 */
package pl.mibedex.colormixer.commons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.util.Helper;

/**
 * Each instance keeps its own gamma and illuminant profile, plus a running count total that mix
 * resets on every call.
 */
public class SubtractiveMixer implements Mixer, Serializable {
	
	private static final long serialVersionUID = -2804627036857551205L;

	public static double illuminantVectorMaxValue;

	public static final double B12[][] = { { 0.0933, -0.1729, 1.0796 }, { 0.0933, -0.1728, 1.0796 },
			{ 0.0932, -0.1725, 1.0794 }, { 0.0927, -0.1710, 1.0783 }, { 0.0910, -0.1654, 1.0744 },
			{ 0.0854, -0.1469, 1.0615 }, { 0.0723, -0.1031, 1.0308 }, { 0.0487, -0.0223, 0.9736 },
			{ 0.0147, 0.0980, 0.8873 }, { -0.0264, 0.2513, 0.7751 }, { -0.0693, 0.4234, 0.6459 },
			{ -0.1080, 0.5983, 0.5097 }, { -0.1374, 0.7625, 0.3749 }, { -0.1517, 0.9032, 0.2486 },
			{ -0.1437, 1.0056, 0.1381 }, { -0.1080, 1.0581, 0.0499 }, { -0.0424, 1.0546, -0.0122 },
			{ 0.0501, 0.9985, -0.0487 }, { 0.1641, 0.8972, -0.0613 }, { 0.2912, 0.7635, -0.0547 },
			{ 0.4217, 0.6129, -0.0346 }, { 0.5455, 0.4616, -0.0071 }, { 0.6545, 0.3238, 0.0217 },
			{ 0.7421, 0.2105, 0.0474 }, { 0.8064, 0.1262, 0.0675 }, { 0.8494, 0.0692, 0.0814 },
			{ 0.8765, 0.0330, 0.0905 }, { 0.8922, 0.0121, 0.0957 }, { 0.9007, 0.0006, 0.0987 },
			{ 0.9052, -0.0053, 0.1002 }, { 0.9073, -0.0082, 0.1009 }, { 0.9083, -0.0096, 0.1012 },
			{ 0.9088, -0.0102, 0.1014 }, { 0.9090, -0.0105, 0.1015 }, { 0.9091, -0.0106, 0.1015 },
			{ 0.9091, -0.0107, 0.1015 } };
	
	public static final double[] D65 = { 0.50614, 0.54602, 0.82696 ,0.91424, 0.93373, 0.86632, 1.04814,
			1.16958, 1.17767, 1.14822, 1.15889, 1.08783, 1.09332, 1.07783, 1.04777, 1.07681, 
			1.044, 1.04043, 1, 0.96336, 0.95793, 0.88692, 0.90016, 0.89612, 0.87713, 0.83305,
			0.83718, 0.80046, 0.80237, 0.82303, 0.78309, 0.69743,	0.71633, 0.74372, 0.61623, 0.69906  };
	
	public static double[] ILLUMINANT_PROFILE = { 0.35614000000000007, 0.39602, 0.6769599999999999, 0.7642399999999999,
			0.7837299999999998, 0.7163199999999998, 0.8981399999999999, 1.01958, 1.0276699999999999, 0.9982199999999999,
			1.0088899999999998, 0.9378299999999999, 0.9433199999999999, 0.9278299999999999, 0.89777,
			0.9268099999999999, 0.8939999999999999, 0.8904299999999998, 0.8499999999999999, 0.8133599999999999,
			0.8079299999999998, 0.78, 0.735, 0.825,
			0.845, 0.8, 0.785, 0.785, 0.795, 0.805, 0.865,
			0.865, 0.875, 0.885, 0.865, 0.865 };

	public static double[] rc_titanium_white = { 0.1228, 0.2032, 0.3886, 0.6489, 0.8518, 0.9362, 0.9568, 0.9625, 0.9673, 0.9678,
			0.9677, 0.9694, 0.9691, 0.9691, 0.9701, 0.9692, 0.9692, 0.9693, 0.96680, 0.9695, 0.9679, 0.9676, 0.9671, 0.9673
			, 0.96734, .9655, .9661, .9676, .9700, .9694, .9680, .9678, .9692, .9704, .9705, .9730  };
	public static double[] rc_ivory_black = { 0.02980,0.04660, 0.06350, 0.08030 ,0.09310 ,0.09570 ,0.09840 ,0.10280 ,0.10770 ,0.11290, 0.11830,
			0.12080 , 0.12100 , 0.12250 , 0.12510 , 0.12740 , 0.13000 , 0.13250 , 0.13470 , 0.13740 , 0.13940 , 0.14210 , 0.14420 , 0.14560, 0.14720
			, 0.14930 , 0.15170 , 0.15370 , 0.15610 ,0.15790 , 0.16020 , 0.16220 , 0.16420 , 0.16690 , 0.16900 , 0.17110 };

	public static final double[][] A = { { 0.001368, 0.004243, 0.014310, 0.043510, 0.13438, 0.28390,
			0.34828, 0.3362, 0.29080, 0.19536, 0.09564, 0.03201, 0.00490, 0.00930,
			0.06327, 0.16550, 0.29040, 0.43345, 0.59450, 0.76210, 0.91630, 1.02630,
			1.06220, 1.00260, 0.85445, 0.64240, 0.44790, 0.28350, 0.16490, 0.08740,
			0.04677, 0.02270, 0.011359, 0.005790, 0.002899, 0.001440 }, { 0.000039, 0.000120, 0.000396, 0.001210,
					0.00400, 0.01160, 0.02300, 0.03800, 0.06000, 0.09098, 0.13902, 0.20802,
					0.32300, 0.50300, 0.71000, 0.86200, 0.95400, 0.99495, 0.99500, 0.95200,
					0.87000, 0.75700, 0.63100, 0.50300, 0.38100, 0.26500, 0.17500, 0.10700,
					0.06100, 0.03200, 0.01700, 0.00821, 0.004102, 0.002091, 0.001047, 0.000520 }, { 0.00645, 0.02005, 0.06785, 0.20740,
							0.64560, 1.38560, 1.747060, 1.772110, 1.669200, 1.287640, 0.812950,
							0.465180, 0.272000, 0.158200, 0.078250, 0.042160, 0.020300, 0.008750,
							0.003900, 0.002100, 0.001650, 0.001100, 0.000800, 0.000340, 0.000190,
							0.000050, 0.000020, 0.000000, 0.000000, 0.000000, 0.000000, 0.000000,
							0.000000, 0.000000, 0.000000, 0.000000 } };

	public static final double[][] M = { { 3.243063328, -1.538376194, -0.498932820 },
			{ -0.968963091, 1.875424508, 0.041543029 }, { 0.055683923, -0.204174384, 1.057994536 } };

	/**
	 * Three rows of 36 entries each, one per band of a reflectance curve. mix passes it with the
	 * mixed curve to Helper.multiplicar, and the first three values of the result go to
	 * Helper.getColor.
	 */
	public static final double[][] T = { { 0.0000547813, 0.000184722, 0.000935514, 0.003096265, 0.009507714,
			0.017351596, 0.022073595, 0.016353161, 0.002002407, -0.016177731, -0.033929391, -0.046158952,
			-0.063817060, -0.083911194, -0.091832385, -0.082581480, -0.052950086, -0.012727224,
			0.037413037, 0.091701812, 0.147964686, 0.181542886, 0.210684154, 0.210058081, 0.181312094,
			0.132064724, 0.093723787, 0.057159281, 0.033469657, 0.018235464, 0.009298756, 0.004023687,
			0.002068643, 0.001094840, 0.000454231, 0.000255925 }, { -0.0000465552, -0.000157894, -0.000806935,
			-0.002707449, -0.008477628, -0.016058258, -0.022005290, -0.020027434, -0.011137726, 0.003784809,
			0.022138944, 0.038965605, 0.063361718, 0.095981626, 0.126280277, 0.148575844, 0.149044804, 0.142399360,
			0.122084916, 0.095447340, 0.067421931, 0.035691251, 0.013132780, -0.002384996, -0.009409573,
			-0.009888983, -0.008379513, -0.005606153, -0.003444663, -0.001921041, -0.000995333, -0.000435322,
			-0.000224537, -0.000118838, -0.0000493038, -0.0000277789 }, { 0.000325940, 0.001107914,
					0.005677477, 0.019184480, 0.060978641, 0.121348231, 0.184875618, 0.208804428, 0.197318551,
					0.147233899, 0.091819086, 0.046485543, 0.022982618, 0.006650360, -0.005816014, -0.012450334,
					-0.015524259, -0.016712927, -0.015700930, -0.013647887, -0.011317812, -0.008077223,
					-0.005863171, -0.003943485, -0.002490472, -0.001440876, -0.000852895, -0.000458929,
					-0.000248389, -0.000129773, -0.0000641985, -0.0000271982, -0.0000138913, -0.00000735203,
					-0.00000305024, -0.00000171858 } };

	/**
	 * Used by the no-argument and profile constructors when they are called. It is static and not
	 * final, so changing it affects only mixers built afterwards.
	 */
	public static double defaultGamma = 1.9;
	
	/**
	 * Sum of the positive counts seen in the current mix call. It is reset at the start of each
	 * call so totals from earlier calls do not carry over.
	 */
	private int totalCount = 0;
	private double gamma;
	private double[] illuminantProfile;

	public SubtractiveMixer(double gamma) {
		this.gamma = gamma;
		// The shared D65 array itself is stored, not a copy.
		this.illuminantProfile = D65;
	}
	
	public SubtractiveMixer(double[] profile) {
		this(defaultGamma);
		// Runs after the delegated constructor, so the given profile replaces the D65 default.
		this.illuminantProfile = profile;
	}

	public SubtractiveMixer() {
		this(defaultGamma);
	}

	/**
	 * Wraps one input Color for a mix call. count starts as the Color's own count and grows when
	 * later inputs carry the same color value. total must be set before the weighted curve is
	 * computed.
	 */
	class ColorMeta {
		private Color c;
		private int count;
		private int total;
		private double[] weightedReflectanceCurve;
		private float[] hsv;

		ColorMeta(Color c) {
			this.c = c;
			this.count = c.getCount();
			this.hsv = Helper.rgbToHsv(c.getColor());
		}

		public double getWeightedCorrectedRCAt(int i) {
			return weightedReflectanceCurve[i];
		}

		/*
		 * exponent = count / total for each color in the mix, temp_rc = pow
		 * (rc, exponent);
		 * total is the sum of all color counts (number of total pixels)
		 */
		public void computeWeightedReflectanceCurve() {
			// For counts 3 and 1, total is 4, so the exponents are 0.75 and 0.25. If setTotal was
			// never called, total is 0 and the double division gives Infinity or NaN instead of
			// throwing.
			double exponent = (double) this.count / (double) this.total;
			this.weightedReflectanceCurve = new double[this.c.getReflectanceCurve().length];
			for (int i = 0; i < this.c.getReflectanceCurve().length; i++) {
				// Taking the absolute value keeps a negative entry from producing NaN under a
				// fractional exponent. For example, 0.64 raised to 0.5 gives 0.8.
				this.weightedReflectanceCurve[i] = Math.pow(Math.abs(this.c.getReflectanceCurve()[i]), exponent);
			}
			if (Helper.debug) {
				System.out.print("\nHelper.powr exponent : " + exponent + ": ");
				Helper.printVector(this.weightedReflectanceCurve);
			}
		}

		public float[] getHsv() {
			return this.hsv;
		}

		public Color getColor() {
			return c;
		}

		public int getCount() {
			return this.count;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public double[] getWeightedReflectanceCurve() {
			return weightedReflectanceCurve;
		}

		public void setWeightedReflectanceCurve(double[] weightedReflectanceCurve) {
			this.weightedReflectanceCurve = weightedReflectanceCurve;
		}

		public int getTotal() {
			return this.total;
		}
		@Override
		public int hashCode() {
			// Hashes by the packed color value so the hash agrees with equals.
			return this.c.getColor();
		}
		@Override
		public boolean equals(Object o) {
			if (o instanceof ColorMeta) {
				return ((ColorMeta)o).getColor().getColor() == this.c.getColor();
			}
			// Objects that are not ColorMeta fall back to identity comparison.
			return super.equals(o);
		}
	}

	@Override
	public Color mix(List<Color> colors) {
		if (colors == null) {
			return null;
		}
		if (colors.isEmpty()) {
			return null;
		}
		// Reset here, because the exponents computed later depend on this call's total alone.
		totalCount = 0;
		
		//if colors are duplicated, check their count
		List<ColorMeta> colorMetaList = new ArrayList<ColorMeta>();
		for (Color origcolor : colors) {
			if (null != origcolor) {
				// Null entries and entries with zero or negative counts are skipped entirely, so
				// they affect neither the total nor the mix.
				if (origcolor.getCount() > 0) {
					totalCount += origcolor.getCount();
					ColorMeta colorMeta = new ColorMeta(origcolor);
					// contains uses ColorMeta.equals, so two Color objects with the same color
					// value count as one entry.
					if (!colorMetaList.contains(colorMeta)) {
						colorMetaList.add(colorMeta);
					}
					else {
						// The count is added onto the entry of the first Color seen with this value,
						// which leaves the caller's objects unchanged. The later duplicate is not
						// used further.
						ColorMeta alreadyMetaColor = colorMetaList.get(colorMetaList.indexOf(colorMeta));
						alreadyMetaColor.count += origcolor.getCount();
					}
				}
			}
		}
		
		// Reached when every entry was null or had no positive count.
		if (totalCount == 0) {
			return null;
		}
		//if only one type pass through
		if (colorMetaList.size() == 1) {
			if (colorMetaList.get(0).getCount() == 0) {
				return null;
			}
			else 
				return colorMetaList.get(0).getColor();
		}
		
		if (Helper.debug) System.out.println("mix colors total: " + totalCount);
		
		List<Integer> colorsCount = new ArrayList<Integer>();
		// totalCount is only final after the first loop, so setTotal has to come before
		// computeWeightedReflectanceCurve for each entry.
		for (int i = 0; i < colorMetaList.size(); i++) {
			ColorMeta c = colorMetaList.get(i);
			c.setTotal(totalCount);
			c.computeWeightedReflectanceCurve();
			colorsCount.add(c.getColor().getCount());
		}
		
		//calculation of final Reflectance Curve, with the blue mixing correction applied
		double[] rc = multiply(colorMetaList, new BlueColorMixingCorrection(colorMetaList));
		
		double[] _rgb = Helper.multiplicar(SubtractiveMixer.T, rc);
		
		if (Helper.debug) System.out.println("\ndouble _rgb "  + _rgb[0] + ", " + _rgb[1] + ", " + _rgb[2]);
		
		Color color = Helper.getColor(_rgb);
		
		// Uses this instance's gamma, which is defaultGamma unless the constructor or setGamma
		// changed it.
		color = Helper.applyGammaCorrection(color, gamma);
		// Attaches the mixed curve to the result. If the result is passed back into mix, ColorMeta
		// reads this curve as its reflectance.
		color.setReflectanceCurve(rc);

		return color;
	}
	
	public double[] getIlluminantProfile() {
		return illuminantProfile;
	}

	public void setIlluminantProfile(double[] illuminantProfile) {
		this.illuminantProfile = illuminantProfile;
	}
	
	/**
	 * Replaces the static array with a fresh 36-entry one, with index i standing for wavelength
	 * 380 + 10·i. A paintType outside 0 to 5 leaves every entry at zero.
	 */
	public static void setUpIlluminantProfile(int paintType) {
		//use different illuminant profiles derived from D65, sampled 380-730nm every 10nm
		ILLUMINANT_PROFILE = new double[36];
		for (int i = 0; i < ILLUMINANT_PROFILE.length; i++) {
			int wavelength = 10 * i + 380;
			if (paintType == 0) {
				ILLUMINANT_PROFILE[i] = D65[i];
			}
			else if (paintType == 1) {
				// Lowers indices 5 to 19, that is 430 to 570 nm. For example, D65[5] = 0.86632
				// becomes 0.56632.
				if (i > 4 && i < 20) {
					ILLUMINANT_PROFILE[i] = D65[i] - 0.3;
				}
				else 
					ILLUMINANT_PROFILE[i] = D65[i];
			}
			else if (paintType == 2) {
				// Each wavelength bucket gets its own exponent. At 500 nm, index 12 falls in
				// bucket 3, so the entry becomes 1.09332 raised to 1.5. Buckets 1 and 5 keep the
				// D65 value unchanged.
				switch (getWaveColor(wavelength)) {
				case 1: ILLUMINANT_PROFILE[i] = Math.pow(D65[i], 1 ); break;
				case 2: ILLUMINANT_PROFILE[i] = Math.pow(D65[i], 1.2 ); break;
				case 3: ILLUMINANT_PROFILE[i] = Math.pow(D65[i], 1.5 ); break;
				case 4: ILLUMINANT_PROFILE[i] = Math.pow(D65[i], 1.5 ); break;
				case 5: ILLUMINANT_PROFILE[i] = D65[i]; break;
				case 6: ILLUMINANT_PROFILE[i] = Math.pow(D65[i], 0.3 ); break;
				}
			}
			else if (paintType == 3) {
				ILLUMINANT_PROFILE[i] = D65[i] / 2;
			}
			else if (paintType == 4) {
				ILLUMINANT_PROFILE[i] = Math.pow(D65[i], .5 );
			}
			else if (paintType == 5) {
				// Scales by 1.2 and then caps at 1. For example, 0.91424 becomes 1 rather than
				// about 1.097.
				ILLUMINANT_PROFILE[i] = Math.min(1, D65[i] * 1.2 );
			}
		}
	}

	private double[] multiply(List<ColorMeta> colors, MixingCorrection mc) {
		// The band count is taken from the first entry. Every other entry must match it, or an
		// IllegalArgumentException is thrown partway through the loop.
		double[] result = new double[colors.get(0).getWeightedReflectanceCurve().length];
		for (int i = 0 ; i < result.length ; i++) {//per band on spectrum curve
			// Starts at 1, the identity for the product over colors.
			result[i] = 1;
			for (ColorMeta color : colors) {
				//all curves must have the same size
				if (!(result.length == color.getWeightedReflectanceCurve().length)) throw new IllegalArgumentException("rcVectors size != " + result.length) ;
				double current_rc =  color.getWeightedCorrectedRCAt(i);
				// This product of powered curves is a weighted geometric mean. With equal counts
				// and values 0.8 and 0.2 at a band, the result is √0.8·√0.2 = √0.16 = 0.4.
				result[i] *= (current_rc);
			}
			if (null != mc) {
				// Each band's uncorrected product is handed to the correction before process runs
				// on the whole curve.
				mc.setValue(i, result[i]);//collect for final correction
			}
		}
		// The correction receives the curve array itself and this instance's profile, not the
		// static ILLUMINANT_PROFILE.
		if (null != mc) mc.process(result, getIlluminantProfile());
		if (Helper.debug) {
			System.out.print("\nHelper.multiply ");
			Helper.printVector(result);
		}
		return result;
	}
	
	@Override
	public void setGamma(double gamma) {
		this.gamma = gamma;
	}
	
	/**
	 * Maps a wavelength in nm to one of six buckets, 1 to 6, with upper bounds of 455, 495, 575,
	 * 595 and 625. For example, 480 falls in bucket 2, and anything from 625 up falls in bucket 6.
	 */
	private static int getWaveColor(int wavelength) {
		int w;
		if (wavelength < 455) {w = 1;}
		else if (wavelength < 495 ) {w = 2;}
		else if (wavelength < 575 ) {w = 3;}
		else if (wavelength < 595 ) {w = 4;}
		else if (wavelength < 625 ) {w = 5;}
		else {w = 6;}
		return w;
	}

	@Override
	public String getName() {
		return "Sustractive Colormixer based on article " + 
		"http://color-article.example/subtractive-color-mixture/";
	}

}
