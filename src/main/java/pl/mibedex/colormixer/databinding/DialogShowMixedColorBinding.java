/*
 * Wraps the dialog_show_mixed_color layout, whose root is a RelativeLayout, in typed fields for
 * its name row, preview image and label/value text views. inflate creates the tree and defers to
 * bind. bind finds the eight children in declaration order and builds the instance through the
 * private constructor only when all are present. The first missing child stops the bind and is
 * reported by resource name in a NullPointerException.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;

public final class DialogShowMixedColorBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot with its concrete RelativeLayout type so callers need
   * no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutName;

  @NonNull
  public final ImageView mixedColorPreview;

  @NonNull
  public final TextView textLabelHex;

  @NonNull
  public final TextView textLabelName;

  @NonNull
  public final TextView textLabelRgb;

  @NonNull
  public final TextView textValueHex;

  @NonNull
  public final TextView textValueName;

  @NonNull
  public final TextView textValueRgb;

  private DialogShowMixedColorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayoutName, @NonNull ImageView mixedColorPreview,
      @NonNull TextView textLabelHex, @NonNull TextView textLabelName,
      @NonNull TextView textLabelRgb, @NonNull TextView textValueHex,
      @NonNull TextView textValueName, @NonNull TextView textValueRgb) {
    this.rootView = rootView;
    this.linearLayoutName = linearLayoutName;
    this.mixedColorPreview = mixedColorPreview;
    this.textLabelHex = textLabelHex;
    this.textLabelName = textLabelName;
    this.textLabelRgb = textLabelRgb;
    this.textValueHex = textValueHex;
    this.textValueName = textValueName;
    this.textValueRgb = textValueRgb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowMixedColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowMixedColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. When attaching is requested it happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_show_mixed_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowMixedColorBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so on break id names the lookup that returned null.
    // textLabelHex is searched before textLabelName, so if both are absent the hex label is the
    // one reported.
    missingId: {
      id = R.id.linearLayoutName;
      LinearLayout linearLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutName == null) {
        break missingId;
      }

      id = R.id.mixedColorPreview;
      ImageView mixedColorPreview = ViewBindings.findChildViewById(rootView, id);
      if (mixedColorPreview == null) {
        break missingId;
      }

      id = R.id.textLabelHex;
      TextView textLabelHex = ViewBindings.findChildViewById(rootView, id);
      if (textLabelHex == null) {
        break missingId;
      }

      id = R.id.textLabelName;
      TextView textLabelName = ViewBindings.findChildViewById(rootView, id);
      if (textLabelName == null) {
        break missingId;
      }

      id = R.id.textLabelRgb;
      TextView textLabelRgb = ViewBindings.findChildViewById(rootView, id);
      if (textLabelRgb == null) {
        break missingId;
      }

      id = R.id.textValueHex;
      TextView textValueHex = ViewBindings.findChildViewById(rootView, id);
      if (textValueHex == null) {
        break missingId;
      }

      id = R.id.textValueName;
      TextView textValueName = ViewBindings.findChildViewById(rootView, id);
      if (textValueName == null) {
        break missingId;
      }

      id = R.id.textValueRgb;
      TextView textValueRgb = ViewBindings.findChildViewById(rootView, id);
      if (textValueRgb == null) {
        break missingId;
      }

      // The cast happens only after every child was found, so a root that is not a RelativeLayout
      // fails here with ClassCastException.
      return new DialogShowMixedColorBinding((RelativeLayout) rootView, linearLayoutName,
          mixedColorPreview, textLabelHex, textLabelName, textLabelRgb, textValueHex, textValueName,
          textValueRgb);
    }
    // getResourceName gives the full package:type/entry name of the missing ID for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
