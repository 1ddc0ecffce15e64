/*
 * Holds typed references to the views of the email verification activity layout. These are the
 * email text, next and resend buttons, the change-email text, icon and row, two LinearLayout
 * containers and two plain text views. The inflate methods inflate that layout and hand its root
 * to bind, and bind can also be used on a view inflated elsewhere. bind casts the root, looks up
 * ten children by id in a fixed order, and either returns a complete object or throws naming the
 * first id not found. The root is kept twice, as rootView for getRoot and as
 * activityEmailVerification.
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

public final class ActivityEmailVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; it is taken from the root itself rather than found by id.
   */
  @NonNull
  public final ConstraintLayout activityEmailVerification;

  @NonNull
  public final TextView emailVerificationEmailText;

  @NonNull
  public final AppCompatButton emailVerificationNextButton;

  @NonNull
  public final AppCompatButton emailVerificationResendLink;

  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final LinearLayout relativeLayout1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView verificationChangeEmail;

  @NonNull
  public final ImageView verificationChangeEmailIcon;

  @NonNull
  public final RelativeLayout verificationChangeEmailLayout;

  private ActivityEmailVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityEmailVerification,
      @NonNull TextView emailVerificationEmailText,
      @NonNull AppCompatButton emailVerificationNextButton,
      @NonNull AppCompatButton emailVerificationResendLink,
      @NonNull LinearLayout relativeLayout,
      @NonNull LinearLayout relativeLayout1,
      @NonNull TextView textView1,
      @NonNull TextView textView3,
      @NonNull TextView verificationChangeEmail,
      @NonNull ImageView verificationChangeEmailIcon,
      @NonNull RelativeLayout verificationChangeEmailLayout) {
    this.rootView = rootView;
    this.activityEmailVerification = activityEmailVerification;
    this.emailVerificationEmailText = emailVerificationEmailText;
    this.emailVerificationNextButton = emailVerificationNextButton;
    this.emailVerificationResendLink = emailVerificationResendLink;
    this.relativeLayout = relativeLayout;
    this.relativeLayout1 = relativeLayout1;
    this.textView1 = textView1;
    this.textView3 = textView3;
    this.verificationChangeEmail = verificationChangeEmail;
    this.verificationChangeEmailIcon = verificationChangeEmailIcon;
    this.verificationChangeEmailLayout = verificationChangeEmailLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call so that inflate returns the layout root instead
    // of the parent. The root is added by hand below when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_email_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another class fails with ClassCastException
      // before a missing child could be reported.
      ConstraintLayout activityEmailVerification = (ConstraintLayout) rootView;

      id = R.id.email_verification_email_text;
      // Returns null when no descendant of the root carries this id; a match of the wrong class
      // fails on the cast to TextView.
      TextView emailVerificationEmailText = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationEmailText == null) {
        break missingId;
      }

      id = R.id.email_verification_next_button;
      AppCompatButton emailVerificationNextButton = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationNextButton == null) {
        break missingId;
      }

      id = R.id.email_verification_resend_link;
      AppCompatButton emailVerificationResendLink = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationResendLink == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      LinearLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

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

      id = R.id.verification_change_email;
      TextView verificationChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (verificationChangeEmail == null) {
        break missingId;
      }

      id = R.id.verification_change_email_icon;
      ImageView verificationChangeEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (verificationChangeEmailIcon == null) {
        break missingId;
      }

      id = R.id.verification_change_email_layout;
      RelativeLayout verificationChangeEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (verificationChangeEmailLayout == null) {
        break missingId;
      }

      // Reached only once all ten lookups returned a view, so every public field is non-null as
      // its annotation states.
      return new ActivityEmailVerificationBinding((ConstraintLayout) rootView,
          activityEmailVerification, emailVerificationEmailText, emailVerificationNextButton,
          emailVerificationResendLink, relativeLayout, relativeLayout1, textView1, textView3,
          verificationChangeEmail, verificationChangeEmailIcon, verificationChangeEmailLayout);
    }
    // The NullPointerException message carries the full resource name, such as
    // com.galrivan.melviza:id/textView1 when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
