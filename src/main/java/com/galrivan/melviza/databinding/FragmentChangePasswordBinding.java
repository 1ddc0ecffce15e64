/*
 * Holds typed references to the views of the change-password layout, whose root is a ScrollView,
 * so a screen can reach the three password fields, their labels and containers, the hint and the
 * submit button without repeated lookups. Both inflate overloads inflate
 * R.layout.fragment_change_password and pass the result to bind, and bind can also be called
 * directly on a view that already holds that layout. bind resolves every view by id in a fixed
 * order and builds the object only when all fifteen are found; otherwise it throws. Every field is
 * final and non-null once built.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implementing ViewBinding lets generic code reach the layout's top view through getRoot without
 * knowing this concrete type.
 */
public final class FragmentChangePasswordBinding implements ViewBinding {
  /**
   * The view passed to bind, stored as a ScrollView; it is private and exposed only through
   * getRoot, whose covariant return type gives callers a ScrollView without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton changePasswordButtonSubmit;

  @NonNull
  public final LinearLayout changePasswordHeader;

  @NonNull
  public final LinearLayout layoutConfirmPassword;

  @NonNull
  public final LinearLayout layoutCurrentPassord;

  @NonNull
  public final LinearLayout layoutNewPassword;

  @NonNull
  public final TextView passwordHint;

  /**
   * Each password field is reached twice: through its TextInputLayout container and through the
   * paired TextInputEditText that holds the typed text; bind requires both to exist.
   */
  @NonNull
  public final TextInputLayout textfieldConfirmPassword;

  @NonNull
  public final TextInputEditText textfieldConfirmPasswordInput;

  @NonNull
  public final TextInputLayout textfieldCurrentPassword;

  @NonNull
  public final TextInputEditText textfieldCurrentPasswordInput;

  @NonNull
  public final TextInputLayout textfieldNewPassword;

  @NonNull
  public final TextInputEditText textfieldNewPasswordInput;

  @NonNull
  public final TextView textviewConfirmPassword;

  @NonNull
  public final TextView textviewCurrentPassword;

  @NonNull
  public final TextView textviewNewPassword;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private FragmentChangePasswordBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton changePasswordButtonSubmit,
      @NonNull LinearLayout changePasswordHeader, @NonNull LinearLayout layoutConfirmPassword,
      @NonNull LinearLayout layoutCurrentPassord, @NonNull LinearLayout layoutNewPassword,
      @NonNull TextView passwordHint, @NonNull TextInputLayout textfieldConfirmPassword,
      @NonNull TextInputEditText textfieldConfirmPasswordInput,
      @NonNull TextInputLayout textfieldCurrentPassword,
      @NonNull TextInputEditText textfieldCurrentPasswordInput,
      @NonNull TextInputLayout textfieldNewPassword,
      @NonNull TextInputEditText textfieldNewPasswordInput,
      @NonNull TextView textviewConfirmPassword, @NonNull TextView textviewCurrentPassword,
      @NonNull TextView textviewNewPassword) {
    this.rootView = rootView;
    this.changePasswordButtonSubmit = changePasswordButtonSubmit;
    this.changePasswordHeader = changePasswordHeader;
    this.layoutConfirmPassword = layoutConfirmPassword;
    this.layoutCurrentPassord = layoutCurrentPassord;
    this.layoutNewPassword = layoutNewPassword;
    this.passwordHint = passwordHint;
    this.textfieldConfirmPassword = textfieldConfirmPassword;
    this.textfieldConfirmPasswordInput = textfieldConfirmPasswordInput;
    this.textfieldCurrentPassword = textfieldCurrentPassword;
    this.textfieldCurrentPasswordInput = textfieldCurrentPasswordInput;
    this.textfieldNewPassword = textfieldNewPassword;
    this.textfieldNewPasswordInput = textfieldNewPasswordInput;
    this.textviewConfirmPassword = textviewConfirmPassword;
    this.textviewCurrentPassword = textviewCurrentPassword;
    this.textviewNewPassword = textviewNewPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and is not
    // attached; the caller must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters suited to it;
    // attaching is always deferred (false) and done below, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so when a lookup fails it names the missing view.
    int id;
    // Any lookup that returns null breaks out of this labeled block to the error path below;
    // reaching the return inside it means all fifteen views were found.
    missingId: {
      id = R.id.change_password_button_submit;
      // findChildViewById searches beneath rootView for this id; the result is assigned straight
      // to the declared type, so a view of another class under this id fails with
      // ClassCastException here instead of reaching the null check.
      AppCompatButton changePasswordButtonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButtonSubmit == null) {
        break missingId;
      }

      id = R.id.change_password_header;
      LinearLayout changePasswordHeader = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordHeader == null) {
        break missingId;
      }

      id = R.id.layout_confirm_password;
      LinearLayout layoutConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmPassword == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported when several are absent: if both
      // the header and the confirm-password container are missing, the message names
      // change_password_header because it is checked first.
      id = R.id.layout_current_passord;
      LinearLayout layoutCurrentPassord = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentPassord == null) {
        break missingId;
      }

      id = R.id.layout_new_password;
      LinearLayout layoutNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewPassword == null) {
        break missingId;
      }

      id = R.id.password_hint;
      TextView passwordHint = ViewBindings.findChildViewById(rootView, id);
      if (passwordHint == null) {
        break missingId;
      }

      id = R.id.textfield_confirm_password;
      TextInputLayout textfieldConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (textfieldConfirmPassword == null) {
        break missingId;
      }

      id = R.id.textfield_confirm_password_input;
      TextInputEditText textfieldConfirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (textfieldConfirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.textfield_current_password;
      TextInputLayout textfieldCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (textfieldCurrentPassword == null) {
        break missingId;
      }

      id = R.id.textfield_current_password_input;
      TextInputEditText textfieldCurrentPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (textfieldCurrentPasswordInput == null) {
        break missingId;
      }

      id = R.id.textfield_new_password;
      TextInputLayout textfieldNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (textfieldNewPassword == null) {
        break missingId;
      }

      id = R.id.textfield_new_password_input;
      TextInputEditText textfieldNewPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (textfieldNewPasswordInput == null) {
        break missingId;
      }

      id = R.id.textview_confirm_password;
      TextView textviewConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (textviewConfirmPassword == null) {
        break missingId;
      }

      id = R.id.textview_current_password;
      TextView textviewCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (textviewCurrentPassword == null) {
        break missingId;
      }

      id = R.id.textview_new_password;
      TextView textviewNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (textviewNewPassword == null) {
        break missingId;
      }

      // The cast means bind also requires the supplied view itself to be a ScrollView; any other
      // root type throws ClassCastException even when every child is present.
      return new FragmentChangePasswordBinding((ScrollView) rootView, changePasswordButtonSubmit,
          changePasswordHeader, layoutConfirmPassword, layoutCurrentPassord, layoutNewPassword,
          passwordHint, textfieldConfirmPassword, textfieldConfirmPasswordInput,
          textfieldCurrentPassword, textfieldCurrentPasswordInput, textfieldNewPassword,
          textfieldNewPasswordInput, textviewConfirmPassword, textviewCurrentPassword,
          textviewNewPassword);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing hint view
    // gives a message ending in id/password_hint.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
