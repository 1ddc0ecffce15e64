/*
 * Binds the tree inflated from R.layout.form_progress_indicator, whose root is a RelativeLayout,
 * to a single final field holding a LinearLayout found by id. inflate builds the tree and passes
 * it to bind. bind returns the object when that child exists; otherwise it throws a
 * NullPointerException naming the id.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * @see form_progress_indicator.xml
 */
public final class FormProgressIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed LinearLayout; the assignment in bind fails with ClassCastException if the element with
   * this id is not one.
   */
  @NonNull
  public final LinearLayout relativeLayout1;

  private FormProgressIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout relativeLayout1) {
    this.rootView = rootView;
    this.relativeLayout1 = relativeLayout1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; attaching is a separate addView that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.form_progress_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormProgressIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.relativeLayout1;
      LinearLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      return new FormProgressIndicatorBinding((RelativeLayout) rootView, relativeLayout1);
    }
    // getResourceName gives the readable name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
