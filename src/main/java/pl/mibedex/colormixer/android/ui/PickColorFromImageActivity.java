package pl.mibedex.colormixer.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.InputStream;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.util.Settings;
import pl.mibedex.colormixer.commons.model.SimpleColor;
import pl.mibedex.colormixer.databinding.ActivityPickColorFromImageBinding;

/**
 * Gets an image from the camera or the gallery (extra Settings.PARAM_IMAGE_SOURCE "camera" or
 * "gallery") and lets the user touch a pixel: while the finger moves the preview and the RGB and
 * hex texts follow it, and lifting it hands the colour back (extra EXTRA_COLOR) and closes.
 */
public class PickColorFromImageActivity extends AppCompatActivity {

    public static final String EXTRA_COLOR = "COLOR";
    private static final int IMAGE_REQUEST_CODE = 1;

    private ActivityPickColorFromImageBinding binding;
    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPickColorFromImageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbarPickColorFromImage);
        binding.choosenImage.setOnTouchListener(this::onImageTouch);

        if (savedInstanceState == null) {
            Intent request;
            if ("camera".equals(getIntent().getStringExtra(Settings.PARAM_IMAGE_SOURCE))) {
                request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                request = new Intent(Intent.ACTION_GET_CONTENT);
                request.setType("image/*");
            }
            startActivityForResult(request, IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != IMAGE_REQUEST_CODE) {
            return;
        }
        image = resultCode == RESULT_OK && data != null ? readImage(data) : null;
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        binding.choosenImage.setImageBitmap(image);
    }

    /** The camera hands a small bitmap in the "data" extra; the gallery hands a content Uri. */
    private Bitmap readImage(Intent data) {
        Bitmap thumbnail = data.getParcelableExtra("data");
        if (thumbnail != null) {
            return thumbnail;
        }
        if (data.getData() == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, R.string.exceptionIsCaught, Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    private boolean onImageTouch(View view, MotionEvent event) {
        if (image == null) {
            return false;
        }
        int color = pixelAt((ImageView) view, image, event.getX(), event.getY());
        showColor(color, event.getX(), event.getY());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_COLOR, color));
            finish();
        }
        return true;
    }

    /**
     * The image pixel under the view point (x, y), through the image view's scaling; a point
     * beside the image takes the nearest edge pixel.
     */
    static int pixelAt(ImageView view, Bitmap bitmap, float x, float y) {
        float[] point = {x, y};
        Matrix toImage = new Matrix();
        view.getImageMatrix().invert(toImage);
        toImage.mapPoints(point);
        Drawable drawable = view.getDrawable();
        if (drawable instanceof BitmapDrawable && drawable.getIntrinsicWidth() > 0) {
            // The drawable's intrinsic size is the bitmap's size scaled to the screen density.
            point[0] = point[0] * bitmap.getWidth() / drawable.getIntrinsicWidth();
            point[1] = point[1] * bitmap.getHeight() / drawable.getIntrinsicHeight();
        }
        int px = Math.max(0, Math.min((int) point[0], bitmap.getWidth() - 1));
        int py = Math.max(0, Math.min((int) point[1], bitmap.getHeight() - 1));
        return bitmap.getPixel(px, py);
    }

    private void showColor(int color, float x, float y) {
        SimpleColor picked = new SimpleColor(color);
        binding.colorPreview.setBackgroundColor(color);
        binding.textValueRgb.setText(picked.getRed() + ", " + picked.getGreen() + ", " + picked.getBlue());
        binding.textValueHex.setText(picked.getHex());
        binding.colorpickerPipette.setVisibility(View.VISIBLE);
        binding.colorpickerPipette.setX(x - binding.colorpickerPipette.getWidth() / 2f);
        binding.colorpickerPipette.setY(y - binding.colorpickerPipette.getHeight() / 2f);
    }
}
