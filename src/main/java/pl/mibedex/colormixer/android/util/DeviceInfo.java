/*
 * Reads an activity's screen configuration once, at construction: orientation, density, pixel
 * size, dp size and diagonal size in inches. It combines them into one size-class code, where 0 is
 * added for portrait and 10 for any other orientation, plus a bucket of 1, 2 or 3 by diagonal. The
 * stored values do not follow later configuration changes. getDeviceSizeInfo turns the code back
 * into the name of the matching constant.
 */
package pl.mibedex.colormixer.android.util;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

public class DeviceInfo {

    public static final int DEVICE_LANDSCAPE_SMALL = 11;
    public static final int DEVICE_LANDSCAPE_NORMAL = 12;
    public static final int DEVICE_LANDSCAPE_BIG = 13;
    public static final int DEVICE_PORTRAIT_SMALL = 1;
    public static final int DEVICE_PORTRAIT_NORMAL = 2;

    public static final int DEVICE_PORTRAIT_BIG = 3;

    private int orientation;

    private float density;
    private int widthPixels;
    private int heightPixels;
    private int dpHeight;
    private int dpWidth;
    private double displayInch;
    private int deviceSize;


    public DeviceInfo(AppCompatActivity activity ) {
        this.orientation = activity.getResources().getConfiguration().orientation;

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        this.density = displayMetrics.density;
        this.widthPixels = displayMetrics.widthPixels;
        this.heightPixels = displayMetrics.heightPixels;
        // Dp sizes are the pixel size divided by density and truncated. For example, 1080 px at
        // density 2.625 is 411.4, stored as 411.
        this.dpHeight = (int) (heightPixels / density);
        this.dpWidth = (int) (widthPixels / density);
        this.displayInch =getDisplayInch(displayMetrics);

        // Only ORIENTATION_PORTRAIT gives 0. Landscape, and any other orientation value, gives 10.
        this.deviceSize = (orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 10);
        // Diagonal buckets: above 8 inches adds 3, above 4 up to 8 adds 2, and 4 or less adds 1,
        // including 0 when the dpi is unknown. A 6.2-inch portrait screen gives 2,
        // DEVICE_PORTRAIT_NORMAL.
        if (displayInch > 8) this.deviceSize += 3;
        else if (displayInch > 4 && displayInch <= 8) this.deviceSize += 2;
        else this.deviceSize++;
    }

    public static double getDisplayInch(DisplayMetrics displayMetrics) {
        // A zero dpi on either axis returns 0 instead of dividing by it, which puts the device in
        // the small bucket.
        if (displayMetrics.xdpi == 0 || displayMetrics.ydpi == 0) return 0;
        // Each axis uses its own dpi because xdpi and ydpi can differ. For example, 1080/400 = 2.7
        // and 1920/400 = 4.8, so the diagonal is sqrt(7.29 + 23.04) ≈ 5.51 inches.
        float widthInches = displayMetrics.widthPixels / displayMetrics.xdpi;
        float heightInches = displayMetrics.heightPixels / displayMetrics.ydpi;
        return Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    }



    public int getOrientation() {
        return orientation;
    }

    public float getDensity() {
        return density;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    public int getHeightPixels() {
        return heightPixels;
    }

    public double getDisplayInch() {
        return displayInch;
    }

    public int getDpHeight() {
        return dpHeight;
    }

    public int getDpWidth() {
        return dpWidth;
    }

    public int getDeviceSize() {
        return deviceSize;
    }

    public String getDeviceSizeInfo() {
        return getDeviceSize() == DEVICE_LANDSCAPE_BIG ? "DEVICE_LANDSCAPE_BIG" :
                getDeviceSize() == DEVICE_LANDSCAPE_NORMAL ? "DEVICE_LANDSCAPE_NORMAL" :
                        getDeviceSize() == DEVICE_LANDSCAPE_SMALL ? "DEVICE_LANDSCAPE_SMALL" :
                                getDeviceSize() == DEVICE_PORTRAIT_BIG ? "DEVICE_PORTRAIT_BIG" :
                                        getDeviceSize() == DEVICE_PORTRAIT_SMALL ? "DEVICE_PORTRAIT_SMALL" :
                                                getDeviceSize() == DEVICE_PORTRAIT_NORMAL ? "DEVICE_PORTRAIT_NORMAL" : "UNKNOW";
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "orientation=" + orientation +
                ", density=" + density +
                ", widthPixels=" + widthPixels +
                ", heightPixels=" + heightPixels +
                ", displayInch=" + displayInch +
                ", dpHeight=" + dpHeight +
                ", dpWidth=" + dpWidth +
                ", eviceSizeInfo=" + getDeviceSizeInfo() +
                '}';
    }
}
