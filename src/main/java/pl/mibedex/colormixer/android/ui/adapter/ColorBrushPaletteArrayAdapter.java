package pl.mibedex.colormixer.android.ui.adapter;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.ColorMixer;
import pl.mibedex.colormixer.android.ui.listener.DragShadowBuilder;
import pl.mibedex.colormixer.android.ui.widget.CheckableRelativeLayout;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.commons.model.Color;

public class ColorBrushPaletteArrayAdapter extends ColorBrushArrayAdapter {

	private static final String LOG_TAG = "ColorBrushPaletteArrayAdapter";
	
	public static final String IMAGEVIEW_TAG = "icon bitmap";

	private static final ScheduledExecutorService worker = 
			Executors.newSingleThreadScheduledExecutor();

	public ColorBrushPaletteArrayAdapter(ColorMixer context, List<Color> colors) {
		super(context, colors);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// assign the view we are converting to a local variable
		final CheckableRelativeLayout v = 
				(CheckableRelativeLayout) super.getView(position, convertView, parent);
		final Color color = getItem(position);
		
		TextView t = (TextView) v.findViewById(R.id.brush_text);
		t.setText(color.getName());
		t.setLines(2);  // allocates 2 lines even if there is only one line of text

		ColorMixer colorMixer = (ColorMixer) getContext();
		ImageView image = (ImageView) v.findViewById(R.id.brush_image);
		image.setImageBitmap(colorMixer.getBrushRenderer().getBitmap(color, parent.getContext()));
		// startDragColor uses this tag as both the clip label and the item text, so it must stay a
		// CharSequence.
		image.setTag(ColorBrushPaletteArrayAdapter.IMAGEVIEW_TAG);
		
		// Listeners are replaced on every bind so that a recycled view acts on its current
		// position.
		v.setOnClickListener(new BrushOnClickListener(position));
		v.setOnLongClickListener(new BrushOnLongClickListener(image, position));
		// This only ever switches select mode on. Binding a selected item keeps the adapter in
		// select mode.
		selectMode = selectMode || color.isSelected();

		// Posted so the selection styling runs after this bind returns, when defaultParams may
		// hold a measured tile size.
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
			
			// position was captured at bind time, so a click that arrives after the list was
			// emptied is ignored.
			if (getCount() > 0) {
				Color item = getItem(position);
				if (item != null) {
					if (selectMode) {
						handleOnItemSelect(item, v, !item.isSelected());
					} else {
						ColorMixer mixer = (ColorMixer) getContext();
						// If the color is already in the mix, the limit is checked against the mix
						// entry's count. Otherwise it is checked against the item itself.
						int i = mixer.getPalette().getColorsToMix().indexOf(item);
						Color mixed = i > -1 ? mixer.getPalette().getColorsToMix().get(i) : item;
						if (mixed.getCount() < MixedColorListViewAdapter.maxColorCount) {
							// add color
							mixer.getMixedColorListViewAdapter().addColorToMixedArea(item);
						}
					}
				}
			}
		}

	} // class BrushOnClickListener 
	
	class BrushOnLongClickListener implements View.OnLongClickListener {

		private ImageView imageView;
		private int position;

		public BrushOnLongClickListener(ImageView imageView, int position) {
			this.imageView = imageView;
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
						
			MixerUtils.d(LOG_TAG, "BrushOnLongClickListener.onLongClick() handleOnItemSelect");
	        ColorMixer context = (ColorMixer) getContext();
	        context.selectArea(ColorMixer.AREA_PALETTE_COLORS);
						
			
			// A drag starts only when nothing was selected before this long click. With an
			// existing selection, the long click only toggles the item.
			boolean startDrag = !isAnyItemSelected();
			Color item = getItem(position);
			
			selectMode = true;
			handleOnItemSelect(item, v, !item.isSelected());
			
			if (startDrag) {
				ColorBrushPaletteArrayAdapter.this.startDragColor(imageView, item); 
			}
			return true;
		}

	} // class BrushOnLongClickListener 
	
	private boolean startDragColor(ImageView v, final Color color) {
		// Create a new ClipData.
		// This is done in two steps to provide clarity. The convenience method
		// ClipData.newPlainText() can create a plain text ClipData in one step.

		// Create a new ClipData.Item from the ImageView object's tag
		ClipData.Item item = new ClipData.Item((CharSequence)v.getTag());

		// Create a new ClipData using the tag as a label, the plain text MIME type, and
		// the already-created item. This will create a new ClipDescription object within the
		// ClipData, and set its MIME type entry to "text/plain"
		String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
		ClipData data = new ClipData(v.getTag().toString(), mimeTypes, item);

		// Instantiates the drag shadow builder.
		DragShadowBuilder dragshadow = new DragShadowBuilder(v);

		// While dragging, this tracks whether the pointer has left a 30 px radius around the point
		// where the drag entered the view.
		v.setOnDragListener(new View.OnDragListener() {
			final int radius = 30;
			boolean startedDrag = false;
			boolean longTouch = true;
			float x = 0, y = 0;
			@Override
			public boolean onDrag(View v, DragEvent e) {
				if (e.getAction() == DragEvent.ACTION_DRAG_STARTED) {
					startedDrag = true;
				} else if (e.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
					// Euclidean distance, for example dx 18 and dy 24 give 30. That is not greater
					// than the radius, so it still counts as a long touch.
					if (Math.pow(Math.pow(Math.abs(e.getX() - x), 2) + 
							Math.pow(Math.abs(e.getY() - y), 2), 0.5) > radius) {
						longTouch = false;
					}
					// Once the pointer has moved past the radius outside select mode, the dragged
					// color is deselected on every later location event.
					if (!longTouch && !selectMode) {
						MixerUtils.d(LOG_TAG, "startDragColor() handleOnItemSelect()");
						handleOnItemSelect(color, v, false);
					}
					
				} else if (e.getAction() == DragEvent.ACTION_DRAG_ENDED) {
				} else if (e.getAction() == DragEvent.ACTION_DRAG_EXITED) {
				} else if (e.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
					// Until ENTERED arrives, the reference point is (0, 0).
					x = e.getX(); y = e.getY();
				} else if (e.getAction() == DragEvent.ACTION_DROP) {
				}
				// Returning true keeps this listener receiving events for the whole drag.
				return true;
			}

		});
		
		
		// Starts the drag
		v.startDrag(data,  // the data to be dragged
				dragshadow,  // the drag shadow builder
				color,      // the local state
				0          // flags (not currently used, set to 0)
				);
		
		
		
		return true;
	}
	
	class BrushOnTouchListener implements View.OnTouchListener {

		private ImageView imageView;
		private int position;
		private int moveSteps = 0;

		public BrushOnTouchListener(ImageView imageView, int position) {
			this.position = position;
			this.imageView = imageView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				moveSteps = 0;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				moveSteps = 0;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				moveSteps++;
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				moveSteps = 0;
			}
			// Never consumes the event, so click and long-click handling still run.
			return false;
		}
	}

}
