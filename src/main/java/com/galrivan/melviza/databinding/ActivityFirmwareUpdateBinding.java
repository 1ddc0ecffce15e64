/*
 * Holds typed references to the views of the firmware update screen so callers can reach them
 * without their own id lookups. Both inflate methods create the layout and end in bind, and a
 * caller with an already inflated root can call bind directly. bind looks up fourteen child ids in
 * a fixed order. It either builds the instance from all of them or throws, naming the first id it
 * could not find. The references never change after construction, and getRoot returns the same
 * RelativeLayout that activityFirmwareUpdateRoot holds.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class ActivityFirmwareUpdateBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, as ViewBinding requires; bind stores the same object here and in
   * activityFirmwareUpdateRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root itself, obtained by casting in bind, so it is never searched for by id.
   */
  @NonNull
  public final RelativeLayout activityFirmwareUpdateRoot;

  @NonNull
  public final TextView firmwareHelpDescription;

  @NonNull
  public final TextView firmwareHelpOk;

  @NonNull
  public final TextView firmwareHelpTitle;

  @NonNull
  public final TextView firmwareUpdateCloseHelp;

  @NonNull
  public final TextView firmwareUpdateDevicesGetHelp;

  @NonNull
  public final ImageView firmwareUpdateDevicesGetHelpImage;

  @NonNull
  public final TextView firmwareUpdateDevicesText;

  @NonNull
  public final LinearLayout firmwareUpdateGetHelpButtonLayout;

  @NonNull
  public final RelativeLayout firmwareUpdateHelpLayout;

  @NonNull
  public final View firmwareUpdateHelpSeparator;

  /**
   * The view found under this id must be this RecyclerView class or a subclass, otherwise bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final RecyclerView firmwareUpdateRecyclerView;

  @NonNull
  public final LinearLayout fotaFirmawareUpdateHeader;

  @NonNull
  public final ProgressBar fotaSearching;

  @NonNull
  public final TextView fotaSearchingText;

  /**
   * Private, so every instance comes from bind and no field can hold null; it only stores each
   * argument.
   */
  private ActivityFirmwareUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityFirmwareUpdateRoot,
      @NonNull TextView firmwareHelpDescription, @NonNull TextView firmwareHelpOk,
      @NonNull TextView firmwareHelpTitle, @NonNull TextView firmwareUpdateCloseHelp,
      @NonNull TextView firmwareUpdateDevicesGetHelp,
      @NonNull ImageView firmwareUpdateDevicesGetHelpImage,
      @NonNull TextView firmwareUpdateDevicesText,
      @NonNull LinearLayout firmwareUpdateGetHelpButtonLayout,
      @NonNull RelativeLayout firmwareUpdateHelpLayout,
      @NonNull View firmwareUpdateHelpSeparator, @NonNull RecyclerView firmwareUpdateRecyclerView,
      @NonNull LinearLayout fotaFirmawareUpdateHeader, @NonNull ProgressBar fotaSearching,
      @NonNull TextView fotaSearchingText) {
    this.rootView = rootView;
    this.activityFirmwareUpdateRoot = activityFirmwareUpdateRoot;
    this.firmwareHelpDescription = firmwareHelpDescription;
    this.firmwareHelpOk = firmwareHelpOk;
    this.firmwareHelpTitle = firmwareHelpTitle;
    this.firmwareUpdateCloseHelp = firmwareUpdateCloseHelp;
    this.firmwareUpdateDevicesGetHelp = firmwareUpdateDevicesGetHelp;
    this.firmwareUpdateDevicesGetHelpImage = firmwareUpdateDevicesGetHelpImage;
    this.firmwareUpdateDevicesText = firmwareUpdateDevicesText;
    this.firmwareUpdateGetHelpButtonLayout = firmwareUpdateGetHelpButtonLayout;
    this.firmwareUpdateHelpLayout = firmwareUpdateHelpLayout;
    this.firmwareUpdateHelpSeparator = firmwareUpdateHelpSeparator;
    this.firmwareUpdateRecyclerView = firmwareUpdateRecyclerView;
    this.fotaFirmawareUpdateHeader = fotaFirmawareUpdateHeader;
    this.fotaSearching = fotaSearching;
    this.fotaSearchingText = fotaSearchingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than parent;
    // parent only supplies layout params, and attaching is done by the addView below.
    View root = inflater.inflate(R.layout.activity_firmware_update, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it holds the id of the first view not
    // found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path; reaching the return
    // means all fourteen lookups succeeded.
    missingId: {
      // Throws ClassCastException if the given view is not a RelativeLayout; the root's own id is
      // never checked.
      RelativeLayout activityFirmwareUpdateRoot = (RelativeLayout) rootView;

      id = R.id.firmware_help_description;
      // The result type is inferred from the variable, so a view with this id but an unrelated
      // class throws ClassCastException rather than returning null; null means no view with the id
      // was found under the root.
      TextView firmwareHelpDescription = ViewBindings.findChildViewById(rootView, id);
      if (firmwareHelpDescription == null) {
        break missingId;
      }

      id = R.id.firmware_help_ok;
      TextView firmwareHelpOk = ViewBindings.findChildViewById(rootView, id);
      if (firmwareHelpOk == null) {
        break missingId;
      }

      id = R.id.firmware_help_title;
      TextView firmwareHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (firmwareHelpTitle == null) {
        break missingId;
      }

      id = R.id.firmware_update_close_help;
      TextView firmwareUpdateCloseHelp = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateCloseHelp == null) {
        break missingId;
      }

      id = R.id.firmware_update_devices_get_help;
      TextView firmwareUpdateDevicesGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateDevicesGetHelp == null) {
        break missingId;
      }

      id = R.id.firmware_update_devices_get_help_image;
      ImageView firmwareUpdateDevicesGetHelpImage = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateDevicesGetHelpImage == null) {
        break missingId;
      }

      id = R.id.firmware_update_devices_text;
      TextView firmwareUpdateDevicesText = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateDevicesText == null) {
        break missingId;
      }

      id = R.id.firmware_update_get_help_button_layout;
      LinearLayout firmwareUpdateGetHelpButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateGetHelpButtonLayout == null) {
        break missingId;
      }

      id = R.id.firmware_update_help_layout;
      RelativeLayout firmwareUpdateHelpLayout = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateHelpLayout == null) {
        break missingId;
      }

      id = R.id.firmware_update_help_separator;
      // Declared as plain View, so a view of any class is accepted for this id.
      View firmwareUpdateHelpSeparator = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateHelpSeparator == null) {
        break missingId;
      }

      id = R.id.firmware_update_recycler_view;
      RecyclerView firmwareUpdateRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateRecyclerView == null) {
        break missingId;
      }

      id = R.id.fota_firmaware_update_header;
      LinearLayout fotaFirmawareUpdateHeader = ViewBindings.findChildViewById(rootView, id);
      if (fotaFirmawareUpdateHeader == null) {
        break missingId;
      }

      id = R.id.fota_searching;
      ProgressBar fotaSearching = ViewBindings.findChildViewById(rootView, id);
      if (fotaSearching == null) {
        break missingId;
      }

      id = R.id.fota_searching_text;
      TextView fotaSearchingText = ViewBindings.findChildViewById(rootView, id);
      if (fotaSearchingText == null) {
        break missingId;
      }

      // The root is passed both as rootView and as activityFirmwareUpdateRoot, so the two fields
      // hold the same object.
      return new ActivityFirmwareUpdateBinding((RelativeLayout) rootView,
          activityFirmwareUpdateRoot, firmwareHelpDescription, firmwareHelpOk, firmwareHelpTitle,
          firmwareUpdateCloseHelp, firmwareUpdateDevicesGetHelp, firmwareUpdateDevicesGetHelpImage,
          firmwareUpdateDevicesText, firmwareUpdateGetHelpButtonLayout, firmwareUpdateHelpLayout,
          firmwareUpdateHelpSeparator, firmwareUpdateRecyclerView, fotaFirmawareUpdateHeader,
          fotaSearching, fotaSearchingText);
    }
    // Only reached through a break. For example, if firmware_help_ok is absent, id still holds
    // R.id.firmware_help_ok, and getResourceName yields its full name in
    // package:id/firmware_help_ok form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view thus fails at bind time instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
