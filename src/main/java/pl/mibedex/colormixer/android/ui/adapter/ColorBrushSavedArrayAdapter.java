/*
 * Shows saved mixes as brushes labelled with their hex value. A tap in select mode toggles the
 * item's selection. Otherwise a tap loads the saved mix into the mixer palette, remixes it and
 * stores the mixer state. A long press marks the saved-colours area active, forces select mode and
 * toggles the pressed item. Selection drawing for each bound item is posted to run after the view
 * is laid out.
 */
package pl.mibedex.colormixer.android.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.ColorMixer;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.SavedColor;

public class ColorBrushSavedArrayAdapter extends ColorBrushArrayAdapter {

	public ColorBrushSavedArrayAdapter(ColorMixer context, List<Color> colors) {
		super(context, colors);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The base class inflates or reuses the row and may record its measured size in
		// defaultParams.
		final View v = super.getView(position, convertView, parent);
		final Color color = getItem(position);
		
        ColorMixer mixer = (ColorMixer) getContext();
		ImageView image = (ImageView) v.findViewById(R.id.brush_image);
		image.setImageBitmap(mixer.getBrushRenderer().getBitmap(color, parent.getContext()));

		TextView t = (TextView) v.findViewById(R.id.brush_text);
		t.setText(color.getHex());
		t.setVisibility(View.VISIBLE);
		
		// Fresh listeners are attached on each bind so a recycled view acts on its new position.
		v.setOnClickListener(new BrushOnClickListener(position));
		v.setOnLongClickListener(new BrushOnLongClickListener(position));
		// Once any bound item is selected, select mode stays on; only isAnyItemSelected turns it
		// off.
		selectMode = selectMode || color.isSelected();
		
		// Posted so it runs after layout; defaultParams is read when the Runnable runs, not at
		// bind time.
		v.post(new Runnable() {
			public void run() {
				selectItem(color, v, defaultParams);
			}
		});
		
		return v;
		
	}

	class BrushOnClickListener implements View.OnClickListener {

		private int position;

		public BrushOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (selectMode) {
				Color item = getItem(position);
				handleOnItemSelect(item, v, !item.isSelected());
			} else {
				// overwrite mixer by saved mix
				ColorMixer mixer = (ColorMixer) getContext();
				GridView gridView = (GridView) mixer.findViewById(R.id.saveColorsGrid);
                // Existing selections in the saved grid and menu are reset before the mix is
                // replaced.
                MixerUtils.resetUserColorsSelections(gridView, mixer.getMenu());
                SavedColor savedColor = (SavedColor) getItem(position);
                // Colours are loaded from the database lazily, when the saved entry holds none; an
                // entry still empty after loading is loaded again on the next tap.
                if (savedColor.getColors().size() == 0) {
                    savedColor.setColors(mixer.getDbHelper().loadSavedColorsToMix(mixer.getPalette(), savedColor));
                }
                // Order matters: set the colours, recompute the total count, mix, then persist the
                // updated palette.
                mixer.getPalette().setColorsToMix(savedColor.getCopyOfColors());
                mixer.getPalette().computeColorsToMixCountTotal();
                mixer.getMixedColorListViewAdapter().mixColors();
                mixer.getDbHelper().updateColorsInMixer(mixer.getPalette());
			}
		}

		public void setPosition(int position) {
			this.position = position;
		}
	} // class BrushOnClickListener 

	class BrushOnLongClickListener implements View.OnLongClickListener {

		private int position;

		public BrushOnLongClickListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			ColorMixer mixer = (ColorMixer) getContext();
			// Marks the saved area active before toggling, so the app bar update applies to this
			// area.
			mixer.selectArea(ColorMixer.AREA_SAVED_COLORS);
			selectMode = true;
			Color item = getItem(position);
			handleOnItemSelect(item, v, !item.isSelected());  
			return true;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	} // class BrushOnLongClickListener 

	class BrushOnTouchListener implements View.OnTouchListener {

		@SuppressWarnings("unused")
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public boolean onTouch(@SuppressWarnings("unused") View v, @SuppressWarnings("unused") MotionEvent event) {
			// let the touch event pass on to the parent view
			return false;
		}
		
	}

	
}
