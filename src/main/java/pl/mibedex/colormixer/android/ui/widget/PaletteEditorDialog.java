/*
 * Dialog for renaming a color palette. Before showing it the caller supplies the palette through
 * setPalette and normally the PaletteList screen through setContext. onCreateDialog builds the
 * dialog, and onStart, which runs after it, fills the name field and sets its length limit. The
 * Change button commits the name and also writes the title to the database; the keyboard action
 * only renames in memory, marks the palette dirty and closes. Both paths trim the text with
 * getPaletteTitle and refresh the list.
 */
package pl.mibedex.colormixer.android.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AnalyticsApplication;
import pl.mibedex.colormixer.android.ui.PaletteList;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.android.util.Settings;
import pl.mibedex.colormixer.commons.model.ColorPalette;

public class PaletteEditorDialog extends DialogFragment {

    /**
     * Host screen used for strings, database access and refreshing the palette list.
     */
    private PaletteList mContext;
    private View dialogEdit;
    private ColorPalette palette;

    @Override
    public void onStart() {
        super.onStart();
        // dialogEdit is inflated in onCreateDialog, which the framework calls before onStart.
        EditText editName = (EditText) dialogEdit.findViewById(R.id.editTextPaletteName);
        TextView editNameInfo = (TextView) dialogEdit.findViewById(R.id.editPaletteNameInfo);
        editNameInfo.setText(mContext.getString(R.string.editPaletteNameInfo, Settings.MAX_PALETTE_NAME_SIZE));
        // limit the palette name length
        InputFilter[] filters = new InputFilter[1];
        // The same limit applies to the info text and to getPaletteTitle.
        filters[0] = new InputFilter.LengthFilter(Settings.MAX_PALETTE_NAME_SIZE);
        editName.setFilters(filters);
        editName.setText(palette.getName());
        editName.requestFocus();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Without setContext the host activity is used instead, and it must be a PaletteList or
        // this cast throws.
        if (mContext == null) {
            setContext((PaletteList) getActivity());
        }

        dialogEdit = getActivity().getLayoutInflater().inflate(R.layout.edit_palette_name, null);
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        MixerUtils.trackScreen(application.getFirebaseAnalytics(), "PaletteEditorDialog");


        // Without a palette the fragment dismisses itself and returns an empty dialog.
        if (palette == null) {
            this.dismiss();
            return builder.create();
        }


        final EditText editor = (EditText) dialogEdit.findViewById(R.id.editTextPaletteName);
        builder.setTitle(R.string.edit_palette_name);


        builder.setView(dialogEdit)
                .setPositiveButton(R.string.change, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Change button: renames the palette, stores the title through the
                        // database helper and refreshes the list; the AlertDialog then closes
                        // itself.
                        PaletteEditorDialog.this.palette.setName(getPaletteTitle(editor.getText().toString()));
                        PaletteEditorDialog.this.mContext.getDbHelper().updatePaletteTitle(palette);
                        mContext.refreshList();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog dialog = builder.create();
        editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as pressing done, commits the trimmed name and marks the
                // palette dirty without a database write; returning true consumes the action.
                PaletteEditorDialog.this.palette.setName(getPaletteTitle(editor.getText().toString()));
                PaletteEditorDialog.this.palette.setDirty(true);
                mContext.refreshList();
                PaletteEditorDialog.this.dismiss();
                return true;
            }
        });

        editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the field gains focus, the soft keyboard is forced visible for this
                    // dialog's window.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        return dialog;
    }

    public void setContext(PaletteList mContext) {
        this.mContext = mContext;
    }

    public void setPalette(ColorPalette palette) {
        this.palette = palette;
    }

    /**
     * Null becomes "", and longer titles are cut to Settings.MAX_PALETTE_NAME_SIZE characters. For
     * example, a 40-character title keeps its first 32.
     */
    private String getPaletteTitle(String title) {
        if (title == null) {
            return "";
        }
        if (title.length() <= Settings.MAX_PALETTE_NAME_SIZE) {
            return title;
        }
        return title.substring(0, Settings.MAX_PALETTE_NAME_SIZE);
    }
}
