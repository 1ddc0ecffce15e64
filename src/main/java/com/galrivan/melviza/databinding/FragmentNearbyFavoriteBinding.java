/*
 * Inflates or binds the fragment_nearby_favorite layout and exposes its clinic list, shimmer
 * placeholder and included no-data layout as typed fields. Both inflate overloads end in bind,
 * which looks up each child by id, wraps the included layout in its own binding, and throws naming
 * the first id it cannot find.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.galrivan.melviza.R;

/**
 * Binding for fragment_nearby_favorite: the clinic list, its shimmer placeholder and the included
 * no_data_found_layout (id no_clinic_data_found) shown when the list is empty.
 */
public final class FragmentNearbyFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView dashboardClinicRecyclerView;

  @NonNull
  public final NoDataFoundLayoutBinding noClinicDataFound;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  private FragmentNearbyFavoriteBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView dashboardClinicRecyclerView,
      @NonNull NoDataFoundLayoutBinding noClinicDataFound,
      @NonNull ShimmerFrameLayout shimmerView) {
    this.rootView = rootView;
    this.dashboardClinicRecyclerView = dashboardClinicRecyclerView;
    this.noClinicDataFound = noClinicDataFound;
    this.shimmerView = shimmerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearbyFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNearbyFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the parent only supplies layout params and bind
    // receives the layout's own root; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.fragment_nearby_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearbyFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves the first missing id in id for
    // the message below.
    missingId: {
      id = R.id.dashboard_clinic_recycler_view;
      RecyclerView dashboardClinicRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardClinicRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_clinic_data_found;
      View noClinicDataFound = ViewBindings.findChildViewById(rootView, id);
      if (noClinicDataFound == null) {
        break missingId;
      }
      // The included layout is bound through its own binding, which checks its own children and
      // may throw too.
      NoDataFoundLayoutBinding binding_noClinicDataFound = NoDataFoundLayoutBinding.bind(noClinicDataFound);

      id = R.id.shimmer_view;
      ShimmerFrameLayout shimmerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a FrameLayout.
      return new FragmentNearbyFavoriteBinding((FrameLayout) rootView, dashboardClinicRecyclerView,
          binding_noClinicDataFound, shimmerView);
    }
    // If shimmer_view is missing, id still holds R.id.shimmer_view and the message names it in the
    // form package:id/shimmer_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
