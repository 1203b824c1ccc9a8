/*
 * Checks the colour picker's two text parsers. Each returns an opaque ARGB colour as an Integer,
 * or null when it rejects the text.
 */
package pl.mibedex.colormixer.android.ui.widget.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ColorPickerParsingTest {

    @Test
    public void hexTakesSixDigitsWithAnOptionalHash() {
        assertEquals(Integer.valueOf(0xFFA0B1C2), ColorPickerDialog.parseHex("#a0b1c2"));
        // Spaces around the digits are accepted, and 000000 still gets alpha FF.
        assertEquals(Integer.valueOf(0xFF000000), ColorPickerDialog.parseHex(" 000000 "));
        assertNull(ColorPickerDialog.parseHex("A0B1C"));
        assertNull(ColorPickerDialog.parseHex("A0B1C2D"));
        assertNull(ColorPickerDialog.parseHex("A0B1CG"));
    }

    @Test
    public void rgbTakesThreeNumbersFrom0To255() {
        // 10, 20, 30 become 0A, 14, 1E under alpha FF. Either commas or plain spaces separate the
        // numbers.
        assertEquals(Integer.valueOf(0xFF0A141E), ColorPickerDialog.parseRgb("10, 20, 30"));
        assertEquals(Integer.valueOf(0xFFFF00FF), ColorPickerDialog.parseRgb("255 0 255"));
        assertNull(ColorPickerDialog.parseRgb("10, 20"));
        assertNull(ColorPickerDialog.parseRgb("10, 20, 256"));
        assertNull(ColorPickerDialog.parseRgb("10, -20, 30"));
        assertNull(ColorPickerDialog.parseRgb("10, 20, 30, 40"));
    }
}
