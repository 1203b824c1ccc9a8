package pl.mibedex.colormixer.android.ui.listener;

/**
 * The answer of a Yes/No confirmation (ColorMixerActivity.confirm).
 */
public interface ConfirmationDialogListener {

    void onYes();

    void onNo();
}
