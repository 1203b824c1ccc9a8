/*
 * Paints the saturation/brightness field for the hue given to setHue, which stores the hue and
 * invalidates the view. onDraw builds new shaders on every draw, so they always match the current
 * size and hue.
 */
package pl.mibedex.colormixer.android.ui.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation/brightness square of the colour picker for one hue: saturation grows from left
 * to right, brightness falls from top to bottom.
 */
public class ColorPickerSquare extends View {

    private final Paint paint = new Paint();
    private float hue;

    public ColorPickerSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The hue in degrees at full saturation and value gives the colour of the top-right
        // corner; hue 0 gives opaque red.
        int pureHue = Color.HSVToColor(new float[]{hue, 1f, 1f});
        Shader saturation = new LinearGradient(0, 0, width, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP);
        Shader brightness = new LinearGradient(0, 0, 0, height, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        // MULTIPLY combines the two gradients channel by channel, so the top-left corner is white
        // times white, the top edge runs from white to the pure hue, and the bottom row is black
        // whatever the saturation; with hue 0, halfway down the right edge is roughly half-bright
        // red.
        paint.setShader(new ComposeShader(brightness, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0, 0, width, height, paint);
    }
}
