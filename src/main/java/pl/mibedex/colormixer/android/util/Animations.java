/*
 * Slides a view vertically in or out of place by its own height, using the view's property
 * animator, and switches its visibility around the move. hide starts at translation 0, moves to
 * plus or minus the height, then sets GONE and resets the translation. show places the view one
 * height away, makes it VISIBLE and animates it back to 0. Both return early for a null view or
 * one already in the target state. Only the animation-end event is passed to the optional
 * listener.
 */
package pl.mibedex.colormixer.android.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class Animations {

    public static final String LOG_TAG = "Animations";

    public static final int SLIDE_DOWN = 1;
    public static final int SLIDE_UP = 2;

    public static void hide(View panel, int type){
        hide(panel,type,null);
    }

    public static void hide(final View panel, int type, final Animator.AnimatorListener animatorListener) {
        // Only a VISIBLE panel is hidden; an INVISIBLE or GONE panel returns here and the listener
        // is never called.
        if (panel == null || panel.getVisibility() != View.VISIBLE) {
            return;
        }

        float height = -panel.getHeight();
        // SLIDE_DOWN ends at plus the height, below its place; any other type ends at minus the
        // height. For a 200 px panel that is 200 or -200.
        float endPos = type ==  SLIDE_DOWN ? panel.getHeight() : height;
        panel.setVisibility(View.VISIBLE);
        panel.setTranslationY(0);
        panel.animate().translationY(endPos).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                panel.setVisibility(View.GONE);
                // Translation goes back to 0 so the gone view sits at its layout position if it is
                // later made visible without animation.
                panel.setTranslationY(0);
                if(animatorListener!=null)
                    animatorListener.onAnimationEnd(animation);
            }
        });

    }

    public static void show(View panel, int type) {
        show(panel,type,null);
    }

    public static void show(final View panel, int type,final Animator.AnimatorListener animatorListener) {
        // An already visible panel returns here and the listener is not called.
        if (panel == null || panel.getVisibility() == View.VISIBLE) {
            return;
        }
        float height = -panel.getHeight();
        // SLIDE_UP starts one height below (+height) and rises to 0; every other type starts above
        // (-height). A view with no measured height gives 0, so it appears without sliding.
        float startingPos = type ==  SLIDE_UP ? panel.getHeight() : height;
        panel.setVisibility(View.VISIBLE);
        panel.setTranslationY(startingPos);

        panel.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                panel.setVisibility(View.VISIBLE);

                if(animatorListener!=null)
                    animatorListener.onAnimationEnd(animation);
            }
        });

    }
}
