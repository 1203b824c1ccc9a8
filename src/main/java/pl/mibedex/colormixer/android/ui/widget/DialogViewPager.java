package pl.mibedex.colormixer.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the colour chooser: one page of colours per colour group.
 */
public class DialogViewPager extends ViewPager {

    public DialogViewPager(Context context) {
        super(context);
    }

    public DialogViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
