package pl.mibedex.colormixer.android.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.ColorMixer;
import pl.mibedex.colormixer.android.ui.PaletteList;
import pl.mibedex.colormixer.android.ui.widget.PaletteEditorDialog;
import pl.mibedex.colormixer.android.util.Settings;
import pl.mibedex.colormixer.commons.model.ColorPalette;

/**
 * Shows each palette's name in one row; a null list counts as empty, so getCount returns 0 and no
 * row is built. A tap opens the palette, a long press selects it, the edit button renames it.
 */
public class PaletteListViewAdapter extends BaseAdapter {

    private PaletteList context;

    public PaletteListViewAdapter(PaletteList context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (getPalettes() != null) {
            return getPalettes().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (getPalettes() != null) {
            return getPalettes().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever the list order or contents change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when one is passed; otherwise inflates unattached because the list
        // view adds rows itself.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.palette_item_test, parent, false);
        }

        final ColorPalette palette = (ColorPalette) getItem(position);

        TextView nameTextView = view.findViewById(R.id.paletteColorsCountLabel);
        nameTextView.setText(palette.getName());
        view.setBackgroundResource(palette.isSelected() ? R.color.selectedItem : android.R.color.transparent);

        // A tap opens the palette in the mixing screen.
        view.setOnClickListener(v -> context.startActivity(new Intent(context, ColorMixer.class)
                .putExtra(Settings.PARAM_PALETTE_ID, palette.getId())));
        // A long press selects or unselects it; the Delete item shows while any is selected.
        view.setOnLongClickListener(v -> {
            palette.setSelected(!palette.isSelected());
            if (!isAnyItemSelected()) {
                context.removeMenuDelete();
            } else if (context.getMenu().findItem(R.id.actionbar_delete_id) == null) {
                context.addMenuDelete();
            }
            notifyDataSetChanged();
            return true;
        });
        view.findViewById(R.id.editPaletteButton).setOnClickListener(v -> {
            PaletteEditorDialog editor = new PaletteEditorDialog();
            editor.setContext(context);
            editor.setPalette(palette);
            editor.show(context.getFragmentManager(), "palette_editor");
        });

        return view;
    }

    /**
     * The palette list's own list, read on each call because the list replaces it on restore.
     */
    public List<ColorPalette> getPalettes() {
        return context.getPalettes();
    }

    public boolean isAnyItemSelected() {
        for (int i = 0; i < getCount(); i++) {
            if (((ColorPalette) getItem(i)).isSelected()) {
                return true;
            }
        }
        return false;
    }
}
