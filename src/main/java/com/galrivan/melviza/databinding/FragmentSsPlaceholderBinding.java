/*
 * Wraps the root RelativeLayout of the fragment_ss_placeholder layout; this layout binds no child
 * views, so bind only rejects null and casts the root.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrivan.melviza.R;

public final class FragmentSsPlaceholderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentSsPlaceholderBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSsPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSsPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout parameters, and inflate
    // then returns the new root itself; attaching happens below so bind always receives that root.
    View root = inflater.inflate(R.layout.fragment_ss_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSsPlaceholderBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSsPlaceholderBinding((RelativeLayout) rootView);
  }
}
