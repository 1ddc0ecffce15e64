/*
 * Binds the main screen layout: a root ConstraintLayout holding a fragment container, a
 * BottomNavigationView and an included banner that is wrapped in its own
 * NotificationPopAlertLayoutBinding. inflate inflates R.layout.activity_main and passes the root
 * to bind. bind looks up the three children in a fixed order and constructs the instance only when
 * every one is present. A missing child ends in a NullPointerException naming that child's
 * resource.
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final NotificationPopAlertLayoutBinding notificationPopBanner;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FragmentContainerView navHostFragment,
      @NonNull BottomNavigationView navView,
      @NonNull NotificationPopAlertLayoutBinding notificationPopBanner) {
    this.rootView = rootView;
    this.container = container;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
    this.notificationPopBanner = notificationPopBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView below, not by the inflater; when it is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // id is overwritten before each lookup, so on break it still holds the id that failed; for
    // example, nav_view absent after nav_host_fragment was found leaves R.id.nav_view for the
    // message.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.notification_pop_banner;
      View notificationPopBanner = ViewBindings.findChildViewById(rootView, id);
      if (notificationPopBanner == null) {
        break missingId;
      }
      // The banner view is bound through its own class; any exception that bind throws leaves this
      // method directly instead of going through the missingId path.
      NotificationPopAlertLayoutBinding binding_notificationPopBanner = NotificationPopAlertLayoutBinding.bind(notificationPopBanner);

      return new ActivityMainBinding((ConstraintLayout) rootView, container, navHostFragment,
          navView, binding_notificationPopBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
