/*
 * Backs the list of colors chosen for mixing and the mixed-color preview, reading all data from
 * the ColorMixer activity's palette instead of holding its own list. Each row shows a color's
 * count, its share of the total, a brush image and delete, increment and decrement buttons. A
 * button changes the palette, writes the change through the activity's database helper, then calls
 * mixColors, which remixes, redraws the mixed image, restyles the surrounding controls through
 * updateView and rebinds the rows. Selecting rows puts colors into the palette's exclude list and
 * shows or hides a delete item in the app bar. The constructor looks up the mixed-color image in
 * the activity, so the activity's layout must be set first.
 */
package pl.mibedex.colormixer.android.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.ColorMixer;
import pl.mibedex.colormixer.android.util.BrushRenderer;
import pl.mibedex.colormixer.android.util.DeviceInfo;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.commons.model.Color;

public class MixedColorListViewAdapter extends BaseAdapter {
	
	private static final String LOG_TAG = "ColorBrushArrayAdapter";
	
	
	/**
	 * Owning activity; the palette, settings, database helper, menu and every view outside the
	 * rows are reached through it.
	 */
	private ColorMixer mContext;
	
	/*
	 * Determines maximum amount of each color. For example if maxColorCount
	 * is 99 then user cannot add more than 99 of one type of color.
	 */
	public static int maxColorCount = 99;
	
	/*
	 * Determines large amount of increment or decrement colors
	 */
	private int bigInDecrementStep = 10;

	/**
	 * Display density from the constructor, used in getView to turn dp sizes into pixels.
	 */
	private float density;
	
	/**
	 * Draws only the large mixed-color image; row images use the activity's own renderer.
	 */
	private BrushRenderer mixedColorBrushRenderer;
		
	/**
	 * True while some row is selected; a tap on a row image toggles selection only in this mode.
	 * Binding a selected row sets it, toggles recompute it, deleteAllColors clears it.
	 */
	private boolean selectMode = false;
	private int displayWidth = -1;

	public MixedColorListViewAdapter(ColorMixer context) {
		mContext = context;
				
		// The two settings flags decide whether texture and form are drawn for the mixed color.
		mixedColorBrushRenderer = new BrushRenderer(mContext.getSettings().drawMixedColorTexture(), mContext.getSettings().drawMixedColorForm());
		
		mixedColorBrushRenderer.setTexture(BrushRenderer.textureOilbrushBig);
		mixedColorBrushRenderer.setForm(BrushRenderer.formOilbrushBig);
		
    	// Big devices, portrait or landscape, get a larger 250 by 187 mixed-color bitmap; others
    	// keep the renderer's default size.
    	if (mContext.getDeviceInfo().getDeviceSize() == DeviceInfo.DEVICE_PORTRAIT_BIG ||
    		mContext.getDeviceInfo().getDeviceSize() == DeviceInfo.DEVICE_LANDSCAPE_BIG) {
    		
    		mixedColorBrushRenderer.setWidth(250);
    	    mixedColorBrushRenderer.setHeight(187);
    	}
    	
		// refreshViews repeats this adjustment later.
		updateBrushRenderer();
		
    	// Attaches listeners to the mixed-color image, so that view must already exist in the
    	// activity.
    	setEvents();
    	
		// Get display width
    	Display display = mContext.getWindowManager().getDefaultDisplay();
    	Point size = new Point();
    	display.getSize(size);
			
		density = mContext.getResources().getDisplayMetrics().density;
		
		// Convert to dip
		displayWidth = (int) ((size.x / density));
	}
	
	/**
	 * Hands the mixed-color renderer, the settings, the big oil brush texture and the small canvas
	 * size to the shared static helper.
	 */
	public void updateBrushRenderer() {
		int canvasSize = BrushRenderer.textureCanvas_small;
		
		BrushRenderer.adjustTextureIfNoForm(mixedColorBrushRenderer, mContext.getSettings(), BrushRenderer.textureOilbrushBig, canvasSize);
	}
	
	/**
	 * A tap opens a preview dialog of the mixed color; a long press flips texture drawing and
	 * redraws. Both do nothing while the palette has no mixed color.
	 */
	private void setEvents() {
		final ImageView imageView = (ImageView) mContext.findViewById(R.id.mixedColor_image);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Color mixedColorModel = mContext.getPalette().getMixedColor();
				
				if(mixedColorModel != null) {
					MixerUtils.showPreviewColorDialog(mixedColorModel, "mixed_color_preview", mContext);
				}
			}
		});
		
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Color mixedColorModel = mContext.getPalette().getMixedColor();

				if(mixedColorModel != null) {
					// The flag stays in the renderer, so later redraws in mixColors and
					// refreshViews keep the chosen mode.
					mixedColorBrushRenderer.setDrawTexture(!mixedColorBrushRenderer.isDrawTexture());
					imageView.setImageBitmap(mixedColorBrushRenderer.getBitmap(mixedColorModel, mContext));
				}
				
				return true;
			}
		});
	}
	
	/**
	 * Rebinding a selected row sets the flag back to true.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	/*
	 * Get a View that displays the data at the specified position
	 * 
	 * @see
	 * android.widget.ListAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@SuppressWarnings("deprecation")
	public View getView(int position, View row, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final Color color = (Color) this.getItem(position);

		// Rows are recycled, so every style below is set in both branches; otherwise a reused row
		// would keep the last color's strike-through or alpha.
		if (row == null)
			row = inflater.inflate(R.layout.listview_row_color_to_mix, null);

		final TextView textView = (TextView) row.findViewById(R.id.list_label);
		textView.setText("" + color.getCount());
		
		final TextView textPercentView = (TextView) row.findViewById(R.id.list_labelPercent);
		
		int percent;
		
		// Avoids dividing by zero when every count is zero.
		if(mContext.getPalette().getColorsToMixCountTotal() == 0) {
			percent = 0;
		}
		else {
			// Integer division truncates: count 1 of total 3 shows 33%.
			percent = color.getCount() * 100 / mContext.getPalette().getColorsToMixCountTotal();
		}
				
		textPercentView.setText("(" + percent + "%)");
		
		final ImageView imageView = (ImageView) row.findViewById(R.id.list_image);
		imageView.setImageBitmap(mContext.getBrushRenderer().getBitmap(color, mContext));
		
		final ImageButton imageButtonDeleteColor = (ImageButton) row.findViewById(R.id.imageButtonDeleteColor);
		final ImageButton imageButtonIncrementColor = (ImageButton) row.findViewById(R.id.imageButtonIncrementColorCount);
		final ImageButton imageButtonDecremetnColor = (ImageButton) row.findViewById(R.id.imageButtonDecrementColorCount);

		// A selected row is struck through, faded to 35% alpha and tinted blue; binding it also
		// turns select mode on.
		if(color.isSelected()) {
			textView.setPaintFlags(textView.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
			textPercentView.setPaintFlags(textPercentView.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
			row.setAlpha(0.35f);
			row.setBackgroundColor(Color.rgb(51, 181, 229).getColor());
			
			selectMode = true;
		}
		else {
			// Clears only the strike-through bit and keeps the other paint flags.
			textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			textPercentView.setPaintFlags(textPercentView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			row.setAlpha(1);
			row.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
				
		// Listeners are reattached on each bind, so a recycled row acts on the color it now shows.
		// A long press toggles selection even outside select mode: selected colors join the
		// exclude list, deselected ones leave it, then the mix and the app bar are updated.
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				boolean selected = !color.isSelected();
				color.setSelected(selected);

				if(selected) {
					mContext.getPalette().getExcludeColorsToMix().add(color);
				}
				else {
					mContext.getPalette().getExcludeColorsToMix().remove(color);
				}
				
				mixColors();
				
				selectMode = isAnyColorSelected();
				
			    updateAppBarMenu(mContext, selectMode);
				
				return true;
			}
		});
		
		// The exclude list is changed after selectMode is recomputed; the order doesn't matter
		// because isAnyColorSelected reads only the selected flags.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectMode) {
					boolean selected = !color.isSelected();
					color.setSelected(selected);
					
					selectMode = isAnyColorSelected();
					
					if(selected) {
						mContext.getPalette().getExcludeColorsToMix().add(color);
					}
					else {
						mContext.getPalette().getExcludeColorsToMix().remove(color);
					}
					
					mixColors();
					
					updateAppBarMenu(mContext, selectMode);
				}
			}
		});
		
		// Removes the whole color, but not while it is selected.
		imageButtonDeleteColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!color.isSelected()) {
					deleteColorToMixedArea(color, true);
				}
			}
		});
		imageButtonDeleteColor.setAlpha(0.3f);
		
		// Picks button dimming: 0 for a zero count (decrement dimmed), 2 at the maximum (increment
		// dimmed), 1 otherwise. For example, count 99 gives 2.
		if(color.getCount() < maxColorCount) {
			if(color.getCount() == 0) {
				switchInDecButtons(imageButtonIncrementColor, imageButtonDecremetnColor, 0);
			}
			else {
				switchInDecButtons(imageButtonIncrementColor, imageButtonDecremetnColor, 1);
			}
		}
		else {
			switchInDecButtons(imageButtonIncrementColor, imageButtonDecremetnColor, 2);
		}
		
		imageButtonIncrementColor.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(!color.isSelected()) {
					// Adds the big step and clamps to the maximum: 95 becomes 105, then 99. The
					// total is recomputed before the count is saved and the colors remixed.
					int count = color.getCount() + bigInDecrementStep;
					
					if(count < maxColorCount) {
						color.setCount(count);
					} else {
						color.setCount(maxColorCount);
					}
					mContext.getPalette().computeColorsToMixCountTotal();
					mContext.getDbHelper().updateCountColorInMixer(mContext.getPalette(), color);
					
					mixColors();
				}
				
				return true;
			}
		});
		
		imageButtonDecremetnColor.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(!color.isSelected()) {
					// Subtracts the big step and clamps at zero: 7 becomes 0. The color stays in
					// the list with count 0.
					int count = color.getCount() - bigInDecrementStep;
					
					if(count > 0) {
						color.setCount(count);
					} else {
						color.setCount(0);
					}
					mContext.getPalette().computeColorsToMixCountTotal();
					mContext.getDbHelper().updateCountColorInMixer(mContext.getPalette(), color);
					
					mixColors();
				}
				
				return true;
			}
		});
		
		// A tap adds one through addColorToMixedArea; at the maximum it only dims the increment
		// button.
		imageButtonIncrementColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!color.isSelected()) {
					if(color.getCount() < maxColorCount) {
						addColorToMixedArea(color);
					} else {
						switchInDecButtons(v, imageButtonDecremetnColor, 2);
					}
				}
			}
		});
		
		// A tap removes one unit through the palette's single-step removal.
		imageButtonDecremetnColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!color.isSelected()) {
					deleteColorToMixedArea(color, false);
				}
			}
		});
		
		// Small landscape reorders the row: decrement left of the image, image left of increment,
		// increment left of delete. Passing 0 as the anchor removes an older rule.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		
		if(mContext.getDeviceInfo().getDeviceSize() == DeviceInfo.DEVICE_LANDSCAPE_SMALL) {
			RelativeLayout.LayoutParams paramsDecrement = (RelativeLayout.LayoutParams) imageButtonDecremetnColor.getLayoutParams();
			paramsDecrement.addRule(RelativeLayout.RIGHT_OF, 0);
			paramsDecrement.addRule(RelativeLayout.LEFT_OF, R.id.list_image);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.imageButtonIncrementColorCount);

			RelativeLayout.LayoutParams paramsIncrement = (RelativeLayout.LayoutParams) imageButtonIncrementColor.getLayoutParams();
			// A 5 dp right margin, 10 px at density 2.0.
			paramsIncrement.setMargins(0, 0, (int) (5*density), 0);
			paramsIncrement.addRule(RelativeLayout.RIGHT_OF, 0);
			paramsIncrement.addRule(RelativeLayout.LEFT_OF, R.id.imageButtonDeleteColor);
		}
		else if(mContext.getDeviceInfo().getDeviceSize() == DeviceInfo.DEVICE_PORTRAIT_SMALL) {
			// Reduce white padding around image.
			int padding = 0;
			// Small portrait drops padding and margins around the image and sets both step buttons
			// to 28 dp, which is 56 px at density 2.0.
			imageView.setPadding(padding, padding, padding, padding);
			
			layoutParams.setMargins(0, 0, 0, 0);
			
			int bigButtonWidth = (int) (28*density);
			ViewGroup.LayoutParams layoutButtonDec = imageButtonDecremetnColor.getLayoutParams();
			layoutButtonDec.width = bigButtonWidth;
			imageButtonDecremetnColor.setLayoutParams(layoutButtonDec);
			
			ViewGroup.LayoutParams layoutButtonInc = imageButtonIncrementColor.getLayoutParams();
			layoutButtonInc.width = bigButtonWidth;
			imageButtonIncrementColor.setLayoutParams(layoutButtonInc);
		}
		
		return row;
	}
	
	/**
	 * Stops at the first selected color; an empty list gives false.
	 */
	private boolean isAnyColorSelected() {
		boolean isAny = false;
		
		for(int i=0; i<getCount(); i++) {
			Color color = (Color) getItem(i);
			
			if(color.isSelected()) {
				isAny = true;
				break;
			}
		}
		
		return isAny;
	}
	
	/**
	 * Does nothing until the activity has a menu. In select mode it locks the delete button to the
	 * mixed area, adds the delete item only if it is missing so it is never doubled, and selects
	 * the mixed area; otherwise it removes the item and unlocks with -1.
	 */
	private void updateAppBarMenu(ColorMixer context, boolean selectMode) {
		MixerUtils.d(LOG_TAG, "updateOptionsMenu()"); 
		
		if(context.getMenu() != null) {
			if(selectMode) {
				MenuItem item = context.getMenu().findItem(R.id.actionbar_delete_id);
				context.setDeleteButttonLocked(ColorMixer.AREA_MIXED_COLORS);

				if(item == null) {
					context.addMenuDelete();
				}

			    mContext.selectArea(ColorMixer.AREA_MIXED_COLORS);
			}
			else {
				context.removeMenuDelete();
				context.setDeleteButttonLocked(-1);		
			}
		}
	}
	
	/**
	 * Direction 0 gives increment 0.5 and decrement 0.14, 1 gives 0.5 to both, 2 gives increment
	 * 0.14 and decrement 0.5.
	 */
	private void switchInDecButtons(View viewInc, View viewDec, int direction) {
		float incValue = direction == 2 ? 0.14f : 0.5f;
		float decValue = direction == 0 ? 0.14f : 0.5f;
		viewInc.setAlpha(incValue);
		viewDec.setAlpha(decValue);
	}
       
    /*
     * Return the color at the specified location
     * 
     * @see android.widget.ListAdapter#getItem(int)
     */
    public Object getItem(int pos) {
        return mContext.getPalette().getColorsToMix().get(pos);
    }
 
    @Override
	public int getCount() {
		return mContext.getPalette().getColorsToMix().size();
	}
 
    /*
     * Return the color id at the specified location
     * 
     * @see android.widget.ListAdapter#getItemId(int)
     */
    public long getItemId(int pos) {
        // Uses the color value as the id, so two entries with the same color value share an id.
        return mContext.getPalette().getColorsToMix().get(pos).getColor();
    }
	
	/**
	 * Looks up the palette's stored entry with indexOf, which relies on Color.equals, and saves
	 * that entry. If it is not found nothing is written, but the colors are still remixed.
	 */
	public void addColorToMixedArea(Color color) {
		mContext.getPalette().addColorToMix(color);
		
		int index = mContext.getPalette().getColorsToMix().indexOf(color);
		if(index > -1) {
			Color modelColor = mContext.getPalette().getColorsToMix().get(index);
			mContext.getDbHelper().addColorToMixer(mContext.getPalette(), modelColor);
		}

		mixColors();
	}
    
	/**
	 * Moves every other nonzero color by the big step in the opposite direction, then pins this
	 * color to the maximum minus one (98) or to 1. For example, when incrementing, another color
	 * at 25 drops to 15.
	 */
	private void inDecrementOverflow(Color color, boolean increment) {
		for(Color colorToMix : mContext.getPalette().getColorsToMix()) {
			
			if(!colorToMix.equals(color) && colorToMix.getCount() > 0) {
				if(increment) {
					colorToMix.setCount(colorToMix.getCount() - bigInDecrementStep);
				}
				else {
					colorToMix.setCount(colorToMix.getCount() + bigInDecrementStep);					
				}				
			}
		}
		
		if(increment) {
			color.setCount(maxColorCount - 1);
		}
		else {
			color.setCount(1);
		}
	}
	
	/**
	 * For an increment it returns false if any nonzero count is 10 or less; for a decrement it
	 * returns false if any nonzero count is 10 or more. Zero counts are ignored, so an all-zero
	 * list returns true.
	 */
	private boolean checkIfInDecrementOverflowAllowed(boolean increment) {
		for(Color colorToMix : mContext.getPalette().getColorsToMix()) {
			int count = colorToMix.getCount();
			boolean isLess = increment ? count <= bigInDecrementStep : count >= bigInDecrementStep;
			if(isLess && colorToMix.getCount() != 0) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * With an empty list, remixing and redrawing are skipped; updateView then hides the
	 * mixed-color layout.
	 */
	public void mixColors() {
		if(mContext.getPalette().getColorsToMix().size() > 0) {
			mContext.getPalette().mixColors();

			Color mixedColor = mContext.getPalette().getMixedColor();
			final ImageView imageView = (ImageView) mContext.findViewById(R.id.mixedColor_image);
			// Shows an empty bitmap when the palette gives no mixed color.
			Bitmap mixedColorBitmap = mixedColor == null ? mixedColorBrushRenderer.getEmptyBitmap(mContext) : mixedColorBrushRenderer.getBitmap(mContext.getPalette().getMixedColor(), mContext);

			imageView.setImageBitmap(mixedColorBitmap);
		}
			
		updateView();
		// Rebinds the rows so percentages and button dimming match the new total.
		notifyDataSetChanged();
	}

	/**
	 * Resets the mixed layout to wrap-content height and full alpha on every call, then switches
	 * between the empty-state text and the mixed-color layout.
	 */
	public void updateView() {
        View viewRemoveButton = mContext.findViewById(R.id.removeMixedColors);
        View viewSaveButton = mContext.findViewById(R.id.saveMixedColor);
        View viewCalculatorButton = mContext.findViewById(R.id.calculatorButton);
        LinearLayout linearLayout = (LinearLayout) mContext.findViewById(R.id.mixedColorLinearLayout);
        
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		linearLayout.setLayoutParams(layoutParams);
        linearLayout.setAlpha(1);
        
        if(mContext.getPalette().getColorsToMix().size() > 0) {
        	mContext.findViewById(R.id.textNoColorsLayout).setVisibility(View.GONE);
	        linearLayout.setVisibility(View.VISIBLE);

	        viewRemoveButton.setAlpha(0.5f);
	        viewSaveButton.setAlpha(0.5f);
	        viewCalculatorButton.setAlpha(0.5f);
        }
        else {
        	viewRemoveButton.setAlpha(0.15f);
        	viewSaveButton.setAlpha(0.15f);
        	viewCalculatorButton.setAlpha(0.15f);
	
        	mContext.findViewById(R.id.textNoColorsLayout).setVisibility(View.VISIBLE);
	        linearLayout.setVisibility(View.GONE);
        }
        
        // Overrides the calculator alpha set above: it dims whenever there is no mixed color, even
        // if the list has colors.
        viewCalculatorButton.setAlpha(mContext.getPalette().getMixedColor() == null ? 0.15f : 0.5f);
        
        ImageView imageSaveMixedColorView = (ImageView) mContext.findViewById(R.id.saveMixedColorIcon);
        TextView textSaveMixedColorView = (TextView) mContext.findViewById(R.id.saveMixedColorText);
        // Shows the saved style when the saved colors contain the current mixed color, matched
        // with contains.
        if(mContext.getPalette().getSavedColors().contains(mContext.getPalette().getMixedColor())) {
        	textSaveMixedColorView.setTextColor(mContext.getResources().getColor(R.color.iconSavedColor));
        	imageSaveMixedColorView.setColorFilter(ContextCompat.getColor(mContext, R.color.iconSavedColor), PorterDuff.Mode.SRC_ATOP);	
        	textSaveMixedColorView.setText(R.string.saved_mixed_color);
        }
        else {
        	textSaveMixedColorView.setTextColor(mContext.getResources().getColor(R.color.textColor));
        	imageSaveMixedColorView.setColorFilter(ContextCompat.getColor(mContext, R.color.textColor), PorterDuff.Mode.SRC_ATOP);
        	textSaveMixedColorView.setText(R.string.save_mixed_color);
        }
	}
	
	/**
	 * With deleteAll the entry and its database record are removed; otherwise the count drops
	 * through the palette and only the stored count is updated.
	 */
	public void deleteColorToMixedArea(Color color, boolean deleteAll) {
		if(deleteAll) {
			mContext.getPalette().deleteColorFromMixList(color);
			mContext.getDbHelper().deleteColorFromMixer(mContext.getPalette(), color);
		}
		else {
			mContext.getPalette().removeColorFromMix(color);
			mContext.getDbHelper().updateCountColorInMixer(mContext.getPalette(), color);
		}

		mixColors();
	}
	
	public void deleteAllColors(boolean deleteSelected) {
		// Collects targets into a separate list first, so the palette list isn't changed while it
		// is being looped over. deleteSelected true takes only selected colors, false takes every
		// color.
		List<Color> colorsToMixCopy = new ArrayList<Color>(); 
		
		for(Color color : mContext.getPalette().getColorsToMix()) {
			if(color.isSelected() || !deleteSelected) {
				colorsToMixCopy.add(color);
			}
		}
		
		mContext.getDbHelper().deleteColorFromMixer(mContext.getPalette(), colorsToMixCopy);
		
		mContext.getPalette().getColorsToMix().removeAll(colorsToMixCopy);
		// Cleared fully in both modes; when only selected colors are deleted, those are the colors
		// the exclude list held.
		mContext.getPalette().getExcludeColorsToMix().clear();
		// The total is recomputed before mixColors, so the rebound rows use the new total for
		// their percentages.
		mContext.getPalette().computeColorsToMixCountTotal();
		mixColors();
		
		// Only the flag is reset here; the app-bar menu is not updated by this method.
		selectMode = false;
	}
	
	public void deleteAllSelectedColors() {
		deleteAllColors(true);
	}
	
	/**
	 * Returns what the palette's getColorsToMix returns, the same source that getCount and getItem
	 * read.
	 */
	public List<Color> getColors() {
		return mContext.getPalette().getColorsToMix();
	}

	/**
	 * Redraws the list and the mixed color image.
	 */
	public void refreshViews() {
		// Invalidates rather than notifying a change, so the whole list is rebound; the renderer
		// is then adjusted again before the mixed image is redrawn, and only if a mixed color
		// exists.
		this.notifyDataSetInvalidated();
		
		updateBrushRenderer();
		
		Color mixedColorModel = mContext.getPalette().getMixedColor();
		final ImageView imageView = (ImageView) mContext.findViewById(R.id.mixedColor_image);
		if(mixedColorModel != null) {
			imageView.setImageBitmap(mixedColorBrushRenderer.getBitmap(mixedColorModel, mContext));
		}
		imageView.invalidate();
	}
}
