/*
 * Binds the personalization_graph_toggle layout, whose RelativeLayout root is exposed both through
 * getRoot and as hearingAidToggleLayout, together with two children found by ID. The inflate
 * overloads and bind follow the same flow as PersonalizationGraphMainMenuBinding: inflate,
 * optionally attach, look up the children in order, then throw a NullPointerException naming the
 * first ID not found.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.galrivan.melviza.R;

public final class PersonalizationGraphToggleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout hearingAidToggleLayout;

  @NonNull
  public final SegmentedButtonGroup personalizationLeftRightToggle;

  /**
   * Typed as plain View, so bind accepts any widget class that carries the toggle_layout_overlay
   * ID.
   */
  @NonNull
  public final View toggleLayoutOverlay;

  private PersonalizationGraphToggleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout hearingAidToggleLayout,
      @NonNull SegmentedButtonGroup personalizationLeftRightToggle,
      @NonNull View toggleLayoutOverlay) {
    this.rootView = rootView;
    this.hearingAidToggleLayout = hearingAidToggleLayout;
    this.personalizationLeftRightToggle = personalizationLeftRightToggle;
    this.toggleLayoutOverlay = toggleLayoutOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalizationGraphToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalizationGraphToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching requires a non-null parent, because addView is called on it directly when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.personalization_graph_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalizationGraphToggleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by a cast before any lookup, so a root of the wrong type fails here
      // with ClassCastException before a missing child can be reported.
      RelativeLayout hearingAidToggleLayout = (RelativeLayout) rootView;

      id = R.id.personalization_left_right_toggle;
      SegmentedButtonGroup personalizationLeftRightToggle = ViewBindings.findChildViewById(rootView, id);
      if (personalizationLeftRightToggle == null) {
        break missingId;
      }

      id = R.id.toggle_layout_overlay;
      View toggleLayoutOverlay = ViewBindings.findChildViewById(rootView, id);
      if (toggleLayoutOverlay == null) {
        break missingId;
      }

      // The same root reference is passed twice, once as rootView and once as
      // hearingAidToggleLayout.
      return new PersonalizationGraphToggleBinding((RelativeLayout) rootView,
          hearingAidToggleLayout, personalizationLeftRightToggle, toggleLayoutOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
