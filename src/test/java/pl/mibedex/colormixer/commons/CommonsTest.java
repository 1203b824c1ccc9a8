/*
 * Exercises the shared colour-mixing code: the command-line entry point's JSON output, a palette's
 * list of paints to mix, subtractive mixing, the search for a target colour's recipe, and
 * colour-space helpers. Every paint is made by paint(), which gives an RGB colour the reflectance
 * curve that ReflectanceCurveILLSS derives from it, because the mixer and the finder work on those
 * curves. runMain swaps System.out for a buffer, so Main's printed text can be parsed as a JSON
 * object.
 */
package pl.mibedex.colormixer.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.mibedex.colormixer.commons.main.Main;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.ColorPalette;
import pl.mibedex.colormixer.commons.model.SimpleColor;
import pl.mibedex.colormixer.commons.rc.ReflectanceCurveILLSS;
import pl.mibedex.colormixer.commons.util.ColorFinder;
import pl.mibedex.colormixer.commons.util.ColorUtils;
import pl.mibedex.colormixer.commons.util.Helper;
import pl.mibedex.colormixer.commons.util.SearchResult;

public class CommonsTest {

    private static SimpleColor paint(int r, int g, int b) {
        SimpleColor color = Color.rgb(r, g, b);
        color.setReflectanceCurve(new ReflectanceCurveILLSS().get(color));
        return color;
    }

    private static JsonObject runMain(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Main.main(args);
        } finally {
            // Restored in finally, so a throwing Main does not leave later tests printing into the
            // buffer.
            System.setOut(out);
        }
        // Everything Main printed is parsed as one JSON object, so any extra text would break this
        // helper.
        return new Gson().fromJson(printed.toString(), JsonObject.class);
    }

    @Test
    public void mainPrintsTheReflectanceCurveOrTheError() {
        JsonObject result = runMain("240", "128", "0");
        assertEquals("SUCCESS", result.get("state").getAsString());
        // 240, 128, 0 is F0 80 00 in hex. Upper-casing accepts either case from Main.
        assertEquals("#F08000", result.get("color").getAsString().toUpperCase());
        double[] expected = new ReflectanceCurveILLSS().get(Color.rgb(240, 128, 0));
        double[] printed = new Gson().fromJson(result.get("reflectanceCurve"), double[].class);
        // The printed curve must match a freshly derived one to within 1e-12, so it has to survive
        // the JSON round trip intact.
        assertArrayEquals(expected, printed, 1e-12);

        // A green argument that is not a number is an error whose message names the channel.
        JsonObject error = runMain("240", "x", "0");
        assertEquals("ERROR", error.get("state").getAsString());
        assertTrue(error.get("message").getAsString().contains("green"));
        // A value of 256 and a missing third argument are errors too.
        assertEquals("ERROR", runMain("240", "256", "0").get("state").getAsString());
        assertEquals("ERROR", runMain("240", "128").get("state").getAsString());
    }

    @Test
    public void mixListCountsFloorsAndExcludes() {
        ColorPalette palette = new ColorPalette("p");
        SimpleColor black = paint(40, 36, 34);
        SimpleColor white = paint(250, 250, 250);
        palette.addColorToMix(black);
        palette.addColorToMix(black);
        palette.addColorToMix(white);
        // Adding the same paint twice keeps one entry with count 2, and the total sums the counts:
        // 2 + 1 = 3.
        assertEquals(2, palette.getColorsToMix().size());
        assertEquals(2, palette.getColorsToMix().get(0).getCount());
        assertEquals(3, palette.getColorsToMixCountTotal());

        palette.removeColorFromMix(white);
        palette.removeColorFromMix(white);
        // Removing lowers the count but stops at 0 and keeps the entry, so two entries remain and
        // the total drops to 2 + 0 = 2.
        assertEquals(0, palette.getColorsToMix().get(1).getCount());
        assertEquals(2, palette.getColorsToMix().size());
        assertEquals(2, palette.getColorsToMixCountTotal());

        palette.addColorToMix(white);
        palette.getExcludeColorsToMix().add(white);
        palette.mixColors();
        // With white excluded, only black is mixed, so the result is black's own colour.
        assertEquals(black.getColor(), palette.getMixedColor().getColor());
        palette.getExcludeColorsToMix().add(black);
        palette.mixColors();
        // Once every paint is excluded there is nothing to mix and the mixed colour is null.
        assertNull(palette.getMixedColor());

        white.setCount(4);
        palette.setColorsToMix(Arrays.<Color>asList(white));
        // setColorsToMix replaces the list, and the total reads the count stored on the paint
        // itself, here 4.
        assertEquals(4, palette.getColorsToMixCountTotal());
    }

    @Test
    public void yellowAndBluePaintsMixToGreen() {
        SimpleColor yellow = paint(255, 215, 0);
        SimpleColor blue = paint(3, 113, 199);
        yellow.setCount(1);
        blue.setCount(1);
        Color mixed = new SubtractiveMixer().mix(Arrays.<Color>asList(yellow, blue));
        // An additive average would be grey-blue (129, 164, 100); paints give a green.
        assertTrue(mixed.getRgbString(), mixed.getGreen() > mixed.getRed() && mixed.getGreen() > mixed.getBlue());
        // The mixed colour carries a curve of 36 values, like its inputs.
        assertEquals(36, mixed.getReflectanceCurve().length);
        // The no-argument mixer gives the same colour as one built with D65.
        assertEquals(mixed.getColor(), new SubtractiveMixer(SubtractiveMixer.D65).mix(Arrays.<Color>asList(yellow, blue)).getColor());

        // A paint listed twice counts twice, and the list can be mixed again.
        List<Color> twice = Arrays.<Color>asList(yellow, yellow, blue);
        Color first = new SubtractiveMixer().mix(twice);
        // Yellow appears twice in the list, yet mixing leaves its stored count at 1, so repeats
        // are counted without writing into the paint.
        assertEquals(1, yellow.getCount());
        // A second mix of the same list gives the same colour, so the first mix left no state
        // behind.
        assertEquals(first.getColor(), new SubtractiveMixer().mix(twice).getColor());
    }

    @Test
    public void colorFinderFindsTheTwoPaintsOfAMix() {
        SimpleColor yellow = paint(255, 215, 0);
        SimpleColor blue = paint(3, 113, 199);
        SimpleColor red = paint(200, 20, 30);
        ColorPalette mix = new ColorPalette("target");
        mix.addColorToMix(yellow);
        mix.addColorToMix(yellow);
        mix.addColorToMix(blue);
        // The target is two parts yellow to one part blue.
        mix.mixColors();
        Color target = mix.getMixedColor();

        List<Color> palette = Arrays.<Color>asList(red, yellow, blue);
        List<SearchResult> results = new ColorFinder(palette, target, 1).find(null);
        SearchResult best = results.get(0);
        int[] indexes = best.getIndexes().clone();
        Arrays.sort(indexes);
        // Results come best first. The best uses indexes 1 and 2 (yellow and blue) in either order
        // and leaves out red at index 0.
        assertArrayEquals(new int[]{1, 2}, indexes);
        assertTrue("distance " + best.getDistance(), best.getDistance() < ColorFinder.ACCEPTED_COLOR_DISTANCE);

        // Equal parts are near enough but not exact, and no other proportion comes nearer.
        ColorPalette even = new ColorPalette("even");
        even.addColorToMix(yellow);
        even.addColorToMix(blue);
        even.mixColors();
        Color mixed = even.getMixedColor();
        // Lighter by 4 on each channel, so no recipe of the two paints reaches it exactly.
        Color lighter = Color.rgb(mixed.getRed() + 4, mixed.getGreen() + 4, mixed.getBlue() + 4);
        best = new ColorFinder(Arrays.<Color>asList(yellow, blue), lighter, 5).find(null).get(0);
        // Even with 5 passed instead of 1, the best is still one part of each, with yellow at
        // index 0 and blue at 1 listed in that order.
        assertArrayEquals(new int[]{1, 1}, best.getCounts());
        assertArrayEquals(new int[]{0, 1}, best.getIndexes());
    }

    @Test
    public void colourConversionsAndDistances() {
        float[] yiq = new float[3];
        ColorUtils.convertRGBtoYIQ(new float[]{128, 128, 128}, yiq);
        // A neutral grey has no chroma, so its Q component is near 0.
        assertEquals(0, yiq[2], 0.5);
        assertTrue(ColorUtils.CIELABDifference(0, 0, 0, 5, 5, 5) > 0);
        assertEquals("ffffff", Helper.hsvToRgb(0, 0, 1));
        // Saturation 0.98 at full value leaves green and blue at 255 × 0.02 = 5.1, printed as 05.
        assertEquals("ff0505", Helper.hsvToRgb(0, 0.98f, 1));

        SimpleColor a = Color.rgb(10, 120, 200);
        a.setName("a");
        SimpleColor b = Color.rgb(10, 120, 200);
        b.setName("b");
        List<Color> same = new ArrayList<Color>(Arrays.<Color>asList(a, b));
        // The two colours are identical, so keeping a first means the hsv2 sort leaves ties in
        // their order.
        Helper.sort(same, "hsv2");
        assertEquals("a", same.get(0).getName());
    }
}
