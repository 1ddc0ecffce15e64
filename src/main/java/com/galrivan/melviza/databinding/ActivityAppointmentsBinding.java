/*
 * Holds typed references to the views of the appointments activity layout: the search field and
 * its background, four list-selector buttons, tab and search containers, and the fragment host.
 * Callers get an instance from one of the inflate methods, which inflate the layout and pass its
 * root to bind. They can also call bind directly on a view that is already inflated. bind looks up
 * each required child by id in a fixed order and either builds the object with all of them or
 * throws naming the first id it could not find.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAppointmentsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same object as
   * appointmentsActivityRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View appointmentSearchBackground;

  @NonNull
  public final ConstraintLayout appointmentsActivityRoot;

  @NonNull
  public final AppCompatButton buttonFavorites;

  @NonNull
  public final AppCompatButton buttonNearBy;

  @NonNull
  public final AppCompatButton buttonRecentlyVisited;

  @NonNull
  public final AppCompatButton buttonScheduled;

  @NonNull
  public final HorizontalScrollView dashboardListSelectorLayout;

  @NonNull
  public final LinearLayout dashboardSearchLayout;

  @NonNull
  public final LinearLayout dashboardTabsLayout;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final TextInputEditText textfieldSearch;

  @NonNull
  public final TextInputLayout textfieldSearchLayout;

  private ActivityAppointmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View appointmentSearchBackground, @NonNull ConstraintLayout appointmentsActivityRoot,
      @NonNull AppCompatButton buttonFavorites, @NonNull AppCompatButton buttonNearBy,
      @NonNull AppCompatButton buttonRecentlyVisited, @NonNull AppCompatButton buttonScheduled,
      @NonNull HorizontalScrollView dashboardListSelectorLayout,
      @NonNull LinearLayout dashboardSearchLayout, @NonNull LinearLayout dashboardTabsLayout,
      @NonNull FragmentContainerView navHostFragment, @NonNull TextInputEditText textfieldSearch,
      @NonNull TextInputLayout textfieldSearchLayout) {
    this.rootView = rootView;
    this.appointmentSearchBackground = appointmentSearchBackground;
    this.appointmentsActivityRoot = appointmentsActivityRoot;
    this.buttonFavorites = buttonFavorites;
    this.buttonNearBy = buttonNearBy;
    this.buttonRecentlyVisited = buttonRecentlyVisited;
    this.buttonScheduled = buttonScheduled;
    this.dashboardListSelectorLayout = dashboardListSelectorLayout;
    this.dashboardSearchLayout = dashboardSearchLayout;
    this.dashboardTabsLayout = dashboardTabsLayout;
    this.navHostFragment = navHostFragment;
    this.textfieldSearch = textfieldSearch;
    this.textfieldSearchLayout = textfieldSearchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params for it. Attaching is done
    // separately below so that the root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.activity_appointments, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppointmentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appointment_search_background;
      // findChildViewById searches below the root only and returns null when nothing there has the
      // id. Its generic result is cast to the local's type, so a view with the right id but
      // another class throws ClassCastException.
      View appointmentSearchBackground = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSearchBackground == null) {
        break missingId;
      }

      // The root is cast directly instead of being looked up by id. bind therefore throws
      // ClassCastException for a root that is not a ConstraintLayout, but only after the first
      // lookup has succeeded.
      ConstraintLayout appointmentsActivityRoot = (ConstraintLayout) rootView;

      id = R.id.button_favorites;
      AppCompatButton buttonFavorites = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorites == null) {
        break missingId;
      }

      id = R.id.button_near_by;
      AppCompatButton buttonNearBy = ViewBindings.findChildViewById(rootView, id);
      if (buttonNearBy == null) {
        break missingId;
      }

      id = R.id.button_recently_visited;
      AppCompatButton buttonRecentlyVisited = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecentlyVisited == null) {
        break missingId;
      }

      id = R.id.button_scheduled;
      AppCompatButton buttonScheduled = ViewBindings.findChildViewById(rootView, id);
      if (buttonScheduled == null) {
        break missingId;
      }

      id = R.id.dashboard_list_selector_layout;
      HorizontalScrollView dashboardListSelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardListSelectorLayout == null) {
        break missingId;
      }

      id = R.id.dashboard_search_layout;
      LinearLayout dashboardSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardSearchLayout == null) {
        break missingId;
      }

      id = R.id.dashboard_tabs_layout;
      LinearLayout dashboardTabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardTabsLayout == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.textfield_search;
      TextInputEditText textfieldSearch = ViewBindings.findChildViewById(rootView, id);
      if (textfieldSearch == null) {
        break missingId;
      }

      id = R.id.textfield_search_layout;
      TextInputLayout textfieldSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (textfieldSearchLayout == null) {
        break missingId;
      }

      // Reached only when all eleven child lookups succeeded; the root appears twice, as rootView
      // and as appointmentsActivityRoot.
      return new ActivityAppointmentsBinding((ConstraintLayout) rootView,
          appointmentSearchBackground, appointmentsActivityRoot, buttonFavorites, buttonNearBy,
          buttonRecentlyVisited, buttonScheduled, dashboardListSelectorLayout, dashboardSearchLayout,
          dashboardTabsLayout, navHostFragment, textfieldSearch, textfieldSearchLayout);
    }
    // getResourceName gives the full package:type/entry name; for example, a missing favorites
    // button reports com.galrivan.melviza:id/button_favorites.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
