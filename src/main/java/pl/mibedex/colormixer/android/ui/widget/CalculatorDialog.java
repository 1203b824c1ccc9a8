/*
 * Calculates how much of each palette color is needed for a chosen total volume. The saved volume
 * and unit come from Settings, and each unselected color gets volume times its count divided by
 * the total count of unselected colors. The results appear as rows through CalculatorListAdapter.
 * Each edit of the volume field reparses the value and rebuilds every row. On dismiss, the raw
 * field text is written back to Settings.
 */
package pl.mibedex.colormixer.android.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AnalyticsApplication;
import pl.mibedex.colormixer.android.ui.ColorMixer;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.android.util.Settings;
import pl.mibedex.colormixer.android.util.Units;
import pl.mibedex.colormixer.commons.model.Color;

public class CalculatorDialog extends DialogFragment {

	private static final String LOG_TAG = "CalculatorDialog";

	/**
	 * The volume currently in use, parsed from the field. It is 0 when the field text cannot be
	 * parsed.
	 */
	private float volume = 1.0f;
	private Settings settings;
	private EditText editTextValue;

	/**
	 * Accepts a comma as the decimal mark, so "2,5" gives 2.5. Empty, null or malformed text gives
	 * 0, which makes every amount 0.
	 */
	private float parseFloatVolume(String value) {
		try {
			return Float.parseFloat(value.replaceAll(",", "."));
		} catch (Exception e) {
			return 0f;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.calculator, null);

		FirebaseAnalytics firebaseAnalytics = ((AnalyticsApplication) getActivity().getApplication()).getFirebaseAnalytics();
		MixerUtils.trackScreen(firebaseAnalytics, "CalculatorDialog");

		builder.setView(view).setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setTitle(R.string.calculator);

		AlertDialog dialog = builder.create();


		// Kept in a field because onDismiss uses it again to save the volume.
		settings = new Settings(getActivity());

		String volumeStringValue = settings.getVolume();
		volume = parseFloatVolume(volumeStringValue);

		int unit = settings.getUnit();


		// The mixture swatch is colored only when the host implements ColorMixer and has a mixed
		// color; otherwise it keeps its layout background.
		if (getActivity() instanceof ColorMixer) {
			Color mixedColor = ((ColorMixer) getActivity()).getPalette().getMixedColor();
			View v = view.findViewById(R.id.mixtureColor);
			if (mixedColor != null) {
				v.setBackgroundColor(mixedColor.getColor());
			}
		}

		ListView colorsToMix = (ListView) view.findViewById(R.id.colorsToMixListView);

		CalculatorListAdapter mCalculatorAdapter = new CalculatorListAdapter(getActivity(),
				R.layout.calculator_item, buildItems(volume));
		mCalculatorAdapter.setUnit(unit);

		colorsToMix.setAdapter(mCalculatorAdapter);
		colorsToMix.setOnItemClickListener(null);
		colorsToMix.setAnimation(null);

		editTextValue = (EditText) view.findViewById(R.id.editTextValue);
		editTextValue.setText(volumeStringValue);
		// Places the cursor at the end of the restored value.
		editTextValue.setSelection(volumeStringValue.length());

		TextView volumeUnitText = (TextView) view.findViewById(R.id.volumeUnitText);
		setUnitLabel(volumeUnitText, unit);

		editTextValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Runs on every edit. clear and addAll replace all rows, so the list always
				// reflects the latest text; clearing the field shows zero amounts.
				volume = parseFloatVolume (editable.toString());
				mCalculatorAdapter.clear();
				mCalculatorAdapter.addAll(buildItems(volume));
			}
		});

		return dialog;
	}

	private void setUnitLabel(TextView volumeUnitText, int unit) {
		volumeUnitText.setText(Units.getAbbr(getActivity().getResources(), unit));
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// The field is null if the dialog was never built. The text is saved exactly as typed, so
		// "2,5" stays "2,5".
		if (editTextValue != null) {
			settings.setVolume(editTextValue.getText().toString());
		}
	}


	private String formatEditTextUnit(float value) {
		// The locale decides the decimal separator in the formatted output.
		Locale locale = getResources().getConfiguration().locale;

		// Whole values drop the decimals, so 3.0 gives "3" while 2.5 gives "2.500".
		if (value % 1 == 0) {
			return String.format(locale, "%.0f", value);
		} else {
			return String.format(locale, "%.3f", value);
		}
	}

	private String formatUnit(float value) {
		Locale locale = getResources().getConfiguration().locale;
		// Always three decimals, so 1.5 gives "1.500", or "1,500" in locales that use a comma.
		return String.format(locale, "%.3f", value);
	}


	/**
	 * Colors flagged as selected are left out, matching the colors that buildItems turns into
	 * rows.
	 */
	private int getColorCountTotal(List<Color> colorsToMix) {
		int colorCountTotal = 0;
		if (colorsToMix != null) {
			for (Color color : colorsToMix) {
				if (!color.isSelected()) {
					colorCountTotal += color.getCount();
				}
			}
		}
		return colorCountTotal;
	}


	/**
	 * Example: two unselected colors with counts 1 and 3 and a volume of 2 give ratios of 0.25 and
	 * 0.75, so the amounts are 0.5 and 1.5.
	 */
	private List<CalculatorItem> buildItems(float volume) {
		List<CalculatorItem> items = new ArrayList<>();
		if (getActivity() instanceof ColorMixer) {
			List<Color> colorsToMix = ((ColorMixer) getActivity()).getPalette().getColorsToMix();

			int colorCountTotal = getColorCountTotal(colorsToMix);

			if (colorsToMix != null) {
				float maxAmount = -1;

				for (Color color : colorsToMix) {
					if (!color.isSelected()) {
						float ratio = getRatio(color.getCount(), colorCountTotal);
						float amount = volume * ratio;
						maxAmount = Math.max(maxAmount, amount);

						String name =  color.getName();
						// A blank or missing name falls back to the color's hex code in upper
						// case.
						if (name == null || name.trim().equals("")) {
							name = color.getHex().toUpperCase();
						}
						items.add(new CalculatorItem(color.getColor(), name, amount));
					}
				}
			}
		}
		return items;
	}

	private float getRatio(int colorCount, int colorCountTotal) {
		// Returning 0 here avoids 0/0 producing NaN when no unselected color has a count.
		if (colorCountTotal == 0) {
			return 0;
		}
		return (float) colorCount / colorCountTotal;
	}


	/**
	 * Binds CalculatorItem rows to the calculator_item layout. One unit abbreviation is shown for
	 * every row.
	 */
	private class CalculatorListAdapter extends ArrayAdapter<CalculatorItem> {

		private int unit;

		private CalculatorListAdapter(Context context, int textViewResourceId,
		                              List<CalculatorItem> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			LayoutInflater inflater = LayoutInflater.from(getContext());

			// Recycled row views are reused, and only new rows are inflated.
			if (view == null) {
				view = inflater.inflate(R.layout.calculator_item, null);
			}

			final CalculatorItem item = getItem(position);


			view.findViewById(R.id.calculator_item_color).setBackgroundColor(item.getColor());
			((TextView) view.findViewById(R.id.calculator_item_label)).setText(item.getLabel());
			TextView amount = ((TextView) view.findViewById(R.id.calculator_item_amount));
			TextView amountAbbr = ((TextView) view.findViewById(R.id.calculator_item_amount_abbr));
			amount.setText("" + formatUnit(item.getAmount()));
			amountAbbr.setText(Units.getAbbr(getActivity().getResources(), unit));


			return view;
		}

		public int getUnit() {
			return unit;
		}

		public void setUnit(int unit) {
			this.unit = unit;
		}
	}

	/**
	 * Immutable row data: the color value, the display label and the computed amount.
	 */
	private class CalculatorItem {
		private int color;
		private String label;
		private float amount;

		public CalculatorItem(int color, String label, float amount) {
			this.color = color;
			this.label = label;
			this.amount = amount;
		}

		public int getColor() {
			return color;
		}

		public String getLabel() {
			return label;
		}

		public float getAmount() {
			return amount;
		}
	}
}
