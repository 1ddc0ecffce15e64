/*
 * Wraps the view tree of the personalization_graph_main_menu layout so callers reach its 23
 * widgets through typed fields instead of repeated findViewById calls. Control enters through one
 * of the inflate overloads, or directly through bind when a view tree already exists; the inflate
 * overloads build the tree and then pass it to bind. bind resolves every required child by
 * resource ID in a fixed order. It either returns a fully populated instance or throws on the
 * first ID it cannot find. The fields are final and never reassigned, so each newly inflated tree
 * needs its own binding built by a new call to bind.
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
 * Instances come only from bind, because the constructor is private. bind refuses to construct
 * when any lookup fails, so every non-null field is filled.
 */
public final class PersonalizationGraphMainMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout personalizationBalance;

  @NonNull
  public final TextView personalizationBalanceText;

  @NonNull
  public final ImageView personalizationLeftProgramStatusIcon;

  @NonNull
  public final LinearLayout personalizationLiveEq;

  @NonNull
  public final TextView personalizationLiveEqText;

  /**
   * Refers to the same object as rootView, not to a child, because bind takes it from the root
   * itself rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout personalizationMainMenu;

  @NonNull
  public final TextView personalizationMenuProgramHeader;

  @NonNull
  public final ImageView personalizationMenuProgramHeaderArrow;

  @NonNull
  public final ImageView personalizationProgramIconLeft;

  @NonNull
  public final ImageView personalizationProgramIconRight;

  @NonNull
  public final TextView personalizationProgramNameLeft;

  @NonNull
  public final TextView personalizationProgramNameRight;

  @NonNull
  public final RelativeLayout personalizationProgramPickerLeft;

  @NonNull
  public final RelativeLayout personalizationProgramPickerRight;

  @NonNull
  public final ImageView personalizationRightProgramStatusIcon;

  @NonNull
  public final TextView personalizationSave;

  @NonNull
  public final LinearLayout personalizationTones;

  @NonNull
  public final TextView personalizationTonesText;

  @NonNull
  public final TextView personalizationUndo;

  @NonNull
  public final ImageView programLeftLabel;

  @NonNull
  public final ImageView programRightLabel;

  @NonNull
  public final LinearLayout programSection;

  @NonNull
  public final ImageView programSelectionBackIcon;

  /**
   * Only stores the references; bind has already checked that each one is present.
   */
  private PersonalizationGraphMainMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout personalizationBalance, @NonNull TextView personalizationBalanceText,
      @NonNull ImageView personalizationLeftProgramStatusIcon,
      @NonNull LinearLayout personalizationLiveEq, @NonNull TextView personalizationLiveEqText,
      @NonNull RelativeLayout personalizationMainMenu,
      @NonNull TextView personalizationMenuProgramHeader,
      @NonNull ImageView personalizationMenuProgramHeaderArrow,
      @NonNull ImageView personalizationProgramIconLeft,
      @NonNull ImageView personalizationProgramIconRight,
      @NonNull TextView personalizationProgramNameLeft,
      @NonNull TextView personalizationProgramNameRight,
      @NonNull RelativeLayout personalizationProgramPickerLeft,
      @NonNull RelativeLayout personalizationProgramPickerRight,
      @NonNull ImageView personalizationRightProgramStatusIcon,
      @NonNull TextView personalizationSave, @NonNull LinearLayout personalizationTones,
      @NonNull TextView personalizationTonesText, @NonNull TextView personalizationUndo,
      @NonNull ImageView programLeftLabel, @NonNull ImageView programRightLabel,
      @NonNull LinearLayout programSection, @NonNull ImageView programSelectionBackIcon) {
    this.rootView = rootView;
    this.personalizationBalance = personalizationBalance;
    this.personalizationBalanceText = personalizationBalanceText;
    this.personalizationLeftProgramStatusIcon = personalizationLeftProgramStatusIcon;
    this.personalizationLiveEq = personalizationLiveEq;
    this.personalizationLiveEqText = personalizationLiveEqText;
    this.personalizationMainMenu = personalizationMainMenu;
    this.personalizationMenuProgramHeader = personalizationMenuProgramHeader;
    this.personalizationMenuProgramHeaderArrow = personalizationMenuProgramHeaderArrow;
    this.personalizationProgramIconLeft = personalizationProgramIconLeft;
    this.personalizationProgramIconRight = personalizationProgramIconRight;
    this.personalizationProgramNameLeft = personalizationProgramNameLeft;
    this.personalizationProgramNameRight = personalizationProgramNameRight;
    this.personalizationProgramPickerLeft = personalizationProgramPickerLeft;
    this.personalizationProgramPickerRight = personalizationProgramPickerRight;
    this.personalizationRightProgramStatusIcon = personalizationRightProgramStatusIcon;
    this.personalizationSave = personalizationSave;
    this.personalizationTones = personalizationTones;
    this.personalizationTonesText = personalizationTonesText;
    this.personalizationUndo = personalizationUndo;
    this.programLeftLabel = programLeftLabel;
    this.programRightLabel = programRightLabel;
    this.programSection = programSection;
    this.programSelectionBackIcon = programSelectionBackIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalizationGraphMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalizationGraphMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // that parent without adding the view yet. Because the view is not attached here, the inflater
    // returns the layout root rather than the parent, and that root is what bind must receive.
    View root = inflater.inflate(R.layout.personalization_graph_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalizationGraphMainMenuBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; it is assigned before each lookup so that after a
    // break it still names the view that was missing.
    int id;
    // A failed lookup breaks out of this labelled block, which skips the constructor call and
    // falls through to the shared error path after the block.
    missingId: {
      id = R.id.personalization_balance;
      LinearLayout personalizationBalance = ViewBindings.findChildViewById(rootView, id);
      if (personalizationBalance == null) {
        break missingId;
      }

      id = R.id.personalization_balance_text;
      TextView personalizationBalanceText = ViewBindings.findChildViewById(rootView, id);
      // Example: if personalization_balance is found but personalization_balance_text is not, id
      // already holds R.id.personalization_balance_text when this break runs, so the exception
      // names that resource. Later IDs are never checked, so only the first missing view in this
      // order is reported.
      if (personalizationBalanceText == null) {
        break missingId;
      }

      id = R.id.personalization_left_program_status_icon;
      ImageView personalizationLeftProgramStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalizationLeftProgramStatusIcon == null) {
        break missingId;
      }

      id = R.id.personalization_live_eq;
      LinearLayout personalizationLiveEq = ViewBindings.findChildViewById(rootView, id);
      if (personalizationLiveEq == null) {
        break missingId;
      }

      id = R.id.personalization_live_eq_text;
      TextView personalizationLiveEqText = ViewBindings.findChildViewById(rootView, id);
      if (personalizationLiveEqText == null) {
        break missingId;
      }

      // The root itself becomes this field with no lookup. The cast throws ClassCastException if
      // the root is not a RelativeLayout, but only after the five lookups above have succeeded.
      RelativeLayout personalizationMainMenu = (RelativeLayout) rootView;

      id = R.id.personalization_menu_program_header;
      TextView personalizationMenuProgramHeader = ViewBindings.findChildViewById(rootView, id);
      if (personalizationMenuProgramHeader == null) {
        break missingId;
      }

      id = R.id.personalization_menu_program_header_arrow;
      ImageView personalizationMenuProgramHeaderArrow = ViewBindings.findChildViewById(rootView, id);
      if (personalizationMenuProgramHeaderArrow == null) {
        break missingId;
      }

      id = R.id.personalization_program_icon_left;
      ImageView personalizationProgramIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (personalizationProgramIconLeft == null) {
        break missingId;
      }

      id = R.id.personalization_program_icon_right;
      ImageView personalizationProgramIconRight = ViewBindings.findChildViewById(rootView, id);
      if (personalizationProgramIconRight == null) {
        break missingId;
      }

      id = R.id.personalization_program_name_left;
      TextView personalizationProgramNameLeft = ViewBindings.findChildViewById(rootView, id);
      if (personalizationProgramNameLeft == null) {
        break missingId;
      }

      id = R.id.personalization_program_name_right;
      TextView personalizationProgramNameRight = ViewBindings.findChildViewById(rootView, id);
      if (personalizationProgramNameRight == null) {
        break missingId;
      }

      id = R.id.personalization_program_picker_left;
      RelativeLayout personalizationProgramPickerLeft = ViewBindings.findChildViewById(rootView, id);
      if (personalizationProgramPickerLeft == null) {
        break missingId;
      }

      id = R.id.personalization_program_picker_right;
      RelativeLayout personalizationProgramPickerRight = ViewBindings.findChildViewById(rootView, id);
      if (personalizationProgramPickerRight == null) {
        break missingId;
      }

      id = R.id.personalization_right_program_status_icon;
      ImageView personalizationRightProgramStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalizationRightProgramStatusIcon == null) {
        break missingId;
      }

      id = R.id.personalization_save;
      TextView personalizationSave = ViewBindings.findChildViewById(rootView, id);
      if (personalizationSave == null) {
        break missingId;
      }

      id = R.id.personalization_tones;
      LinearLayout personalizationTones = ViewBindings.findChildViewById(rootView, id);
      if (personalizationTones == null) {
        break missingId;
      }

      id = R.id.personalization_tones_text;
      TextView personalizationTonesText = ViewBindings.findChildViewById(rootView, id);
      if (personalizationTonesText == null) {
        break missingId;
      }

      id = R.id.personalization_undo;
      TextView personalizationUndo = ViewBindings.findChildViewById(rootView, id);
      if (personalizationUndo == null) {
        break missingId;
      }

      id = R.id.program_left_label;
      ImageView programLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (programLeftLabel == null) {
        break missingId;
      }

      id = R.id.program_right_label;
      ImageView programRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (programRightLabel == null) {
        break missingId;
      }

      id = R.id.program_section;
      LinearLayout programSection = ViewBindings.findChildViewById(rootView, id);
      if (programSection == null) {
        break missingId;
      }

      id = R.id.program_selection_back_icon;
      ImageView programSelectionBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (programSelectionBackIcon == null) {
        break missingId;
      }

      // The root is cast again here for the rootView parameter, so rootView and
      // personalizationMainMenu end up as the same object.
      return new PersonalizationGraphMainMenuBinding((RelativeLayout) rootView,
          personalizationBalance, personalizationBalanceText, personalizationLeftProgramStatusIcon,
          personalizationLiveEq, personalizationLiveEqText, personalizationMainMenu,
          personalizationMenuProgramHeader, personalizationMenuProgramHeaderArrow,
          personalizationProgramIconLeft, personalizationProgramIconRight,
          personalizationProgramNameLeft, personalizationProgramNameRight,
          personalizationProgramPickerLeft, personalizationProgramPickerRight,
          personalizationRightProgramStatusIcon, personalizationSave, personalizationTones,
          personalizationTonesText, personalizationUndo, programLeftLabel, programRightLabel,
          programSection, programSelectionBackIcon);
    }
    // getResourceName turns the numeric ID into its package-qualified resource name so the message
    // is readable; this runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException even though nothing was dereferenced, so
    // code that handles a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
