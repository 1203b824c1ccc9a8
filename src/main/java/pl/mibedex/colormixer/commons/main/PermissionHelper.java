/*
 * Both methods pass their arguments unchanged to the given activity and return its result, so the
 * requestCode given here is the one the activity receives back in its permission result callback.
 */
package pl.mibedex.colormixer.commons.main;

import pl.mibedex.colormixer.android.ui.ColorMixerActivity;

/**
 * Forwards runtime permission calls to the activity.
 */
public final class PermissionHelper
{
    public static int checkSelfPermission(final ColorMixerActivity activity, final String permission)
    {
        return activity.checkSelfPermission(permission);
    }

    public static void requestPermissions(final ColorMixerActivity activity, final String[] permissions, final int requestCode)
    {
        activity.requestPermissions(permissions, requestCode);
    }
}
