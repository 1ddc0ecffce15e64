/*
 * Wraps the scan_devices_fragment layout. inflate builds the view tree through a LayoutInflater
 * and hands its root to bind, which looks up fourteen child views by id and throws as soon as one
 * is absent. The found views are stored in public final fields, so callers reach the header,
 * pairing button, demo-mode controls, device list and search status views without further lookups.
 * getRoot returns the RelativeLayout at the top of the tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class ScanDevicesFragmentBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; it is the same object bind
   * received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below holds the child that bind found under the matching id. Each is set
   * once in the constructor and is never null, so callers need no null checks.
   */
  @NonNull
  public final TextView demoModeButton;

  @NonNull
  public final View demoModeDivider;

  @NonNull
  public final AppCompatButton devicePairButton;

  @NonNull
  public final LinearLayout devicePairButtonLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RelativeLayout scanDeviceHeader;

  @NonNull
  public final TextView scanDeviceHeaderTitle;

  @NonNull
  public final TextView scanDeviceScreenSubtitle;

  @NonNull
  public final RecyclerView scanDevicesRecyclerView;

  @NonNull
  public final TextView scanSearchingMessage;

  @NonNull
  public final RelativeLayout scanSearchingMessageLayout;

  @NonNull
  public final RelativeLayout searchConnected;

  @NonNull
  public final TextView searchStatus;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null;
   * the constructor only stores them.
   */
  private ScanDevicesFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView demoModeButton, @NonNull View demoModeDivider,
      @NonNull AppCompatButton devicePairButton, @NonNull LinearLayout devicePairButtonLayout,
      @NonNull ImageView imageView, @NonNull ImageView imageView2,
      @NonNull RelativeLayout scanDeviceHeader, @NonNull TextView scanDeviceHeaderTitle,
      @NonNull TextView scanDeviceScreenSubtitle, @NonNull RecyclerView scanDevicesRecyclerView,
      @NonNull TextView scanSearchingMessage, @NonNull RelativeLayout scanSearchingMessageLayout,
      @NonNull RelativeLayout searchConnected, @NonNull TextView searchStatus) {
    this.rootView = rootView;
    this.demoModeButton = demoModeButton;
    this.demoModeDivider = demoModeDivider;
    this.devicePairButton = devicePairButton;
    this.devicePairButtonLayout = devicePairButtonLayout;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.scanDeviceHeader = scanDeviceHeader;
    this.scanDeviceHeaderTitle = scanDeviceHeaderTitle;
    this.scanDeviceScreenSubtitle = scanDeviceScreenSubtitle;
    this.scanDevicesRecyclerView = scanDevicesRecyclerView;
    this.scanSearchingMessage = scanSearchingMessage;
    this.scanSearchingMessageLayout = scanSearchingMessageLayout;
    this.searchConnected = searchConnected;
    this.searchStatus = searchStatus;
  }

  /**
   * Meets the ViewBinding contract by returning the stored root; no lookup or inflation happens
   * here.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ScanDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout params for the root,
   * and the explicit addView does the attaching. parent must be non-null when attachToParent is
   * true, or addView throws NullPointerException.
   */
  @NonNull
  public static ScanDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_devices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Checks the fourteen ids in field order and builds the binding only when all are found. The
   * cast of rootView to RelativeLayout comes after the checks, so a root of another type with all
   * children present throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static ScanDevicesFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so a null result breaks out with exactly that
      // view's id. For example, if scan_devices_recycler_view is absent, the nine lookups before
      // it succeed, id holds its id, and the four lookups after it never run.
      id = R.id.demo_mode_button;
      TextView demoModeButton = ViewBindings.findChildViewById(rootView, id);
      if (demoModeButton == null) {
        break missingId;
      }

      id = R.id.demo_mode_divider;
      View demoModeDivider = ViewBindings.findChildViewById(rootView, id);
      if (demoModeDivider == null) {
        break missingId;
      }

      id = R.id.device_pair_button;
      AppCompatButton devicePairButton = ViewBindings.findChildViewById(rootView, id);
      if (devicePairButton == null) {
        break missingId;
      }

      id = R.id.device_pair_button_layout;
      LinearLayout devicePairButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (devicePairButtonLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.scan_device_header;
      RelativeLayout scanDeviceHeader = ViewBindings.findChildViewById(rootView, id);
      if (scanDeviceHeader == null) {
        break missingId;
      }

      id = R.id.scan_device_header_title;
      TextView scanDeviceHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanDeviceHeaderTitle == null) {
        break missingId;
      }

      id = R.id.scan_device_screen_subtitle;
      TextView scanDeviceScreenSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (scanDeviceScreenSubtitle == null) {
        break missingId;
      }

      id = R.id.scan_devices_recycler_view;
      RecyclerView scanDevicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scanDevicesRecyclerView == null) {
        break missingId;
      }

      id = R.id.scan_searching_message;
      TextView scanSearchingMessage = ViewBindings.findChildViewById(rootView, id);
      if (scanSearchingMessage == null) {
        break missingId;
      }

      id = R.id.scan_searching_message_layout;
      RelativeLayout scanSearchingMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanSearchingMessageLayout == null) {
        break missingId;
      }

      id = R.id.search_connected;
      RelativeLayout searchConnected = ViewBindings.findChildViewById(rootView, id);
      if (searchConnected == null) {
        break missingId;
      }

      id = R.id.search_status;
      TextView searchStatus = ViewBindings.findChildViewById(rootView, id);
      if (searchStatus == null) {
        break missingId;
      }

      return new ScanDevicesFragmentBinding((RelativeLayout) rootView, demoModeButton,
          demoModeDivider, devicePairButton, devicePairButtonLayout, imageView, imageView2,
          scanDeviceHeader, scanDeviceHeaderTitle, scanDeviceScreenSubtitle, scanDevicesRecyclerView,
          scanSearchingMessage, scanSearchingMessageLayout, searchConnected, searchStatus);
    }
    // Only a break reaches this line. getResourceName turns the numeric id into a readable
    // package:type/entry name, so the message ends in something like id/scan_devices_recycler_view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view shows up as an unchecked exception at bind time rather than as null fields
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
