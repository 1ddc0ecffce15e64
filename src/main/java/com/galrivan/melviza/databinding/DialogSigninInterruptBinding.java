/*
 * Binds the tree inflated from R.layout.dialog_signin_interrupt, whose root is a LinearLayout, to
 * six final fields that hold child views found by id. The inflate overloads build the tree and
 * pass it to bind. bind looks the children up one after another and constructs the object only if
 * all six exist; otherwise it throws a NullPointerException that names the missing id. Callers
 * reach the views only through the fields and getRoot.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * @see dialog_signin_interrupt.xml
 */
public final class DialogSigninInterruptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so bind accepts whatever view type carries this id.
   */
  @NonNull
  public final View interruptButtonLearnMore;

  /**
   * Typed AppCompatButton, so the element with this id must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton interruptButtonSecureAccount;

  @NonNull
  public final AppCompatButton interruptButtonSignupLater;

  @NonNull
  public final ImageView interruptLogo;

  @NonNull
  public final TextView interruptText;

  @NonNull
  public final TextView interruptTitle;

  private DialogSigninInterruptBinding(@NonNull LinearLayout rootView,
      @NonNull View interruptButtonLearnMore,
      @NonNull AppCompatButton interruptButtonSecureAccount,
      @NonNull AppCompatButton interruptButtonSignupLater, @NonNull ImageView interruptLogo,
      @NonNull TextView interruptText, @NonNull TextView interruptTitle) {
    this.rootView = rootView;
    this.interruptButtonLearnMore = interruptButtonLearnMore;
    this.interruptButtonSecureAccount = interruptButtonSecureAccount;
    this.interruptButtonSignupLater = interruptButtonSignupLater;
    this.interruptLogo = interruptLogo;
    this.interruptText = interruptText;
    this.interruptTitle = interruptTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSigninInterruptBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSigninInterruptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching happens separately
    // afterwards, and bind runs on the same root either way.
    View root = inflater.inflate(R.layout.dialog_signin_interrupt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSigninInterruptBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, break skips the remaining lookups and the constructor, and id is
    // left holding the id that failed.
    missingId: {
      id = R.id.interrupt_button_learn_more;
      View interruptButtonLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (interruptButtonLearnMore == null) {
        break missingId;
      }

      id = R.id.interrupt_button_secure_account;
      AppCompatButton interruptButtonSecureAccount = ViewBindings.findChildViewById(rootView, id);
      if (interruptButtonSecureAccount == null) {
        break missingId;
      }

      id = R.id.interrupt_button_signup_later;
      AppCompatButton interruptButtonSignupLater = ViewBindings.findChildViewById(rootView, id);
      if (interruptButtonSignupLater == null) {
        break missingId;
      }

      id = R.id.interrupt_logo;
      ImageView interruptLogo = ViewBindings.findChildViewById(rootView, id);
      if (interruptLogo == null) {
        break missingId;
      }

      id = R.id.interrupt_text;
      TextView interruptText = ViewBindings.findChildViewById(rootView, id);
      if (interruptText == null) {
        break missingId;
      }

      id = R.id.interrupt_title;
      TextView interruptTitle = ViewBindings.findChildViewById(rootView, id);
      if (interruptTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the layout root to be a LinearLayout.
      return new DialogSigninInterruptBinding((LinearLayout) rootView, interruptButtonLearnMore,
          interruptButtonSecureAccount, interruptButtonSignupLater, interruptLogo, interruptText,
          interruptTitle);
    }
    // Resolves the failing id to its resource name, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
