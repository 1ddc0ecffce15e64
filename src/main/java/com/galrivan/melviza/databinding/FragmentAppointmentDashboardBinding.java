/*
 * Wraps an inflated appointment dashboard layout in a view-binding object that holds its root
 * FrameLayout, an appointment RecyclerView and a shimmer container. Both inflate overloads end in
 * bind. bind resolves each required child by id and either returns a fully filled binding or
 * throws.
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
 * Binding for fragment_appointment_dashboard: the appointment list and the shimmer placeholder
 * shown while it loads.
 */
public final class FragmentAppointmentDashboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView dashboardAppointmentRecyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  private FragmentAppointmentDashboardBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView dashboardAppointmentRecyclerView,
      @NonNull ShimmerFrameLayout shimmerView) {
    this.rootView = rootView;
    this.dashboardAppointmentRecyclerView = dashboardAppointmentRecyclerView;
    this.shimmerView = shimmerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppointmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppointmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand, so bind gets the layout's own
    // root and not the parent. Passing true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_appointment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppointmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a break leaves the block, id still names
    // the view that was not found.
    missingId: {
      id = R.id.dashboard_appointment_recycler_view;
      RecyclerView dashboardAppointmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAppointmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.shimmer_view;
      ShimmerFrameLayout shimmerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentAppointmentDashboardBinding((FrameLayout) rootView,
          dashboardAppointmentRecyclerView, shimmerView);
    }
    // Turns the id into its resource name for the message. For example, a missing shimmer view
    // yields "Missing required view with ID: <package>:id/shimmer_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
