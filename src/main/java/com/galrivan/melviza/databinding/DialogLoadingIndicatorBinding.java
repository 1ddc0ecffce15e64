/*
 * Binds the dialog_loading_indicator layout, a RelativeLayout root with two ImageViews under the
 * IDs imageView and imageView2. inflate builds the tree and passes it to bind, which checks that
 * both images exist before creating the binding, so the two fields are never null.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class DialogLoadingIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  private DialogLoadingIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogLoadingIndicatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLoadingIndicatorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Building without attaching and then adding by hand lets bind receive the inflated root; with
    // attachToRoot true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_loading_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingIndicatorBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out and reports its resource name.
    int id;
    // With imageView present and imageView2 absent, id is R.id.imageView2 when the block is left,
    // and that name goes into the exception.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      return new DialogLoadingIndicatorBinding((RelativeLayout) rootView, imageView, imageView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
