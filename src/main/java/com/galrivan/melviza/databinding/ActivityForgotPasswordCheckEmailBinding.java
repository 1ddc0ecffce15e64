/*
 * Binds the views of the check-your-email step of password recovery, rooted at a ConstraintLayout.
 * Callers get an instance from one of the inflate methods, which create the layout and then call
 * bind, or from bind on an existing root. bind looks up eleven ids in a fixed order; the first one
 * missing aborts with a NullPointerException naming it. When all are found it passes them, with
 * the root, to the private constructor, and the resulting fields never change.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class ActivityForgotPasswordCheckEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityForgotPasswordCheckEmail;

  /**
   * The continue action and the resend link are both AppCompatButton fields, so the views under
   * both ids must be AppCompatButton or a subclass.
   */
  @NonNull
  public final AppCompatButton emailVerificationContinueButton;

  @NonNull
  public final TextView emailVerificationEmailText;

  @NonNull
  public final AppCompatButton emailVerificationResendLink;

  @NonNull
  public final TextView fpVerifyGetAssistance;

  @NonNull
  public final ImageView fpVerifyGetAssistanceIcon;

  @NonNull
  public final RelativeLayout fpVerifyGetAssistanceLayout;

  /**
   * Typed as LinearLayout, so bind only succeeds if the view with id relativeLayout is a
   * LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final ImageView verifyEmailBackButton;

  /**
   * Private, so every instance passes through bind's checks first.
   */
  private ActivityForgotPasswordCheckEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityForgotPasswordCheckEmail,
      @NonNull AppCompatButton emailVerificationContinueButton,
      @NonNull TextView emailVerificationEmailText,
      @NonNull AppCompatButton emailVerificationResendLink, @NonNull TextView fpVerifyGetAssistance,
      @NonNull ImageView fpVerifyGetAssistanceIcon,
      @NonNull RelativeLayout fpVerifyGetAssistanceLayout, @NonNull LinearLayout relativeLayout,
      @NonNull TextView textView, @NonNull TextView textView1, @NonNull TextView textView3,
      @NonNull ImageView verifyEmailBackButton) {
    this.rootView = rootView;
    this.activityForgotPasswordCheckEmail = activityForgotPasswordCheckEmail;
    this.emailVerificationContinueButton = emailVerificationContinueButton;
    this.emailVerificationEmailText = emailVerificationEmailText;
    this.emailVerificationResendLink = emailVerificationResendLink;
    this.fpVerifyGetAssistance = fpVerifyGetAssistance;
    this.fpVerifyGetAssistanceIcon = fpVerifyGetAssistanceIcon;
    this.fpVerifyGetAssistanceLayout = fpVerifyGetAssistanceLayout;
    this.relativeLayout = relativeLayout;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView3 = textView3;
    this.verifyEmailBackButton = verifyEmailBackButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordCheckEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordCheckEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root, not the parent; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_forgot_password_check_email, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must supply both or
    // neither.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a bind failure leaves the inflated root in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordCheckEmailBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it identifies the first missing view.
    int id;
    missingId: {
      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException immediately.
      ConstraintLayout activityForgotPasswordCheckEmail = (ConstraintLayout) rootView;

      id = R.id.email_verification_continue_button;
      // findChildViewById returns null when the id is absent under the root, which sends control
      // to the error path; a present view of an incompatible class throws ClassCastException here
      // instead.
      AppCompatButton emailVerificationContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationContinueButton == null) {
        break missingId;
      }

      id = R.id.email_verification_email_text;
      TextView emailVerificationEmailText = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationEmailText == null) {
        break missingId;
      }

      id = R.id.email_verification_resend_link;
      AppCompatButton emailVerificationResendLink = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationResendLink == null) {
        break missingId;
      }

      id = R.id.fp_verify_get_assistance;
      TextView fpVerifyGetAssistance = ViewBindings.findChildViewById(rootView, id);
      if (fpVerifyGetAssistance == null) {
        break missingId;
      }

      id = R.id.fp_verify_get_assistance_icon;
      ImageView fpVerifyGetAssistanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (fpVerifyGetAssistanceIcon == null) {
        break missingId;
      }

      id = R.id.fp_verify_get_assistance_layout;
      RelativeLayout fpVerifyGetAssistanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (fpVerifyGetAssistanceLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // textView, textView1 and textView3 are separate ids, each required; missing any one of them
      // stops bind at that point.
      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.verify_email_back_button;
      ImageView verifyEmailBackButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailBackButton == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as activityForgotPasswordCheckEmail,
      // so both refer to one object.
      return new ActivityForgotPasswordCheckEmailBinding((ConstraintLayout) rootView,
          activityForgotPasswordCheckEmail, emailVerificationContinueButton,
          emailVerificationEmailText, emailVerificationResendLink, fpVerifyGetAssistance,
          fpVerifyGetAssistanceIcon, fpVerifyGetAssistanceLayout, relativeLayout, textView,
          textView1, textView3, verifyEmailBackButton);
    }
    // Reached only via a break; for example, a missing verify_email_back_button makes the message
    // end with its full name in package:id/verify_email_back_button form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
