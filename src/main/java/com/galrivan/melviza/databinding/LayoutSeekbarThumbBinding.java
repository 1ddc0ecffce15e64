/*
 * Binds the single TextView of layout_seekbar_thumb to a field and exposes the LinearLayout root
 * through getRoot. bind throws a NullPointerException naming seekbar_thumb_text if that view is
 * absent.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class LayoutSeekbarThumbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView seekbarThumbText;

  private LayoutSeekbarThumbBinding(@NonNull LinearLayout rootView,
      @NonNull TextView seekbarThumbText) {
    this.rootView = rootView;
    this.seekbarThumbText = seekbarThumbText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root comes back detached and its layout attributes are not turned into
   * layout params.
   */
  @NonNull
  public static LayoutSeekbarThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSeekbarThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_seekbar_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSeekbarThumbBinding bind(@NonNull View rootView) {
    // Only one view is needed, so no labeled block is used; the same ID constant serves both the
    // lookup and the error message.
    TextView seekbarThumbText = ViewBindings.findChildViewById(rootView, R.id.seekbar_thumb_text);
    if (seekbarThumbText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.seekbar_thumb_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Cast assumes the layout root is a LinearLayout; any other root type throws
    // ClassCastException.
    return new LayoutSeekbarThumbBinding((LinearLayout) rootView, seekbarThumbText);
  }
}
