/*
 * Binds the custom_popup_choose_demo layout, a LinearLayout root with three TextViews under
 * start_demo_a_series, start_demo_dismiss and start_demo_fio. bind looks each one up in that fixed
 * order and builds the binding only when all three are found. Otherwise it throws a
 * NullPointerException naming the first missing ID. The inflate overloads only create the tree,
 * attach it when asked, and hand it to bind.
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

public final class CustomPopupChooseDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView startDemoASeries;

  @NonNull
  public final TextView startDemoDismiss;

  @NonNull
  public final TextView startDemoFio;

  private CustomPopupChooseDemoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView startDemoASeries, @NonNull TextView startDemoDismiss,
      @NonNull TextView startDemoFio) {
    this.rootView = rootView;
    this.startDemoASeries = startDemoASeries;
    this.startDemoDismiss = startDemoDismiss;
    this.startDemoFio = startDemoFio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CustomPopupChooseDemoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomPopupChooseDemoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here so that attaching is decided only by this method's own
    // attachToParent flag, and the inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.custom_popup_choose_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPopupChooseDemoBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out and reports its resource name.
    int id;
    // id is set before every lookup, so after a break it holds the ID that failed. If
    // start_demo_a_series is found but start_demo_dismiss is not, the block exits with id equal to
    // R.id.start_demo_dismiss, and start_demo_fio is never looked up.
    missingId: {
      id = R.id.start_demo_a_series;
      TextView startDemoASeries = ViewBindings.findChildViewById(rootView, id);
      if (startDemoASeries == null) {
        break missingId;
      }

      id = R.id.start_demo_dismiss;
      TextView startDemoDismiss = ViewBindings.findChildViewById(rootView, id);
      if (startDemoDismiss == null) {
        break missingId;
      }

      id = R.id.start_demo_fio;
      TextView startDemoFio = ViewBindings.findChildViewById(rootView, id);
      if (startDemoFio == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new CustomPopupChooseDemoBinding((LinearLayout) rootView, startDemoASeries,
          startDemoDismiss, startDemoFio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
