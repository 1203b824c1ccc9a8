/*
 * Backs a grid of colour brushes with a list of Color items, and lets subclasses bind the image
 * and text of each item. Selection state lives on each Color (setSelected/isSelected), not on the
 * views. handleOnItemSelect sets that flag, then redraws the item's overlay through
 * MixerUtils.selectItem, then adds or removes the delete entry in the ColorMixer app bar.
 * isAnyItemSelected also recomputes the shared selectMode flag that subclasses consult on clicks.
 * The constructor hands the 60 by 45 brush size to the context's brush renderer, which subclasses
 * later ask for bitmaps.
 */
package pl.mibedex.colormixer.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.ColorMixer;
import pl.mibedex.colormixer.android.ui.widget.CheckableRelativeLayout;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.commons.model.Color;

public class ColorBrushArrayAdapter extends ArrayAdapter<Color> {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ColorBrushArrayAdapter";

	/* brush size */
	protected int imageWidth = 60, imageHeight = 45;
	protected List<Color> colors;
	protected boolean selectMode = false;
	/** Resource must implement Checkable interface */
	protected int resource = R.layout.color_brush;
	protected int textVisibility;
    protected ArrayList<Integer> selectedColors; 
    protected int selectedMode;	// should be enum
    protected ViewGroup.LayoutParams defaultParams;

	public ColorBrushArrayAdapter(ColorMixer context, List<Color> colors) {
		super(context, R.layout.color_brush, colors);
		this.colors = colors;
 
        textVisibility = View.GONE;
        selectedColors = new ArrayList<Integer>();
        selectedMode = 1;
        context.getBrushRenderer().setHeight(imageHeight); 
        context.getBrushRenderer().setWidth(imageWidth); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// assign the view we are converting to a local variable
		CheckableRelativeLayout v;

		// first check to see if the view is null. if so, we have to inflate it.
		// to inflate it basically means to render, or show, the view.
		LayoutInflater vi = LayoutInflater.from(getContext());
		if (convertView == null) {
			v = (CheckableRelativeLayout) vi.inflate(resource, null);
		} else {
			v = (CheckableRelativeLayout) convertView;
		}

		// A freshly inflated view reports 0 by 0, so size is captured only from a laid-out,
		// recycled view. defaultParams stays null until then. It is the view's own LayoutParams
		// object, overwritten in place.
		if (v.getHeight() > 0 && v.getWidth() > 0) {
			defaultParams = v.getLayoutParams();
			defaultParams.width = v.getWidth();
			defaultParams.height = v.getHeight();
		}
		
		// No data is bound here; subclasses fill in the image and text.
		return v;
	}	

	public List<Color> getColors() {
		return colors;
	}

	/**
	 * Accepts the row layout itself or an ImageView whose parent is the row layout. Any other view
	 * gives null, and selectItem then does nothing.
	 */
	public CheckableRelativeLayout getCheckableRelativeLayout(View v) {
		if (v instanceof CheckableRelativeLayout) {
			return (CheckableRelativeLayout) v;
		}
		if (v instanceof ImageView) {
			return (CheckableRelativeLayout) v.getParent();
		}
		return null;
	}
	
	public void selectItem(Color color, View v) {
		selectItem(color, v, null);
	}
	
	/**
	 * The Color's current flag decides whether the overlay child is drawn selected. The
	 * two-argument form passes null params.
	 */
	public void selectItem(Color color, View v, ViewGroup.LayoutParams defaultParams) {
		CheckableRelativeLayout crl = getCheckableRelativeLayout(v);
		if (crl != null) {
			MixerUtils.selectItem(crl, crl.findViewById(R.id.color_brush_overlayer), 
					color.isSelected(), defaultParams);
		}
	}


	/**
	 * The flag is set before updateAppBarMenu so that isAnyItemSelected already sees the new
	 * state.
	 */
	protected void handleOnItemSelect(Color item, View view, boolean select) {
		ColorMixer mixer = (ColorMixer) getContext();
		item.setSelected(select);
		selectItem(item, view);
		updateAppBarMenu(mixer);
	}

	protected void updateAppBarMenu(ColorMixer mixer) {
		if (isAnyItemSelected()) {
			mixer.setDeleteButttonLocked(-1);
			mixer.addMenuDelete();
		} else {
			mixer.removeMenuDelete();
		}
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	/**
	 * Stops at the first selected item. As a side effect it sets selectMode, so an empty adapter
	 * or no selection leaves select mode.
	 */
	public boolean isAnyItemSelected() {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			Color item = getItem(i);
			if (item.isSelected()) {
				selectMode = true;
				return true;
			}
		}
		selectMode = false;
		return false;
	}
	
	/**
	 * Only the Color flags are cleared, and no view is redrawn here. updateAppBarMenu then removes
	 * the delete entry and resets selectMode.
	 */
	public void unselectAll() {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			Color item = getItem(i);
			item.setSelected(false); 
		}
        updateAppBarMenu((ColorMixer) getContext());

	}
	
}
