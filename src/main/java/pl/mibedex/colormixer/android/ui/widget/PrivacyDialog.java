/*
 * Shows the privacy policy in an AlertDialog with a title and a close button. The policy is an
 * HTML string resource rendered into a TextView, with the FROM_HTML_MODE_LEGACY flag on Android N
 * and later and the single-argument Html.fromHtml before that.
 */
package pl.mibedex.colormixer.android.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.ui.ColorMixerActivity;

public class PrivacyDialog extends DialogFragment {

    private static final String LOG_TAG = "PrivacyDialog";
    private ColorMixerActivity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final View dialogPrivacyView = getActivity().getLayoutInflater().inflate(R.layout.privacy, null);

        // Set the layout for the dialog
        builder.setView(dialogPrivacyView)
                // Add action buttons
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setTitle(R.string.action_privacy);

        // Creating the dialog before filling in the text works because privacyText belongs to the
        // view already passed to setView.
        final AlertDialog dialog = builder.create();

        TextView privacyText = (TextView) dialogPrivacyView.findViewById(R.id.privacy_text);
        if (privacyText != null) {
            // The color and the text are applied only while the fragment is attached to an
            // activity.
            if (getActivity() != null) {
                privacyText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPremiumWrapper));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if(getActivity() != null){
                    privacyText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.private_policy_content), Html.FROM_HTML_MODE_LEGACY));
                }
            } else {
                if(getActivity() != null){
                    privacyText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.private_policy_content)));
                }
            }
        }

        return dialog;
    }

    public void setActivity(ColorMixerActivity activity) {
        this.activity = activity;
    }
}
