/*
 * Binds the views of the colorpicker_dialog layout to typed, final fields. The inflate overloads
 * create the tree and delegate to bind. bind finds each required child by id in a fixed order,
 * reuses the root FrameLayout as one of the bound views, and hands twenty-two view references to
 * the private constructor. No binding is created unless every lookup succeeds. The first id not
 * found is turned into a resource name and thrown in a NullPointerException, and getRoot and
 * colorpickerDialogView refer to the same root object.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.widget.colorpicker.ColorPickerSquare;

public final class ColorpickerDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind stores this same instance in colorpickerDialogView as well.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View chapterViewFocusCatcher;

  @NonNull
  public final LinearLayout colorFromCameraButton;

  @NonNull
  public final LinearLayout colorFromImageButton;

  @NonNull
  public final ImageView colorpickerAlphaCursor;

  @NonNull
  public final ImageView colorpickerCursor;

  /**
   * Not filled by a child lookup: bind assigns the root itself, so it always equals getRoot() once
   * a binding exists.
   */
  @NonNull
  public final FrameLayout colorpickerDialogView;

  @NonNull
  public final LinearLayout colorpickerFooter;

  /**
   * Declared as plain View, so callers get only View methods from it.
   */
  @NonNull
  public final View colorpickerNewColor;

  @NonNull
  public final ImageView colorpickerTarget;

  @NonNull
  public final RelativeLayout colorpickerViewContainer;

  @NonNull
  public final ImageView colorpickerViewHue;

  /**
   * bind requires the view with this id to be a ColorPickerSquare; the lookup's generic result is
   * cast to that type on assignment.
   */
  @NonNull
  public final ColorPickerSquare colorpickerViewSatBri;

  @NonNull
  public final EditText editTextHexValue;

  @NonNull
  public final EditText editTextNameValue;

  @NonNull
  public final EditText editTextRgbValue;

  @NonNull
  public final LinearLayout editTextRgbValueWrapper;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final RelativeLayout seekBarLayout;

  @NonNull
  public final TextView seekBarTitle;

  @NonNull
  public final TextView textViewHex;

  @NonNull
  public final TextView textViewHexHash;

  @NonNull
  public final TextView textViewRgb;

  /**
   * Private, so instances exist only through bind, which has already checked every argument for
   * null before calling it.
   */
  private ColorpickerDialogBinding(@NonNull FrameLayout rootView,
      @NonNull View chapterViewFocusCatcher, @NonNull LinearLayout colorFromCameraButton,
      @NonNull LinearLayout colorFromImageButton, @NonNull ImageView colorpickerAlphaCursor,
      @NonNull ImageView colorpickerCursor, @NonNull FrameLayout colorpickerDialogView,
      @NonNull LinearLayout colorpickerFooter, @NonNull View colorpickerNewColor,
      @NonNull ImageView colorpickerTarget, @NonNull RelativeLayout colorpickerViewContainer,
      @NonNull ImageView colorpickerViewHue, @NonNull ColorPickerSquare colorpickerViewSatBri,
      @NonNull EditText editTextHexValue, @NonNull EditText editTextNameValue,
      @NonNull EditText editTextRgbValue, @NonNull LinearLayout editTextRgbValueWrapper,
      @NonNull SeekBar seekBar, @NonNull RelativeLayout seekBarLayout,
      @NonNull TextView seekBarTitle, @NonNull TextView textViewHex,
      @NonNull TextView textViewHexHash, @NonNull TextView textViewRgb) {
    this.rootView = rootView;
    this.chapterViewFocusCatcher = chapterViewFocusCatcher;
    this.colorFromCameraButton = colorFromCameraButton;
    this.colorFromImageButton = colorFromImageButton;
    this.colorpickerAlphaCursor = colorpickerAlphaCursor;
    this.colorpickerCursor = colorpickerCursor;
    this.colorpickerDialogView = colorpickerDialogView;
    this.colorpickerFooter = colorpickerFooter;
    this.colorpickerNewColor = colorpickerNewColor;
    this.colorpickerTarget = colorpickerTarget;
    this.colorpickerViewContainer = colorpickerViewContainer;
    this.colorpickerViewHue = colorpickerViewHue;
    this.colorpickerViewSatBri = colorpickerViewSatBri;
    this.editTextHexValue = editTextHexValue;
    this.editTextNameValue = editTextNameValue;
    this.editTextRgbValue = editTextRgbValue;
    this.editTextRgbValueWrapper = editTextRgbValueWrapper;
    this.seekBar = seekBar;
    this.seekBarLayout = seekBarLayout;
    this.seekBarTitle = seekBarTitle;
    this.textViewHex = textViewHex;
    this.textViewHexHash = textViewHexHash;
    this.textViewRgb = textViewRgb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root instance that bind received, which is also held in
    // colorpickerDialogView.
    return rootView;
  }

  @NonNull
  public static ColorpickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorpickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root itself; the parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.colorpicker_dialog, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly before
    // binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorpickerDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the failing view; when several
      // are absent, the earliest in this order is reported.
      id = R.id.chapterViewFocusCatcher;
      // findChildViewById searches the root's descendants only and yields null when none has the
      // id.
      View chapterViewFocusCatcher = ViewBindings.findChildViewById(rootView, id);
      if (chapterViewFocusCatcher == null) {
        break missingId;
      }

      id = R.id.colorFromCameraButton;
      LinearLayout colorFromCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (colorFromCameraButton == null) {
        break missingId;
      }

      id = R.id.colorFromImageButton;
      LinearLayout colorFromImageButton = ViewBindings.findChildViewById(rootView, id);
      if (colorFromImageButton == null) {
        break missingId;
      }

      id = R.id.colorpicker_alphaCursor;
      ImageView colorpickerAlphaCursor = ViewBindings.findChildViewById(rootView, id);
      if (colorpickerAlphaCursor == null) {
        break missingId;
      }

      id = R.id.colorpicker_cursor;
      ImageView colorpickerCursor = ViewBindings.findChildViewById(rootView, id);
      if (colorpickerCursor == null) {
        break missingId;
      }

      // Uses the root directly instead of a lookup, because findChildViewById searches only below
      // the root. The cast throws ClassCastException if bind gets a root that is not a
      // FrameLayout, before any later lookup runs.
      FrameLayout colorpickerDialogView = (FrameLayout) rootView;

      id = R.id.colorpicker_footer;
      LinearLayout colorpickerFooter = ViewBindings.findChildViewById(rootView, id);
      if (colorpickerFooter == null) {
        break missingId;
      }

      id = R.id.colorpicker_newColor;
      View colorpickerNewColor = ViewBindings.findChildViewById(rootView, id);
      if (colorpickerNewColor == null) {
        break missingId;
      }

      id = R.id.colorpicker_target;
      ImageView colorpickerTarget = ViewBindings.findChildViewById(rootView, id);
      if (colorpickerTarget == null) {
        break missingId;
      }

      id = R.id.colorpicker_viewContainer;
      RelativeLayout colorpickerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorpickerViewContainer == null) {
        break missingId;
      }

      id = R.id.colorpicker_viewHue;
      ImageView colorpickerViewHue = ViewBindings.findChildViewById(rootView, id);
      if (colorpickerViewHue == null) {
        break missingId;
      }

      id = R.id.colorpicker_viewSatBri;
      // The generic result is cast to ColorPickerSquare on assignment, so a view of another type
      // with this id throws ClassCastException instead of taking the missing-id path.
      ColorPickerSquare colorpickerViewSatBri = ViewBindings.findChildViewById(rootView, id);
      if (colorpickerViewSatBri == null) {
        break missingId;
      }

      id = R.id.editTextHexValue;
      EditText editTextHexValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextHexValue == null) {
        break missingId;
      }

      id = R.id.editTextNameValue;
      EditText editTextNameValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextNameValue == null) {
        break missingId;
      }

      id = R.id.editTextRgbValue;
      EditText editTextRgbValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextRgbValue == null) {
        break missingId;
      }

      id = R.id.editTextRgbValueWrapper;
      LinearLayout editTextRgbValueWrapper = ViewBindings.findChildViewById(rootView, id);
      if (editTextRgbValueWrapper == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBarLayout;
      RelativeLayout seekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekBarLayout == null) {
        break missingId;
      }

      id = R.id.seekBarTitle;
      TextView seekBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTitle == null) {
        break missingId;
      }

      id = R.id.textViewHex;
      TextView textViewHex = ViewBindings.findChildViewById(rootView, id);
      if (textViewHex == null) {
        break missingId;
      }

      id = R.id.textViewHexHash;
      TextView textViewHexHash = ViewBindings.findChildViewById(rootView, id);
      if (textViewHexHash == null) {
        break missingId;
      }

      id = R.id.textViewRgb;
      TextView textViewRgb = ViewBindings.findChildViewById(rootView, id);
      if (textViewRgb == null) {
        break missingId;
      }

      // Reached only if all twenty-one child lookups succeeded; rootView is cast again here,
      // yielding the same object already held in colorpickerDialogView.
      return new ColorpickerDialogBinding((FrameLayout) rootView, chapterViewFocusCatcher,
          colorFromCameraButton, colorFromImageButton, colorpickerAlphaCursor, colorpickerCursor,
          colorpickerDialogView, colorpickerFooter, colorpickerNewColor, colorpickerTarget,
          colorpickerViewContainer, colorpickerViewHue, colorpickerViewSatBri, editTextHexValue,
          editTextNameValue, editTextRgbValue, editTextRgbValueWrapper, seekBar, seekBarLayout,
          seekBarTitle, textViewHex, textViewHexHash, textViewRgb);
    }
    // Reached only through a break, so id is the first missing view; getResourceName converts it
    // to a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
