/*
 * Binds a list-item layout that holds a RecyclerView, a card layout and an embedded clinic row,
 * and exposes them as typed fields. inflate always delegates to bind. Bind looks up each child
 * below the root and hands the embedded row's view to ClinicListItemBinding.bind, so that row's
 * eleven widgets are resolved too. Any missing view aborts with a NullPointerException naming its
 * resource, so callers receive either a complete tree of bindings or nothing.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class AppointmentDashboardListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView appointmentAdapterRecyclerView;

  @NonNull
  public final LinearLayout dashboardLastVisitCardLayout;

  /**
   * This field holds a nested binding rather than a raw view. Reach the included row's widgets
   * through its fields, and its root view through its getRoot.
   */
  @NonNull
  public final ClinicListItemBinding personalizationMainMenu;

  private AppointmentDashboardListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView appointmentAdapterRecyclerView,
      @NonNull LinearLayout dashboardLastVisitCardLayout,
      @NonNull ClinicListItemBinding personalizationMainMenu) {
    this.rootView = rootView;
    this.appointmentAdapterRecyclerView = appointmentAdapterRecyclerView;
    this.dashboardLastVisitCardLayout = dashboardLastVisitCardLayout;
    this.personalizationMainMenu = personalizationMainMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentDashboardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentDashboardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appointment_dashboard_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentDashboardListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appointment_adapter_recycler_view;
      RecyclerView appointmentAdapterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appointmentAdapterRecyclerView == null) {
        break missingId;
      }

      id = R.id.dashboard_last_visit_card_layout;
      LinearLayout dashboardLastVisitCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLastVisitCardLayout == null) {
        break missingId;
      }

      id = R.id.personalization_main_menu;
      // It is looked up as a plain View because only ClinicListItemBinding.bind needs its concrete
      // type. That call casts it to LinearLayout and throws ClassCastException if the included
      // root is of another type.
      View personalizationMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (personalizationMainMenu == null) {
        break missingId;
      }
      // This runs only after all three lookups here succeed. A child missing inside the row throws
      // from the nested bind with that child's id, not with one of this layout's ids.
      ClinicListItemBinding binding_personalizationMainMenu =
          ClinicListItemBinding.bind(personalizationMainMenu);

      return new AppointmentDashboardListItemBinding((LinearLayout) rootView,
          appointmentAdapterRecyclerView, dashboardLastVisitCardLayout,
          binding_personalizationMainMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
