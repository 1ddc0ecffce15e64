/*
 * Binds the tree inflated from R.layout.edit_text_popup, whose root is a LinearLayout, to one
 * final EditText field found by id. inflate builds the tree and passes it to bind. bind returns
 * the object when the EditText exists; otherwise it throws a NullPointerException naming its id.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * @see edit_text_popup.xml
 */
public final class EditTextPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextResult;

  private EditTextPopupBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextResult) {
    this.rootView = rootView;
    this.editTextResult = editTextResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching; attachment, if requested,
    // follows through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_text_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editTextResult;
      EditText editTextResult = ViewBindings.findChildViewById(rootView, id);
      if (editTextResult == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new EditTextPopupBinding((LinearLayout) rootView, editTextResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
