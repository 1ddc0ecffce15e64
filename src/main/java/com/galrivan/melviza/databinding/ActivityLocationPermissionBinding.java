/*
 * Wraps the inflated location-permission layout so callers reach its root ConstraintLayout and its
 * fragment container through typed fields instead of repeated id lookups. Either inflate overload
 * inflates R.layout.activity_location_permission and hands the result to bind, which checks that
 * nav_host_fragment exists before building the instance. bind can also be called directly on a
 * view inflated elsewhere. All fields are final and are set once in the private constructor.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class ActivityLocationPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root once and passes that reference for both.
   */
  @NonNull
  public final ConstraintLayout activityLocationPermission;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private ActivityLocationPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityLocationPermission,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.activityLocationPermission = activityLocationPermission;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false defers attaching;
    // when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationPermissionBinding bind(@NonNull View rootView) {
    final ConstraintLayout activityLocationPermission = (ConstraintLayout) rootView;

    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      return new ActivityLocationPermissionBinding((ConstraintLayout) rootView,
          activityLocationPermission, navHostFragment);
    }
    // getResourceName turns the failing numeric id into its full package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
