/*
 * A reusable dialog for editing a single line of text, configured through argument keys: a title
 * resource, the initial text, an optional info line and a positive-button resource. The caller
 * supplies an EditDialogListener through the three-argument show or through
 * setmEditDialogListener. The positive button passes the field text to onPositiveButton, and the
 * negative button calls onNegativeButton and cancels the dialog. The remaining lifecycle overrides
 * only log and then call through to the superclass.
 */
package pl.mibedex.colormixer.android.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.util.MixerUtils;

public class EditDialog extends DialogFragment {

    private static final String LOG_TAG = "EditDialog";

    /**
     * The title and positive-button keys hold string resource ids read with getInt, while the two
     * text keys hold plain strings.
     */
    public static final String EDIT_DIALOG_TITLE = "EDIT_DIALOG_TITLE";
    public static final String EDIT_DIALOG_EDIT_TEXT = "EDIT_DIALOG_EDIT_TEXT";
    public static final String EDIT_DIALOG_EDIT_TEXT_INFO = "EDIT_DIALOG_EDIT_TEXT_INFO";
    public static final String EDIT_DIALOG_POSITIVE_BUTTON = "EDIT_DIALOG_POSITIVE_BUTTON";

    private EditDialogListener mEditDialogListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MixerUtils.d(LOG_TAG, "onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MixerUtils.d(LOG_TAG, "onCreateDialog()");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.edit_palette_name, null);

        // Missing arguments are replaced by an empty Bundle, so every lookup below falls back to
        // its default.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();


        builder.setTitle(arguments.getInt(EDIT_DIALOG_TITLE, R.string.edit));

        EditText mEditText = (EditText) view.findViewById(R.id.editTextPaletteName);

        String editDialogEditText = arguments.getString(EDIT_DIALOG_EDIT_TEXT, "");

        if (mEditText != null) {
            mEditText.setText(editDialogEditText);
            // Limits typed input to 32 characters.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            mEditText.setSelection(mEditText.getText().length());
        }

        TextView editPaletteNameInfo = (TextView) view.findViewById(R.id.editPaletteNameInfo);
        String editTextInfo = arguments.getString(EDIT_DIALOG_EDIT_TEXT_INFO, "");

        if (editPaletteNameInfo != null) {
            // The info line is shown only when the supplied text is non-empty according to
            // MixerUtils.isEmpty; otherwise it takes no space.
            if (!MixerUtils.isEmpty(editTextInfo)) {
                editPaletteNameInfo.setVisibility(View.VISIBLE);
                editPaletteNameInfo.setText(editTextInfo);
            } else {
                editPaletteNameInfo.setVisibility(View.GONE);
            }
        }

        int mPositiveButton = arguments.getInt(EDIT_DIALOG_POSITIVE_BUTTON, R.string.change);


        builder.setView(view).setPositiveButton(mPositiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is delivered only when both the listener and the field exist. Otherwise
                // an error is logged and nothing is delivered.
                if (mEditDialogListener != null && mEditText != null) {
                    mEditDialogListener.onPositiveButton(mEditText.getText().toString());
                } else {
                    MixerUtils.e(LOG_TAG, "onPositiveButton mEditDialogListener or mEditText is NULL");
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mEditDialogListener != null) {
                    mEditDialogListener.onNegativeButton();
                }
                // Cancelling also triggers the fragment's cancel handling after the listener has
                // been told.
                dialog.cancel();
            }
        });


        return builder.create();
    }

    /**
     * The listener is stored before the dialog is shown, so it is already in place when a button
     * is pressed. It lives only in this field.
     */
    public void show(FragmentManager manager, String tag, EditDialogListener editDialogListener) {
        mEditDialogListener = editDialogListener;
        show(manager, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        MixerUtils.d(LOG_TAG, "show()");
        super.show(manager, tag);
    }

    @Override
    public void onStart() {
        MixerUtils.d(LOG_TAG, "onStart()");
        super.onStart();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        MixerUtils.d(LOG_TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        MixerUtils.d(LOG_TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        MixerUtils.d(LOG_TAG, "onViewStateRestored()");
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * An alternative to the three-argument show for attaching the listener.
     */
    public void setmEditDialogListener(EditDialogListener mEditDialogListener) {
        this.mEditDialogListener = mEditDialogListener;
    }

    public interface EditDialogListener {

        void onPositiveButton(String newValue);

        void onNegativeButton();
    }
}
