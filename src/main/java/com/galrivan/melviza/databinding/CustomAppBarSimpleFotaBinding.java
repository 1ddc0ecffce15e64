/*
 * Binds the custom_app_bar_simple_fota layout: a RelativeLayout root holding one TextView,
 * fota_back_button, exposed as a public final field. The inflate overloads create the view tree
 * and pass it to bind, which looks the button up and fails fast if it is absent. The constructor
 * is private, so every binding that is returned has both references set.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class CustomAppBarSimpleFotaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fotaBackButton;

  private CustomAppBarSimpleFotaBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fotaBackButton) {
    this.rootView = rootView;
    this.fotaBackButton = fotaBackButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CustomAppBarSimpleFotaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomAppBarSimpleFotaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the inflater returns the inflated RelativeLayout itself and not the
    // parent, which is what bind casts and searches.
    View root = inflater.inflate(R.layout.custom_app_bar_simple_fota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAppBarSimpleFotaBinding bind(@NonNull View rootView) {
    TextView fotaBackButton = ViewBindings.findChildViewById(rootView, R.id.fota_back_button);
    if (fotaBackButton == null) {
      // getResourceName turns the numeric ID back into its resource name, so the exception names
      // the view that the layout lacks.
      String missingId = rootView.getResources().getResourceName(R.id.fota_back_button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CustomAppBarSimpleFotaBinding((RelativeLayout) rootView, fotaBackButton);
  }
}
