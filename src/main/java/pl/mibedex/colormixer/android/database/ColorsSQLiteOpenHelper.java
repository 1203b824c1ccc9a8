/*
 * Owns the app's SQLite database of a color catalog, palettes, the colors each palette mixes, and
 * the mixed colors it keeps with their ingredients. It defines seven tables, drops and rebuilds
 * them all on any version change, and maps rows to Color, SavedColor and ColorPalette objects.
 * Reflectance curves and alternative names are stored as JSON text through Gson. Public methods
 * without a database parameter open a connection and usually close it before returning. Overloads
 * that take an SQLiteDatabase use the caller's connection and leave it open, so batch saves and
 * loads can share one connection.
 */
package pl.mibedex.colormixer.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import pl.mibedex.colormixer.android.ui.ColorMixerActivity;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.android.util.Settings;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.ColorPalette;
import pl.mibedex.colormixer.commons.model.MixedColor;
import pl.mibedex.colormixer.commons.model.SavedColor;
import pl.mibedex.colormixer.commons.model.SimpleColor;

public class ColorsSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which here
     * drops every table, so all stored colors and palettes are lost.
     */
    private static final int DATABASE_VERSION = 27;
    private static final String DATABASE_NAME = "real_color_mixer.db";

    /**
     * onUpgrade spells these same table names as string literals in its DROP statements, so
     * renaming a constant means changing both places.
     */
    public static final String TABLE_NAME_COLORS = "colors";
    public static final String TABLE_NAME_COLOR_GROUP_ORDER = "color_group_order";
    public static final String TABLE_NAME_PALETTE = "palettes";
    public static final String TABLE_NAME_PALETTE_COLORS = "palettes_colors";
    public static final String TABLE_NAME_PALETTE_COLORS_TO_MIX = "palette_colors_to_mix";
    public static final String TABLE_NAME_PALETTE_SAVED_COLORS = "palette_saved_colors";
    public static final String TABLE_NAME_PALETTE_SAVED_COLORS_TO_MIX = "palette_saved_colors_to_mix";
    private static final String LOG_TAG = "ColorsSQLiteOpenHelper";

    /**
     * Kept only so onUpgrade can write preference values through MixerUtils.saveParam.
     */
    private Context mContext;

    /**
     * The null argument selects SQLiteOpenHelper's default cursor factory.
     */
    public ColorsSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * Runs only when the database file has no tables yet, or from onUpgrade after everything has
     * been dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        MixerUtils.d(LOG_TAG, "onCreate");

        // UNIQUE(color, _group) ON CONFLICT REPLACE makes inserting an existing color value into
        // the same group replace the old row, so that row gets a new rowid. An UPDATE that
        // collides on this key also removes the other row. rc may be NULL here, but saveColor
        // refuses colors without a curve.
        String CREATE_COLORS_TABLE = "CREATE TABLE " + TABLE_NAME_COLORS + " ("
                + "color INTEGER NOT NULL,"
                + "name TEXT,"
                + "_group TEXT NOT NULL,"
                + "selected INTEGER NOT NULL DEFAULT 0,"
                + "deleted INTEGER NOT NULL DEFAULT 0,"
                + "rc TEXT," // reflectance curve as JSON array
                + "manufacturer TEXT,"
                + "other_names TEXT,"
                + "UNIQUE(`color`, `_group`) ON CONFLICT REPLACE" + ");";

        db.execSQL(CREATE_COLORS_TABLE);

        // Has only a name column. loadColorGroupOrder reads it back with no ORDER BY, so the list
        // follows the table scan rather than any sort key.
        String CREATE_COLOR_GROUP_ORDER_TABLE = "CREATE TABLE " + TABLE_NAME_COLOR_GROUP_ORDER + " ("
                + "name TEXT" + ");";
        db.execSQL(CREATE_COLOR_GROUP_ORDER_TABLE);

        // _id is assigned by AUTOINCREMENT in insertPalette and then copied into the palette
        // object. loadPalette recomputes the mix total in memory instead of reading
        // colors_to_mix_total back.
        String CREATE_PALETTE_TABLE = "CREATE TABLE " + TABLE_NAME_PALETTE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,"
                + "mixed_color INTEGER, "
                + "gamma_correctur REAL, "
                + "colors_to_mix_total INTEGER, "
                + "selected INTEGER  NOT NULL DEFAULT 0, "
                + "dirty INTEGER NOT NULL DEFAULT 0);";
        db.execSQL(CREATE_PALETTE_TABLE);

        // ON CONFLICT IGNORE means adding a color already in the palette keeps the existing row.
        // Because rc and _group are NOT NULL, a color without a curve or group fails the insert.
        // deletePalette removes these rows itself rather than relying on the foreign key.
        String CREATE_PALETTE_COLORS_TABLE = "CREATE TABLE " + TABLE_NAME_PALETTE_COLORS + " ("
                + "palette_id INTEGER NOT NULL,"
                + "color INTEGER NOT NULL,"
                + "_group TEXT NOT NULL,"
                + "selected INTEGER NOT NULL DEFAULT 0,"
                + "deleted INTEGER NOT NULL DEFAULT 0,"
                + "_order INTEGER NOT NULL DEFAULT 0,"
                + "name TEXT,"
                + "rc TEXT NOT NULL,"
                + "manufacturer TEXT,"
                + "other_names TEXT,"
                + "FOREIGN KEY(palette_id) REFERENCES palettes(_id),"
                + "UNIQUE (palette_id, color) ON CONFLICT IGNORE" + ");";
        db.execSQL(CREATE_PALETTE_COLORS_TABLE);

        // This table has no _group column, so callers strip _group from getContentValues before
        // inserting. Rows with excluded=1 are read back into the palette's exclude list.
        String CREATE_PALETTE_COLORS_TO_MIX_TABLE = "CREATE TABLE " + TABLE_NAME_PALETTE_COLORS_TO_MIX + " ("
                + "palette_id INTEGER NOT NULL,"
                + "color INTEGER  NOT NULL,"
                + "_count INTEGER NOT NULL DEFAULT 0,"
                + "excluded INTEGER NOT NULL DEFAULT 0,"
                + "_order INTEGER NOT NULL DEFAULT 0,"
                + "name TEXT,"
                + "rc TEXT NOT NULL,"
                + "manufacturer TEXT,"
                + "other_names TEXT,"
                + "selected INTEGER NOT NULL DEFAULT 0,"
                + "UNIQUE (palette_id,color) ON CONFLICT IGNORE"
                + ");";
        db.execSQL(CREATE_PALETTE_COLORS_TO_MIX_TABLE);

        // REPLACE on (palette_id, color) means saving the same mixed color again replaces its row,
        // including the _order that decides which entries are the newest.
        String CREATE_PALETTE_SAVED_COLORS_TABLE = "CREATE TABLE " + TABLE_NAME_PALETTE_SAVED_COLORS + " ("
                + "palette_id INTEGER NOT NULL,"
                + "color INTEGER NOT NULL,"
                + "name TEXT,"
                + "selected INTEGER NOT NULL DEFAULT 0,"
                + "rc TEXT,"
                + "_order INTEGER NOT NULL DEFAULT 0,"
                + "UNIQUE(`palette_id`, `color`) ON CONFLICT REPLACE" + ");";
        db.execSQL(CREATE_PALETTE_SAVED_COLORS_TABLE);

        // Holds the ingredients of each saved color, keyed by the saved color's int value in
        // saved_color. This schema has no name column. addColumnToSavedColors adds one at runtime
        // with ALTER TABLE.
        String CREATE_PALETTE_SAVED_COLORS_TO_MIX_TABLE = "CREATE TABLE " + TABLE_NAME_PALETTE_SAVED_COLORS_TO_MIX + " ("
                + "palette_id INTEGER NOT NULL,"
                + "saved_color INTEGER NOT NULL,"
                + "color       INTEGER NOT NULL,"
                + "_count      INTEGER NOT NULL DEFAULT (0),"
                + "excluded    INTEGER NOT NULL DEFAULT (0),"
                + "_order INTEGER NOT NULL DEFAULT 0,"
                + "rc          TEXT    NOT NULL,"
                + "UNIQUE (palette_id, saved_color, color) ON CONFLICT REPLACE"
                + ");";
        db.execSQL(CREATE_PALETTE_SAVED_COLORS_TO_MIX_TABLE);
    }

    /**
     * oldVersion and newVersion are only logged. Any version change takes the same path: drop
     * every table, recreate the schema, then set two ColorMixerActivity parameters to FALSE.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MixerUtils.d(LOG_TAG, "onUpgrade() Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

        db.execSQL("DROP TABLE IF EXISTS colors");
        db.execSQL("DROP TABLE IF EXISTS color_group_order");
        db.execSQL("DROP TABLE IF EXISTS palettes");
        db.execSQL("DROP TABLE IF EXISTS palettes_colors");
        db.execSQL("DROP TABLE IF EXISTS palette_colors_to_mix");
        db.execSQL("DROP TABLE IF EXISTS palette_saved_colors");
        db.execSQL("DROP TABLE IF EXISTS palette_saved_colors_to_mix");

        onCreate(db);

        MixerUtils.saveParam(mContext, ColorMixerActivity.MIGRATION_SUCCESS_PARAM, Boolean.FALSE);
        MixerUtils.saveParam(mContext, ColorMixerActivity.DEFAULT_PALETTE_CREATED_PARAM, Boolean.FALSE);
    }

    /**
     * Adds only a log line to the default open behaviour.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        MixerUtils.d(LOG_TAG, "onOpen()");
    }

    /**
     * Checks the cursor's column set, not the table schema. The cursor must come from an
     * all-columns query on table_name, or an existing column would look missing and the ALTER
     * TABLE would fail. The column is added as nullable.
     */
    private void addColumnIfNotExists(SQLiteDatabase db, Cursor c, String table_name, String column_name, String column_type) {
        if (c.getColumnIndex(column_name) < 0) {
            db.execSQL("ALTER TABLE " + table_name + " ADD COLUMN " + column_name + " " + column_type + " null;");
        }
    }

    /**
     * Runs one DELETE per color and sums the rows removed. Only palettes_colors is touched; the
     * mix tables keep their rows. An empty list still opens and closes the database and returns 0.
     */
    public int deletePaletteColors(ColorPalette palette, List<Color> colors) {

        SQLiteDatabase db = this.getWritableDatabase();
        int deleted = 0;

        for (Color c : colors) {
            deleted += db.delete(TABLE_NAME_PALETTE_COLORS, "palette_id=? AND color=?", new String[]{String.valueOf(palette.getId()), String.valueOf(c.getColor())});
        }

        db.close();

        return deleted;
    }

    /**
     * Removes each saved color and its ingredient rows, which are matched through saved_color. The
     * return value counts only rows removed from the saved colors table.
     */
    public int deleteSavedColors(ColorPalette palette, List<Color> colors) {

        SQLiteDatabase db = this.getWritableDatabase();
        int deleted = 0;

        for (Color c : colors) {
            deleted += db.delete(TABLE_NAME_PALETTE_SAVED_COLORS, "palette_id=? AND color=?", new String[]{String.valueOf(palette.getId()), String.valueOf(c.getColor())});
            db.delete(TABLE_NAME_PALETTE_SAVED_COLORS_TO_MIX, "palette_id=? AND saved_color=?", new String[]{String.valueOf(palette.getId()), String.valueOf(c.getColor())});
        }
        db.close();

        return deleted;
    }

    /**
     * Maps the current row to a SimpleColor, reading only the columns the cursor actually has, so
     * one method serves rows from every color table. A palette_colors_to_mix row has _count but no
     * _group, so the count is set and the group is left unset. Returns null only when there is no
     * color column. selected becomes true only for the value 1.
     */
    private Color createColor(Cursor c) {

        int color_index = c.getColumnIndex("color");
        if (color_index < 0) {
            return null;
        }
        int name_index = c.getColumnIndex("name");
        int group_index = c.getColumnIndex("_group");
        int count_index = c.getColumnIndex("_count");
        int manufacturer_index = c.getColumnIndex("manufacturer");
        int selected_index = c.getColumnIndex("selected");
        int rc_index = c.getColumnIndex("rc");
        int other_names_index = c.getColumnIndex("other_names");

        SimpleColor color = new SimpleColor(c.getInt(color_index));

        if (name_index > -1) {
            color.setName(c.getString(name_index));
        }

        if (group_index > -1) {
            color.setGroup(c.getString(group_index));
        }

        if (count_index > -1) {
            color.setCount(c.getInt(count_index));
        }

        if (manufacturer_index > -1) {
            color.setManufacturer(c.getString(manufacturer_index));
        }

        int selected = 0;

        if (selected_index > -1) {
            selected = c.getInt(selected_index);
        }

        color.setSelected(selected == 1);

        // The anonymous TypeToken subclass captures double[] as a runtime Type for Gson.
        Type type = new TypeToken<double[]>() {
        }.getType();
        Gson gson = new Gson();

        double[] reflectanceCurve = null;
        if (rc_index > -1) {
            // A NULL rc cell gives a null string, and Gson returns null for null input, so the
            // curve stays null.
            reflectanceCurve = gson.fromJson(c.getString(rc_index), type);
        }
        color.setReflectanceCurve(reflectanceCurve);

        ArrayList<String> names = new ArrayList<>();
        if (other_names_index > -1) {
            type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // A NULL other_names cell parses to null, and names then stays an empty list. Parsed
            // names are appended to whatever getOtherNames already holds.
            ArrayList<String> parsedNames = gson.fromJson(c.getString(other_names_index), type);
            if (parsedNames != null) {
                names = parsedNames;
            }
        }
        color.getOtherNames().addAll(names);

        return color;
    }

    /**
     * Looks up by SQLite's implicit rowid. loadColorCursor exposes that rowid as _id, so ids taken
     * from its rows work here and in deleteColors.
     */
    public Color loadColor(long _id) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.query(TABLE_NAME_COLORS, null, "rowid=?", new String[]{String.valueOf(_id)}, null, null, null);

        if (c != null) {
            Color color = c.moveToFirst() ? createColor(c) : null;
            c.close();
            db.close();
            return color;
        }
        db.close();
        return null;
    }

    /**
     * Matches at most one row, because color and _group are unique together in this table.
     */
    public Color loadColor(int color, String group) {
        MixerUtils.d(LOG_TAG, "SQLiteConnection loadColor(int color, String group)" );

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.query(TABLE_NAME_COLORS, null,
                "color=? AND _group = ?", new String[]{String.valueOf(color), group},
                null, null, null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            Color c1 = createColor(c);
            c.close();
            db.close();
            return c1;
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return null;
    }

    /**
     * Returns an open cursor and leaves the database open, so the caller must close the cursor.
     * rowid is aliased to _id because Android's CursorAdapter requires a column with that name.
     */
    public Cursor loadColorCursor(String group) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query(TABLE_NAME_COLORS, new String[]{"rowid AS _id", "color", "_group", "rc", "name"}, "_group = ?", new String[]{group}, null, null, null);
    }

    /**
     * Leaves the caller's database open. Rows whose curve is missing or unparsable are skipped, so
     * the list can be shorter than the group. A null db gives an empty list.
     */
    public List<Color> loadColors(String group, SQLiteDatabase db) {
        MixerUtils.d(LOG_TAG, "SQLiteConnection loadColors(String group, SQLiteDatabase db)" );

        ArrayList<Color> colors = new ArrayList<>();
        if (db == null) {
            return colors;
        }

        Cursor c = db.query(TABLE_NAME_COLORS, null, "_group = ?", new String[]{group}, null, null, null);
        Color color;

        if (c != null) {
            while (c.moveToNext()) {
                color = createColor(c);
                if (color != null && color.getReflectanceCurve() != null) {
                    colors.add(color);
                }
            }
            c.close();
        }
        return colors;
    }

    /**
     * Convenience form that opens its own connection and closes it after reading.
     */
    public List<Color> loadColors(String group) {
        SQLiteDatabase db = getReadableDatabase();
        List<Color> list = loadColors(group, db);
        db.close();
        return list;
    }

    public List<String> loadColorGroupOrder() {
        MixerUtils.d(LOG_TAG, "SQLiteConnection loadColorGroupOrder()" );
        List<String> colorGroupOrder = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        if (db == null) {
            return colorGroupOrder;
        }

        Cursor c = db.query(TABLE_NAME_COLOR_GROUP_ORDER, null, null, null, null, null, null);
        String colorGroupName;

        if (c != null) {
            while (c.moveToNext()) {
                // Null names are skipped. When saveColors has written the table,
                // Settings.NAME_GROUP_MYCOLORS was inserted before the real groups.
                colorGroupName = c.getString(c.getColumnIndex("name"));
                if (colorGroupName != null) {
                    colorGroupOrder.add(colorGroupName);
                }
            }
            c.close();
        }
        db.close();
        return colorGroupOrder;
    }

    /**
     * Replaces the whole catalog on the caller's connection: it clears both tables, writes the
     * my-colors group name, then writes each map key and that group's colors. Group order follows
     * the map's iteration order. Being static synchronized, it locks the class object, not the
     * instance that other synchronized methods lock. The count includes every insert that returned
     * a rowid, so two colors with the same value in one group count 2 but leave one row.
     */
    public synchronized static int saveColors(Map<String, List<Color>> colorsGroups, SQLiteDatabase db) {

        int count = 0;

        // Clear colors and color group order
        db.delete(TABLE_NAME_COLORS, null, null);
        db.delete(TABLE_NAME_COLOR_GROUP_ORDER, null, null);

        // Create fake group "my_colors"
        ContentValues values = new ContentValues();
        values.put("name", Settings.NAME_GROUP_MYCOLORS);
        db.insert(TABLE_NAME_COLOR_GROUP_ORDER, null, values);

        //Save colors groups names and insert values
        for (String group : colorsGroups.keySet()) {
            // The group name is stored even if none of its colors can be saved.
            List<Color> colors = colorsGroups.get(group);
            //Insert group name

            values = new ContentValues();
            values.put("name", group);
            db.insert(TABLE_NAME_COLOR_GROUP_ORDER, null, values);
            //Insert colors in group

            for (Color c : colors) {
                long rowId = saveColor(c, db);
                if (rowId >= 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Opens its own connection and closes it in finally, so the connection is released even if the
     * insert throws. Returns the new rowid, or -1 when the color was not stored.
     */
    public synchronized long saveColor(Color color) {

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            return ColorsSQLiteOpenHelper.saveColor(color, db);
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Returns a value from 0 to 499 using a fresh Random.
     */
    private int getRandomInt() {
        Random random = new Random();
        return random.nextInt(500);
    }

    /**
     * Returns -1 without touching the table when the curve is null. An empty group is left out of
     * the values, so the insert breaks _group NOT NULL, and db.insert returns -1 for that too.
     */
    private static long saveColor(Color color, SQLiteDatabase db) {
        long rowId = -1;
        if (color.getReflectanceCurve() != null) {
            rowId = db.insert(TABLE_NAME_COLORS, null, getContentValues(color));
        } else {
            MixerUtils.e(LOG_TAG, "saveColor() cannot insert color '" + color.getName() + "' [" + color.getGroup() + "] ReflectanceCurve is NULL");
        }
        return rowId;
    }

    public int updateColor(Color c, int originalColor) {
        int updated = 0;

        // Finds the row by originalColor and the color's own group, then writes the new color
        // value, name and curve. The group itself is never changed here.
        SQLiteDatabase db = this.getWritableDatabase();
        Gson gson = new Gson();

        ContentValues values = new ContentValues();
        values.put("color", c.getColor());
        values.put("name", c.getName());
        values.put("rc", gson.toJson(c.getReflectanceCurve()));

        // With a null curve nothing is written and 0 is returned.
        if (c.getReflectanceCurve() != null) {
            updated = db.update(TABLE_NAME_COLORS, values, "color=? AND _group=?", new String[]{String.valueOf(originalColor), c.getGroup()});
        } else {
            MixerUtils.e(LOG_TAG, "updateColor() cannot insert color '" + c.getName() + "' [" + c.getGroup() + "] ReflectanceCurve is NULL");
            return updated;
        }
        db.close();
        return updated;
    }

    /**
     * Renames the color in palettes_colors of every palette whose row has this color value,
     * whatever the group. The colors-to-mix and saved-color tables keep their old names.
     */
    public int updateColorNameForAllPalettes(Color c) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", c.getName());
        int result = db.update(TABLE_NAME_PALETTE_COLORS, values, "color=?", new String[]{String.valueOf(c.getColor())});

        db.close();

        return result;
    }

    /**
     * Renames only the catalog row for this color value and group. Palette copies keep their own
     * name column.
     */
    public int updateColorName(Color color, String name) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", name);
        int result = db.update(TABLE_NAME_COLORS, values, "color=? AND _group=?", new String[]{String.valueOf(color.getColor()), color.getGroup()});

        db.close();

        return result;
    }

    /**
     * A null set returns 0 without opening the database. The ids are rowids, as exposed by
     * loadColorCursor.
     */
    public int deleteColors(Set<Long> rowIds) {

        int result = 0;
        if (rowIds == null) {
            return result;
        }
        SQLiteDatabase db = this.getWritableDatabase();

        for (long id : rowIds) {
            result += db.delete(TABLE_NAME_COLORS, "rowid=?", new String[]{String.valueOf(id)});
        }

        db.close();
        return result;
    }

    /**
     * A null palette returns -3, which differs from the -1 of the two-argument overload. setId
     * must run before the savers because they all take palette_id from palette.getId(). Colors to
     * mix and saved colors are written only when the palette row got an id and insertDetails is
     * true.
     */
    public synchronized long insertPalette(ColorPalette palette, boolean insertDetails, SQLiteDatabase db) {
        if (palette == null) {
            return -3l;
        }

        long id = -1l;

        ContentValues values = new ContentValues();
        values.put("name", palette.getName());
        values.put("gamma_correctur", palette.getGammaCorrectur());
        values.put("colors_to_mix_total", palette.getColorsToMixCountTotal());
        values.put("selected", palette.isSelected() ? 1 : 0);
        values.put("dirty", palette.isDirty() ? 1 : 0);

        id = db.insert(TABLE_NAME_PALETTE, null, values);
        palette.setId(id);

        savePaletteColors(palette, db);

        if (id > -1l && insertDetails) {
            saveColorsToMix(palette, db);
            saveSavedColors(palette, db);
        }

        return id;
    }

    /**
     * Clears only the palettes table, then reinserts every palette with all its details.
     * AUTOINCREMENT never reuses old ids, so each palette object ends up with a new, higher id. A
     * null list returns 0 and leaves the table alone.
     */
    public int savePalettes(List<ColorPalette> palettes, SQLiteDatabase db) {
        int count = 0;
        if (palettes != null) {
            db.delete(TABLE_NAME_PALETTE, null, null);
            for (ColorPalette palette : palettes) {
                long id = insertPalette(palette, true, db);
                if (id > -1l) {
                    count++;
                } else {
                    MixerUtils.d(LOG_TAG, "savePalettes() " + palette.getName() + " not saved." );
                }
            }
        }
        return count;
    }

    /**
     * Opens its own connection and closes it in finally. Returns -1 for a null palette.
     */
    public synchronized long insertPalette(ColorPalette palette, boolean insertDetails) {
        if (palette == null) {
            return -1l;
        }

        long id = -1l;
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            id = insertPalette(palette, insertDetails, db);
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return id;
    }

    /**
     * Writes the palette row and its palette colors, but not the colors to mix or saved colors.
     */
    public long insertPalette(ColorPalette palette) {
        return insertPalette(palette, false);
    }

    /**
     * The current time in _order makes a newly added color sort last in loadColors. Any exception
     * from the insert is swallowed, and -1 is returned.
     */
    private long insertPaletteColor(SQLiteDatabase db, ColorPalette palette, Color c) {
        ContentValues values = getContentValues(c);
        values.put("palette_id", palette.getId());
        values.put("_order", System.currentTimeMillis());
        long id = -1l;
        try {
            id = db.insert(TABLE_NAME_PALETTE_COLORS, null, values);
        } catch (Exception e) {
            return id;
        }
        return id;
    }

    /**
     * Replaces this palette's colors in palettes_colors. A null color list leaves the existing
     * rows in place. The count includes only inserts that returned a rowid.
     */
    private int savePaletteColors(ColorPalette palette, SQLiteDatabase db) {

        int count = 0;
        if (palette.getColors() != null) {
            db.delete(TABLE_NAME_PALETTE_COLORS, "palette_id = " + palette.getId(), null);
            for (Color c : palette.getColors()) {
                if (insertPaletteColor(db, palette, c) > -1l) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Builds the column set shared by every color table. Empty group, name and manufacturer, a
     * null curve and an empty name list are left out, so those columns take their defaults.
     * selected is always written as 0. A curve is stored as a JSON array such as [0.1,0.2].
     * Callers remove keys their target table lacks.
     */
    private static ContentValues getContentValues(Color c) {
        ContentValues values;
        values = new ContentValues();
        Gson gson = new Gson();

        values.put("color", c.getColor());
        if (!MixerUtils.isEmpty(c.getGroup())) {
            values.put("_group", c.getGroup());
        }
        values.put("selected", 0);

        if (!MixerUtils.isEmpty(c.getName())) {
            values.put("name", c.getName());
        }

        if (c.getReflectanceCurve() != null) {
            values.put("rc", gson.toJson(c.getReflectanceCurve()));
        }

        if (!MixerUtils.isEmpty(c.getManufacturer())) {
            values.put("manufacturer", c.getManufacturer());
        }

        if (c.getOtherNames() != null && c.getOtherNames().size() != 0) {
            values.put("other_names", gson.toJson(c.getOtherNames()));
        }

        return values;
    }

    /**
     * Replaces this palette's colors-to-mix rows from getColorsToMix only. Every row is written
     * with excluded=0, so colors in getExcludeColorsToMix are not stored here.
     */
    private int saveColorsToMix(ColorPalette palette, SQLiteDatabase db) {
        db.delete(TABLE_NAME_PALETTE_COLORS_TO_MIX, "palette_id = " + palette.getId(), null);
        MixerUtils.d(LOG_TAG, "saveColorsToMix palette_id=" + palette.getId() + " name=" + palette.getName() );

        // Starting below the current time and adding 1 per color keeps _order strictly in list
        // order. If allowedUserColors were 10 and the clock read 5000, three colors would get
        // 4990, 4991 and 4992. Colors that addColorToMixer adds later at the current time then
        // sort after them, provided the list is shorter than allowedUserColors.
        long timeMillis = System.currentTimeMillis() - Settings.allowedUserColors;

        int count = 0;
        if (palette.getColorsToMix() != null) {
            for (Color c : palette.getColorsToMix()) {

                ContentValues values = getContentValues(c);
                values.put("palette_id", palette.getId());
                values.put("_count", c.getCount());
                // ContentValues binds the boolean as the integer 0.
                values.put("excluded", false);
                values.put("_order", timeMillis);
                values.remove("_group");

                long rowId = db.insert(TABLE_NAME_PALETTE_COLORS_TO_MIX, null, values);
                if (rowId > -1l) {
                    count++;
                }
                timeMillis++;
            }
        }
        return count;
    }

    /**
     * Each size getter opens a connection through getTableSize(String) and closes it again.
     */
    public int getColorsTableSize() {
        return getTableSize(TABLE_NAME_COLORS);
    }

    public int getPalettesTableSize() {
        return getTableSize(TABLE_NAME_PALETTE);
    }

    public int getPaletteSavedColorsTableSize() {
        return getTableSize(TABLE_NAME_PALETTE_SAVED_COLORS);
    }
    public int getPaletteSavedColorsToMixTableSize() {
        return getTableSize(TABLE_NAME_PALETTE_SAVED_COLORS_TO_MIX);
    }

    public int getColorGroupsTableSize() {
        return getTableSize(TABLE_NAME_COLOR_GROUP_ORDER);
    }

    public int getPaletteColorsTableSize() {
        return getTableSize(TABLE_NAME_PALETTE_COLORS);
    }

    public int getPaletteColorsToMixTableSize() {
        return getTableSize(TABLE_NAME_PALETTE_COLORS_TO_MIX);
    }

    public int getTableSize(String tableName) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return 0;
        }
        int size = getTableSize(tableName, db);
        db.close();
        return size;
    }

    public synchronized int getTableSize(String tableName, SQLiteDatabase db) {
        // COUNT(*) always yields exactly one row, so moveToFirst cannot fail. The table name is
        // joined into the SQL, so it must be one of the table constants.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
        if (cursor == null) {
            return 0;
        }
        cursor.moveToFirst();
        int size = cursor.getInt(0);
        cursor.close();
        return size;
    }

    public boolean isColorsTableEmpty() {
        return getTableSize(TABLE_NAME_COLORS) == 0;
    }

    /**
     * Loads every palette row together with its palette colors, but not its colors to mix or saved
     * colors. A null db returns null rather than an empty list.
     */
    public List<ColorPalette> loadPalettes(SQLiteDatabase db) {
        MixerUtils.d(LOG_TAG, "SQLiteConnection loadPalettes() " );
        List<ColorPalette> palettes = null;

        if (db == null) {
            return null;
        }

        Cursor c = db.query(TABLE_NAME_PALETTE, null, null, null, null, null, null);
        ColorPalette palette;

        if (c != null) {
            palettes = new ArrayList<>();

            while (c.moveToNext()) {
                palette = createPaletteFrom(c, db);

                palettes.add(palette);
            }
            c.close();
        }
        return palettes;
    }

    /**
     * The cursor must hold full palettes rows, because each getX call here uses a column index
     * that is -1 when the column is missing. The palette colors are read on the same connection.
     */
    private ColorPalette createPaletteFrom(Cursor c, SQLiteDatabase db) {

        ColorPalette palette = new ColorPalette(c.getString(c.getColumnIndex("name")));
        palette.setId(c.getLong(c.getColumnIndex("_id")));
        palette.setGammaCorrectur(c.getDouble(c.getColumnIndex("gamma_correctur")));
        palette.setSelected(c.getInt(c.getColumnIndex("selected")) == 1);
        palette.setDirty(c.getInt(c.getColumnIndex("dirty")) == 1);
        palette.setColors(loadColors(palette, db));

        return palette;
    }

    /**
     * Fully loads one palette: its row, its colors, its colors to mix split into included and
     * excluded, and its saved colors. It then recomputes the mix total and runs mixColors, so the
     * result is ready to show. Returns null when no row has this id.
     */
    public ColorPalette loadPalette(long _id) {

        SQLiteDatabase db = this.getReadableDatabase();
        if (db == null) {
            return null;
        }

        Cursor c = db.query(TABLE_NAME_PALETTE, null, "_id=?", new String[]{String.valueOf(_id)}, null, null, null);

        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            ColorPalette palette = createPaletteFrom(c, db);
            c.close();

            loadColorsToMix(palette, db);
            palette.setSavedColors(loadSavedColors(palette, db));

            palette.computeColorsToMixCountTotal();
            palette.mixColors();

            db.close();

            return palette;
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return null;
    }

    /**
     * Appends to the palette's lists without clearing them, so it should be called on a palette
     * whose lists are still empty. Rows come back in _order order. It opens and closes a
     * connection only when db is null.
     */
    public void loadColorsToMix(ColorPalette palette, SQLiteDatabase db) {

        SQLiteDatabase readableDb = db;
        if (db == null) {
            readableDb = getReadableDatabase();
        }

        Cursor c = readableDb.query(TABLE_NAME_PALETTE_COLORS_TO_MIX, null, "palette_id = ?", new String[]{String.valueOf(palette.getId())}, null, null, "_order ASC");
        Color color;

        if (c != null) {
            while (c.moveToNext()) {
                color = createColor(c);

                if (color != null) {
                    // The selected flag mirrors exclusion: excluded rows are marked selected.
                    // addColorToSavedColors relies on this when it treats selected ingredients as
                    // excluded.
                    if (c.getInt(c.getColumnIndex("excluded")) == 0) {
                        color.setSelected(false);
                        palette.getColorsToMix().add(color);
                    } else {
                        color.setSelected(true);
                        palette.getExcludeColorsToMix().add(color);
                    }
                }
            }
            c.close();
        }
        // close only the database opened here
        if (db == null) {
            readableDb.close();
        }
    }

    public LinkedList<Color> loadSavedColors(ColorPalette palette, SQLiteDatabase db) {
        // Keeps at most savedColorsCount rows, newest _order first. Only color, name and curve are
        // read. Ingredients are loaded separately by loadSavedColorsToMix. db must not be null.
        String limit = "" + Settings.savedColorsCount;
        Cursor c = db.query(TABLE_NAME_PALETTE_SAVED_COLORS, null, "palette_id = ?", new String[]{String.valueOf(palette.getId())}, null, null, "_order DESC", limit);

        LinkedList<Color> savedColors = new LinkedList<>();
        SavedColor savedColor;

        if (c != null) {
            while (c.moveToNext()) {

                int color_index = c.getColumnIndex("color");
                if (color_index > -1) {
                    savedColor = new SavedColor(c.getInt(color_index));

                    int name_index = c.getColumnIndex("name");
                    if (name_index > -1) {
                        savedColor.setName(c.getString(name_index));
                    }

                    Type type = new TypeToken<double[]>() {
                    }.getType();
                    Gson gson = new Gson();

                    double[] reflectanceCurve = null;
                    int rc_index = c.getColumnIndex("rc");
                    if (rc_index > -1) {
                        reflectanceCurve = gson.fromJson(c.getString(rc_index), type);
                    }
                    savedColor.setReflectanceCurve(reflectanceCurve);
                    savedColors.add(savedColor);
                }
            }
            c.close();
        }
        return savedColors;
    }

    /**
     * Returns palette colors in _order order. A null palette gives an empty list without any
     * query.
     */
    public List<Color> loadColors(ColorPalette palette, SQLiteDatabase db) {
        List<Color> colors = new ArrayList<>();

        if (palette == null) {
            return colors;
        }

        if (db == null) {
            db = getReadableDatabase();
        }

        Cursor c = db.query(TABLE_NAME_PALETTE_COLORS, null, "palette_id = ?", new String[]{String.valueOf(palette.getId())}, null, null, "_order ASC");
        Color color;

        if (c != null) {
            while (c.moveToNext()) {
                color = createColor(c);
                if (color != null) {
                    colors.add(color);
                }
            }
            c.close();
        }
        return colors;
    }

    /**
     * Deletes every palette on one connection and returns how many palette rows went. A null list
     * returns 0.
     */
    public int deleteAll(List<ColorPalette> palettes) {

        int deleted = 0;
        if (palettes != null) {

            SQLiteDatabase db = this.getWritableDatabase();
            for (ColorPalette p : palettes) {
                deleted += deletePalette(p, db);
            }
            db.close();
        }
        return deleted;
    }

    /**
     * Removes the palette row and its rows in all four child tables. The result counts only the
     * palette row, so it is 0 or 1.
     */
    private int deletePalette(ColorPalette palette, SQLiteDatabase db) {
        int result = 0;
        if (palette != null) {

            String[] args = new String[]{String.valueOf(palette.getId())};
            MixerUtils.d(LOG_TAG, "deletePalette palette_id=" + args[0] );

            result = db.delete(TABLE_NAME_PALETTE, "_id=?", args);

            db.delete(TABLE_NAME_PALETTE_COLORS, "palette_id=?", args);
            db.delete(TABLE_NAME_PALETTE_COLORS_TO_MIX, "palette_id=?", args);
            db.delete(TABLE_NAME_PALETTE_SAVED_COLORS, "palette_id=?", args);
            db.delete(TABLE_NAME_PALETTE_SAVED_COLORS_TO_MIX, "palette_id=?", args);
        }
        return result;
    }

    public int deletePalette(ColorPalette palette) {
        SQLiteDatabase db = this.getWritableDatabase();
        int result = deletePalette(palette, db);
        db.close();

        return result;
    }

    /**
     * Changes only the name column. The result is the number of rows updated.
     */
    public int updatePaletteTitle(ColorPalette palette) {
        int result;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", palette.getName());
        result = db.update(TABLE_NAME_PALETTE, values, "_id=?", new String[]{String.valueOf(palette.getId())});

        db.close();

        return result;
    }

    /**
     * A null color is ignored. A color already in the palette is left as it was, because the
     * table's unique key uses ON CONFLICT IGNORE.
     */
    public void addColorToPalette(ColorPalette palette, Color color) {
        if (color == null) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        MixerUtils.d(LOG_TAG, "addColorToPalette: " + color.getName() );
        insertPaletteColor(db, palette, color);

        db.close();
    }

    /**
     * Inserts a new row with the current time as _order, so it sorts last. If the color is already
     * in the mixer, only its _count is updated, which keeps its position and its excluded flag.
     */
    public void addColorToMixer(ColorPalette palette, Color color) {
        MixerUtils.d(LOG_TAG, "addColorToMixer ( )" );
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM palette_colors_to_mix WHERE palette_id=? AND color=?", new String[]{String.valueOf(palette.getId()), String.valueOf(color.getColor())});

        if (c != null) {
            c.moveToFirst();
            int size = c.getInt(0);
            c.close();
            if (size == 0) {
                ContentValues values = getContentValues(color);
                values.put("palette_id", palette.getId());
                values.put("_count", color.getCount());
                values.put("_order", System.currentTimeMillis());
                values.remove("_group");

                db.insert(TABLE_NAME_PALETTE_COLORS_TO_MIX, null, values);
            } else {
                updateCountColorInMixer(palette, color, db);
            }
        }
        db.close();
    }

    public void deleteColorFromMixer(ColorPalette palette, List<Color> colors) {
        if (colors != null) {
            SQLiteDatabase db = getWritableDatabase();

            for (Color c : colors) {
                deleteColorFromMixer(palette, c, db);
            }
            db.close();
        }
    }

    /**
     * Deletes by palette id and color value, so any excluded row for that color goes as well.
     */
    private void deleteColorFromMixer(ColorPalette palette, Color c, SQLiteDatabase db) {
        String[] args = new String[]{String.valueOf(palette.getId()), String.valueOf(c.getColor())};
        MixerUtils.d(LOG_TAG, "deleteColorFromMixer palette_id=" + args[0] + " AND color=" + args[1] );
        db.delete(TABLE_NAME_PALETTE_COLORS_TO_MIX, "palette_id=? AND color=?", args);
    }

    public void deleteColorFromMixer(ColorPalette palette, Color color) {
        MixerUtils.d(LOG_TAG, "deleteColorFromMixer()" );
        SQLiteDatabase db = getWritableDatabase();
        deleteColorFromMixer(palette, color, db);
        db.close();
    }

    /**
     * Opens and closes its own connection around the shared update.
     */
    public void updateCountColorInMixer(ColorPalette palette, Color color) {

        SQLiteDatabase db = getWritableDatabase();
        updateCountColorInMixer(palette, color, db);
        db.close();
    }

    /**
     * Writes only _count. If no row matches, nothing changes.
     */
    private void updateCountColorInMixer(ColorPalette palette, Color color, SQLiteDatabase db) {

        MixerUtils.d(LOG_TAG, "updateCountColorInMixer()" );
        ContentValues values = new ContentValues();
        values.put("_count", color.getCount());
        db.update(TABLE_NAME_PALETTE_COLORS_TO_MIX, values, "palette_id=? AND color=?",
                new String[]{String.valueOf(palette.getId()), String.valueOf(color.getColor())});
    }

    /**
     * Saves a mixed color as the newest entry, first trimming the oldest entries so that at most
     * savedColorsCount remain afterwards. For example, with a limit of 10 and 12 stored entries, 3
     * are deleted, leaving 9, and the insert brings the total to 10. Excluded ingredients are
     * skipped.
     */
    public void addColorToSavedColors(ColorPalette palette, MixedColor color) {

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM palette_saved_colors WHERE palette_id=?",
                new String[]{String.valueOf(palette.getId())});

        int size = 0;
        if (c != null) {
            c.moveToFirst();
            size = c.getInt(0);
            c.close();
        }

        // The current count includes an entry with this same color value, which the insert below
        // then replaces.
        if (size >= Settings.savedColorsCount) {

            // delete the oldest colors, their ingredients first
            int limit = size - Settings.savedColorsCount + 1;

            // Ingredients must go first, because their subquery finds the oldest saved colors
            // through the saved colors table. Deleting those rows first would leave the subquery
            // empty.
            db.delete(TABLE_NAME_PALETTE_SAVED_COLORS_TO_MIX,
                    "palette_id=? AND saved_color IN (SELECT color FROM " + TABLE_NAME_PALETTE_SAVED_COLORS + " WHERE palette_id=? ORDER BY _order ASC LIMIT ?)",
                    new String[]{String.valueOf(palette.getId()), String.valueOf(palette.getId()), String.valueOf(limit)});
            db.delete(TABLE_NAME_PALETTE_SAVED_COLORS,
                    "ROWID IN (SELECT ROWID FROM  " + TABLE_NAME_PALETTE_SAVED_COLORS + " WHERE palette_id=? ORDER BY _order ASC LIMIT ?)",
                    new String[]{String.valueOf(palette.getId()), String.valueOf(limit)});
        }

        ContentValues values = new ContentValues();

        values.put("palette_id", palette.getId());
        values.put("color", color.getColor());
        values.put("name", color.getName());
        // The current time makes this the newest entry, so loadSavedColors (_order DESC) returns
        // it first.
        values.put("_order", System.currentTimeMillis());

        Gson gson = new Gson();
        if (color.getReflectanceCurve() != null) {
            values.put("rc", gson.toJson(color.getReflectanceCurve()));
        }
        db.insert(TABLE_NAME_PALETTE_SAVED_COLORS, null, values);

        // true once the name column exists, whether it was already there or added now. false if
        // the query or ALTER threw.
        boolean isAdded = addColumnToSavedColors(db, null);

        // i is incremented for skipped ingredients too, so each stored ingredient keeps its list
        // position. For [A, B excluded, C], A gets 1 and C gets 3.
        int i = 1;
        for (Color simC : color.getColors()) {

            if (simC.isSelected()) { // excluded
                i++;
                continue;
            }

            ContentValues valuesTomix = new ContentValues();

            valuesTomix.put("palette_id", palette.getId());
            valuesTomix.put("saved_color", color.getColor());
            valuesTomix.put("color", simC.getColor());

            if (isAdded) { // name column may be missing
                valuesTomix.put("name", simC.getName());
            }

            valuesTomix.put("_count", simC.getCount());
            valuesTomix.put("_order", i);
            // rc is NOT NULL in the ingredients table, so an ingredient without a curve fails its
            // insert. db.insert then returns -1, and that ingredient is not stored.
            if (simC.getReflectanceCurve() != null) {
                valuesTomix.put("rc", gson.toJson(simC.getReflectanceCurve()));
            }

            db.insert(TABLE_NAME_PALETTE_SAVED_COLORS_TO_MIX, null, valuesTomix);

            i++;
        }

        db.close();
    }

    /**
     * With a null cursor, the whole table is queried just to read its column names, and that
     * cursor is closed here.
     */
    private boolean addColumnToSavedColors(SQLiteDatabase db, Cursor c) {
        // own is set only when the cursor is opened here, so a cursor passed in by the caller is
        // left open for it to read and close.
        Cursor own = null;
        try {
            if (c == null) {
                c = own = db.query(TABLE_NAME_PALETTE_SAVED_COLORS_TO_MIX, null, null, new String[]{}, null, null, null);
            }

            addColumnIfNotExists(db, c, TABLE_NAME_PALETTE_SAVED_COLORS_TO_MIX, "name", "TEXT");
        } catch (Exception e) {
            return false;
        } finally {
            if (own != null) {
                own.close();
            }
        }

        return true;
    }

    /**
     * Replaces the palette's saved-color rows. Existing ingredient rows are not deleted here; the
     * REPLACE key on the ingredients table overwrites matching ones. Unlike addColorToSavedColors,
     * every ingredient is written, including ones whose selected flag is set.
     */
    private int saveSavedColors(ColorPalette palette, SQLiteDatabase db) {
        db.delete(TABLE_NAME_PALETTE_SAVED_COLORS, "palette_id = " + palette.getId(), null);

        int result = 0;
        // _order starts at the current time plus savedColorsCount and drops by 1 per color, so the
        // first list element gets the highest value. With a clock at T and a limit of 10, the
        // first gets T+10 and the second T+9. loadSavedColors, sorting by _order DESC, therefore
        // returns the list in its original order.
        long time = System.currentTimeMillis() + Settings.savedColorsCount;
        for (Color color : palette.getSavedColors()) {

            ContentValues values = new ContentValues();

            values.put("palette_id", palette.getId());
            values.put("color", color.getColor());
            values.put("name", color.getName());
            values.put("_order", time);
            if (color.getReflectanceCurve() != null) {
                values.put("rc", new Gson().toJson(color.getReflectanceCurve()));
            }

            long rowId = db.insert(TABLE_NAME_PALETTE_SAVED_COLORS, null, values);
            if (rowId > -1l) {
                result++;

                // Ingredients are written only for MixedColor entries, and only after their
                // saved-color row was inserted.
                if (color instanceof MixedColor) {

                    int i = 1;
                    MixedColor savedColor = (MixedColor) color;

                    boolean isAdded = addColumnToSavedColors(db, null);

                    for (Color savedColorToMix : savedColor.getColors()) {

                        ContentValues valuesTomix = getContentValues(savedColorToMix);

                        valuesTomix.put("palette_id", palette.getId());
                        valuesTomix.put("saved_color", savedColor.getColor());
                        valuesTomix.put("_count", savedColorToMix.getCount());
                        valuesTomix.put("_order", i);
                        // _group, selected, manufacturer and other_names are not columns of the
                        // ingredients table, so they are removed before the insert.
                        valuesTomix.remove("_group");
                        valuesTomix.remove("selected");
                        valuesTomix.remove("manufacturer");
                        valuesTomix.remove("other_names");

                        // If the name column could not be confirmed, the name is dropped so the
                        // insert does not name a missing column.
                        if (!isAdded) { // name column may be missing
                            valuesTomix.remove("name");
                        }

                        db.insert(TABLE_NAME_PALETTE_SAVED_COLORS_TO_MIX, null, valuesTomix);

                        i++;
                    }
                }
            }
            time--;
        }
        return result;
    }

    public List<Color> loadSavedColorsToMix(ColorPalette palette, MixedColor savedColor) {

        SQLiteDatabase db = this.getReadableDatabase();
        if (db == null) {
            return null;
        }

        Cursor c = db.query(TABLE_NAME_PALETTE_SAVED_COLORS_TO_MIX, null, "palette_id = ? AND saved_color=?", new String[]{String.valueOf(palette.getId()), String.valueOf(savedColor.getColor())}, null, null, "_order ASC");

        // The query's own cursor is passed in, so the column check reuses it. If the column is
        // added now, this cursor was opened before the ALTER, so it lacks name, and names stay
        // unset for this load.
        addColumnToSavedColors(db, c); // ensure the name column exists

        List<Color> results = new ArrayList<>();
        Color color;

        if (c != null) {
            while (c.moveToNext()) {
                color = createColor(c);
                if (color != null) {
                    results.add(color);
                }
            }
            c.close();
        }
        db.close();
        return results;
    }

    public void updateColorsInMixer(ColorPalette palette) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_NAME_PALETTE_COLORS_TO_MIX, "palette_id=?", new String[]{String.valueOf(palette.getId())});
        MixerUtils.d(LOG_TAG, "updateColorsInMixer palette_id=" + palette.getId() + " name=" + palette.getName() );

        // Same ordering scheme as saveColorsToMix, on the helper's own connection. No excluded
        // value is written, so rows take the default 0. Excluded rows deleted above are not
        // written back.
        long timeMillis = System.currentTimeMillis() - Settings.allowedUserColors;
        for (Color c : palette.getColorsToMix()) {

            ContentValues values = getContentValues(c);
            values.put("palette_id", palette.getId());
            values.put("_order", timeMillis);
            values.put("_count", c.getCount());
            values.remove("_group");

            db.insert(TABLE_NAME_PALETTE_COLORS_TO_MIX, null, values);
            timeMillis++;
        }

        db.close();
    }
}
