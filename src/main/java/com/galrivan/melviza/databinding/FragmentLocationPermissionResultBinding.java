/*
 * Turns the location-permission result layout into one object holding typed references to its
 * views. Either inflate overload builds the view tree from
 * R.layout.fragment_location_permission_result and passes it to bind. bind looks up ten children
 * by id, casts the root to RelativeLayout and hands everything to the private constructor. An
 * instance therefore exists only when every required view was found, and getRoot returns the top
 * view that the caller places on screen.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * Holds the root plus one reference per required child; the only way to get an instance is through
 * bind, which throws rather than return one with a gap.
 */
public final class FragmentLocationPermissionResultBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field below, final and set once by the constructor, so it keeps the view
   * found during bind for the life of this object.
   */
  @NonNull
  public final TextView locationPermissionCancel;

  @NonNull
  public final LinearLayout locationPermissionCancelLayout;

  @NonNull
  public final TextView locationPermissionDisclaimer;

  @NonNull
  public final AppCompatButton locationPermissionDoneButton;

  @NonNull
  public final LinearLayout locationPermissionDoneLayout;

  @NonNull
  public final ImageView locationPermissionLogo;

  @NonNull
  public final TextView locationPermissionMessage;

  @NonNull
  public final TextView locationPermissionResult;

  @NonNull
  public final AppCompatButton locationPermissionRetryButton;

  @NonNull
  public final TextView locationPermissionStatus;

  /**
   * Private so that bind is the only caller, and bind calls it only after each argument has passed
   * its null check; it just stores the references.
   */
  private FragmentLocationPermissionResultBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView locationPermissionCancel,
      @NonNull LinearLayout locationPermissionCancelLayout,
      @NonNull TextView locationPermissionDisclaimer,
      @NonNull AppCompatButton locationPermissionDoneButton,
      @NonNull LinearLayout locationPermissionDoneLayout, @NonNull ImageView locationPermissionLogo,
      @NonNull TextView locationPermissionMessage, @NonNull TextView locationPermissionResult,
      @NonNull AppCompatButton locationPermissionRetryButton,
      @NonNull TextView locationPermissionStatus) {
    this.rootView = rootView;
    this.locationPermissionCancel = locationPermissionCancel;
    this.locationPermissionCancelLayout = locationPermissionCancelLayout;
    this.locationPermissionDisclaimer = locationPermissionDisclaimer;
    this.locationPermissionDoneButton = locationPermissionDoneButton;
    this.locationPermissionDoneLayout = locationPermissionDoneLayout;
    this.locationPermissionLogo = locationPermissionLogo;
    this.locationPermissionMessage = locationPermissionMessage;
    this.locationPermissionResult = locationPermissionResult;
    this.locationPermissionRetryButton = locationPermissionRetryButton;
    this.locationPermissionStatus = locationPermissionStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationPermissionResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflated root gets no layout params from a parent and
    // the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationPermissionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false here on purpose: parent is given only so the inflater can build
    // layout params for the root, and attaching is done below so the root, not the parent, is what
    // gets bound.
    View root = inflater.inflate(R.layout.fragment_location_permission_result, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only once the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLocationPermissionResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // A break from this labelled block skips the return and falls to the error path with id still
    // holding the failed lookup; for example, if location_permission_disclaimer is absent, the
    // first two lookups succeed, id becomes R.id.location_permission_disclaimer, and control jumps
    // to the throw.
    missingId: {
      id = R.id.location_permission_cancel;
      TextView locationPermissionCancel = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionCancel == null) {
        break missingId;
      }

      id = R.id.location_permission_cancel_layout;
      LinearLayout locationPermissionCancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionCancelLayout == null) {
        break missingId;
      }

      id = R.id.location_permission_disclaimer;
      TextView locationPermissionDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionDisclaimer == null) {
        break missingId;
      }

      id = R.id.location_permission_done_button;
      AppCompatButton locationPermissionDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionDoneButton == null) {
        break missingId;
      }

      id = R.id.location_permission_done_layout;
      LinearLayout locationPermissionDoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionDoneLayout == null) {
        break missingId;
      }

      id = R.id.location_permission_logo;
      ImageView locationPermissionLogo = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionLogo == null) {
        break missingId;
      }

      id = R.id.location_permission_message;
      TextView locationPermissionMessage = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionMessage == null) {
        break missingId;
      }

      id = R.id.location_permission_result;
      TextView locationPermissionResult = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionResult == null) {
        break missingId;
      }

      id = R.id.location_permission_retry_button;
      AppCompatButton locationPermissionRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionRetryButton == null) {
        break missingId;
      }

      id = R.id.location_permission_status;
      TextView locationPermissionStatus = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionStatus == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here, even after all ten lookups succeed.
      return new FragmentLocationPermissionResultBinding((RelativeLayout) rootView,
          locationPermissionCancel, locationPermissionCancelLayout, locationPermissionDisclaimer,
          locationPermissionDoneButton, locationPermissionDoneLayout, locationPermissionLogo,
          locationPermissionMessage, locationPermissionResult, locationPermissionRetryButton,
          locationPermissionStatus);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // id as written in the layout, for example ending in id/location_permission_cancel, rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
