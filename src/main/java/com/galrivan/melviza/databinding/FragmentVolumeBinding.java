/*
 * Exposes typed references to the twenty-nine child views of the fragment_volume layout plus a
 * nested binding for the included volume_toggle, with a RelativeLayout as root. Both inflate
 * overloads build the tree and pass its root to bind, which looks up each child by ID in a fixed
 * order and stops at the first one missing. Only when every lookup succeeds does bind call the
 * private constructor, which copies each reference into a final field. The static methods keep no
 * state of their own; each binding belongs to the one tree it was built from.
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
import com.galrivan.melviza.utils.CustomVerticalSeekBar;

public final class FragmentVolumeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose RelativeLayout return type narrows the View
   * declared by ViewBinding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout independentVolumeLayout;

  @NonNull
  public final ImageView muteBothIcon;

  @NonNull
  public final LinearLayout muteBothLayout;

  @NonNull
  public final TextView muteBothText;

  @NonNull
  public final ImageView muteLeftIcon;

  @NonNull
  public final LinearLayout muteLeftLayout;

  @NonNull
  public final TextView muteLeftText;

  @NonNull
  public final ImageView muteRightIcon;

  @NonNull
  public final LinearLayout muteRightLayout;

  @NonNull
  public final TextView muteRightText;

  @NonNull
  public final RelativeLayout syncVolumeLayout;

  @NonNull
  public final CustomVerticalSeekBar volumeBarBoth;

  @NonNull
  public final CustomVerticalSeekBar volumeBarLeft;

  @NonNull
  public final CustomVerticalSeekBar volumeBarRight;

  @NonNull
  public final ImageView volumeCurrentLeftProgramIcon;

  @NonNull
  public final TextView volumeCurrentLeftProgramName;

  @NonNull
  public final TextView volumeCurrentLeftProgramTitle;

  @NonNull
  public final RelativeLayout volumeCurrentProgram;

  @NonNull
  public final RelativeLayout volumeCurrentProgramLoader;

  @NonNull
  public final ImageView volumeCurrentRightProgramIcon;

  @NonNull
  public final TextView volumeCurrentRightProgramName;

  @NonNull
  public final TextView volumeCurrentRightProgramTitle;

  @NonNull
  public final RelativeLayout volumeLeftLayout;

  @NonNull
  public final RelativeLayout volumeLeftProgramLayout;

  @NonNull
  public final TextView volumeNumberBoth;

  @NonNull
  public final TextView volumeNumberLeft;

  @NonNull
  public final TextView volumeNumberRight;

  @NonNull
  public final RelativeLayout volumeRightLayout;

  @NonNull
  public final RelativeLayout volumeRightProgramLayout;

  @NonNull
  public final DualSingleToggleLayoutBinding volumeToggle;

  /**
   * Parameter order must match the argument list in bind exactly; many neighbours share a type,
   * such as the three CustomVerticalSeekBar and the many TextView parameters, so a swap would
   * still compile and bind the wrong view.
   */
  private FragmentVolumeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout independentVolumeLayout, @NonNull ImageView muteBothIcon,
      @NonNull LinearLayout muteBothLayout, @NonNull TextView muteBothText,
      @NonNull ImageView muteLeftIcon, @NonNull LinearLayout muteLeftLayout,
      @NonNull TextView muteLeftText, @NonNull ImageView muteRightIcon,
      @NonNull LinearLayout muteRightLayout, @NonNull TextView muteRightText,
      @NonNull RelativeLayout syncVolumeLayout, @NonNull CustomVerticalSeekBar volumeBarBoth,
      @NonNull CustomVerticalSeekBar volumeBarLeft, @NonNull CustomVerticalSeekBar volumeBarRight,
      @NonNull ImageView volumeCurrentLeftProgramIcon,
      @NonNull TextView volumeCurrentLeftProgramName,
      @NonNull TextView volumeCurrentLeftProgramTitle,
      @NonNull RelativeLayout volumeCurrentProgram,
      @NonNull RelativeLayout volumeCurrentProgramLoader,
      @NonNull ImageView volumeCurrentRightProgramIcon,
      @NonNull TextView volumeCurrentRightProgramName,
      @NonNull TextView volumeCurrentRightProgramTitle, @NonNull RelativeLayout volumeLeftLayout,
      @NonNull RelativeLayout volumeLeftProgramLayout, @NonNull TextView volumeNumberBoth,
      @NonNull TextView volumeNumberLeft, @NonNull TextView volumeNumberRight,
      @NonNull RelativeLayout volumeRightLayout, @NonNull RelativeLayout volumeRightProgramLayout,
      @NonNull DualSingleToggleLayoutBinding volumeToggle) {
    this.rootView = rootView;
    this.independentVolumeLayout = independentVolumeLayout;
    this.muteBothIcon = muteBothIcon;
    this.muteBothLayout = muteBothLayout;
    this.muteBothText = muteBothText;
    this.muteLeftIcon = muteLeftIcon;
    this.muteLeftLayout = muteLeftLayout;
    this.muteLeftText = muteLeftText;
    this.muteRightIcon = muteRightIcon;
    this.muteRightLayout = muteRightLayout;
    this.muteRightText = muteRightText;
    this.syncVolumeLayout = syncVolumeLayout;
    this.volumeBarBoth = volumeBarBoth;
    this.volumeBarLeft = volumeBarLeft;
    this.volumeBarRight = volumeBarRight;
    this.volumeCurrentLeftProgramIcon = volumeCurrentLeftProgramIcon;
    this.volumeCurrentLeftProgramName = volumeCurrentLeftProgramName;
    this.volumeCurrentLeftProgramTitle = volumeCurrentLeftProgramTitle;
    this.volumeCurrentProgram = volumeCurrentProgram;
    this.volumeCurrentProgramLoader = volumeCurrentProgramLoader;
    this.volumeCurrentRightProgramIcon = volumeCurrentRightProgramIcon;
    this.volumeCurrentRightProgramName = volumeCurrentRightProgramName;
    this.volumeCurrentRightProgramTitle = volumeCurrentRightProgramTitle;
    this.volumeLeftLayout = volumeLeftLayout;
    this.volumeLeftProgramLayout = volumeLeftProgramLayout;
    this.volumeNumberBoth = volumeNumberBoth;
    this.volumeNumberLeft = volumeNumberLeft;
    this.volumeNumberRight = volumeNumberRight;
    this.volumeRightLayout = volumeRightLayout;
    this.volumeRightProgramLayout = volumeRightProgramLayout;
    this.volumeToggle = volumeToggle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the root that need a parent's LayoutParams are not
    // applied, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as the fragment_volume root itself; with true it
    // would return parent, and the RelativeLayout cast in bind would then apply to the wrong view.
    View root = inflater.inflate(R.layout.fragment_volume, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVolumeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID so it can be reported.
    int id;
    // Each lookup sets id before searching, so a break leaves it naming the first view in this
    // sequence that is absent; the remaining lookups are skipped and no partial binding is
    // created.
    missingId: {
      // Each result is assigned to a typed local, so the cast inside the generic lookup happens
      // here: a view with the right ID but another class throws ClassCastException instead of
      // taking the missingId path.
      id = R.id.independent_volume_layout;
      LinearLayout independentVolumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (independentVolumeLayout == null) {
        break missingId;
      }

      // The mute group is checked icon, layout, text for both, then left, then right, which fixes
      // which ID is reported when several are absent.
      id = R.id.mute_both_icon;
      ImageView muteBothIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteBothIcon == null) {
        break missingId;
      }

      id = R.id.mute_both_layout;
      LinearLayout muteBothLayout = ViewBindings.findChildViewById(rootView, id);
      if (muteBothLayout == null) {
        break missingId;
      }

      id = R.id.mute_both_text;
      TextView muteBothText = ViewBindings.findChildViewById(rootView, id);
      if (muteBothText == null) {
        break missingId;
      }

      id = R.id.mute_left_icon;
      ImageView muteLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteLeftIcon == null) {
        break missingId;
      }

      id = R.id.mute_left_layout;
      LinearLayout muteLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (muteLeftLayout == null) {
        break missingId;
      }

      id = R.id.mute_left_text;
      TextView muteLeftText = ViewBindings.findChildViewById(rootView, id);
      if (muteLeftText == null) {
        break missingId;
      }

      id = R.id.mute_right_icon;
      ImageView muteRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteRightIcon == null) {
        break missingId;
      }

      id = R.id.mute_right_layout;
      LinearLayout muteRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (muteRightLayout == null) {
        break missingId;
      }

      id = R.id.mute_right_text;
      TextView muteRightText = ViewBindings.findChildViewById(rootView, id);
      if (muteRightText == null) {
        break missingId;
      }

      id = R.id.sync_volume_layout;
      RelativeLayout syncVolumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncVolumeLayout == null) {
        break missingId;
      }

      // Left, right and both variants are resolved independently; if volume_bar_left is absent
      // while volume_bar_both exists, the error names volume_bar_left and volume_bar_right is
      // never searched.
      id = R.id.volume_bar_both;
      CustomVerticalSeekBar volumeBarBoth = ViewBindings.findChildViewById(rootView, id);
      if (volumeBarBoth == null) {
        break missingId;
      }

      id = R.id.volume_bar_left;
      CustomVerticalSeekBar volumeBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (volumeBarLeft == null) {
        break missingId;
      }

      id = R.id.volume_bar_right;
      CustomVerticalSeekBar volumeBarRight = ViewBindings.findChildViewById(rootView, id);
      if (volumeBarRight == null) {
        break missingId;
      }

      id = R.id.volume_current_left_program_icon;
      ImageView volumeCurrentLeftProgramIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeCurrentLeftProgramIcon == null) {
        break missingId;
      }

      id = R.id.volume_current_left_program_name;
      TextView volumeCurrentLeftProgramName = ViewBindings.findChildViewById(rootView, id);
      if (volumeCurrentLeftProgramName == null) {
        break missingId;
      }

      id = R.id.volume_current_left_program_title;
      TextView volumeCurrentLeftProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (volumeCurrentLeftProgramTitle == null) {
        break missingId;
      }

      id = R.id.volume_current_program;
      RelativeLayout volumeCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (volumeCurrentProgram == null) {
        break missingId;
      }

      // Both volume_current_program and volume_current_program_loader are required; a layout
      // lacking either one makes bind throw.
      id = R.id.volume_current_program_loader;
      RelativeLayout volumeCurrentProgramLoader = ViewBindings.findChildViewById(rootView, id);
      if (volumeCurrentProgramLoader == null) {
        break missingId;
      }

      id = R.id.volume_current_right_program_icon;
      ImageView volumeCurrentRightProgramIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeCurrentRightProgramIcon == null) {
        break missingId;
      }

      id = R.id.volume_current_right_program_name;
      TextView volumeCurrentRightProgramName = ViewBindings.findChildViewById(rootView, id);
      if (volumeCurrentRightProgramName == null) {
        break missingId;
      }

      id = R.id.volume_current_right_program_title;
      TextView volumeCurrentRightProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (volumeCurrentRightProgramTitle == null) {
        break missingId;
      }

      // Nothing here ties a left view to its right counterpart, so either side can be reported
      // missing on its own.
      id = R.id.volume_left_layout;
      RelativeLayout volumeLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLeftLayout == null) {
        break missingId;
      }

      id = R.id.volume_left_program_layout;
      RelativeLayout volumeLeftProgramLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLeftProgramLayout == null) {
        break missingId;
      }

      // Numbers are resolved after the program views, so a layout missing both
      // volume_current_program and volume_number_left reports volume_current_program.
      id = R.id.volume_number_both;
      TextView volumeNumberBoth = ViewBindings.findChildViewById(rootView, id);
      if (volumeNumberBoth == null) {
        break missingId;
      }

      id = R.id.volume_number_left;
      TextView volumeNumberLeft = ViewBindings.findChildViewById(rootView, id);
      if (volumeNumberLeft == null) {
        break missingId;
      }

      id = R.id.volume_number_right;
      TextView volumeNumberRight = ViewBindings.findChildViewById(rootView, id);
      if (volumeNumberRight == null) {
        break missingId;
      }

      id = R.id.volume_right_layout;
      RelativeLayout volumeRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeRightLayout == null) {
        break missingId;
      }

      // volume_right_program_layout is the last plain view checked; only the included toggle
      // follows.
      id = R.id.volume_right_program_layout;
      RelativeLayout volumeRightProgramLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeRightProgramLayout == null) {
        break missingId;
      }

      // Unlike the other children, volume_toggle is fetched as a plain View and wrapped by
      // DualSingleToggleLayoutBinding.bind, so the field exposes that nested binding rather than a
      // view.
      id = R.id.volume_toggle;
      View volumeToggle = ViewBindings.findChildViewById(rootView, id);
      if (volumeToggle == null) {
        break missingId;
      }
      // This nested bind runs only after the null check above, and any exception it throws
      // propagates out of this method as is rather than through the missingId path.
      DualSingleToggleLayoutBinding binding_volumeToggle = DualSingleToggleLayoutBinding.bind(volumeToggle);

      // The root is cast to RelativeLayout without a check, matching getRoot's return type; a
      // different root class throws ClassCastException here, after all lookups have succeeded.
      return new FragmentVolumeBinding((RelativeLayout) rootView, independentVolumeLayout,
          muteBothIcon, muteBothLayout, muteBothText, muteLeftIcon, muteLeftLayout, muteLeftText,
          muteRightIcon, muteRightLayout, muteRightText, syncVolumeLayout, volumeBarBoth,
          volumeBarLeft, volumeBarRight, volumeCurrentLeftProgramIcon, volumeCurrentLeftProgramName,
          volumeCurrentLeftProgramTitle, volumeCurrentProgram, volumeCurrentProgramLoader,
          volumeCurrentRightProgramIcon, volumeCurrentRightProgramName,
          volumeCurrentRightProgramTitle, volumeLeftLayout, volumeLeftProgramLayout,
          volumeNumberBoth, volumeNumberLeft, volumeNumberRight, volumeRightLayout,
          volumeRightProgramLayout, binding_volumeToggle);
    }
    // getResourceName turns the integer ID into a name such as package:id/volume_toggle for the
    // message; this line is reached only through a break, never after the return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
