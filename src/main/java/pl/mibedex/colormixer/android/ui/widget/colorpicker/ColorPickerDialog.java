package pl.mibedex.colormixer.android.ui.widget.colorpicker;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.ColorMixerActivity;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.SimpleColor;
import pl.mibedex.colormixer.commons.rc.ReflectanceCurveILLSS;
import pl.mibedex.colormixer.databinding.ColorpickerDialogBinding;

/**
 * Picks a colour by hue strip and saturation/brightness square, by its hex or RGB value, or from a
 * camera or gallery image. OK hands the listener the named colour with its reflectance curve.
 */
public class ColorPickerDialog {

    public interface OnColorPickerListener {
        void onOk(ColorPickerDialog dialog, SimpleColor color, double hue);

        void onCancel(ColorPickerDialog dialog);
    }

    private final OnColorPickerListener listener;
    private final Color baseColor;
    private final ColorpickerDialogBinding binding;
    private final AlertDialog dialog;
    /** Hue, saturation and brightness of the picked colour, moved by the strip and the square. */
    private final float[] hsv = new float[3];
    private int color;
    private boolean updatingFields;

    /**
     * @param allowSavingColor true when an existing colour is edited: its name is kept in the name
     *                         field; a new colour starts without a name
     */
    public ColorPickerDialog(final ColorMixerActivity activity, Color baseColor, boolean allowSavingColor,
                             OnColorPickerListener listener) {
        this.listener = listener;
        this.baseColor = baseColor;
        binding = ColorpickerDialogBinding.inflate(LayoutInflater.from(activity));
        binding.colorpickerViewHue.setImageBitmap(hueStrip());
        if (allowSavingColor && baseColor.getName() != null) {
            binding.editTextNameValue.setText(baseColor.getName());
        }

        binding.colorpickerViewHue.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                float height = size(v, false);
                float y = Math.max(0, Math.min(event.getY(), height - 1));
                hsv[0] = 360f - 360f / height * y;
                setColor(android.graphics.Color.HSVToColor(hsv), false, null);
                return true;
            }
            return false;
        });
        binding.colorpickerViewSatBri.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                hsv[1] = Math.max(0, Math.min(event.getX() / size(v, true), 1));
                hsv[2] = 1 - Math.max(0, Math.min(event.getY() / size(v, false), 1));
                setColor(android.graphics.Color.HSVToColor(hsv), false, null);
                return true;
            }
            return false;
        });
        watch(binding.editTextHexValue);
        watch(binding.editTextRgbValue);
        binding.colorFromCameraButton.setOnClickListener(v -> activity.requestPickCamera());
        binding.colorFromImageButton.setOnClickListener(v -> activity.requestPickGallery());

        dialog = new AlertDialog.Builder(activity)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.ok, (d, which) -> listener.onOk(this, getPickedColor(), hsv[0]))
                .setNegativeButton(R.string.cancel, (d, which) -> listener.onCancel(this))
                .setOnCancelListener(d -> listener.onCancel(this))
                .create();

        setColor(baseColor.getColor(), true, null);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }

    /**
     * Takes the colour picked elsewhere (from an image) as the current colour.
     */
    public void updateColor(Color currentColor) {
        setColor(currentColor.getColor(), true, null);
    }

    /**
     * Parses "RRGGBB" (an optional leading #); null when it is not six hex digits.
     */
    static Integer parseHex(String text) {
        String hex = text.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (!hex.matches("[0-9a-fA-F]{6}")) {
            return null;
        }
        return 0xFF000000 | Integer.parseInt(hex, 16);
    }

    /**
     * Parses "r, g, b" (commas or spaces between); null unless three numbers in 0..255.
     */
    static Integer parseRgb(String text) {
        String[] parts = text.trim().split("[,\\s]+");
        if (parts.length != 3) {
            return null;
        }
        int rgb = 0xFF000000;
        for (int i = 0; i < 3; i++) {
            if (!parts[i].matches("\\d{1,3}")) {
                return null;
            }
            int value = Integer.parseInt(parts[i]);
            if (value > 255) {
                return null;
            }
            rgb |= value << (16 - 8 * i);
        }
        return rgb;
    }

    private void watch(final EditText field) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingFields) {
                    return;
                }
                Integer typed = field == binding.editTextHexValue ? parseHex(s.toString()) : parseRgb(s.toString());
                if (typed != null) {
                    setColor(typed, true, field);
                }
            }
        });
    }

    /**
     * Makes rgb the current colour: the swatch, the cursors and every field but the one it was
     * typed into follow; fromRgb recomputes hue, saturation and brightness from rgb, otherwise the
     * strip's and square's own position stays.
     */
    private void setColor(int rgb, boolean fromRgb, EditText typedInto) {
        color = rgb;
        if (fromRgb) {
            android.graphics.Color.colorToHSV(rgb, hsv);
        }
        binding.colorpickerViewSatBri.setHue(hsv[0]);
        binding.colorpickerNewColor.setBackgroundColor(rgb);
        placeCursors();

        updatingFields = true;
        SimpleColor current = new SimpleColor(rgb);
        if (typedInto != binding.editTextHexValue) {
            // Without the leading #, which the layout shows beside the field.
            binding.editTextHexValue.setText(current.getHex().substring(1));
        }
        if (typedInto != binding.editTextRgbValue) {
            binding.editTextRgbValue.setText(current.getRed() + ", " + current.getGreen() + ", " + current.getBlue());
        }
        updatingFields = false;
    }

    private void placeCursors() {
        View square = binding.colorpickerViewSatBri;
        View hue = binding.colorpickerViewHue;
        RelativeLayout.LayoutParams hueParams = (RelativeLayout.LayoutParams) hue.getLayoutParams();

        View cursor = binding.colorpickerCursor;
        RelativeLayout.LayoutParams cursorParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        cursorParams.leftMargin = (int) (size(square, true) + hueParams.leftMargin + (size(hue, true) - size(cursor, true)) / 2);
        cursorParams.topMargin = (int) (size(hue, false) * (1 - hsv[0] / 360f) - size(cursor, false) / 2);
        cursor.setLayoutParams(cursorParams);

        View target = binding.colorpickerTarget;
        RelativeLayout.LayoutParams targetParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
        targetParams.leftMargin = (int) (size(square, true) * hsv[1] - size(target, true) / 2);
        targetParams.topMargin = (int) (size(square, false) * (1 - hsv[2]) - size(target, false) / 2);
        target.setLayoutParams(targetParams);
    }

    /** The laid-out size, or the layout's fixed size before the first layout pass. */
    private static float size(View view, boolean width) {
        int laidOut = width ? view.getWidth() : view.getHeight();
        if (laidOut > 0) {
            return laidOut;
        }
        return width ? view.getLayoutParams().width : view.getLayoutParams().height;
    }

    private SimpleColor getPickedColor() {
        SimpleColor picked = Color.rgb(android.graphics.Color.red(color), android.graphics.Color.green(color),
                android.graphics.Color.blue(color));
        String name = binding.editTextNameValue.getText().toString().trim();
        picked.setName(name.isEmpty() ? picked.getHex() : name);
        picked.setGroup(baseColor.getGroup());
        picked.setReflectanceCurve(new ReflectanceCurveILLSS().get(picked));
        return picked;
    }

    private static Bitmap hueStrip() {
        Bitmap strip = Bitmap.createBitmap(1, 360, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 360; y++) {
            strip.setPixel(0, y, android.graphics.Color.HSVToColor(new float[]{360f - y, 1f, 1f}));
        }
        return strip;
    }
}
