/*
 * Binds the program_list_item layout, whose RelativeLayout root holds two parallel groups of
 * title, description, icon and selected-icon views, the second under reorder-prefixed ids, plus a
 * fitting-status icon. inflate builds the tree without attaching it, optionally adds it to the
 * parent, then passes the root to bind. bind looks up all thirteen children by id in a fixed order
 * and, only when every one is found, stores them in a new holder; otherwise it throws, naming the
 * first id that found nothing.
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

/**
 * Instances come only from bind, since the constructor is private; every field is final and set
 * once, so a holder always refers to the views of the one tree it was bound to.
 */
public final class ProgramListItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout rather than
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutProgramListItem;

  @NonNull
  public final TextView programDescription;

  @NonNull
  public final ImageView programFittingStatusIcon;

  @NonNull
  public final ImageView programIcon;

  @NonNull
  public final ImageView programIconSelected;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final RelativeLayout programTitleLayout;

  @NonNull
  public final RelativeLayout reorderLayoutProgramListItem;

  @NonNull
  public final TextView reorderProgramDescription;

  @NonNull
  public final ImageView reorderProgramIcon;

  @NonNull
  public final ImageView reorderProgramIconSelected;

  @NonNull
  public final TextView reorderProgramTitle;

  @NonNull
  public final RelativeLayout reorderProgramTitleLayout;

  /**
   * Stores the references as given without checking them; bind passes only views it has already
   * found.
   */
  private ProgramListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutProgramListItem, @NonNull TextView programDescription,
      @NonNull ImageView programFittingStatusIcon, @NonNull ImageView programIcon,
      @NonNull ImageView programIconSelected, @NonNull TextView programTitle,
      @NonNull RelativeLayout programTitleLayout,
      @NonNull RelativeLayout reorderLayoutProgramListItem,
      @NonNull TextView reorderProgramDescription, @NonNull ImageView reorderProgramIcon,
      @NonNull ImageView reorderProgramIconSelected, @NonNull TextView reorderProgramTitle,
      @NonNull RelativeLayout reorderProgramTitleLayout) {
    this.rootView = rootView;
    this.layoutProgramListItem = layoutProgramListItem;
    this.programDescription = programDescription;
    this.programFittingStatusIcon = programFittingStatusIcon;
    this.programIcon = programIcon;
    this.programIconSelected = programIconSelected;
    this.programTitle = programTitle;
    this.programTitleLayout = programTitleLayout;
    this.reorderLayoutProgramListItem = reorderLayoutProgramListItem;
    this.reorderProgramDescription = reorderProgramDescription;
    this.reorderProgramIcon = reorderProgramIcon;
    this.reorderProgramIconSelected = reorderProgramIconSelected;
    this.reorderProgramTitle = reorderProgramTitle;
    this.reorderProgramTitleLayout = reorderProgramTitleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_width and layout_height are not turned into layout
    // parameters, and the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so it returns the layout root itself, while parent still
    // shapes the root's layout parameters. With attachToParent true the root is added afterwards,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.program_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramListItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with the id of the view that was not found.
    int id;
    // Lookups run in a fixed order and stop at the first miss. For example, if program_title is
    // absent, the six earlier lookups succeed, id is R.id.program_title at the break, and the
    // seven later ids are never searched.
    missingId: {
      id = R.id.layout_program_list_item;
      // findChildViewById returns its result typed to this local, so a view that has this id but a
      // different class fails with ClassCastException at the assignment instead of reaching the
      // missing-view path.
      LinearLayout layoutProgramListItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgramListItem == null) {
        break missingId;
      }

      id = R.id.program_description;
      TextView programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
        break missingId;
      }

      id = R.id.program_fitting_status_icon;
      ImageView programFittingStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (programFittingStatusIcon == null) {
        break missingId;
      }

      id = R.id.program_icon;
      ImageView programIcon = ViewBindings.findChildViewById(rootView, id);
      if (programIcon == null) {
        break missingId;
      }

      id = R.id.program_icon_selected;
      ImageView programIconSelected = ViewBindings.findChildViewById(rootView, id);
      if (programIconSelected == null) {
        break missingId;
      }

      id = R.id.program_title;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.program_title_layout;
      RelativeLayout programTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (programTitleLayout == null) {
        break missingId;
      }

      id = R.id.reorder_layout_program_list_item;
      RelativeLayout reorderLayoutProgramListItem = ViewBindings.findChildViewById(rootView, id);
      if (reorderLayoutProgramListItem == null) {
        break missingId;
      }

      id = R.id.reorder_program_description;
      TextView reorderProgramDescription = ViewBindings.findChildViewById(rootView, id);
      if (reorderProgramDescription == null) {
        break missingId;
      }

      id = R.id.reorder_program_icon;
      ImageView reorderProgramIcon = ViewBindings.findChildViewById(rootView, id);
      if (reorderProgramIcon == null) {
        break missingId;
      }

      id = R.id.reorder_program_icon_selected;
      ImageView reorderProgramIconSelected = ViewBindings.findChildViewById(rootView, id);
      if (reorderProgramIconSelected == null) {
        break missingId;
      }

      id = R.id.reorder_program_title;
      TextView reorderProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (reorderProgramTitle == null) {
        break missingId;
      }

      id = R.id.reorder_program_title_layout;
      RelativeLayout reorderProgramTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (reorderProgramTitleLayout == null) {
        break missingId;
      }

      // The root is cast only after all thirteen children are found; a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new ProgramListItemBinding((RelativeLayout) rootView, layoutProgramListItem,
          programDescription, programFittingStatusIcon, programIcon, programIconSelected,
          programTitle, programTitleLayout, reorderLayoutProgramListItem, reorderProgramDescription,
          reorderProgramIcon, reorderProgramIconSelected, reorderProgramTitle,
          reorderProgramTitleLayout);
    }
    // The resource name has the package:type/entry form, so the message ends in :id/program_title
    // when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
