/*
 * Binds the fragment_get_help layout, exposing two required inner LinearLayouts beside its
 * LinearLayout root. inflate builds the tree and passes it to bind. bind looks up both ids and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * Instances exist only through bind, because the constructor is private.
 */
public final class FragmentGetHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deviceInfoHeader;

  @NonNull
  public final LinearLayout layoutGetHelp;

  private FragmentGetHelpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceInfoHeader, @NonNull LinearLayout layoutGetHelp) {
    this.rootView = rootView;
    this.deviceInfoHeader = deviceInfoHeader;
    this.layoutGetHelp = layoutGetHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params; attaching happens in the branch below, and
    // only when asked.
    View root = inflater.inflate(R.layout.fragment_get_help, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetHelpBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.device_info_header;
      LinearLayout deviceInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoHeader == null) {
        break missingId;
      }

      id = R.id.layout_get_help;
      LinearLayout layoutGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutGetHelp == null) {
        break missingId;
      }

      return new FragmentGetHelpBinding((LinearLayout) rootView, deviceInfoHeader, layoutGetHelp);
    }
    // The message carries the full resource name, for example
    // "com.galrivan.melviza:id/layout_get_help" when only the second lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
