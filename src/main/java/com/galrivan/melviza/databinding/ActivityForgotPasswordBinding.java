/*
 * Gives typed access to the views of the forgot-password screen, whose root is a ConstraintLayout.
 * The inflate methods create the layout and hand it to bind, and bind can also wrap a root
 * inflated elsewhere. bind searches for nine child ids in a fixed order and stops at the first one
 * that is missing, throwing with that id's resource name. Otherwise it builds an instance whose
 * fields stay fixed, with getRoot and activityForgotPassword both returning the root.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityForgotPassword;

  /**
   * The view under this id must be an AppCompatButton or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatButton forgotPasswordButton;

  /**
   * The edit text and its TextInputLayout are looked up separately under the root, each by its own
   * id, so both ids must be present even though one sits inside the other.
   */
  @NonNull
  public final TextInputEditText forgotPasswordEmailEdittext;

  @NonNull
  public final TextInputLayout fpEmailTextInputLayout;

  @NonNull
  public final RelativeLayout fpEmailTextLayout;

  @NonNull
  public final ImageView fpGetAssistanceIcon;

  @NonNull
  public final RelativeLayout fpGetAssistanceLayout;

  @NonNull
  public final TextView signupEmailErrorText;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView welcomeGetAssistance;

  /**
   * Private, so instances only come from bind, after every view has been found.
   */
  private ActivityForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityForgotPassword,
      @NonNull AppCompatButton forgotPasswordButton,
      @NonNull TextInputEditText forgotPasswordEmailEdittext,
      @NonNull TextInputLayout fpEmailTextInputLayout, @NonNull RelativeLayout fpEmailTextLayout,
      @NonNull ImageView fpGetAssistanceIcon, @NonNull RelativeLayout fpGetAssistanceLayout,
      @NonNull TextView signupEmailErrorText, @NonNull TextView textView1,
      @NonNull TextView welcomeGetAssistance) {
    this.rootView = rootView;
    this.activityForgotPassword = activityForgotPassword;
    this.forgotPasswordButton = forgotPasswordButton;
    this.forgotPasswordEmailEdittext = forgotPasswordEmailEdittext;
    this.fpEmailTextInputLayout = fpEmailTextInputLayout;
    this.fpEmailTextLayout = fpEmailTextLayout;
    this.fpGetAssistanceIcon = fpGetAssistanceIcon;
    this.fpGetAssistanceLayout = fpGetAssistanceLayout;
    this.signupEmailErrorText = signupEmailErrorText;
    this.textView1 = textView1;
    this.welcomeGetAssistance = welcomeGetAssistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root; the parent, if any, only
    // supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // When this is true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path knows which id failed first.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child is
      // looked up.
      ConstraintLayout activityForgotPassword = (ConstraintLayout) rootView;

      id = R.id.forgot_password_button;
      // Returns null when no view with this id exists under the root; a view of the wrong class
      // throws ClassCastException at this assignment instead.
      AppCompatButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_email_edittext;
      TextInputEditText forgotPasswordEmailEdittext = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmailEdittext == null) {
        break missingId;
      }

      id = R.id.fp_email_text_input_layout;
      TextInputLayout fpEmailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fpEmailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.fp_email_text_layout;
      RelativeLayout fpEmailTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (fpEmailTextLayout == null) {
        break missingId;
      }

      id = R.id.fp_get_assistance_icon;
      ImageView fpGetAssistanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (fpGetAssistanceIcon == null) {
        break missingId;
      }

      id = R.id.fp_get_assistance_layout;
      RelativeLayout fpGetAssistanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (fpGetAssistanceLayout == null) {
        break missingId;
      }

      id = R.id.signup_email_error_text;
      TextView signupEmailErrorText = ViewBindings.findChildViewById(rootView, id);
      if (signupEmailErrorText == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.welcome_get_assistance;
      TextView welcomeGetAssistance = ViewBindings.findChildViewById(rootView, id);
      if (welcomeGetAssistance == null) {
        break missingId;
      }

      // The same root object fills both rootView and activityForgotPassword.
      return new ActivityForgotPasswordBinding((ConstraintLayout) rootView, activityForgotPassword,
          forgotPasswordButton, forgotPasswordEmailEdittext, fpEmailTextInputLayout,
          fpEmailTextLayout, fpGetAssistanceIcon, fpGetAssistanceLayout, signupEmailErrorText,
          textView1, welcomeGetAssistance);
    }
    // Only reached after a break. If, say, textView1 is missing, id holds R.id.textView1 and the
    // message ends with its full name of the form package:id/textView1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
