/*
 * Lets the user browse folders on external storage and pick one as the export target for a palette
 * file. Setup in onCreateView reads the palette name and wires the views, then picks the starting
 * folder: the last export path, else Downloads, else the storage root. Every move goes through
 * updateFileList: a folder tap, the travel-up button or a quick link. updateFileList stores the
 * folder in currentDir, refreshes the path and file-name labels, and refills whichever of the two
 * ViewSwitcher lists is hidden before switching to it. Pressing export saves currentDir as
 * LAST_PATH, hands it to the ExportListener and dismisses.
 */
package pl.mibedex.colormixer.android.ui.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AnalyticsApplication;
import pl.mibedex.colormixer.android.util.MixerUtils;

public class ExportDialog extends DialogFragment {

    private static final String LOG_TAG = "ExportDialog";
    /**
     * Argument key for the palette name; without it paletteName stays null and that null is what
     * MixerUtils.getPaletteName receives.
     */
    public static final String NAME_ARGUMENT = "NAME_ARGUMENT";

    /**
     * Alpha of the travel-up icon: dimmed at the storage root, brighter anywhere below it.
     */
    private static final float DISABLED_ALPHA = .25f;
    private static final float ENABLED_ALPHA = .75f;

    /**
     * Quick-link buttons; each is hidden at setup when its folder does not exist under external
     * storage.
     */
    private View mButtonLinkDownloads;
    private View mButtonLinkDocuments;

    private String paletteName;
    private TextView textPaletteName;
    private TextView textViewPath;
    private ViewSwitcher viewSwitcher;
    /**
     * Folder currently listed and exported to; read by every listener and by getCurrentDirPath,
     * which can reset it to the storage root.
     */
    private File currentDir;
    private ImageButton buttonTravelUp;
    /**
     * Folder names relative to the external storage root, chosen in initViews.
     */
    private String quickLinkDownload;
    private String quickLinkDocuments;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title-less style has to be set here, before the framework builds the dialog.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        MixerUtils.d(LOG_TAG, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MixerUtils.d(LOG_TAG, "onCreateView()");
        View rootView = inflater.inflate(R.layout.export, container, false);

        // Missing arguments are treated as an empty bundle, so paletteName falls back to null.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        paletteName = args.getString(NAME_ARGUMENT, null);

        firebaseTracker();

        // initViews must run before the export button is wired, because it sets currentDir, which
        // that click handler reads.
        initViews(rootView);

        View quickLinks = rootView.findViewById(R.id.quick_links);
        // The resource flag hides the whole quick-links row; initFileViewSwitcher can also hide
        // single links inside it.
        boolean quickLinksVisible = getResources().getBoolean(R.bool.export_dialog_quicklinks_visibility);
        if (quickLinks != null) {
            quickLinks.setVisibility(quickLinksVisible ? View.VISIBLE : View.GONE);
        }

        Button btnCancel = (Button) rootView.findViewById(R.id.export_dialog_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    ExportDialog.this.dismiss();
                }
            });
        }

        Button btnOk = (Button) rootView.findViewById(R.id.export_dialog_export);
        if (btnOk != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The next export starts in this folder.
                    MixerUtils.saveParam(getActivity(), "LAST_PATH", currentDir.getAbsolutePath());
                    // With no listener set, pressing export only records the folder and closes the
                    // dialog.
                    if (exportListener != null) {
                        exportListener.onExport(currentDir);
                    }
                    ExportDialog.this.dismiss();
                }
            });
        }

        return rootView;
    }

    private void firebaseTracker() {
        // The application object must be an AnalyticsApplication, or this cast throws
        // ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        MixerUtils.trackScreen(application.getFirebaseAnalytics(), "ExportDialog");
    }

    private void initViews(View rootView) {

        textPaletteName = (TextView) rootView.findViewById(R.id.export_dialog_palette_name);
        textViewPath = (TextView) rootView.findViewById(R.id.text_save_path);
        buttonTravelUp = (ImageButton) rootView.findViewById(R.id.directory_travel_up_icon);
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.dir_list_switcher);

        quickLinkDownload = android.os.Environment.DIRECTORY_DOWNLOADS;
        // On KitKat and later the platform constant for the Documents folder is used; older
        // versions use the literal name "Documents".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            quickLinkDocuments = android.os.Environment.DIRECTORY_DOCUMENTS;
        } else {
            quickLinkDocuments = "Documents";
        }

        initFileViewSwitcher(rootView);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    private void initFileViewSwitcher(View rootView) {

        // Both lists sit inside the ViewSwitcher and each gets its own adapter, so one can be
        // refilled while the other is on screen.
        ListView dirList = (ListView) rootView.findViewById(R.id.dir_list);
        ListView dirList2 = (ListView) rootView.findViewById(R.id.dir_list2);
        // Same view id as buttonTravelUp: this reference gets the click listener, while the field
        // only has its alpha changed.
        View buttonTravelUp2 = rootView.findViewById(R.id.directory_travel_up_icon);

        mButtonLinkDocuments = rootView.findViewById(R.id.quick_link_documents);
        mButtonLinkDownloads = rootView.findViewById(R.id.quick_link_downloads);

        if (mButtonLinkDocuments != null) {
            // Existence is checked only once, here; a folder created later does not bring its link
            // back while the dialog stays open.
            boolean firstQuickLinkVisibility = new File(Environment.getExternalStorageDirectory(), quickLinkDocuments).exists();
            if (firstQuickLinkVisibility) {
                mButtonLinkDocuments.setOnClickListener(new QuickLinkClickListener());
            } else {
                mButtonLinkDocuments.setVisibility(View.GONE);
            }
        }
        if (mButtonLinkDownloads != null) {
            boolean secondQuickLinkVisibility = new File(Environment.getExternalStorageDirectory(), quickLinkDownload).exists();
            if (secondQuickLinkVisibility) {
                mButtonLinkDownloads.setOnClickListener(new QuickLinkClickListener());
            } else {
                mButtonLinkDownloads.setVisibility(View.GONE);
            }
        }

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
        }
        // The saved path is used as given, even if it no longer exists; updateFileList then
        // refreshes the labels but skips refilling the lists because it is not a directory.
        String lastPath = MixerUtils.restoreParam(getActivity(), "LAST_PATH", String.class);

        if(!MixerUtils.isEmpty(lastPath)){
            currentDir = new File(lastPath);
        } else {
            // Fallback order: Downloads under external storage, then the storage root itself when
            // Downloads is missing.
            currentDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
            if (!currentDir.exists()) {
                currentDir = Environment.getExternalStorageDirectory();
            }
        }

        if (dirList != null) {
            dirList.setTextFilterEnabled(true);
            // Lists start empty, since filter(null) returns an empty list; the updateFileList call
            // below fills them.
            DirectoryListAdapter listAdapter = new DirectoryListAdapter(getActivity(), filter(null));
            dirList.setAdapter(listAdapter);
            dirList.setOnItemClickListener(new OnFileClickListener());
        }
        if (dirList2 != null) {
            dirList2.setTextFilterEnabled(true);
            DirectoryListAdapter listAdapter = new DirectoryListAdapter(getActivity(), filter(null));
            dirList2.setAdapter(listAdapter);
            dirList2.setOnItemClickListener(new OnFileClickListener());
        }
        if (buttonTravelUp2 != null) {
            buttonTravelUp2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Moving up stops at the storage root, where getCurrentDirPath returns "/",
                    // and at the file-system root, where getParentFile is null. Passing true picks
                    // the slide-in-from-right animation.
                    if (currentDir != null && currentDir.getParentFile() != null && !"/".equals(getCurrentDirPath())) {
                        updateFileList(currentDir.getParentFile(), true);
                    }
                }
            });
        }
        // First fill, using the slide-in-from-left animation.
        updateFileList(currentDir, false);

    }

    /**
     * File.listFiles returns null for an unreadable or non-directory path, which yields an empty
     * list here. Hidden entries and anything that is neither a directory nor a regular file are
     * dropped, and the rest is ordered by MixerUtils.sortFiles.
     */
    private List<File> filter(File[] fileArray) {
        List<File> listFiles = new ArrayList<File>();
        if (fileArray == null) {
            return listFiles;
        }
        for (File file : fileArray) {
            // hide .files and simply hide hidden
            if (file.isHidden()) {
                continue;
            }
            if (file.isDirectory() || file.isFile()) {
                listFiles.add(file);
            }
        }
        MixerUtils.sortFiles(listFiles);
        return listFiles;
    }

    /**
     * Cuts the storage root's length off currentDir's absolute path: with root /sdcard and
     * currentDir /sdcard/Download the result is "/Download", and the root itself gives "", which
     * becomes "/". A currentDir path shorter than the root makes substring throw, which resets
     * currentDir to the root and returns "/".
     */
    private String getCurrentDirPath() {
        String result = "/";
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            result = currentDir.getAbsolutePath().substring(sdcardPath.length());
        } catch (IndexOutOfBoundsException e) {
            currentDir = Environment.getExternalStorageDirectory();
        }

        if (MixerUtils.isEmpty(result)) {
            result = "/";
        }
        return result;
    }

    /**
     * A null viewSwitcher or folder only logs and returns, leaving currentDir unchanged. The
     * parameter shadows the field, so the field must be assigned before getCurrentDirPath runs,
     * because that method reads it.
     */
    private void updateFileList(File currentDir, boolean forward) {
        if (viewSwitcher == null || currentDir == null) {
            MixerUtils.e(LOG_TAG, "updateFileList viewSwitcher is NULL");
            return;
        }
        this.currentDir = currentDir;
        String path = getCurrentDirPath();
        // At the storage root the up icon is dimmed to DISABLED_ALPHA; anywhere else it uses
        // ENABLED_ALPHA.
        if (("/").equals(path)) {
            if(buttonTravelUp != null) {
                buttonTravelUp.setAlpha(DISABLED_ALPHA);
            }
        } else {
            if(buttonTravelUp != null) {
                buttonTravelUp.setAlpha(ENABLED_ALPHA);
            }
        }

        if (textPaletteName != null) {
            // The suggested file name is recomputed for each folder from that folder and the
            // palette name, with ".rcm" appended.
            String fileName = MixerUtils.getPaletteName(getActivity(), this.currentDir, this.paletteName);
            textPaletteName.setText(fileName + ".rcm");
        }

        if (textViewPath != null) {
            textViewPath.setText(path);
        }
        // The hidden list is refilled and then shown, so the visible list stays unchanged while
        // the transition animation plays.
        ListView listViewAfter = (ListView) viewSwitcher.getNextView();
        ListView listViewBefore = (ListView) viewSwitcher.getCurrentView();
        listViewAfter.scrollTo(0, 0);

        DirectoryListAdapter listAdapter = (DirectoryListAdapter) listViewAfter.getAdapter();

        // A path that is not a directory, because it is missing or is a file, updates the labels
        // but leaves both lists and the switcher untouched.
        if (this.currentDir.isDirectory()) {

            if (listAdapter != null) {
                listAdapter.clear();
                listAdapter.addAll(filter(this.currentDir.listFiles()));
                listAdapter.notifyDataSetChanged();
                int animIn;
                // forward is true only for travel-up, which slides the new list in from the right;
                // folder taps and quick links slide in from the left.
                if(forward) {
                    animIn = R.anim.slide_in_right;
                } else {
                    animIn = R.anim.slide_in_left;
                }
                Animation in = AnimationUtils.loadAnimation(this.getActivity(), animIn);
                Animation out = AnimationUtils.loadAnimation(this.getActivity(), R.anim.disappear);
                viewSwitcher.setInAnimation(in);
                viewSwitcher.setOutAnimation(out);
                viewSwitcher.showNext();
                in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) { }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
            } else {
                MixerUtils.d(LOG_TAG, "!!! updateFileList listAdapter is NULL");
            }
        }

    }

    private ExportListener exportListener;

    /**
     * Must be set before export is pressed; the listener is kept only in this field, not in the
     * fragment arguments.
     */
    public void setExportListener(ExportListener exportListener) {
        this.exportListener = exportListener;
    }

    /**
     * Only taps on directories navigate; taps on files do nothing.
     */
    private class OnFileClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;
            // Returns early when the list holds some other adapter type, so the cast below cannot
            // fail.
            if (!(listView.getAdapter() instanceof DirectoryListAdapter)) {
                return;
            }
            DirectoryListAdapter listAdapter = ((DirectoryListAdapter) listView.getAdapter());
            File selectedFile = listAdapter.getItem(position);
            if (selectedFile != null && selectedFile.isDirectory()) {
                updateFileList(selectedFile, false);
                // Scrolls the tapped list back to the top; after the switch it is the hidden list,
                // which the next navigation refills.
                listView.scrollTo(0, 0);
            }
        }
    }

    private class DirectoryListAdapter extends ArrayAdapter<File> {

        public DirectoryListAdapter(Context context, List<File> items) {
            super(context, R.layout.directory_list_item, items);
        }

        /**
         * Reuses convertView when one is given; directories get a folder icon, every other entry a
         * file icon, and the label is File.getName.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View result = convertView;
            if (result == null) {
                result = inflater.inflate(R.layout.directory_list_item, null);
            }
            ImageView fileIcon = (ImageView) result.findViewById(R.id.file_icon);
            TextView directoryName = (TextView) result.findViewById(R.id.directory_name);

            File file = getItem(position);
            if (file != null) {
                if (fileIcon != null) {
                    if (file.isDirectory()) {
                        fileIcon.setImageResource(R.drawable.ic_folder_black_24dp);
                    } else {
                        fileIcon.setImageResource(R.drawable.ic_insert_drive_file_black_inverted);
                    }
                }
                if (directoryName != null) {
                    directoryName.setText(file.getName());
                }
            }
            return result;
        }
    }

    /**
     * Jumps to the Documents or Downloads folder, depending on which button was tapped, and does
     * nothing when that folder is already current.
     */
    private class QuickLinkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.quick_link_documents) {
                File documents = new File(Environment.getExternalStorageDirectory(), quickLinkDocuments);
                if (!currentDir.getAbsolutePath().equals(documents.getAbsolutePath())) {
                    updateFileList(documents, false);
                }
            } else if (v.getId() == R.id.quick_link_downloads) {
                File downloads = new File(Environment.getExternalStorageDirectory(), quickLinkDownload);
                if (!currentDir.getAbsolutePath().equals(downloads.getAbsolutePath())) {
                    updateFileList(downloads, false);
                }
            }
        }
    }


    /**
     * Callback that receives the folder selected when export is pressed.
     */
    public interface ExportListener {
        void onExport(File directory);
    }

}
