/*
 * Binds the views of the fragment_device_information layout to typed fields so callers can reach
 * them without repeated lookups. The two inflate overloads build the view tree from that layout
 * and pass its root to bind, and bind can also be called directly on a tree inflated elsewhere.
 * bind looks up the eighteen required child views by id in a fixed order and creates the holder
 * only when all of them are found, so every public field is non-null once an instance exists. A
 * missing view stops the lookups at the first gap and raises a NullPointerException naming that
 * id. The holder keeps no other state, and its fields are final and set once in the private
 * constructor.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * Instances come only from bind, because the constructor is private, so a holder never exists with
 * a view unresolved.
 */
public final class FragmentDeviceInformationBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the given root to that class; getRoot hands back this
   * same object without any further lookup.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below holds one child found by id in bind; all are final and never null
   * after construction, so callers can use them without null checks.
   */
  @NonNull
  public final LinearLayout deviceInfoBatteryIdLayout;

  @NonNull
  public final TextView deviceInfoBatteryIdTextview;

  @NonNull
  public final TextView deviceInfoBtFirmwareVersionTextview;

  @NonNull
  public final AppCompatButton deviceInfoButtonDisconnect;

  @NonNull
  public final LinearLayout deviceInfoDeviceIdLayout;

  @NonNull
  public final TextView deviceInfoDeviceIdTextview;

  @NonNull
  public final LinearLayout deviceInfoHeader;

  @NonNull
  public final TextView deviceInfoLucidFirmwareVersionTextview;

  @NonNull
  public final TextView deviceInfoManufacturerTextview;

  @NonNull
  public final LinearLayout deviceInfoModelIdLayout;

  @NonNull
  public final TextView deviceInfoModelIdTextview;

  @NonNull
  public final TextView deviceInfoModelTextview;

  @NonNull
  public final TextView deviceInfoNameTextview;

  @NonNull
  public final TextView firmwareUpdateDescription;

  @NonNull
  public final FrameLayout fittingSettingsFrameLayout;

  @NonNull
  public final LinearLayout layoutHearingAidStatus;

  @NonNull
  public final AppCompatButton personalInfoButtonFirmwareUpdate;

  @NonNull
  public final TextView soundShapeSettingsTitle;

  /**
   * Only stores its arguments; every null check has already happened in bind, which is the sole
   * caller.
   */
  private FragmentDeviceInformationBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout deviceInfoBatteryIdLayout,
      @NonNull TextView deviceInfoBatteryIdTextview,
      @NonNull TextView deviceInfoBtFirmwareVersionTextview,
      @NonNull AppCompatButton deviceInfoButtonDisconnect,
      @NonNull LinearLayout deviceInfoDeviceIdLayout,
      @NonNull TextView deviceInfoDeviceIdTextview, @NonNull LinearLayout deviceInfoHeader,
      @NonNull TextView deviceInfoLucidFirmwareVersionTextview,
      @NonNull TextView deviceInfoManufacturerTextview,
      @NonNull LinearLayout deviceInfoModelIdLayout,
      @NonNull TextView deviceInfoModelIdTextview, @NonNull TextView deviceInfoModelTextview,
      @NonNull TextView deviceInfoNameTextview, @NonNull TextView firmwareUpdateDescription,
      @NonNull FrameLayout fittingSettingsFrameLayout,
      @NonNull LinearLayout layoutHearingAidStatus,
      @NonNull AppCompatButton personalInfoButtonFirmwareUpdate,
      @NonNull TextView soundShapeSettingsTitle) {
    this.rootView = rootView;
    this.deviceInfoBatteryIdLayout = deviceInfoBatteryIdLayout;
    this.deviceInfoBatteryIdTextview = deviceInfoBatteryIdTextview;
    this.deviceInfoBtFirmwareVersionTextview = deviceInfoBtFirmwareVersionTextview;
    this.deviceInfoButtonDisconnect = deviceInfoButtonDisconnect;
    this.deviceInfoDeviceIdLayout = deviceInfoDeviceIdLayout;
    this.deviceInfoDeviceIdTextview = deviceInfoDeviceIdTextview;
    this.deviceInfoHeader = deviceInfoHeader;
    this.deviceInfoLucidFirmwareVersionTextview = deviceInfoLucidFirmwareVersionTextview;
    this.deviceInfoManufacturerTextview = deviceInfoManufacturerTextview;
    this.deviceInfoModelIdLayout = deviceInfoModelIdLayout;
    this.deviceInfoModelIdTextview = deviceInfoModelIdTextview;
    this.deviceInfoModelTextview = deviceInfoModelTextview;
    this.deviceInfoNameTextview = deviceInfoNameTextview;
    this.firmwareUpdateDescription = firmwareUpdateDescription;
    this.fittingSettingsFrameLayout = fittingSettingsFrameLayout;
    this.layoutHearingAidStatus = layoutHearingAidStatus;
    this.personalInfoButtonFirmwareUpdate = personalInfoButtonFirmwareUpdate;
    this.soundShapeSettingsTitle = soundShapeSettingsTitle;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers get the concrete root class
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; with a null parent the inflater does
   * not apply the layout root's layout parameters against any container.
   */
  @NonNull
  public static FragmentDeviceInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always passed as false so the inflater uses parent only to build layout
   * parameters, and the root is then added by hand when asked; parent must be non-null whenever
   * attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static FragmentDeviceInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_information, parent, false);
    if (attachToParent) {
      // Attachment happens before binding, so if bind then throws, the root has already been added
      // to parent.
      parent.addView(root);
    }
    // The children are resolved here; a layout lacking any required id makes this call throw
    // rather than return.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, but the root itself must be a
   * ScrollView, or the cast in the return fails with ClassCastException after every lookup has
   * succeeded.
   */
  @NonNull
  public static FragmentDeviceInformationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return so control falls
    // through to the error code with id still holding the id that failed.
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view, so only the earliest
      // gap is reported even when several views are absent.
      id = R.id.device_info_battery_id_layout;
      LinearLayout deviceInfoBatteryIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoBatteryIdLayout == null) {
        break missingId;
      }

      id = R.id.device_info_battery_id_textview;
      TextView deviceInfoBatteryIdTextview = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoBatteryIdTextview == null) {
        break missingId;
      }

      id = R.id.device_info_bt_firmware_version_textview;
      TextView deviceInfoBtFirmwareVersionTextview = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoBtFirmwareVersionTextview == null) {
        break missingId;
      }

      id = R.id.device_info_button_disconnect;
      AppCompatButton deviceInfoButtonDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoButtonDisconnect == null) {
        break missingId;
      }

      id = R.id.device_info_device_id_layout;
      LinearLayout deviceInfoDeviceIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoDeviceIdLayout == null) {
        break missingId;
      }

      id = R.id.device_info_device_id_textview;
      TextView deviceInfoDeviceIdTextview = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoDeviceIdTextview == null) {
        break missingId;
      }

      // Example: if device_info_header is absent, the six lookups before it succeed, id is left as
      // R.id.device_info_header, and the error message names that id.
      id = R.id.device_info_header;
      LinearLayout deviceInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoHeader == null) {
        break missingId;
      }

      id = R.id.device_info_lucid_firmware_version_textview;
      TextView deviceInfoLucidFirmwareVersionTextview = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLucidFirmwareVersionTextview == null) {
        break missingId;
      }

      id = R.id.device_info_manufacturer_textview;
      TextView deviceInfoManufacturerTextview = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoManufacturerTextview == null) {
        break missingId;
      }

      id = R.id.device_info_model_id_layout;
      LinearLayout deviceInfoModelIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoModelIdLayout == null) {
        break missingId;
      }

      id = R.id.device_info_model_id_textview;
      TextView deviceInfoModelIdTextview = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoModelIdTextview == null) {
        break missingId;
      }

      id = R.id.device_info_model_textview;
      TextView deviceInfoModelTextview = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoModelTextview == null) {
        break missingId;
      }

      id = R.id.device_info_name_textview;
      TextView deviceInfoNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoNameTextview == null) {
        break missingId;
      }

      id = R.id.firmware_update_description;
      TextView firmwareUpdateDescription = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateDescription == null) {
        break missingId;
      }

      id = R.id.fitting_settings_frame_layout;
      FrameLayout fittingSettingsFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fittingSettingsFrameLayout == null) {
        break missingId;
      }

      id = R.id.layout_hearing_aid_status;
      LinearLayout layoutHearingAidStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutHearingAidStatus == null) {
        break missingId;
      }

      id = R.id.personal_info_button_firmware_update;
      AppCompatButton personalInfoButtonFirmwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoButtonFirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.sound_shape_settings_title;
      TextView soundShapeSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (soundShapeSettingsTitle == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned a view; the cast assumes the root of the
      // inflated layout is a ScrollView.
      return new FragmentDeviceInformationBinding((ScrollView) rootView, deviceInfoBatteryIdLayout,
          deviceInfoBatteryIdTextview, deviceInfoBtFirmwareVersionTextview,
          deviceInfoButtonDisconnect, deviceInfoDeviceIdLayout, deviceInfoDeviceIdTextview,
          deviceInfoHeader, deviceInfoLucidFirmwareVersionTextview, deviceInfoManufacturerTextview,
          deviceInfoModelIdLayout, deviceInfoModelIdTextview, deviceInfoModelTextview,
          deviceInfoNameTextview, firmwareUpdateDescription, fittingSettingsFrameLayout,
          layoutHearingAidStatus, personalInfoButtonFirmwareUpdate, soundShapeSettingsTitle);
    }
    // getResourceName yields the package:type/entry form, such as
    // com.galrivan.melviza:id/device_info_header, so the message can be read without decoding the
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
