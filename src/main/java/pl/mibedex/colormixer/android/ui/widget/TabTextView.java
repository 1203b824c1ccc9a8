/*
 * A text view that also stores an int color; nothing in this class draws with the value, it is
 * only kept and returned.
 */
package pl.mibedex.colormixer.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that stores an additional color value.
 */
public class TabTextView extends AppCompatTextView {

    /**
     * Stays 0 until setColor is called.
     */
    private int color;

    public TabTextView(Context context) {
        super(context);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
