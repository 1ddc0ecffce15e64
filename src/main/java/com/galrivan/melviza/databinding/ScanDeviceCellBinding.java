/*
 * Binds the scan_device_cell layout, a RelativeLayout root holding a found-device row: a name, a
 * checkbox, a selection button, a separator, and left, right and case images and indicators
 * grouped in their own LinearLayouts. inflate creates the tree detached, adds it to parent on
 * request and hands the root to bind. bind resolves all sixteen children by id in a fixed order
 * and builds the holder only when every lookup succeeds; the first id that finds nothing is named
 * in a NullPointerException.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * Callers reach the sixteen views through public final fields filled once by the private
 * constructor, so a holder cannot be pointed at another tree after bind returns.
 */
public final class ScanDeviceCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView foundDeviceCaseIndicator;

  /**
   * The view found under found_device_checkbox must be an AppCompatCheckBox or a subclass of it,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox foundDeviceCheckbox;

  @NonNull
  public final ImageView foundDeviceImageCase;

  @NonNull
  public final ImageView foundDeviceImageLeft;

  @NonNull
  public final ImageView foundDeviceImageRight;

  @NonNull
  public final ImageView foundDeviceLeftSideIndicator;

  @NonNull
  public final TextView foundDeviceName;

  @NonNull
  public final ImageView foundDeviceRightSideIndicator;

  @NonNull
  public final AppCompatButton foundDeviceSelectionButton;

  /**
   * Typed as plain View, so any view class under this id is accepted, and callers get only the
   * base View methods.
   */
  @NonNull
  public final View foundDeviceSeparator;

  @NonNull
  public final RelativeLayout layoutFoundDevice;

  @NonNull
  public final LinearLayout layoutFoundDeviceName;

  @NonNull
  public final LinearLayout layoutFoundHaDevice;

  @NonNull
  public final LinearLayout layoutFoundHaDeviceCase;

  @NonNull
  public final LinearLayout layoutFoundHaDeviceLeft;

  @NonNull
  public final LinearLayout layoutFoundHaDeviceRight;

  /**
   * Assigns each argument to its field and does no checks of its own, relying on bind to pass only
   * views it found.
   */
  private ScanDeviceCellBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView foundDeviceCaseIndicator,
      @NonNull AppCompatCheckBox foundDeviceCheckbox, @NonNull ImageView foundDeviceImageCase,
      @NonNull ImageView foundDeviceImageLeft, @NonNull ImageView foundDeviceImageRight,
      @NonNull ImageView foundDeviceLeftSideIndicator, @NonNull TextView foundDeviceName,
      @NonNull ImageView foundDeviceRightSideIndicator,
      @NonNull AppCompatButton foundDeviceSelectionButton, @NonNull View foundDeviceSeparator,
      @NonNull RelativeLayout layoutFoundDevice, @NonNull LinearLayout layoutFoundDeviceName,
      @NonNull LinearLayout layoutFoundHaDevice, @NonNull LinearLayout layoutFoundHaDeviceCase,
      @NonNull LinearLayout layoutFoundHaDeviceLeft,
      @NonNull LinearLayout layoutFoundHaDeviceRight) {
    this.rootView = rootView;
    this.foundDeviceCaseIndicator = foundDeviceCaseIndicator;
    this.foundDeviceCheckbox = foundDeviceCheckbox;
    this.foundDeviceImageCase = foundDeviceImageCase;
    this.foundDeviceImageLeft = foundDeviceImageLeft;
    this.foundDeviceImageRight = foundDeviceImageRight;
    this.foundDeviceLeftSideIndicator = foundDeviceLeftSideIndicator;
    this.foundDeviceName = foundDeviceName;
    this.foundDeviceRightSideIndicator = foundDeviceRightSideIndicator;
    this.foundDeviceSelectionButton = foundDeviceSelectionButton;
    this.foundDeviceSeparator = foundDeviceSeparator;
    this.layoutFoundDevice = layoutFoundDevice;
    this.layoutFoundDeviceName = layoutFoundDeviceName;
    this.layoutFoundHaDevice = layoutFoundHaDevice;
    this.layoutFoundHaDeviceCase = layoutFoundHaDeviceCase;
    this.layoutFoundHaDeviceLeft = layoutFoundHaDeviceLeft;
    this.layoutFoundHaDeviceRight = layoutFoundHaDeviceRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanDeviceCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_width and layout_height are not turned into
    // layout parameters and the view stays unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanDeviceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, which therefore always returns the layout
    // root; parent only supplies layout parameters here, and the addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.scan_device_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanDeviceCellBinding bind(@NonNull View rootView) {
    // A missing child breaks out with the id of the view that was not found.
    int id;
    // id is reassigned before every lookup and read only after a break leaves the block. Order
    // decides which id is reported when several are absent: with both found_device_name and
    // layout_found_device missing, the message names found_device_name, the earlier lookup.
    missingId: {
      id = R.id.found_device_case_indicator;
      // ViewBindings.findChildViewById searches among rootView's children rather than matching
      // rootView itself, and returns null when nothing carries the id.
      ImageView foundDeviceCaseIndicator = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceCaseIndicator == null) {
        break missingId;
      }

      id = R.id.found_device_checkbox;
      AppCompatCheckBox foundDeviceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceCheckbox == null) {
        break missingId;
      }

      id = R.id.found_device_image_case;
      ImageView foundDeviceImageCase = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceImageCase == null) {
        break missingId;
      }

      id = R.id.found_device_image_left;
      ImageView foundDeviceImageLeft = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceImageLeft == null) {
        break missingId;
      }

      id = R.id.found_device_image_right;
      ImageView foundDeviceImageRight = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceImageRight == null) {
        break missingId;
      }

      id = R.id.found_device_left_side_indicator;
      ImageView foundDeviceLeftSideIndicator = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceLeftSideIndicator == null) {
        break missingId;
      }

      id = R.id.found_device_name;
      TextView foundDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceName == null) {
        break missingId;
      }

      id = R.id.found_device_right_side_indicator;
      ImageView foundDeviceRightSideIndicator = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceRightSideIndicator == null) {
        break missingId;
      }

      id = R.id.found_device_selection_button;
      AppCompatButton foundDeviceSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceSelectionButton == null) {
        break missingId;
      }

      id = R.id.found_device_separator;
      // Unlike the other lookups, this one binds to View, so no class check can fail for the
      // separator.
      View foundDeviceSeparator = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceSeparator == null) {
        break missingId;
      }

      id = R.id.layout_found_device;
      RelativeLayout layoutFoundDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoundDevice == null) {
        break missingId;
      }

      id = R.id.layout_found_device_name;
      LinearLayout layoutFoundDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoundDeviceName == null) {
        break missingId;
      }

      id = R.id.layout_found_ha_device;
      LinearLayout layoutFoundHaDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoundHaDevice == null) {
        break missingId;
      }

      id = R.id.layout_found_ha_device_case;
      LinearLayout layoutFoundHaDeviceCase = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoundHaDeviceCase == null) {
        break missingId;
      }

      id = R.id.layout_found_ha_device_left;
      LinearLayout layoutFoundHaDeviceLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoundHaDeviceLeft == null) {
        break missingId;
      }

      id = R.id.layout_found_ha_device_right;
      LinearLayout layoutFoundHaDeviceRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoundHaDeviceRight == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the RelativeLayout cast on rootView can
      // still throw ClassCastException if bind is given another root type.
      return new ScanDeviceCellBinding((RelativeLayout) rootView, foundDeviceCaseIndicator,
          foundDeviceCheckbox, foundDeviceImageCase, foundDeviceImageLeft, foundDeviceImageRight,
          foundDeviceLeftSideIndicator, foundDeviceName, foundDeviceRightSideIndicator,
          foundDeviceSelectionButton, foundDeviceSeparator, layoutFoundDevice, layoutFoundDeviceName,
          layoutFoundHaDevice, layoutFoundHaDeviceCase, layoutFoundHaDeviceLeft,
          layoutFoundHaDeviceRight);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the exception
    // names the view, for example ending in :id/found_device_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
