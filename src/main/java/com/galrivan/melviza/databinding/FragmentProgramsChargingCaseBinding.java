/*
 * Binds the charging-case programs layout, whose root is a LinearLayout, and exposes nineteen
 * child views. These are left and right sets of labels, program lists, area layouts, icons and
 * titles, plus a both-sides list, single and dual title containers, and a selected-program icon,
 * title and description. bind checks every child in field order, which is alphabetical by id name,
 * and builds the binding only after all nineteen are found. The two inflate overloads both inflate
 * the layout detached and then funnel into bind, so callers can rely on every public field being
 * non-null. The class holds only these final references and no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class FragmentProgramsChargingCaseBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot gives callers that type without a cast. bind casts the
   * incoming root to it, and a root of another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The left and right active-title labels are checked first, so a layout missing one of them is
   * reported before any list or icon.
   */
  @NonNull
  public final TextView activeProgramTitleLabelLeft;

  @NonNull
  public final TextView activeProgramTitleLabelRight;

  @NonNull
  public final TextView availableProgramsLabelLeftTitle;

  @NonNull
  public final TextView availableProgramsLabelRightTitle;

  /**
   * The both, left and right lists are three separate RecyclerView references, and bind requires
   * all three to be present.
   */
  @NonNull
  public final RecyclerView bothAvailablePrograms;

  @NonNull
  public final LinearLayout independentProgramsLayout;

  @NonNull
  public final RecyclerView leftAvailablePrograms;

  @NonNull
  public final RelativeLayout leftProgramAreaLayout;

  @NonNull
  public final ImageView leftSelectedProgramIcon;

  @NonNull
  public final TextView leftSelectedProgramTitle;

  /**
   * Both title containers must exist in the layout; bind does not accept one without the other.
   */
  @NonNull
  public final LinearLayout programTitleDualLayout;

  @NonNull
  public final LinearLayout programTitleSingleLayout;

  @NonNull
  public final RecyclerView rightAvailablePrograms;

  @NonNull
  public final RelativeLayout rightProgramAreaLayout;

  @NonNull
  public final ImageView rightSelectedProgramIcon;

  @NonNull
  public final TextView rightSelectedProgramTitle;

  /**
   * The selected-program description, icon and title are the last three ids bind checks.
   */
  @NonNull
  public final TextView selectedProgramDescription;

  @NonNull
  public final ImageView selectedProgramIcon;

  @NonNull
  public final TextView selectedProgramTitle;

  /**
   * Argument order matches the field order and the order bind checks them. Eight arguments are
   * TextViews and three each are ImageViews, RecyclerViews and LinearLayouts, so swapping two of
   * the same type still compiles but wires the wrong view to a field.
   */
  private FragmentProgramsChargingCaseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activeProgramTitleLabelLeft,
      @NonNull TextView activeProgramTitleLabelRight,
      @NonNull TextView availableProgramsLabelLeftTitle,
      @NonNull TextView availableProgramsLabelRightTitle,
      @NonNull RecyclerView bothAvailablePrograms,
      @NonNull LinearLayout independentProgramsLayout,
      @NonNull RecyclerView leftAvailablePrograms,
      @NonNull RelativeLayout leftProgramAreaLayout,
      @NonNull ImageView leftSelectedProgramIcon, @NonNull TextView leftSelectedProgramTitle,
      @NonNull LinearLayout programTitleDualLayout,
      @NonNull LinearLayout programTitleSingleLayout,
      @NonNull RecyclerView rightAvailablePrograms,
      @NonNull RelativeLayout rightProgramAreaLayout,
      @NonNull ImageView rightSelectedProgramIcon,
      @NonNull TextView rightSelectedProgramTitle,
      @NonNull TextView selectedProgramDescription, @NonNull ImageView selectedProgramIcon,
      @NonNull TextView selectedProgramTitle) {
    this.rootView = rootView;
    this.activeProgramTitleLabelLeft = activeProgramTitleLabelLeft;
    this.activeProgramTitleLabelRight = activeProgramTitleLabelRight;
    this.availableProgramsLabelLeftTitle = availableProgramsLabelLeftTitle;
    this.availableProgramsLabelRightTitle = availableProgramsLabelRightTitle;
    this.bothAvailablePrograms = bothAvailablePrograms;
    this.independentProgramsLayout = independentProgramsLayout;
    this.leftAvailablePrograms = leftAvailablePrograms;
    this.leftProgramAreaLayout = leftProgramAreaLayout;
    this.leftSelectedProgramIcon = leftSelectedProgramIcon;
    this.leftSelectedProgramTitle = leftSelectedProgramTitle;
    this.programTitleDualLayout = programTitleDualLayout;
    this.programTitleSingleLayout = programTitleSingleLayout;
    this.rightAvailablePrograms = rightAvailablePrograms;
    this.rightProgramAreaLayout = rightProgramAreaLayout;
    this.rightSelectedProgramIcon = rightSelectedProgramIcon;
    this.rightSelectedProgramTitle = rightSelectedProgramTitle;
    this.selectedProgramDescription = selectedProgramDescription;
    this.selectedProgramIcon = selectedProgramIcon;
    this.selectedProgramTitle = selectedProgramTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramsChargingCaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramsChargingCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the parent only shapes layout parameters. The addView
    // below is the only attach step, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_programs_charging_case, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramsChargingCaseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it always holds the id of the view
      // that failed.
      id = R.id.active_program_title_label_left;
      TextView activeProgramTitleLabelLeft = ViewBindings.findChildViewById(rootView, id);
      if (activeProgramTitleLabelLeft == null) {
        break missingId;
      }

      id = R.id.active_program_title_label_right;
      TextView activeProgramTitleLabelRight = ViewBindings.findChildViewById(rootView, id);
      if (activeProgramTitleLabelRight == null) {
        break missingId;
      }

      id = R.id.available_programs_label_left_title;
      TextView availableProgramsLabelLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableProgramsLabelLeftTitle == null) {
        break missingId;
      }

      id = R.id.available_programs_label_right_title;
      TextView availableProgramsLabelRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableProgramsLabelRightTitle == null) {
        break missingId;
      }

      id = R.id.both_available_programs;
      RecyclerView bothAvailablePrograms = ViewBindings.findChildViewById(rootView, id);
      if (bothAvailablePrograms == null) {
        break missingId;
      }

      id = R.id.independent_programs_layout;
      LinearLayout independentProgramsLayout = ViewBindings.findChildViewById(rootView, id);
      if (independentProgramsLayout == null) {
        break missingId;
      }

      id = R.id.left_available_programs;
      RecyclerView leftAvailablePrograms = ViewBindings.findChildViewById(rootView, id);
      if (leftAvailablePrograms == null) {
        break missingId;
      }

      // findChildViewById returns its generic type through an unchecked cast, and this assignment
      // checks the real type. So an id placed on a view that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-view error.
      id = R.id.left_program_area_layout;
      RelativeLayout leftProgramAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftProgramAreaLayout == null) {
        break missingId;
      }

      id = R.id.left_selected_program_icon;
      ImageView leftSelectedProgramIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftSelectedProgramIcon == null) {
        break missingId;
      }

      id = R.id.left_selected_program_title;
      TextView leftSelectedProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftSelectedProgramTitle == null) {
        break missingId;
      }

      id = R.id.program_title_dual_layout;
      LinearLayout programTitleDualLayout = ViewBindings.findChildViewById(rootView, id);
      if (programTitleDualLayout == null) {
        break missingId;
      }

      // The single-title container is checked right after the dual one, so if both are absent the
      // dual id is the one reported.
      id = R.id.program_title_single_layout;
      LinearLayout programTitleSingleLayout = ViewBindings.findChildViewById(rootView, id);
      if (programTitleSingleLayout == null) {
        break missingId;
      }

      id = R.id.right_available_programs;
      RecyclerView rightAvailablePrograms = ViewBindings.findChildViewById(rootView, id);
      if (rightAvailablePrograms == null) {
        break missingId;
      }

      id = R.id.right_program_area_layout;
      RelativeLayout rightProgramAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightProgramAreaLayout == null) {
        break missingId;
      }

      id = R.id.right_selected_program_icon;
      ImageView rightSelectedProgramIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightSelectedProgramIcon == null) {
        break missingId;
      }

      id = R.id.right_selected_program_title;
      TextView rightSelectedProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightSelectedProgramTitle == null) {
        break missingId;
      }

      // The three selected-program views come last, so they are only looked up once all sixteen
      // earlier views have been found.
      id = R.id.selected_program_description;
      TextView selectedProgramDescription = ViewBindings.findChildViewById(rootView, id);
      if (selectedProgramDescription == null) {
        break missingId;
      }

      id = R.id.selected_program_icon;
      ImageView selectedProgramIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedProgramIcon == null) {
        break missingId;
      }

      id = R.id.selected_program_title;
      TextView selectedProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedProgramTitle == null) {
        break missingId;
      }

      // Only reached when all nineteen lookups succeeded. The root cast happens here, after the
      // child checks, so a root of the wrong type is detected last.
      return new FragmentProgramsChargingCaseBinding((LinearLayout) rootView,
          activeProgramTitleLabelLeft, activeProgramTitleLabelRight,
          availableProgramsLabelLeftTitle, availableProgramsLabelRightTitle,
          bothAvailablePrograms, independentProgramsLayout, leftAvailablePrograms,
          leftProgramAreaLayout, leftSelectedProgramIcon, leftSelectedProgramTitle,
          programTitleDualLayout, programTitleSingleLayout, rightAvailablePrograms,
          rightProgramAreaLayout, rightSelectedProgramIcon, rightSelectedProgramTitle,
          selectedProgramDescription, selectedProgramIcon, selectedProgramTitle);
    }
    // Example: if only selected_program_title is absent, the eighteen earlier lookups succeed and
    // id is R.id.selected_program_title. getResourceName then gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
