package pl.mibedex.colormixer.android.ui.listener;

import android.view.View;

/**
 * The drag shadow of a palette colour: the brush image itself, held under the touch point.
 */
public class DragShadowBuilder extends View.DragShadowBuilder {

    public DragShadowBuilder(View view) {
        super(view);
    }
}
