/*
 * Binds the export layout, a LinearLayout holding two directory ListViews, a ViewSwitcher, a
 * travel-up button, cancel and export buttons, title and palette-name texts, quick-link buttons
 * and a save-path text. inflate builds the tree, and bind resolves all twelve children by ID in a
 * fixed order before calling the private constructor. A successful bind therefore always yields a
 * fully populated object. The first child that cannot be found ends the bind with a
 * NullPointerException carrying its resource name, and no partial object is built.
 */
package pl.mibedex.colormixer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.mibedex.colormixer.R;

public final class ExportBinding implements ViewBinding {
  /**
   * Top LinearLayout of the layout, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * dirList and dirList2 are two distinct ListView fields looked up by separate IDs, dir_list and
   * dir_list2, and bind requires both.
   */
  @NonNull
  public final ListView dirList;

  @NonNull
  public final ListView dirList2;

  @NonNull
  public final ViewSwitcher dirListSwitcher;

  @NonNull
  public final ImageButton directoryTravelUpIcon;

  /**
   * Cancel and export are plain Button fields, and this class attaches no listeners to them.
   */
  @NonNull
  public final Button exportDialogCancel;

  @NonNull
  public final Button exportDialogExport;

  @NonNull
  public final TextView exportDialogPaletteName;

  @NonNull
  public final TextView exportDialogTitle;

  /**
   * Declared as AppCompatButton rather than Button, so the view under quick_link_documents must be
   * that type or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton quickLinkDocuments;

  @NonNull
  public final AppCompatButton quickLinkDownloads;

  @NonNull
  public final LinearLayout quickLinks;

  @NonNull
  public final TextView textSavePath;

  /**
   * Private, so instances come only from bind after every argument has been checked for null.
   */
  private ExportBinding(@NonNull LinearLayout rootView, @NonNull ListView dirList,
      @NonNull ListView dirList2, @NonNull ViewSwitcher dirListSwitcher,
      @NonNull ImageButton directoryTravelUpIcon, @NonNull Button exportDialogCancel,
      @NonNull Button exportDialogExport, @NonNull TextView exportDialogPaletteName,
      @NonNull TextView exportDialogTitle, @NonNull AppCompatButton quickLinkDocuments,
      @NonNull AppCompatButton quickLinkDownloads, @NonNull LinearLayout quickLinks,
      @NonNull TextView textSavePath) {
    this.rootView = rootView;
    this.dirList = dirList;
    this.dirList2 = dirList2;
    this.dirListSwitcher = dirListSwitcher;
    this.directoryTravelUpIcon = directoryTravelUpIcon;
    this.exportDialogCancel = exportDialogCancel;
    this.exportDialogExport = exportDialogExport;
    this.exportDialogPaletteName = exportDialogPaletteName;
    this.exportDialogTitle = exportDialogTitle;
    this.quickLinkDocuments = quickLinkDocuments;
    this.quickLinkDownloads = quickLinkDownloads;
    this.quickLinks = quickLinks;
    this.textSavePath = textSavePath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching. attachToParent is honoured by the addView below,
    // which throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below, and id is set before each one. If both dir_list2 and
    // text_save_path are missing, the break at dir_list2 leaves id on dir_list2, and only that
    // name is reported.
    missingId: {
      id = R.id.dir_list;
      ListView dirList = ViewBindings.findChildViewById(rootView, id);
      if (dirList == null) {
        break missingId;
      }

      id = R.id.dir_list2;
      ListView dirList2 = ViewBindings.findChildViewById(rootView, id);
      if (dirList2 == null) {
        break missingId;
      }

      id = R.id.dir_list_switcher;
      ViewSwitcher dirListSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (dirListSwitcher == null) {
        break missingId;
      }

      id = R.id.directory_travel_up_icon;
      ImageButton directoryTravelUpIcon = ViewBindings.findChildViewById(rootView, id);
      if (directoryTravelUpIcon == null) {
        break missingId;
      }

      id = R.id.export_dialog_cancel;
      Button exportDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (exportDialogCancel == null) {
        break missingId;
      }

      id = R.id.export_dialog_export;
      Button exportDialogExport = ViewBindings.findChildViewById(rootView, id);
      if (exportDialogExport == null) {
        break missingId;
      }

      id = R.id.export_dialog_palette_name;
      TextView exportDialogPaletteName = ViewBindings.findChildViewById(rootView, id);
      if (exportDialogPaletteName == null) {
        break missingId;
      }

      id = R.id.export_dialog_title;
      TextView exportDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (exportDialogTitle == null) {
        break missingId;
      }

      id = R.id.quick_link_documents;
      AppCompatButton quickLinkDocuments = ViewBindings.findChildViewById(rootView, id);
      if (quickLinkDocuments == null) {
        break missingId;
      }

      id = R.id.quick_link_downloads;
      AppCompatButton quickLinkDownloads = ViewBindings.findChildViewById(rootView, id);
      if (quickLinkDownloads == null) {
        break missingId;
      }

      id = R.id.quick_links;
      LinearLayout quickLinks = ViewBindings.findChildViewById(rootView, id);
      if (quickLinks == null) {
        break missingId;
      }

      id = R.id.text_save_path;
      TextView textSavePath = ViewBindings.findChildViewById(rootView, id);
      if (textSavePath == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups, so a root of another type throws
      // ClassCastException.
      return new ExportBinding((LinearLayout) rootView, dirList, dirList2, dirListSwitcher,
          directoryTravelUpIcon, exportDialogCancel, exportDialogExport, exportDialogPaletteName,
          exportDialogTitle, quickLinkDocuments, quickLinkDownloads, quickLinks, textSavePath);
    }
    // Resolves the ID to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
