/*
 * Binds the calculator layout: a LinearLayout holding a list of colors to mix, an editable value
 * field, a mixture color view and a volume unit label. inflate produces the view tree from the
 * layout resource and passes it to bind. bind finds the four children by ID and builds the holder,
 * or throws naming the first child it cannot find.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;

public final class CalculatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView colorsToMixListView;

  @NonNull
  public final EditText editTextValue;

  /**
   * Held as a plain View, so the lookup accepts whatever widget the layout places under this ID.
   */
  @NonNull
  public final View mixtureColor;

  @NonNull
  public final TextView volumeUnitText;

  private CalculatorBinding(@NonNull LinearLayout rootView, @NonNull ListView colorsToMixListView,
      @NonNull EditText editTextValue, @NonNull View mixtureColor,
      @NonNull TextView volumeUnitText) {
    this.rootView = rootView;
    this.colorsToMixListView = colorsToMixListView;
    this.editTextValue = editTextValue;
    this.mixtureColor = mixtureColor;
    this.volumeUnitText = volumeUnitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView below does the attaching. Passing
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalculatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order: list, edit text, mixture view, unit label. The first one that
      // returns null ends the block, with id still holding its ID.
      id = R.id.colorsToMixListView;
      ListView colorsToMixListView = ViewBindings.findChildViewById(rootView, id);
      if (colorsToMixListView == null) {
        break missingId;
      }

      id = R.id.editTextValue;
      EditText editTextValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextValue == null) {
        break missingId;
      }

      id = R.id.mixtureColor;
      View mixtureColor = ViewBindings.findChildViewById(rootView, id);
      if (mixtureColor == null) {
        break missingId;
      }

      id = R.id.volumeUnitText;
      TextView volumeUnitText = ViewBindings.findChildViewById(rootView, id);
      if (volumeUnitText == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed. A missing child is therefore
      // reported before a wrong root type could throw ClassCastException.
      return new CalculatorBinding((LinearLayout) rootView, colorsToMixListView, editTextValue,
          mixtureColor, volumeUnitText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only the unit label is missing, the message ends in "id/volumeUnitText", the ID left in
    // id at the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
