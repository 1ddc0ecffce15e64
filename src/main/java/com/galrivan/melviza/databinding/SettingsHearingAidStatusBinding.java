/*
 * Binds the views of the settings_hearing_aid_status layout so callers can reach them as typed
 * fields instead of looking them up one by one. A caller either inflates the layout through one of
 * the inflate methods, which then hands the new root to bind, or calls bind directly on a root it
 * already has. bind resolves every required child by ID before creating an instance, so a finished
 * binding never holds a null view. If any child is absent, bind throws, and the exception names
 * the first ID that failed, so no partly filled binding ever reaches the caller.
 */
package com.galrivan.melviza.databinding;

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

import com.galrivan.melviza.R;

/**
 * Instances are immutable once created: every view reference is final and is fixed at
 * construction, so the binding remains tied to the single view tree it was built from.
 */
public final class SettingsHearingAidStatusBinding implements ViewBinding {
  /**
   * The root of the bound tree; it is the same object that homeDeviceStatusLayout holds, because
   * bind passes the cast root into both slots.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, like findMyHearingAid, so any view type carrying this ID satisfies
   * bind; code that needs a specific widget type must cast it.
   */
  @NonNull
  public final View deviceInfoClose;

  @NonNull
  public final View findMyHearingAid;

  @NonNull
  public final TextView homeChargerBattery;

  @NonNull
  public final ImageView homeChargerBatteryIcon;

  @NonNull
  public final TextView homeChargerConnectedStatus;

  @NonNull
  public final ImageView homeChargerImage;

  @NonNull
  public final TextView homeChargerName;

  @NonNull
  public final ImageView homeChargerStatusIcon;

  @NonNull
  public final TextView homeChargerTitle;

  /**
   * Not a child view: bind assigns the root itself here, so this field and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout homeDeviceStatusLayout;

  @NonNull
  public final TextView homeLeftBattery;

  @NonNull
  public final ImageView homeLeftBatteryIcon;

  @NonNull
  public final TextView homeLeftConnectedStatus;

  @NonNull
  public final ImageView homeLeftHearingAidImage;

  /**
   * Containers such as this one are bound as well as the text and image views they hold; both are
   * found by searching the whole tree from the root.
   */
  @NonNull
  public final RelativeLayout homeLeftLayout;

  @NonNull
  public final TextView homeLeftName;

  @NonNull
  public final ImageView homeLeftStatusIcon;

  @NonNull
  public final TextView homeLeftTitle;

  @NonNull
  public final TextView homeRightBattery;

  @NonNull
  public final ImageView homeRightBatteryIcon;

  @NonNull
  public final TextView homeRightConnectedStatus;

  @NonNull
  public final ImageView homeRightHearingAidImage;

  @NonNull
  public final RelativeLayout homeRightLayout;

  @NonNull
  public final TextView homeRightName;

  @NonNull
  public final ImageView homeRightStatusIcon;

  @NonNull
  public final TextView homeRightTitle;

  @NonNull
  public final RelativeLayout homeTopChargerLayout;

  @NonNull
  public final LinearLayout layoutHomeLeftHearingAidImage;

  @NonNull
  public final LinearLayout layoutHomeRightHearingAidImage;

  /**
   * Private, so bind is the only way to build a binding, and it calls this only after every lookup
   * has succeeded.
   */
  private SettingsHearingAidStatusBinding(@NonNull LinearLayout rootView,
      @NonNull View deviceInfoClose, @NonNull View findMyHearingAid,
      @NonNull TextView homeChargerBattery, @NonNull ImageView homeChargerBatteryIcon,
      @NonNull TextView homeChargerConnectedStatus, @NonNull ImageView homeChargerImage,
      @NonNull TextView homeChargerName, @NonNull ImageView homeChargerStatusIcon,
      @NonNull TextView homeChargerTitle, @NonNull LinearLayout homeDeviceStatusLayout,
      @NonNull TextView homeLeftBattery, @NonNull ImageView homeLeftBatteryIcon,
      @NonNull TextView homeLeftConnectedStatus, @NonNull ImageView homeLeftHearingAidImage,
      @NonNull RelativeLayout homeLeftLayout, @NonNull TextView homeLeftName,
      @NonNull ImageView homeLeftStatusIcon, @NonNull TextView homeLeftTitle,
      @NonNull TextView homeRightBattery, @NonNull ImageView homeRightBatteryIcon,
      @NonNull TextView homeRightConnectedStatus, @NonNull ImageView homeRightHearingAidImage,
      @NonNull RelativeLayout homeRightLayout, @NonNull TextView homeRightName,
      @NonNull ImageView homeRightStatusIcon, @NonNull TextView homeRightTitle,
      @NonNull RelativeLayout homeTopChargerLayout,
      @NonNull LinearLayout layoutHomeLeftHearingAidImage,
      @NonNull LinearLayout layoutHomeRightHearingAidImage) {
    this.rootView = rootView;
    this.deviceInfoClose = deviceInfoClose;
    this.findMyHearingAid = findMyHearingAid;
    this.homeChargerBattery = homeChargerBattery;
    this.homeChargerBatteryIcon = homeChargerBatteryIcon;
    this.homeChargerConnectedStatus = homeChargerConnectedStatus;
    this.homeChargerImage = homeChargerImage;
    this.homeChargerName = homeChargerName;
    this.homeChargerStatusIcon = homeChargerStatusIcon;
    this.homeChargerTitle = homeChargerTitle;
    this.homeDeviceStatusLayout = homeDeviceStatusLayout;
    this.homeLeftBattery = homeLeftBattery;
    this.homeLeftBatteryIcon = homeLeftBatteryIcon;
    this.homeLeftConnectedStatus = homeLeftConnectedStatus;
    this.homeLeftHearingAidImage = homeLeftHearingAidImage;
    this.homeLeftLayout = homeLeftLayout;
    this.homeLeftName = homeLeftName;
    this.homeLeftStatusIcon = homeLeftStatusIcon;
    this.homeLeftTitle = homeLeftTitle;
    this.homeRightBattery = homeRightBattery;
    this.homeRightBatteryIcon = homeRightBatteryIcon;
    this.homeRightConnectedStatus = homeRightConnectedStatus;
    this.homeRightHearingAidImage = homeRightHearingAidImage;
    this.homeRightLayout = homeRightLayout;
    this.homeRightName = homeRightName;
    this.homeRightStatusIcon = homeRightStatusIcon;
    this.homeRightTitle = homeRightTitle;
    this.homeTopChargerLayout = homeTopChargerLayout;
    this.layoutHomeLeftHearingAidImage = layoutHomeLeftHearingAidImage;
    this.layoutHomeRightHearingAidImage = layoutHomeRightHearingAidImage;
  }

  /**
   * Returns the root LinearLayout, which a caller hands to setContentView or returns from a
   * fragment's onCreateView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to build LayoutParams, so layout_*
   * attributes on the root are not applied until the caller adds the view somewhere.
   */
  @NonNull
  public static SettingsHearingAidStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used to create the root's LayoutParams even when attachToParent is false.
   */
  @NonNull
  public static SettingsHearingAidStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the inflated root rather than the parent, which
    // bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.settings_hearing_aid_status, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the inflated layout's LinearLayout root, because it is cast to LinearLayout
   * both for homeDeviceStatusLayout and for the constructor.
   */
  @NonNull
  public static SettingsHearingAidStatusBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump past the return straight to the throw below,
    // with id still holding the ID that failed.
    missingId: {
      // Lookups run in field order, so when several views are missing the error names the earliest
      // one; for example, if both home_left_battery and home_right_battery are absent,
      // home_left_battery is reported.
      id = R.id.device_info_close;
      View deviceInfoClose = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoClose == null) {
        break missingId;
      }

      id = R.id.find_my_hearing_aid;
      View findMyHearingAid = ViewBindings.findChildViewById(rootView, id);
      if (findMyHearingAid == null) {
        break missingId;
      }

      id = R.id.home_charger_battery;
      // The generic result is cast to the declared type at assignment, so a view that has this ID
      // but is not a TextView raises ClassCastException rather than the missing-view error.
      TextView homeChargerBattery = ViewBindings.findChildViewById(rootView, id);
      if (homeChargerBattery == null) {
        break missingId;
      }

      id = R.id.home_charger_battery_icon;
      ImageView homeChargerBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeChargerBatteryIcon == null) {
        break missingId;
      }

      id = R.id.home_charger_connected_status;
      TextView homeChargerConnectedStatus = ViewBindings.findChildViewById(rootView, id);
      if (homeChargerConnectedStatus == null) {
        break missingId;
      }

      id = R.id.home_charger_image;
      ImageView homeChargerImage = ViewBindings.findChildViewById(rootView, id);
      if (homeChargerImage == null) {
        break missingId;
      }

      id = R.id.home_charger_name;
      TextView homeChargerName = ViewBindings.findChildViewById(rootView, id);
      if (homeChargerName == null) {
        break missingId;
      }

      id = R.id.home_charger_status_icon;
      ImageView homeChargerStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeChargerStatusIcon == null) {
        break missingId;
      }

      id = R.id.home_charger_title;
      TextView homeChargerTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeChargerTitle == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot take the missing-ID path; a root that is not a
      // LinearLayout fails with ClassCastException before any left-side view is checked.
      LinearLayout homeDeviceStatusLayout = (LinearLayout) rootView;

      id = R.id.home_left_battery;
      TextView homeLeftBattery = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftBattery == null) {
        break missingId;
      }

      id = R.id.home_left_battery_icon;
      ImageView homeLeftBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftBatteryIcon == null) {
        break missingId;
      }

      id = R.id.home_left_connected_status;
      TextView homeLeftConnectedStatus = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftConnectedStatus == null) {
        break missingId;
      }

      id = R.id.home_left_hearing_aid_image;
      ImageView homeLeftHearingAidImage = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftHearingAidImage == null) {
        break missingId;
      }

      id = R.id.home_left_layout;
      RelativeLayout homeLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftLayout == null) {
        break missingId;
      }

      id = R.id.home_left_name;
      TextView homeLeftName = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftName == null) {
        break missingId;
      }

      id = R.id.home_left_status_icon;
      ImageView homeLeftStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftStatusIcon == null) {
        break missingId;
      }

      id = R.id.home_left_title;
      TextView homeLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeLeftTitle == null) {
        break missingId;
      }

      id = R.id.home_right_battery;
      TextView homeRightBattery = ViewBindings.findChildViewById(rootView, id);
      if (homeRightBattery == null) {
        break missingId;
      }

      id = R.id.home_right_battery_icon;
      ImageView homeRightBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeRightBatteryIcon == null) {
        break missingId;
      }

      id = R.id.home_right_connected_status;
      TextView homeRightConnectedStatus = ViewBindings.findChildViewById(rootView, id);
      if (homeRightConnectedStatus == null) {
        break missingId;
      }

      id = R.id.home_right_hearing_aid_image;
      ImageView homeRightHearingAidImage = ViewBindings.findChildViewById(rootView, id);
      if (homeRightHearingAidImage == null) {
        break missingId;
      }

      id = R.id.home_right_layout;
      RelativeLayout homeRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeRightLayout == null) {
        break missingId;
      }

      id = R.id.home_right_name;
      TextView homeRightName = ViewBindings.findChildViewById(rootView, id);
      if (homeRightName == null) {
        break missingId;
      }

      id = R.id.home_right_status_icon;
      ImageView homeRightStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeRightStatusIcon == null) {
        break missingId;
      }

      id = R.id.home_right_title;
      TextView homeRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeRightTitle == null) {
        break missingId;
      }

      id = R.id.home_top_charger_layout;
      RelativeLayout homeTopChargerLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTopChargerLayout == null) {
        break missingId;
      }

      id = R.id.layout_home_left_hearing_aid_image;
      // findChildViewById searches descendants, so this container and the image inside it are
      // found independently; a copy of an ID placed elsewhere in the tree could be matched
      // instead.
      LinearLayout layoutHomeLeftHearingAidImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeLeftHearingAidImage == null) {
        break missingId;
      }

      id = R.id.layout_home_right_hearing_aid_image;
      LinearLayout layoutHomeRightHearingAidImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeRightHearingAidImage == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what lets all constructor
      // parameters be @NonNull.
      return new SettingsHearingAidStatusBinding((LinearLayout) rootView, deviceInfoClose,
          findMyHearingAid, homeChargerBattery, homeChargerBatteryIcon, homeChargerConnectedStatus,
          homeChargerImage, homeChargerName, homeChargerStatusIcon, homeChargerTitle,
          homeDeviceStatusLayout, homeLeftBattery, homeLeftBatteryIcon, homeLeftConnectedStatus,
          homeLeftHearingAidImage, homeLeftLayout, homeLeftName, homeLeftStatusIcon, homeLeftTitle,
          homeRightBattery, homeRightBatteryIcon, homeRightConnectedStatus, homeRightHearingAidImage,
          homeRightLayout, homeRightName, homeRightStatusIcon, homeRightTitle, homeTopChargerLayout,
          layoutHomeLeftHearingAidImage, layoutHomeRightHearingAidImage);
    }
    // getResourceName returns the full name in package:type/entry form, for example
    // com.galrivan.melviza:id/home_left_title, which makes the message easier to trace than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning null, means a layout that does not match this binding is
    // caught at bind time instead of later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
