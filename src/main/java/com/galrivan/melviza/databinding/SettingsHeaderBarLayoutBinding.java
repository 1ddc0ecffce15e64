/*
 * Binds the settings_header_bar_layout, a LinearLayout holding a back-button image, a header
 * container and header text. inflate builds the tree and hands the root to bind. bind finds the
 * three children by id in order and throws a NullPointerException naming the first absent one;
 * otherwise it keeps the views in public final fields for direct use.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class SettingsHeaderBarLayoutBinding implements ViewBinding {
  /**
   * Root of the header bar; it is the same view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout deviceInfoHeader;

  @NonNull
  public final TextView headerText;

  /**
   * Private; reached only from bind once back_button, device_info_header and header_text have all
   * been found.
   */
  private SettingsHeaderBarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull RelativeLayout deviceInfoHeader,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.deviceInfoHeader = deviceInfoHeader;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsHeaderBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater call never attaches, and addView attaches only when attachToParent is true, which
   * then needs a non-null parent. The one-argument inflate passes null and false.
   */
  @NonNull
  public static SettingsHeaderBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_header_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up back_button, device_info_header and header_text in that order. If only header_text is
   * missing, the first two lookups succeed and id still holds header_text when the break jumps to
   * the throw. The cast to LinearLayout runs only after all three lookups pass.
   */
  @NonNull
  public static SettingsHeaderBarLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.device_info_header;
      RelativeLayout deviceInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoHeader == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new SettingsHeaderBarLayoutBinding((LinearLayout) rootView, backButton,
          deviceInfoHeader, headerText);
    }
    // Converts the id to a package:type/entry resource name, so the message identifies which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
