/*
 * Binds the tree inflated from R.layout.fragment_appointment_map, whose root is a RelativeLayout,
 * to two final fields: a RecyclerView and a Google Maps MapView found by id. inflate builds the
 * tree and hands it to bind. bind checks the RecyclerView id first and the MapView id second, and
 * builds the object only if both exist; otherwise it throws a NullPointerException naming the
 * first missing id. No adapter or map setup happens here.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;
import com.google.android.gms.maps.MapView;

/**
 * @see fragment_appointment_map.xml
 */
public final class FragmentAppointmentMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView appointmentRecyclerView;

  /**
   * Held as found; the MapView lifecycle calls are left to the caller to forward, since none are
   * made here.
   */
  @NonNull
  public final MapView googleMapView;

  private FragmentAppointmentMapBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView appointmentRecyclerView, @NonNull MapView googleMapView) {
    this.rootView = rootView;
    this.appointmentRecyclerView = appointmentRecyclerView;
    this.googleMapView = googleMapView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppointmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppointmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent; the root is attached afterwards only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_appointment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppointmentMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appointment_recycler_view;
      RecyclerView appointmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appointmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.google_map_view;
      MapView googleMapView = ViewBindings.findChildViewById(rootView, id);
      if (googleMapView == null) {
        break missingId;
      }

      return new FragmentAppointmentMapBinding((RelativeLayout) rootView, appointmentRecyclerView,
          googleMapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
