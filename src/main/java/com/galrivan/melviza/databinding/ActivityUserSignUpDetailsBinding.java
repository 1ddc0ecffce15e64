/*
 * Holds typed references to the views of one sign-up layout: text inputs with their wrapping
 * layouts, error labels, a scroll view and a next button. Screen code uses these fields instead of
 * repeating id lookups. An instance comes from inflate, which inflates the layout and passes its
 * root to bind, or from bind called on a view inflated elsewhere. bind resolves every required
 * child id in a fixed order. It either returns a fully populated object or throws, naming the
 * first absent id. After construction the object only holds final references.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

public final class ActivityUserSignUpDetailsBinding implements ViewBinding {
  /**
   * Backs getRoot. bind passes the same root view here and into activityUserSignUpDetails, so both
   * fields reference one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the layout's root, not a child found by id. bind fills it from the local root, which
   * is rootView after the cast.
   */
  @NonNull
  public final ConstraintLayout activityUserSignUpDetails;

  @NonNull
  public final TextView dobErrorText;

  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final LinearLayout relativeLayout1;

  @NonNull
  public final AppCompatButton signupDetailNextButton;

  @NonNull
  public final ScrollView signupDetailScrollview;

  @NonNull
  public final TextInputEditText signupDobEdittext;

  @NonNull
  public final TextInputLayout signupDobTextInputLayout;

  @NonNull
  public final RelativeLayout signupDobTextLayout;

  @NonNull
  public final TextInputEditText signupFirstNameEdittext;

  @NonNull
  public final TextView signupFirstNameErrorText;

  @NonNull
  public final TextInputLayout signupFirstNameTextInputLayout;

  @NonNull
  public final RelativeLayout signupFirstNameTextLayout;

  @NonNull
  public final TextInputEditText signupGenderEdittext;

  @NonNull
  public final TextInputLayout signupGenderTextInputLayout;

  @NonNull
  public final TextInputEditText signupLastNameEdittext;

  @NonNull
  public final TextView signupLastNameErrorText;

  @NonNull
  public final TextInputLayout signupLastNameTextInputLayout;

  @NonNull
  public final RelativeLayout signupLastNameTextLayout;

  @NonNull
  public final TextView textView1;

  /**
   * Private, so instances only come from bind, which calls it only after every lookup returned a
   * non-null view. The constructor checks nothing itself and just stores the references.
   */
  private ActivityUserSignUpDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityUserSignUpDetails, @NonNull TextView dobErrorText,
      @NonNull LinearLayout relativeLayout, @NonNull LinearLayout relativeLayout1,
      @NonNull AppCompatButton signupDetailNextButton, @NonNull ScrollView signupDetailScrollview,
      @NonNull TextInputEditText signupDobEdittext,
      @NonNull TextInputLayout signupDobTextInputLayout,
      @NonNull RelativeLayout signupDobTextLayout,
      @NonNull TextInputEditText signupFirstNameEdittext,
      @NonNull TextView signupFirstNameErrorText,
      @NonNull TextInputLayout signupFirstNameTextInputLayout,
      @NonNull RelativeLayout signupFirstNameTextLayout,
      @NonNull TextInputEditText signupGenderEdittext,
      @NonNull TextInputLayout signupGenderTextInputLayout,
      @NonNull TextInputEditText signupLastNameEdittext, @NonNull TextView signupLastNameErrorText,
      @NonNull TextInputLayout signupLastNameTextInputLayout,
      @NonNull RelativeLayout signupLastNameTextLayout, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.activityUserSignUpDetails = activityUserSignUpDetails;
    this.dobErrorText = dobErrorText;
    this.relativeLayout = relativeLayout;
    this.relativeLayout1 = relativeLayout1;
    this.signupDetailNextButton = signupDetailNextButton;
    this.signupDetailScrollview = signupDetailScrollview;
    this.signupDobEdittext = signupDobEdittext;
    this.signupDobTextInputLayout = signupDobTextInputLayout;
    this.signupDobTextLayout = signupDobTextLayout;
    this.signupFirstNameEdittext = signupFirstNameEdittext;
    this.signupFirstNameErrorText = signupFirstNameErrorText;
    this.signupFirstNameTextInputLayout = signupFirstNameTextInputLayout;
    this.signupFirstNameTextLayout = signupFirstNameTextLayout;
    this.signupGenderEdittext = signupGenderEdittext;
    this.signupGenderTextInputLayout = signupGenderTextInputLayout;
    this.signupLastNameEdittext = signupLastNameEdittext;
    this.signupLastNameErrorText = signupLastNameErrorText;
    this.signupLastNameTextInputLayout = signupLastNameTextInputLayout;
    this.signupLastNameTextLayout = signupLastNameTextLayout;
    this.textView1 = textView1;
  }

  /**
   * Returns the view handed to bind, the top of the layout hierarchy, which a caller passes to
   * setContentView or attaches to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root's layout params are then not resolved
   * against any container, and attaching the returned root is the caller's job.
   */
  @NonNull
  public static ActivityUserSignUpDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, the addView call below throws NullPointerException after inflation has already
   * happened.
   */
  @NonNull
  public static ActivityUserSignUpDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that LayoutInflater returns the layout's own root. With true
    // it would return parent instead, and bind would then cast and search the wrong view. parent
    // is still passed so the root gets layout params that suit it.
    View root = inflater.inflate(R.layout.activity_user_sign_up_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a lookup fails, the root is already added to parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Precondition: rootView is this layout's ConstraintLayout root, holding all 19 required
   * children. Any other root type fails at the cast with ClassCastException, and a missing child
   * ends in the NullPointerException below.
   */
  @NonNull
  public static ActivityUserSignUpDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block, skipping the return and landing on the throw. id
    // keeps the value set just before that lookup. Example: dob_error_text is found and
    // relativeLayout is missing, so id holds R.id.relativeLayout and the message names it; later
    // ids are never checked.
    missingId: {
      // The cast runs before any lookup, so a wrong root type is reported as ClassCastException,
      // never as a missing id.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.dob_error_text;
      // findChildViewById searches rootView's descendants and returns null when no view has the
      // id. The generic result is cast on assignment, so a view that has the id but another class
      // throws ClassCastException here instead of taking the break.
      TextView dobErrorText = ViewBindings.findChildViewById(rootView, id);
      if (dobErrorText == null) {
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

      id = R.id.signup_detail_next_button;
      AppCompatButton signupDetailNextButton = ViewBindings.findChildViewById(rootView, id);
      if (signupDetailNextButton == null) {
        break missingId;
      }

      id = R.id.signup_detail_scrollview;
      ScrollView signupDetailScrollview = ViewBindings.findChildViewById(rootView, id);
      if (signupDetailScrollview == null) {
        break missingId;
      }

      id = R.id.signup_dob_edittext;
      TextInputEditText signupDobEdittext = ViewBindings.findChildViewById(rootView, id);
      if (signupDobEdittext == null) {
        break missingId;
      }

      id = R.id.signup_dob_text_input_layout;
      TextInputLayout signupDobTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupDobTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signup_dob_text_layout;
      RelativeLayout signupDobTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupDobTextLayout == null) {
        break missingId;
      }

      id = R.id.signup_first_name_edittext;
      TextInputEditText signupFirstNameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (signupFirstNameEdittext == null) {
        break missingId;
      }

      id = R.id.signup_first_name_error_text;
      TextView signupFirstNameErrorText = ViewBindings.findChildViewById(rootView, id);
      if (signupFirstNameErrorText == null) {
        break missingId;
      }

      id = R.id.signup_first_name_text_input_layout;
      TextInputLayout signupFirstNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupFirstNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signup_first_name_text_layout;
      RelativeLayout signupFirstNameTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupFirstNameTextLayout == null) {
        break missingId;
      }

      id = R.id.signup_gender_edittext;
      TextInputEditText signupGenderEdittext = ViewBindings.findChildViewById(rootView, id);
      if (signupGenderEdittext == null) {
        break missingId;
      }

      id = R.id.signup_gender_text_input_layout;
      TextInputLayout signupGenderTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupGenderTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signup_last_name_edittext;
      TextInputEditText signupLastNameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (signupLastNameEdittext == null) {
        break missingId;
      }

      id = R.id.signup_last_name_error_text;
      TextView signupLastNameErrorText = ViewBindings.findChildViewById(rootView, id);
      if (signupLastNameErrorText == null) {
        break missingId;
      }

      id = R.id.signup_last_name_text_input_layout;
      TextInputLayout signupLastNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupLastNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signup_last_name_text_layout;
      RelativeLayout signupLastNameTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupLastNameTextLayout == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and several share a type, such as the
      // two LinearLayouts or the TextInputEditTexts, so a swap would still compile but bind views
      // to the wrong fields. The root is passed twice, cast again and as root, so rootView and
      // activityUserSignUpDetails hold the same object.
      return new ActivityUserSignUpDetailsBinding((ConstraintLayout) rootView, root, dobErrorText,
          relativeLayout, relativeLayout1, signupDetailNextButton, signupDetailScrollview,
          signupDobEdittext, signupDobTextInputLayout, signupDobTextLayout, signupFirstNameEdittext,
          signupFirstNameErrorText, signupFirstNameTextInputLayout, signupFirstNameTextLayout,
          signupGenderEdittext, signupGenderTextInputLayout, signupLastNameEdittext,
          signupLastNameErrorText, signupLastNameTextInputLayout, signupLastNameTextLayout,
          textView1);
    }
    // Reached only through break missingId. The resource name keeps the message readable, for
    // example "Missing required view with ID: com.galrivan.melviza:id/textView1".
    String missingId = rootView.getResources().getResourceName(id);
    // Whatever made the view absent, the caller sees a NullPointerException and gets no binding
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
