/*
 * Binds the tree inflated from R.layout.fragment_appointment_navigation, whose root is a
 * RelativeLayout, to three final fields: two ImageViews and a TextView found by id. inflate builds
 * the tree and passes it to bind. bind checks the three ids in a fixed order and builds the object
 * only when all exist; otherwise it throws a NullPointerException that names the first missing id.
 * The fields are set once, and the class attaches no listeners.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * @see fragment_appointment_navigation.xml
 */
public final class FragmentAppointmentNavigationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appointmentsNavBack;

  @NonNull
  public final ImageView appointmentsNavButton;

  @NonNull
  public final TextView appointmentsNavTitle;

  private FragmentAppointmentNavigationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appointmentsNavBack, @NonNull ImageView appointmentsNavButton,
      @NonNull TextView appointmentsNavTitle) {
    this.rootView = rootView;
    this.appointmentsNavBack = appointmentsNavBack;
    this.appointmentsNavButton = appointmentsNavButton;
    this.appointmentsNavTitle = appointmentsNavTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppointmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the layout params the XML gives the root are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppointmentNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_appointment_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppointmentNavigationBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the code after this block can report it; for example, if
    // appointments_nav_button is missing, appointments_nav_title is never looked up.
    missingId: {
      id = R.id.appointments_nav_back;
      ImageView appointmentsNavBack = ViewBindings.findChildViewById(rootView, id);
      if (appointmentsNavBack == null) {
        break missingId;
      }

      id = R.id.appointments_nav_button;
      ImageView appointmentsNavButton = ViewBindings.findChildViewById(rootView, id);
      if (appointmentsNavButton == null) {
        break missingId;
      }

      id = R.id.appointments_nav_title;
      TextView appointmentsNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (appointmentsNavTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new FragmentAppointmentNavigationBinding((RelativeLayout) rootView,
          appointmentsNavBack, appointmentsNavButton, appointmentsNavTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
