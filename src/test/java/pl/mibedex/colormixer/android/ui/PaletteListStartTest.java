/*
 * Checks what the first start of the palette list leaves in SQLite, and that a second start
 * changes none of it. The bundled colour table is copied in, the colour groups get their order,
 * and one default palette of five colours is stored. The second part ends the process and starts
 * the list again, to show that the colours stay and no second default palette is made.
 */
package pl.mibedex.colormixer.android.ui;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AppTest;
import pl.mibedex.colormixer.android.database.ColorsSQLiteOpenHelper;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.ColorPalette;

public class PaletteListStartTest extends AppTest {

    @Test
    public void firstStartMovesTheColourTableIntoSqliteAndBuildsTheDefaultPalette() throws Exception {
        PaletteList list = startPaletteList();

        ColorsSQLiteOpenHelper db = list.getDbHelper();
        // The colour table holds 22 rows after the first start.
        assertEquals(22, db.getTableSize("colors"));
        List<String> groups = db.loadColorGroupOrder();
        // The user's own group comes first and basic second, out of 9 groups.
        assertEquals("my_colors", groups.get(0));
        assertEquals("basic", groups.get(1));
        assertEquals(9, groups.size());

        assertEquals(1, ((ListView) list.findViewById(R.id.paletteListView)).getAdapter().getCount());
        SQLiteDatabase sqlite = db.getReadableDatabase();
        // Only the default palette exists, named "My palette".
        List<ColorPalette> stored = db.loadPalettes(sqlite);
        assertEquals(1, stored.size());
        assertEquals("My palette", stored.get(0).getName());
        List<Integer> colors = new ArrayList<>();
        for (Color color : stored.get(0).getColors()) {
            colors.add(color.getColor());
        }
        List<Integer> expected = new ArrayList<>();
        expected.add(Color.IVORY_BLACK);
        expected.add(-131587);
        expected.add(Color.CYAN_BLUE_PRIMARY);
        expected.add(-1105126);
        expected.add(-857344);
        // Colours written in the same millisecond share their _order, so only the set is fixed.
        assertEquals(new HashSet<>(expected), new HashSet<>(colors));
        assertEquals(5, colors.size());
        // The palette's copy of a colour keeps its name; it is found here by the colour's integer
        // value.
        Cursor named = sqlite.rawQuery("SELECT name FROM palettes_colors WHERE color=?", new String[]{String.valueOf(Color.IVORY_BLACK)});
        named.moveToFirst();
        assertEquals("Ivory Black", named.getString(0));
        named.close();

        // A second start keeps the colours and builds no second default palette.
        endProcess();
        PaletteList again = startPaletteList();
        // After the restart there are still 22 colours and a single palette, both in the list and
        // in the database.
        assertEquals(22, again.getDbHelper().getTableSize("colors"));
        assertEquals(1, again.getPalettes().size());
        assertEquals(1, again.getDbHelper().loadPalettes(again.getDbHelper().getReadableDatabase()).size());
    }
}
