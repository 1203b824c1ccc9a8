/*
 * Shows a settings dialog where the user turns texture and form drawing on or off and picks a
 * volume unit, with a preview brush stroke that follows the checkboxes. onCreateDialog reads the
 * stored values from Settings into the views and attaches listeners that redraw the preview
 * through udpateExampleImageView. Nothing is stored until OK, which writes all three values back,
 * asks a ColorMixer host to refresh, and shows a toast. Cancel closes without saving.
 * getSelectedUnit and getSpinnerPosition translate between spinner positions and unit ids, and
 * they must keep the order of unitItems.
 */
package pl.mibedex.colormixer.android.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AnalyticsApplication;
import pl.mibedex.colormixer.android.ui.ColorMixer;
import pl.mibedex.colormixer.android.util.BrushRenderer;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.android.util.Settings;
import pl.mibedex.colormixer.android.util.Units;
import pl.mibedex.colormixer.commons.model.Color;

public class SettingsDialog extends DialogFragment {

    private static final String LOG_TAG = SettingsDialog.class.getSimpleName();

    public static final String GAMMA_CORRECTUR_PARAM = "GAMMA_CORRECTUR";
    /**
     * Replaced with a new instance each time the preview is redrawn.
     */
    private BrushRenderer brushRenderer;
    /**
     * Fixed sample color that the preview stroke is painted in.
     */
    private final Color exampleColor = Color.rgb(94, 183, 248);
    private AppCompatActivity mContext;
    private View dialogSetting = null;
    private Settings settings;

    /**
     * Index i holds the label for spinner position i, so it must match the order used by
     * getSelectedUnit and getSpinnerPosition.
     */
    private String[] unitItems = new String[]{};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Must run before Settings is built, because Settings is constructed from mContext.
        setContext((AppCompatActivity) getActivity());
        settings = new Settings(mContext);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Kept in a field because the preview and both button listeners look their views up from
        // it after this method returns.
        dialogSetting = inflater.inflate(R.layout.settings, null);
        builder.setView(dialogSetting);

        Resources res = getActivity().getResources();

        // Spinner entries for unit ids 1..5, in position order
        unitItems = new String[]{
                Units.getUnitLabel(res, Units.LITER, 1) + " (" + Units.getAbbr(res, Units.LITER)
                        + ")",
                Units.getUnitLabel(res, Units.GALLON, 1) + " (" + Units.getAbbr(res, Units.GALLON)
                        + ")",
                Units.getUnitLabel(res, Units.FLUID_OUNCE, 1) + " (" + Units.getAbbr(res, Units.FLUID_OUNCE)
                        + ")",
                Units.getUnitLabel(res, Units.PINT, 1) + " (" + Units.getAbbr(res, Units.PINT)
                        + ")",
                Units.getUnitLabel(res, Units.QUART, 1) + " (" + Units.getAbbr(res, Units.QUART)
                        + ")",
        };

        Boolean texture = settings.drawTexture();
        Boolean form = settings.drawForm();
        Integer unit = settings.getUnit();

        CheckBox drawTexture = (CheckBox) dialogSetting.findViewById(R.id.drawTexture);
        CheckBox drawForm = (CheckBox) dialogSetting.findViewById(R.id.drawForm);
        Spinner unitSpinner = (Spinner) dialogSetting.findViewById(R.id.unit_spinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, unitItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        unitSpinner.setAdapter(adapter);
        // A stored unit that matches none of the four non-liter ids selects position 0, the liter
        // entry.
        unitSpinner.setSelection(getSpinnerPosition(unit));
        drawTexture.setChecked(texture);
        drawForm.setChecked(form);
        // The example image follows the checkboxes.
        drawTexture.setOnClickListener(new MyOnClick());
        drawForm.setOnClickListener(new MyOnClick());
        // Draws the first preview from the stored flags, before the user has touched a checkbox.
        udpateExampleImageView(texture, form);

        AnalyticsApplication application =
                (AnalyticsApplication) getActivity().getApplication();

        MixerUtils.trackScreen(application.getFirebaseAnalytics(), "Settings");

        // Add action buttons
        builder.setView(dialogSetting)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The views are looked up again when OK is pressed, so the values saved
                        // are the ones on screen at that moment.
                        CheckBox drawTexture = (CheckBox) dialogSetting.findViewById(R.id.drawTexture);
                        CheckBox drawForm = (CheckBox) dialogSetting.findViewById(R.id.drawForm);
                        Spinner unitSpinner = (Spinner) dialogSetting.findViewById(R.id.unit_spinner);

                        settings.setDrawTexture(drawTexture.isChecked());
                        settings.setDrawForm(drawForm.isChecked());
                        // The spinner position is turned back into a unit id, for example position
                        // 3 gives Units.PINT.
                        settings.setUnit(getSelectedUnit(unitSpinner.getSelectedItemPosition()));

                        // Only a ColorMixer host is refreshed; any other activity still gets the
                        // new settings and the toast.
                        if (mContext instanceof ColorMixer) {
                            ((ColorMixer) mContext).refreshViews();
                        }
                        Toast.makeText(mContext, R.string.change_saved, Toast.LENGTH_SHORT).show();

                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setTitle(R.string.action_settings);

        return builder.create();
    }

    /**
     * Redraws the example image with the given texture and form flags.
     *
     * @param texture whether the texture is drawn
     * @param form    whether the form is drawn
     */
    private void udpateExampleImageView(final boolean texture, final boolean form) {
        ImageView exampleIV = (ImageView) dialogSetting.findViewById(R.id.exampleImageView);
        updateBrushRenderer(texture, form);
        // Needs dialogSetting to be inflated and mContext to be set, which onCreateDialog does
        // before the first call.
        exampleIV.setImageBitmap(brushRenderer.getBitmap(exampleColor, mContext));
        MixerUtils.d(texture + " " + form);
        dialogSetting.invalidate();
    }

    private void updateBrushRenderer(final boolean texture, final boolean form) {
        brushRenderer = new BrushRenderer(texture, form, 60, 45);
        // The flags come from the checkboxes, not from the stored settings that
        // BrushRenderer.adjustTextureIfNoForm reads.
        brushRenderer.setTexture(form || !texture ? BrushRenderer.textureOilbrush : BrushRenderer.textureOilbrushNoform);
    }

    public void setContext(AppCompatActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Reads both checkboxes whatever was clicked, so the preview always shows their combined
     * state.
     */
    class MyOnClick implements View.OnClickListener {
        public void onClick(View v) {
            CheckBox drawTexture = (CheckBox) dialogSetting.findViewById(R.id.drawTexture);
            CheckBox drawForm = (CheckBox) dialogSetting.findViewById(R.id.drawForm);

            udpateExampleImageView(drawTexture.isChecked(), drawForm.isChecked());
        }
    }

    /**
     * Maps a correction to a progress value centred on 50 and clamped to 0..100: 0.2 gives 70, 0.7
     * gives 120 and is clamped to 100, and -0.6 gives -10 and is clamped to 0.
     */
    private int getProgress(double gammaCorrection) {
        if (gammaCorrection == 0) {
            return 50;
        } else {
            // The int cast truncates toward zero before clamping, so 0.205 gives 70.5 and then 70.
            return Math.min(Math.max(0, (int) (gammaCorrection * 100 + 50)), 100);
        }
    }

    /**
     * Inverse of getProgress: 70 gives 0.2 and 0 gives -0.5, so a full round trip only keeps
     * corrections within -0.5..0.5.
     */
    private double getCorrection(int progress) {
        if (progress == 50) {
            return 0;
        }
        return ((double) (progress - 50)) / 100;
    }

    /**
     * Any position outside 0..4 falls back to liter, including -1, which a Spinner reports when
     * nothing is selected.
     */
    private int getSelectedUnit(int pos) {
        if (pos == 0) {
            return Units.LITER;
        } else if (pos == 1) {
            return Units.GALLON;
        } else if (pos == 2) {
            return Units.FLUID_OUNCE;
        } else if (pos == 3) {
            return Units.PINT;
        } else if (pos == 4) {
            return Units.QUART;
        } else {
            return Units.LITER;
        }
    }

    private int getSpinnerPosition(int unit) {
        if (Units.GALLON == unit) {
            return 1;
        } else if (Units.FLUID_OUNCE == unit) {
            return 2;
        } else if (Units.PINT == unit) {
            return 3;
        } else if (Units.QUART == unit) {
            return 4;
        } else {
            return 0;
        }
    }
}
