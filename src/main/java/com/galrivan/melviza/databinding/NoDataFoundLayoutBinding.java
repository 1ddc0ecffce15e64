/*
 * Binds the no_data_found_layout views, whose root is a RelativeLayout. bind looks up an image
 * view and a text view by ID and throws a NullPointerException naming the first one missing. The
 * third field, dashboardNoDataFoundLayout, is not looked up: it is taken from the root itself, so
 * it is the same object getRoot returns.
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

public final class NoDataFoundLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dashboardNoDataFoundImage;

  /**
   * Same object as rootView, assigned in bind from the root itself.
   */
  @NonNull
  public final RelativeLayout dashboardNoDataFoundLayout;

  @NonNull
  public final TextView dashboardNoDataFoundText;

  private NoDataFoundLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dashboardNoDataFoundImage,
      @NonNull RelativeLayout dashboardNoDataFoundLayout,
      @NonNull TextView dashboardNoDataFoundText) {
    this.rootView = rootView;
    this.dashboardNoDataFoundImage = dashboardNoDataFoundImage;
    this.dashboardNoDataFoundLayout = dashboardNoDataFoundLayout;
    this.dashboardNoDataFoundText = dashboardNoDataFoundText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoDataFoundLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoDataFoundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; attachment, when requested, happens below through
    // addView.
    View root = inflater.inflate(R.layout.no_data_found_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoDataFoundLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is image, then text; when the block is left early, id holds the ID of whichever
    // lookup failed.
    missingId: {
      id = R.id.dashboard_no_data_found_image;
      ImageView dashboardNoDataFoundImage = ViewBindings.findChildViewById(rootView, id);
      if (dashboardNoDataFoundImage == null) {
        break missingId;
      }

      // No child search for this field: it is the root view itself, cast to RelativeLayout. A root
      // of another type throws ClassCastException at this point, after the image lookup has
      // succeeded.
      RelativeLayout dashboardNoDataFoundLayout = (RelativeLayout) rootView;

      id = R.id.dashboard_no_data_found_text;
      TextView dashboardNoDataFoundText = ViewBindings.findChildViewById(rootView, id);
      if (dashboardNoDataFoundText == null) {
        break missingId;
      }

      return new NoDataFoundLayoutBinding((RelativeLayout) rootView, dashboardNoDataFoundImage,
          dashboardNoDataFoundLayout, dashboardNoDataFoundText);
    }
    // The failing id becomes a resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
