package pl.mibedex.colormixer.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.PaletteList;
import pl.mibedex.colormixer.commons.model.ColorPalette;

/**
 * Shows each palette's name in one row; a null list counts as empty, so getCount returns 0 and no
 * row is built.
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

        ColorPalette palette = (ColorPalette) getItem(position);

        TextView nameTextView = view.findViewById(R.id.paletteColorsCountLabel);
        nameTextView.setText(palette.getName());

        return view;
    }

    /**
     * The palette list's own list, read on each call because the list replaces it on restore.
     */
    public List<ColorPalette> getPalettes() {
        return context.getPalettes();
    }

    public boolean isAnyItemSelected() {
        return false;
    }
}
