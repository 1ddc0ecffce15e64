/*
 * Gives typed access to the user-assistance layout: contact texts for chat, phone and website,
 * their wrapper layouts, a title, two AppCompatButtons and two further LinearLayouts under a
 * ConstraintLayout root. Both inflate overloads inflate R.layout.activity_user_assistance and hand
 * it to bind. bind searches ten child ids one after another, stops at the first that is absent and
 * throws a NullPointerException naming it. Only after all ten are found does it cast the root. The
 * constructor stores every reference in a final field, so an instance never changes after bind
 * returns.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class ActivityUserAssistanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactUsChat;

  @NonNull
  public final LinearLayout contactUsChatLayout;

  @NonNull
  public final TextView contactUsPhone;

  @NonNull
  public final LinearLayout contactUsPhoneLayout;

  @NonNull
  public final TextView contactUsTitle;

  @NonNull
  public final TextView contactUsWebsite;

  @NonNull
  public final AppCompatButton getAssistanceSignIn;

  @NonNull
  public final AppCompatButton getAssistanceSignup;

  @NonNull
  public final LinearLayout layoutGetHelp;

  /**
   * Typed LinearLayout and bound from R.id.relativeLayout in bind.
   */
  @NonNull
  public final LinearLayout relativeLayout;

  /**
   * Same object as rootView, set from the root cast in bind.
   */
  @NonNull
  public final ConstraintLayout userAssistanceView;

  private ActivityUserAssistanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactUsChat, @NonNull LinearLayout contactUsChatLayout,
      @NonNull TextView contactUsPhone, @NonNull LinearLayout contactUsPhoneLayout,
      @NonNull TextView contactUsTitle, @NonNull TextView contactUsWebsite,
      @NonNull AppCompatButton getAssistanceSignIn, @NonNull AppCompatButton getAssistanceSignup,
      @NonNull LinearLayout layoutGetHelp, @NonNull LinearLayout relativeLayout,
      @NonNull ConstraintLayout userAssistanceView) {
    this.rootView = rootView;
    this.contactUsChat = contactUsChat;
    this.contactUsChatLayout = contactUsChatLayout;
    this.contactUsPhone = contactUsPhone;
    this.contactUsPhoneLayout = contactUsPhoneLayout;
    this.contactUsTitle = contactUsTitle;
    this.contactUsWebsite = contactUsWebsite;
    this.getAssistanceSignIn = getAssistanceSignIn;
    this.getAssistanceSignup = getAssistanceSignup;
    this.layoutGetHelp = layoutGetHelp;
    this.relativeLayout = relativeLayout;
    this.userAssistanceView = userAssistanceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAssistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAssistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is left to the addView below, and
    // a true flag with a null parent makes that call throw.
    View root = inflater.inflate(R.layout.activity_user_assistance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAssistanceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // The ten lookups run in the order of the fields; for example, if contact_us_phone and
    // get_assistance_signup are both absent, the break happens at contact_us_phone with id still
    // equal to R.id.contact_us_phone, so only that id reaches the message and later ids are never
    // searched.
    missingId: {
      id = R.id.contact_us_chat;
      TextView contactUsChat = ViewBindings.findChildViewById(rootView, id);
      if (contactUsChat == null) {
        break missingId;
      }

      id = R.id.contact_us_chat_layout;
      LinearLayout contactUsChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactUsChatLayout == null) {
        break missingId;
      }

      id = R.id.contact_us_phone;
      TextView contactUsPhone = ViewBindings.findChildViewById(rootView, id);
      if (contactUsPhone == null) {
        break missingId;
      }

      id = R.id.contact_us_phone_layout;
      LinearLayout contactUsPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactUsPhoneLayout == null) {
        break missingId;
      }

      id = R.id.contact_us_title;
      TextView contactUsTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTitle == null) {
        break missingId;
      }

      id = R.id.contact_us_website;
      TextView contactUsWebsite = ViewBindings.findChildViewById(rootView, id);
      if (contactUsWebsite == null) {
        break missingId;
      }

      // Sign-in and sign-up are two separate ids, so both buttons must exist for binding to
      // succeed.
      id = R.id.get_assistance_sign_in;
      AppCompatButton getAssistanceSignIn = ViewBindings.findChildViewById(rootView, id);
      if (getAssistanceSignIn == null) {
        break missingId;
      }

      id = R.id.get_assistance_signup;
      AppCompatButton getAssistanceSignup = ViewBindings.findChildViewById(rootView, id);
      if (getAssistanceSignup == null) {
        break missingId;
      }

      id = R.id.layout_get_help;
      LinearLayout layoutGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutGetHelp == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // This cast comes after every lookup, so a missing child is reported before a root of the
      // wrong type would raise ClassCastException.
      ConstraintLayout userAssistanceView = (ConstraintLayout) rootView;

      // rootView and userAssistanceView are passed as the same ConstraintLayout reference.
      return new ActivityUserAssistanceBinding((ConstraintLayout) rootView, contactUsChat,
          contactUsChatLayout, contactUsPhone, contactUsPhoneLayout, contactUsTitle,
          contactUsWebsite, getAssistanceSignIn, getAssistanceSignup, layoutGetHelp, relativeLayout,
          userAssistanceView);
    }
    // getResourceName yields the package:type/name form of the failing id, which concat appends to
    // the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
