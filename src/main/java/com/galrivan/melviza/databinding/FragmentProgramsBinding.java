/*
 * Binds the programs screen layout: a RelativeLayout root with three RecyclerViews, a LinearLayout
 * and an included toggle layout. bind resolves five children in a fixed order. The toggle is found
 * as a plain View and handed to DualSingleToggleLayoutBinding.bind, and the object that call
 * returns is what the public field holds. Both inflate overloads inflate the layout detached and
 * then call bind, so every instance either has all references set or is never returned. The class
 * keeps no state beyond these final references.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class FragmentProgramsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView bothAvailablePrograms;

  @NonNull
  public final LinearLayout independentProgramsLayout;

  @NonNull
  public final RecyclerView leftAvailablePrograms;

  /**
   * Holds the object returned by DualSingleToggleLayoutBinding.bind for the toggle view, not the
   * toggle view itself.
   */
  @NonNull
  public final DualSingleToggleLayoutBinding programSelectionToggle;

  @NonNull
  public final RecyclerView rightAvailablePrograms;

  /**
   * Private; bind supplies every argument after its null checks, including the nested toggle
   * binding.
   */
  private FragmentProgramsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView bothAvailablePrograms,
      @NonNull LinearLayout independentProgramsLayout,
      @NonNull RecyclerView leftAvailablePrograms,
      @NonNull DualSingleToggleLayoutBinding programSelectionToggle,
      @NonNull RecyclerView rightAvailablePrograms) {
    this.rootView = rootView;
    this.bothAvailablePrograms = bothAvailablePrograms;
    this.independentProgramsLayout = independentProgramsLayout;
    this.leftAvailablePrograms = leftAvailablePrograms;
    this.programSelectionToggle = programSelectionToggle;
    this.rightAvailablePrograms = rightAvailablePrograms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attach, so the caller must place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout-parameter creation here, with attachToRoot false. Attaching
    // happens solely through the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_programs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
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

      id = R.id.program_selection_toggle;
      // Typed as View because it is passed on to DualSingleToggleLayoutBinding.bind rather than
      // stored directly.
      View programSelectionToggle = ViewBindings.findChildViewById(rootView, id);
      if (programSelectionToggle == null) {
        break missingId;
      }
      // The nested bind runs right after the null check and before right_available_programs is
      // looked up. So the toggle is wrapped even in calls that then fail on the right list.
      DualSingleToggleLayoutBinding binding_programSelectionToggle = DualSingleToggleLayoutBinding.bind(programSelectionToggle);

      id = R.id.right_available_programs;
      RecyclerView rightAvailablePrograms = ViewBindings.findChildViewById(rootView, id);
      if (rightAvailablePrograms == null) {
        break missingId;
      }

      return new FragmentProgramsBinding((RelativeLayout) rootView, bothAvailablePrograms,
          independentProgramsLayout, leftAvailablePrograms, binding_programSelectionToggle,
          rightAvailablePrograms);
    }
    // Example: with the toggle present but right_available_programs absent, id stays at
    // R.id.right_available_programs and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
