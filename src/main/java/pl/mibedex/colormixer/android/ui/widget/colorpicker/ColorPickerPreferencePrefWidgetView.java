/*
 * Draws a colour swatch inside a 2-pixel grey frame. setColor stores the colour and invalidates
 * the view. The next onDraw paints the whole view grey, then paints the inset rectangle in the
 * stored colour, which is white until setColor is called.
 */
package pl.mibedex.colormixer.android.ui.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small swatch that shows one colour inside a thin grey frame (colorpicker_pref_widget).
 */
public class ColorPickerPreferencePrefWidgetView extends View {

    private final Paint paint = new Paint();
    private int color = Color.WHITE;

    public ColorPickerPreferencePrefWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(color);
        canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
    }
}
