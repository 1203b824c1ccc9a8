/*
 * Shows a large preview of one color, with its hex code, RGB values and optional name, in an
 * AlertDialog. The color, texture flag and name come from the fragment arguments. BrushRenderer
 * draws the preview bitmap at the screen width and 80% of the shorter screen side, and a long
 * press toggles the texture and redraws it.
 */
package pl.mibedex.colormixer.android.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AnalyticsApplication;
import pl.mibedex.colormixer.android.util.BrushRenderer;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.SimpleColor;

public class MixedColorPreviewDialog extends DialogFragment {

    /**
     * Argument keys: the color is a packed int, DRAW_TEXTURE a boolean, and COLOR_NAME an optional
     * string.
     */
    public static final String COLOR_VALUE = "COLOR_VALUE";
    public static final String COLOR_NAME = "COLOR_NAME";
    public static final String DRAW_TEXTURE = "DRAW_TEXTURE";

    /**
     * A public no-argument constructor is required for the framework to recreate the fragment, so
     * all input has to arrive through arguments.
     */
    public MixedColorPreviewDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final View dialogColorPreview = getActivity().getLayoutInflater().inflate(R.layout.dialog_show_mixed_color, null);

        Bundle args = getArguments();

        if (args == null) {
            args = new Bundle();
        }

        // Without arguments the color defaults to 0 and texture drawing is off.
        int color = args.getInt(COLOR_VALUE, 0x00000000);
        boolean drawTexture = args.getBoolean(DRAW_TEXTURE, false);
        String colorName = args.getString(COLOR_NAME);

        final Color mixed = new SimpleColor(color);


        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point xy = new Point();
        display.getSize(xy);
        // Example: a 1080 x 1920 portrait screen gives w = 1080 and h = 864, and a 1920 x 1080
        // landscape screen gives w = 1920 and h = 864.
        final int w = xy.x;
        // height is 80% of the shorter screen side
        final int h;
        if (xy.x < xy.y) {
            h = (int) (0.8 * (double) xy.x);
        } else {
            h = (int) (0.8 * (double) xy.y);
        }

        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();

        try {
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            final float density = metrics.density;

            // The texture resource is set up front even when drawing it starts off, so a later
            // long press can switch it on with the same renderer.
            final BrushRenderer renderer = new BrushRenderer(drawTexture, false);
            renderer.setTexture(R.drawable.color_texture_canvas_500_400);

            final ImageView preview = (ImageView) dialogColorPreview.findViewById(R.id.mixedColorPreview);
            TextView hexValue = (TextView) dialogColorPreview.findViewById(R.id.textValueHex);
            hexValue.setText("" + mixed.getHex().toUpperCase());
            TextView rgbValue = (TextView) dialogColorPreview.findViewById(R.id.textValueRgb);
            rgbValue.setText("(" + mixed.getRed() + ", " + mixed.getGreen() + ", " + mixed.getBlue() + ")");
            TextView nameText;
            View nameLayout = dialogColorPreview.findViewById(R.id.linearLayoutName);
            if (nameLayout != null) {
                // The name row is shown only when a non-empty name was passed; otherwise it is
                // removed from the layout.
                if (!MixerUtils.isEmpty(colorName)) {
                    nameLayout.setVisibility(View.VISIBLE);
                    nameText = (TextView) dialogColorPreview.findViewById(R.id.textValueName);
                    if (nameText != null) {
                        nameText.setText(colorName);
                    }
                } else {
                    nameLayout.setVisibility(View.GONE);
                }
            }
            preview.setImageBitmap(renderer.getBitmap(mixed, getActivity(),
                    w, h, true));
            final View.OnLongClickListener listener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Flips texture drawing and renders a fresh bitmap at the same size; returning
                    // false leaves the long click unconsumed.
                    renderer.setDrawTexture(!renderer.isDrawTexture());
                    preview.setImageBitmap(renderer.getBitmap(mixed, getActivity(),
                            w, h));
                    dialogColorPreview.invalidate();
                    return false;
                }
            };
            preview.setOnLongClickListener(listener);


            // Set the layout for the dialog
            builder.setView(dialogColorPreview)
                    // Add action buttons
                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
        } catch (Exception e) {
            // Any failure during setup dismisses the fragment and records the exception with
            // Crashlytics; the builder is still turned into a dialog, without the view and close
            // button if the failure came before setView.
            this.dismiss();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return builder.create();
    }
}
