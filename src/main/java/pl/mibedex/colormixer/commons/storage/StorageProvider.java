/*
 * Declares the storage contract that the managers forward to. It covers palette lookup by integer
 * id, whole and partial palette saves and updates, and color loading and saving. Only the
 * existence check declares a checked exception. Color loads return Object, so callers must cast
 * the result.
 */
package pl.mibedex.colormixer.commons.storage;

import java.util.List;

import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.ColorPalette;

public interface StorageProvider {

    boolean existsPalettes() throws Exception;

    ColorPalette loadPalette(int paletteId);

    List<ColorPalette> loadAllPalettes();

    void savePalette(ColorPalette palette);

    void savePaletteColors(ColorPalette palette);

    void savePaletteSavedColors(ColorPalette palette);

    void savePaletteMixedColors(ColorPalette palette);

    void updatePaletteTtile(ColorPalette palette);

    void updatePalette(ColorPalette palette);

    Object loadColors();

    Object loadColors(String query);

    void saveColor(Color color);

    void saveColors(List<Color> colors);
}
