/*
 * Binds the scan_device_firmware_update_cell layout, whose LinearLayout root carries a device
 * image, name, side, firmware version and connecting text, update and pair buttons, and a case
 * indicator inside its own LinearLayout. inflate builds the tree detached, optionally attaches it
 * and passes the root to bind, which looks up all nine children in order and returns a holder only
 * if each is found. The case-indicator and case-layout ids are the same ones ScanDeviceCellBinding
 * reads; each bind searches only the root it is given, so the two layouts do not interfere.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * A holder is immutable once built: the constructor is private, bind is its only caller, and each
 * field is final.
 */
public final class ScanDeviceFirmwareUpdateCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fotaDeviceConnecting;

  @NonNull
  public final ImageView fotaDeviceImage;

  @NonNull
  public final TextView fotaDeviceName;

  @NonNull
  public final TextView fotaDeviceSide;

  @NonNull
  public final AppCompatButton fotaDeviceUpdate;

  @NonNull
  public final TextView fotaFirmwareVersion;

  @NonNull
  public final ImageView foundDeviceCaseIndicator;

  @NonNull
  public final AppCompatButton foundDevicePair;

  @NonNull
  public final LinearLayout layoutFoundHaDeviceCase;

  private ScanDeviceFirmwareUpdateCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fotaDeviceConnecting, @NonNull ImageView fotaDeviceImage,
      @NonNull TextView fotaDeviceName, @NonNull TextView fotaDeviceSide,
      @NonNull AppCompatButton fotaDeviceUpdate, @NonNull TextView fotaFirmwareVersion,
      @NonNull ImageView foundDeviceCaseIndicator, @NonNull AppCompatButton foundDevicePair,
      @NonNull LinearLayout layoutFoundHaDeviceCase) {
    this.rootView = rootView;
    this.fotaDeviceConnecting = fotaDeviceConnecting;
    this.fotaDeviceImage = fotaDeviceImage;
    this.fotaDeviceName = fotaDeviceName;
    this.fotaDeviceSide = fotaDeviceSide;
    this.fotaDeviceUpdate = fotaDeviceUpdate;
    this.fotaFirmwareVersion = fotaFirmwareVersion;
    this.foundDeviceCaseIndicator = foundDeviceCaseIndicator;
    this.foundDevicePair = foundDevicePair;
    this.layoutFoundHaDeviceCase = layoutFoundHaDeviceCase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanDeviceFirmwareUpdateCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: nothing is attached and the root gets no parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanDeviceFirmwareUpdateCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so the inflater returns the layout root, not
    // parent; calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.scan_device_firmware_update_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanDeviceFirmwareUpdateCellBinding bind(@NonNull View rootView) {
    // A missing child breaks out with the id of the view that was not found.
    int id;
    // The labelled block lets a single throw site serve all nine lookups. If fota_device_update is
    // missing, for instance, the first four lookups pass, the break leaves id equal to
    // R.id.fota_device_update, and the last four are skipped.
    missingId: {
      id = R.id.fota_device_connecting;
      TextView fotaDeviceConnecting = ViewBindings.findChildViewById(rootView, id);
      if (fotaDeviceConnecting == null) {
        break missingId;
      }

      id = R.id.fota_device_image;
      ImageView fotaDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (fotaDeviceImage == null) {
        break missingId;
      }

      id = R.id.fota_device_name;
      TextView fotaDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (fotaDeviceName == null) {
        break missingId;
      }

      id = R.id.fota_device_side;
      TextView fotaDeviceSide = ViewBindings.findChildViewById(rootView, id);
      if (fotaDeviceSide == null) {
        break missingId;
      }

      id = R.id.fota_device_update;
      // Typed AppCompatButton, so a view under fota_device_update of another class throws
      // ClassCastException at this assignment rather than taking the missing-view path.
      AppCompatButton fotaDeviceUpdate = ViewBindings.findChildViewById(rootView, id);
      if (fotaDeviceUpdate == null) {
        break missingId;
      }

      id = R.id.fota_firmware_version;
      TextView fotaFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (fotaFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.found_device_case_indicator;
      ImageView foundDeviceCaseIndicator = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceCaseIndicator == null) {
        break missingId;
      }

      id = R.id.found_device_pair;
      AppCompatButton foundDevicePair = ViewBindings.findChildViewById(rootView, id);
      if (foundDevicePair == null) {
        break missingId;
      }

      id = R.id.layout_found_ha_device_case;
      LinearLayout layoutFoundHaDeviceCase = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoundHaDeviceCase == null) {
        break missingId;
      }

      // The LinearLayout cast happens last, after every child lookup; a root of another type
      // throws ClassCastException here.
      return new ScanDeviceFirmwareUpdateCellBinding((LinearLayout) rootView, fotaDeviceConnecting,
          fotaDeviceImage, fotaDeviceName, fotaDeviceSide, fotaDeviceUpdate, fotaFirmwareVersion,
          foundDeviceCaseIndicator, foundDevicePair, layoutFoundHaDeviceCase);
    }
    // For a missing update button the message reads Missing required view with ID: followed by a
    // name ending in :id/fota_device_update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
