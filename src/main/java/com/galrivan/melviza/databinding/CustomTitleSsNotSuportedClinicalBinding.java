/*
 * Binds the custom_title_ss_not_suported_clinical layout: a LinearLayout root with three TextViews
 * under lucid_scheduler_website, schedule_call_us and scheduler_dismiss. inflate builds the tree
 * from the layout and, if asked, adds it to the parent, then bind resolves the three views in that
 * order. A binding exists only when every view was found, since the constructor is private and
 * bind throws at the first gap.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class CustomTitleSsNotSuportedClinicalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lucidSchedulerWebsite;

  @NonNull
  public final TextView scheduleCallUs;

  @NonNull
  public final TextView schedulerDismiss;

  private CustomTitleSsNotSuportedClinicalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lucidSchedulerWebsite, @NonNull TextView scheduleCallUs,
      @NonNull TextView schedulerDismiss) {
    this.rootView = rootView;
    this.lucidSchedulerWebsite = lucidSchedulerWebsite;
    this.scheduleCallUs = scheduleCallUs;
    this.schedulerDismiss = schedulerDismiss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CustomTitleSsNotSuportedClinicalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomTitleSsNotSuportedClinicalBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given even when not attaching, so the inflater can build layout params for it
    // from the root's layout attributes.
    View root = inflater.inflate(R.layout.custom_title_ss_not_suported_clinical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTitleSsNotSuportedClinicalBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out and reports its resource name.
    int id;
    // When several views are missing, only the earliest in lookup order is reported. With both
    // schedule_call_us and scheduler_dismiss absent, the break after schedule_call_us leaves id at
    // that ID.
    missingId: {
      id = R.id.lucid_scheduler_website;
      TextView lucidSchedulerWebsite = ViewBindings.findChildViewById(rootView, id);
      if (lucidSchedulerWebsite == null) {
        break missingId;
      }

      id = R.id.schedule_call_us;
      TextView scheduleCallUs = ViewBindings.findChildViewById(rootView, id);
      if (scheduleCallUs == null) {
        break missingId;
      }

      id = R.id.scheduler_dismiss;
      TextView schedulerDismiss = ViewBindings.findChildViewById(rootView, id);
      if (schedulerDismiss == null) {
        break missingId;
      }

      // All three lookups passed, so every field handed to the constructor is non-null.
      return new CustomTitleSsNotSuportedClinicalBinding((LinearLayout) rootView,
          lucidSchedulerWebsite, scheduleCallUs, schedulerDismiss);
    }
    // getResourceName returns the package-qualified form, such as
    // com.galrivan.melviza:id/schedule_call_us.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
