/*
 * Binds the program-reorder screen layout: a RelativeLayout root holding a header row, a
 * RecyclerView of programs, a save button and a top text view. Callers either inflate the layout
 * through an inflate overload or pass an existing view to bind. Both routes end in bind, which
 * looks up the four children in a fixed order and stops at the first one that is absent. A
 * returned binding always has all four public fields set, and since they are final they keep
 * pointing at the same view instances.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class FragmentProgramReorderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout programReorderHeader;

  @NonNull
  public final RecyclerView reorderProgramsRecycler;

  @NonNull
  public final AppCompatButton saveProgramOrder;

  @NonNull
  public final TextView topText;

  /**
   * Private, so bind is the only caller, and it passes views it has already confirmed are
   * non-null.
   */
  private FragmentProgramReorderBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout programReorderHeader,
      @NonNull RecyclerView reorderProgramsRecycler, @NonNull AppCompatButton saveProgramOrder,
      @NonNull TextView topText) {
    this.rootView = rootView;
    this.programReorderHeader = programReorderHeader;
    this.reorderProgramsRecycler = reorderProgramsRecycler;
    this.saveProgramOrder = saveProgramOrder;
    this.topText = topText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramReorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach, so the result is a detached view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while attachToRoot stays false lets the inflater build layout parameters
    // for that parent without adding the view. The explicit addView below does the attaching, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_program_reorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramReorderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.program_reorder_header;
      LinearLayout programReorderHeader = ViewBindings.findChildViewById(rootView, id);
      if (programReorderHeader == null) {
        break missingId;
      }

      id = R.id.reorder_programs_recycler;
      RecyclerView reorderProgramsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (reorderProgramsRecycler == null) {
        break missingId;
      }

      id = R.id.save_program_order;
      AppCompatButton saveProgramOrder = ViewBindings.findChildViewById(rootView, id);
      if (saveProgramOrder == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      return new FragmentProgramReorderBinding((RelativeLayout) rootView, programReorderHeader,
          reorderProgramsRecycler, saveProgramOrder, topText);
    }
    // Example: a layout lacking only top_text passes the first three checks and leaves id at
    // R.id.top_text. getResourceName turns that id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
