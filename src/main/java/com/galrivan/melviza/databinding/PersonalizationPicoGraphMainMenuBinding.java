/*
 * Binds the personalization_pico_graph_main_menu layout to 14 typed references. Their IDs are a
 * subset of those in PersonalizationGraphMainMenuBinding, without the balance, live EQ, tones,
 * header, header arrow and back icon views. The two classes share no type beyond ViewBinding, so
 * code written against one cannot receive the other. Callers inflate the layout or hand an
 * existing tree to bind. bind resolves each child in a fixed order and either builds the instance
 * or throws a NullPointerException naming the first ID it could not find.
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
 * Only bind creates instances, because the constructor is private. bind constructs only after
 * every lookup succeeds, so all fields are non-null.
 */
public final class PersonalizationPicoGraphMainMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView personalizationLeftProgramStatusIcon;

  /**
   * Same object as rootView, because bind assigns it from the root instead of searching the
   * children.
   */
  @NonNull
  public final RelativeLayout personalizationMainMenu;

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
  public final TextView personalizationUndo;

  @NonNull
  public final ImageView programLeftLabel;

  @NonNull
  public final ImageView programRightLabel;

  @NonNull
  public final LinearLayout programSection;

  /**
   * Only assigns fields; all presence checks happen earlier in bind.
   */
  private PersonalizationPicoGraphMainMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView personalizationLeftProgramStatusIcon,
      @NonNull RelativeLayout personalizationMainMenu,
      @NonNull ImageView personalizationProgramIconLeft,
      @NonNull ImageView personalizationProgramIconRight,
      @NonNull TextView personalizationProgramNameLeft,
      @NonNull TextView personalizationProgramNameRight,
      @NonNull RelativeLayout personalizationProgramPickerLeft,
      @NonNull RelativeLayout personalizationProgramPickerRight,
      @NonNull ImageView personalizationRightProgramStatusIcon,
      @NonNull TextView personalizationSave, @NonNull TextView personalizationUndo,
      @NonNull ImageView programLeftLabel, @NonNull ImageView programRightLabel,
      @NonNull LinearLayout programSection) {
    this.rootView = rootView;
    this.personalizationLeftProgramStatusIcon = personalizationLeftProgramStatusIcon;
    this.personalizationMainMenu = personalizationMainMenu;
    this.personalizationProgramIconLeft = personalizationProgramIconLeft;
    this.personalizationProgramIconRight = personalizationProgramIconRight;
    this.personalizationProgramNameLeft = personalizationProgramNameLeft;
    this.personalizationProgramNameRight = personalizationProgramNameRight;
    this.personalizationProgramPickerLeft = personalizationProgramPickerLeft;
    this.personalizationProgramPickerRight = personalizationProgramPickerRight;
    this.personalizationRightProgramStatusIcon = personalizationRightProgramStatusIcon;
    this.personalizationSave = personalizationSave;
    this.personalizationUndo = personalizationUndo;
    this.programLeftLabel = programLeftLabel;
    this.programRightLabel = programRightLabel;
    this.programSection = programSection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalizationPicoGraphMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalizationPicoGraphMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root, not the parent,
    // so bind always receives the root even when the view is attached afterwards.
    View root = inflater.inflate(R.layout.personalization_pico_graph_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalizationPicoGraphMainMenuBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it identifies the child that was missing.
    int id;
    // Any failed lookup breaks out of this labelled block and skips the return, reaching the error
    // path below.
    missingId: {
      // The left status icon is checked first. If it is absent, the error names
      // personalization_left_program_status_icon even when other views are also missing, because
      // only the first failure is reported.
      id = R.id.personalization_left_program_status_icon;
      ImageView personalizationLeftProgramStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalizationLeftProgramStatusIcon == null) {
        break missingId;
      }

      // The root cast comes after one lookup, so a missing left status icon is reported before a
      // wrong root type could raise ClassCastException.
      RelativeLayout personalizationMainMenu = (RelativeLayout) rootView;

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

      // rootView is cast again for the first argument, making it identical to
      // personalizationMainMenu.
      return new PersonalizationPicoGraphMainMenuBinding((RelativeLayout) rootView,
          personalizationLeftProgramStatusIcon, personalizationMainMenu,
          personalizationProgramIconLeft, personalizationProgramIconRight,
          personalizationProgramNameLeft, personalizationProgramNameRight,
          personalizationProgramPickerLeft, personalizationProgramPickerRight,
          personalizationRightProgramStatusIcon, personalizationSave, personalizationUndo,
          programLeftLabel, programRightLabel, programSection);
    }
    // Converts the ID recorded at the failed lookup into its package-qualified resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException, not a more specific type, so callers must
    // catch that exception to handle them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
