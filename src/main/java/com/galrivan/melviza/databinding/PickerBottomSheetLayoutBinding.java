/*
 * Binds the picker_bottom_sheet_layout layout, whose root is a LinearLayout, to six typed
 * children. They are a close image, a RecyclerView list, a title, and a search area made of a
 * container, a TextInputLayout and its TextInputEditText. The inflate overloads build the tree and
 * pass it to bind, which resolves each child in order. bind either returns a complete instance or
 * throws a NullPointerException naming the first missing ID.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PickerBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomSheetCloseButton;

  @NonNull
  public final RecyclerView bottomSheetListView;

  /**
   * The TextInputLayout and its TextInputEditText are bound as separate fields with separate IDs,
   * so bind fails unless the edit text inside the layout carries its own
   * bottom_sheet_search_edittext_input ID.
   */
  @NonNull
  public final TextInputLayout bottomSheetSearchEdittext;

  @NonNull
  public final TextInputEditText bottomSheetSearchEdittextInput;

  @NonNull
  public final LinearLayout bottomSheetSearchLayout;

  @NonNull
  public final TextView bottomSheetTitle;

  private PickerBottomSheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomSheetCloseButton, @NonNull RecyclerView bottomSheetListView,
      @NonNull TextInputLayout bottomSheetSearchEdittext,
      @NonNull TextInputEditText bottomSheetSearchEdittextInput,
      @NonNull LinearLayout bottomSheetSearchLayout, @NonNull TextView bottomSheetTitle) {
    this.rootView = rootView;
    this.bottomSheetCloseButton = bottomSheetCloseButton;
    this.bottomSheetListView = bottomSheetListView;
    this.bottomSheetSearchEdittext = bottomSheetSearchEdittext;
    this.bottomSheetSearchEdittextInput = bottomSheetSearchEdittextInput;
    this.bottomSheetSearchLayout = bottomSheetSearchLayout;
    this.bottomSheetTitle = bottomSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickerBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. The optional add below
    // therefore never changes what bind receives, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.picker_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that the error path can name the child whose lookup failed.
    int id;
    missingId: {
      id = R.id.bottom_sheet_close_button;
      ImageView bottomSheetCloseButton = ViewBindings.findChildViewById(rootView, id);
      // Example: with the close button missing, the break happens on the first check and the
      // message names bottom_sheet_close_button, whatever else is absent.
      if (bottomSheetCloseButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_list_view;
      RecyclerView bottomSheetListView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetListView == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_search_edittext;
      TextInputLayout bottomSheetSearchEdittext = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSearchEdittext == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_search_edittext_input;
      TextInputEditText bottomSheetSearchEdittextInput = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSearchEdittextInput == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_search_layout;
      LinearLayout bottomSheetSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSearchLayout == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all six lookups succeed, so a root of another
      // type raises ClassCastException only when every child is present.
      return new PickerBottomSheetLayoutBinding((LinearLayout) rootView, bottomSheetCloseButton,
          bottomSheetListView, bottomSheetSearchEdittext, bottomSheetSearchEdittextInput,
          bottomSheetSearchLayout, bottomSheetTitle);
    }
    // Turns the recorded numeric ID into its package-qualified resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
