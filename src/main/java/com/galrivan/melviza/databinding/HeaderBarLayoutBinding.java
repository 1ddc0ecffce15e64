/*
 * Binds the back button, header bar container and header text of header_bar_layout, whose root is
 * a LinearLayout. inflate creates the tree, and bind fills the three fields by ID lookup. If a
 * view is missing, bind fails with a NullPointerException that names the first missing ID.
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

public final class HeaderBarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Found by a descendant lookup, so it is a separate view from the root LinearLayout returned by
   * getRoot.
   */
  @NonNull
  public final RelativeLayout headerBar;

  @NonNull
  public final TextView headerText;

  private HeaderBarLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull RelativeLayout headerBar, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.headerBar = headerBar;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached: parent, when given, only shapes the layout params. Attaching is done by
    // addView, so the value passed to bind is the layout's root.
    View root = inflater.inflate(R.layout.header_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run back_button, header_bar, header_text; a null at any step breaks out with id left
    // at that step's ID.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.header_bar;
      RelativeLayout headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new HeaderBarLayoutBinding((LinearLayout) rootView, backButton, headerBar, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
