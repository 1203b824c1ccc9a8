/*
 * Forwards color saves and loads to the inherited provider. The load methods return the provider's
 * untyped result and pass the query string through unchanged.
 */
package pl.mibedex.colormixer.commons.storage;

import java.util.List;

import pl.mibedex.colormixer.commons.model.Color;

public class ColorStorageManager extends StorageManager {

    public void save(Color color) {
        provider.saveColor(color);
    }

    public void save(List<Color> colors) {
        provider.saveColors(colors);
    }

    public Object loadAll() {
        return provider.loadColors();
    }

    public Object loadAll(String query) {
        return provider.loadColors(query);
    }
}
