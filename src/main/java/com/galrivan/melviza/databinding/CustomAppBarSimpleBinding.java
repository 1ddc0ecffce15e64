/*
 * Holds the root RelativeLayout of the custom_app_bar_simple layout and binds no child views, so
 * bind only checks that a root was given. Both inflate overloads end in bind, and getRoot returns
 * that same view to the caller.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galrivan.melviza.R;

public final class CustomAppBarSimpleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private CustomAppBarSimpleBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CustomAppBarSimpleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomAppBarSimpleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view. The add below then runs only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_app_bar_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAppBarSimpleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    return new CustomAppBarSimpleBinding((RelativeLayout) rootView);
  }
}
