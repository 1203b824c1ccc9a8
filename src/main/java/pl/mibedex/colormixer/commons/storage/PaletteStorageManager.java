/*
 * Palette facade in which each method passes its argument straight to the matching provider call
 * and returns that call's result. It adds no checks, caching or ordering of its own.
 */
package pl.mibedex.colormixer.commons.storage;

import java.util.List;

import pl.mibedex.colormixer.commons.model.ColorPalette;

public class PaletteStorageManager extends StorageManager {

    public ColorPalette load(int id) {
        return provider.loadPalette(id);
    }

    public List<ColorPalette> loadAll() {
        return provider.loadAllPalettes();
    }

    public void save(ColorPalette p) {
        provider.savePalette(p);
    }

    /**
     * Saves the palette's color list through the provider. Which lists each of these variants
     * writes is up to the provider implementation.
     */
    public void saveColors(ColorPalette palette) {
        provider.savePaletteColors(palette);
    }

    public void saveSavedColors(ColorPalette palette) {
        provider.savePaletteSavedColors(palette);
    }

    public void saveMixedColors(ColorPalette palette) {
        provider.savePaletteMixedColors(palette);
    }

    public void updateTitle(ColorPalette palette) {
        provider.updatePaletteTtile(palette);
    }

    public void update(ColorPalette palette) {
        provider.updatePalette(palette);
    }
}
