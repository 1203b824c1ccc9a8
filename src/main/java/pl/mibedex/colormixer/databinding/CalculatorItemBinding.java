/*
 * Binds one calculator row: a LinearLayout root with an amount text, an abbreviation text beside
 * it, a color view and a label. Each call to inflate makes a new row tree, and bind wraps it in a
 * fresh holder, so every inflated row has its own set of references. bind checks the four children
 * by ID and throws on the first one it cannot find.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;

public final class CalculatorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calculatorItemAmount;

  @NonNull
  public final TextView calculatorItemAmountAbbr;

  /**
   * A plain View rather than a specific widget, so only the generic View API is reachable through
   * it.
   */
  @NonNull
  public final View calculatorItemColor;

  @NonNull
  public final TextView calculatorItemLabel;

  private CalculatorItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calculatorItemAmount, @NonNull TextView calculatorItemAmountAbbr,
      @NonNull View calculatorItemColor, @NonNull TextView calculatorItemLabel) {
    this.rootView = rootView;
    this.calculatorItemAmount = calculatorItemAmount;
    this.calculatorItemAmountAbbr = calculatorItemAmountAbbr;
    this.calculatorItemColor = calculatorItemColor;
    this.calculatorItemLabel = calculatorItemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalculatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalculatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by inflate, so the parent only supplies layout
    // params. A null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.calculator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalculatorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each block sets id before the lookup, so a break leaves the missing view's ID for the
      // error below. The order is amount, abbreviation, color, label.
      id = R.id.calculator_item_amount;
      TextView calculatorItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (calculatorItemAmount == null) {
        break missingId;
      }

      id = R.id.calculator_item_amount_abbr;
      TextView calculatorItemAmountAbbr = ViewBindings.findChildViewById(rootView, id);
      if (calculatorItemAmountAbbr == null) {
        break missingId;
      }

      id = R.id.calculator_item_color;
      View calculatorItemColor = ViewBindings.findChildViewById(rootView, id);
      if (calculatorItemColor == null) {
        break missingId;
      }

      id = R.id.calculator_item_label;
      TextView calculatorItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (calculatorItemLabel == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup succeeds, so a root of another
      // type throws ClassCastException only when all four children exist.
      return new CalculatorItemBinding((LinearLayout) rootView, calculatorItemAmount,
          calculatorItemAmountAbbr, calculatorItemColor, calculatorItemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If both the abbreviation and the label are missing, the message names
    // calculator_item_amount_abbr, because it is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
