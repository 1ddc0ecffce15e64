/*
 * Binds the custom_title_ss_not_suported_dtc layout, a LinearLayout root with two TextViews,
 * schedule_call_us and scheduler_dismiss. These are the same IDs the clinical binding uses, but no
 * website view is bound here. inflate creates the tree and delegates to bind, which looks up both
 * views and throws naming the first one missing.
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

public final class CustomTitleSsNotSuportedDtcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scheduleCallUs;

  @NonNull
  public final TextView schedulerDismiss;

  private CustomTitleSsNotSuportedDtcBinding(@NonNull LinearLayout rootView,
      @NonNull TextView scheduleCallUs, @NonNull TextView schedulerDismiss) {
    this.rootView = rootView;
    this.scheduleCallUs = scheduleCallUs;
    this.schedulerDismiss = schedulerDismiss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CustomTitleSsNotSuportedDtcBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomTitleSsNotSuportedDtcBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_title_ss_not_suported_dtc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTitleSsNotSuportedDtcBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out and reports its resource name.
    int id;
    // If schedule_call_us is absent, the block exits at once, so scheduler_dismiss is not looked
    // up and id still names schedule_call_us when the message is built.
    missingId: {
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

      // Both views are non-null here; a root that is not a LinearLayout throws ClassCastException
      // at this cast.
      return new CustomTitleSsNotSuportedDtcBinding((LinearLayout) rootView, scheduleCallUs,
          schedulerDismiss);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
