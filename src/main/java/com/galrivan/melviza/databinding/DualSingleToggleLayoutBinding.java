/*
 * Binds the tree inflated from R.layout.dual_single_toggle_layout, whose root is a RelativeLayout,
 * to four final fields: a Switch, a nested RelativeLayout and two TextViews found by id. The
 * inflate overloads build the tree and call bind. bind checks the four ids in order and builds the
 * object only when all of them exist; otherwise it throws a NullPointerException naming the first
 * missing id. Everything is fixed at construction, and the class holds no other state.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * @see dual_single_toggle_layout.xml
 */
public final class DualSingleToggleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as android.widget.Switch, so the element with this id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch modeToggle;

  @NonNull
  public final RelativeLayout toggleLayout;

  @NonNull
  public final TextView toggleLeftText;

  @NonNull
  public final TextView toggleRightText;

  private DualSingleToggleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Switch modeToggle, @NonNull RelativeLayout toggleLayout,
      @NonNull TextView toggleLeftText, @NonNull TextView toggleRightText) {
    this.rootView = rootView;
    this.modeToggle = modeToggle;
    this.toggleLayout = toggleLayout;
    this.toggleLeftText = toggleLeftText;
    this.toggleRightText = toggleRightText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualSingleToggleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualSingleToggleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the root is added to it afterwards only when
    // attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dual_single_toggle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualSingleToggleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the break path still knows which id failed; with four
    // lookups, a missing toggle_left_text means toggle_right_text is never tried.
    missingId: {
      id = R.id.mode_toggle;
      Switch modeToggle = ViewBindings.findChildViewById(rootView, id);
      if (modeToggle == null) {
        break missingId;
      }

      id = R.id.toggle_layout;
      RelativeLayout toggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleLayout == null) {
        break missingId;
      }

      id = R.id.toggle_left_text;
      TextView toggleLeftText = ViewBindings.findChildViewById(rootView, id);
      if (toggleLeftText == null) {
        break missingId;
      }

      id = R.id.toggle_right_text;
      TextView toggleRightText = ViewBindings.findChildViewById(rootView, id);
      if (toggleRightText == null) {
        break missingId;
      }

      return new DualSingleToggleLayoutBinding((RelativeLayout) rootView, modeToggle, toggleLayout,
          toggleLeftText, toggleRightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
