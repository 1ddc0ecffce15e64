/*
 * Turns the no-device-found layout into one object holding typed references to its views. Either
 * inflate overload builds the view tree from R.layout.fragment_no_device_found and then calls
 * bind. bind looks up twelve children by id in a fixed order, casts the root to FrameLayout and
 * passes them to the private constructor. The public fields are thus only ever read from an
 * instance whose required views were all present.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * Holds the FrameLayout root and twelve required children; every field is final and non-null once
 * bind has returned.
 */
public final class FragmentNoDeviceFoundBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose FrameLayout return type narrows the one declared by
   * ViewBinding.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The public fields are filled once from bind's lookups and never reassigned, so they keep
   * pointing at the views of this inflation.
   */
  @NonNull
  public final LinearLayout layoutAppointments;

  @NonNull
  public final LinearLayout layoutDemoMode;

  @NonNull
  public final LinearLayout layoutFindMyHa;

  @NonNull
  public final LinearLayout layoutTroubleshoot;

  @NonNull
  public final AppCompatButton noDeviceFoundDemoMode;

  @NonNull
  public final AppCompatButton noDeviceFoundFindHa;

  @NonNull
  public final AppCompatButton noDeviceFoundScheduleAppointment;

  @NonNull
  public final TextView noDeviceFoundSignOut;

  @NonNull
  public final AppCompatButton noDeviceFoundTroubleshoot;

  @NonNull
  public final RelativeLayout noDeviceHeader;

  @NonNull
  public final TextView noDeviceHeaderTitle;

  @NonNull
  public final TextView noDeviceRetryLayout;

  /**
   * Private, so instances come only from bind after every lookup has returned a view; the
   * constructor does no checking of its own.
   */
  private FragmentNoDeviceFoundBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutAppointments, @NonNull LinearLayout layoutDemoMode,
      @NonNull LinearLayout layoutFindMyHa, @NonNull LinearLayout layoutTroubleshoot,
      @NonNull AppCompatButton noDeviceFoundDemoMode,
      @NonNull AppCompatButton noDeviceFoundFindHa,
      @NonNull AppCompatButton noDeviceFoundScheduleAppointment,
      @NonNull TextView noDeviceFoundSignOut, @NonNull AppCompatButton noDeviceFoundTroubleshoot,
      @NonNull RelativeLayout noDeviceHeader, @NonNull TextView noDeviceHeaderTitle,
      @NonNull TextView noDeviceRetryLayout) {
    this.rootView = rootView;
    this.layoutAppointments = layoutAppointments;
    this.layoutDemoMode = layoutDemoMode;
    this.layoutFindMyHa = layoutFindMyHa;
    this.layoutTroubleshoot = layoutTroubleshoot;
    this.noDeviceFoundDemoMode = noDeviceFoundDemoMode;
    this.noDeviceFoundFindHa = noDeviceFoundFindHa;
    this.noDeviceFoundScheduleAppointment = noDeviceFoundScheduleAppointment;
    this.noDeviceFoundSignOut = noDeviceFoundSignOut;
    this.noDeviceFoundTroubleshoot = noDeviceFoundTroubleshoot;
    this.noDeviceHeader = noDeviceHeader;
    this.noDeviceHeaderTitle = noDeviceHeaderTitle;
    this.noDeviceRetryLayout = noDeviceRetryLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoDeviceFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the returned root has no parent layout
    // params until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoDeviceFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater apply the root's layout params without
    // adding it, so the inflated root itself is what reaches bind.
    View root = inflater.inflate(R.layout.fragment_no_device_found, parent, false);
    // With attachToParent true the parent must not be null, since addView is invoked on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding comes after the optional attach, so if a child is missing the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNoDeviceFoundBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed. Because
    // lookups run in a fixed order, only the first absent view is reported: if both
    // no_device_found_sign_out and no_device_header_title are missing, sign_out is checked eighth
    // and header_title eleventh, so the message names sign_out.
    missingId: {
      id = R.id.layout_appointments;
      LinearLayout layoutAppointments = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppointments == null) {
        break missingId;
      }

      id = R.id.layout_demo_mode;
      LinearLayout layoutDemoMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutDemoMode == null) {
        break missingId;
      }

      id = R.id.layout_find_my_ha;
      LinearLayout layoutFindMyHa = ViewBindings.findChildViewById(rootView, id);
      if (layoutFindMyHa == null) {
        break missingId;
      }

      id = R.id.layout_troubleshoot;
      LinearLayout layoutTroubleshoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutTroubleshoot == null) {
        break missingId;
      }

      id = R.id.no_device_found_demo_mode;
      AppCompatButton noDeviceFoundDemoMode = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceFoundDemoMode == null) {
        break missingId;
      }

      id = R.id.no_device_found_find_ha;
      AppCompatButton noDeviceFoundFindHa = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceFoundFindHa == null) {
        break missingId;
      }

      id = R.id.no_device_found_schedule_appointment;
      AppCompatButton noDeviceFoundScheduleAppointment = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceFoundScheduleAppointment == null) {
        break missingId;
      }

      id = R.id.no_device_found_sign_out;
      TextView noDeviceFoundSignOut = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceFoundSignOut == null) {
        break missingId;
      }

      id = R.id.no_device_found_troubleshoot;
      AppCompatButton noDeviceFoundTroubleshoot = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceFoundTroubleshoot == null) {
        break missingId;
      }

      id = R.id.no_device_header;
      RelativeLayout noDeviceHeader = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceHeader == null) {
        break missingId;
      }

      id = R.id.no_device_header_title;
      TextView noDeviceHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceHeaderTitle == null) {
        break missingId;
      }

      id = R.id.no_device_retry_layout;
      TextView noDeviceRetryLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceRetryLayout == null) {
        break missingId;
      }

      // Casting to FrameLayout means a layout whose root is another type fails here with
      // ClassCastException, after all twelve lookups have passed.
      return new FragmentNoDeviceFoundBinding((FrameLayout) rootView, layoutAppointments,
          layoutDemoMode, layoutFindMyHa, layoutTroubleshoot, noDeviceFoundDemoMode,
          noDeviceFoundFindHa, noDeviceFoundScheduleAppointment, noDeviceFoundSignOut,
          noDeviceFoundTroubleshoot, noDeviceHeader, noDeviceHeaderTitle, noDeviceRetryLayout);
    }
    // The resource name gives the layout's id in package:type/entry form, so the exception points
    // at the exact entry to restore in the XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
