/*
 * Gives screen code typed, non-null references to the views of another sign-up layout: text inputs
 * with their wrapping layouts, several error labels, a subtitle, a scroll view and a finish
 * button. An instance comes from inflate, which inflates the layout resource and hands its root to
 * bind, or from bind applied to a root inflated elsewhere. bind resolves 29 child ids one after
 * another and builds the object only when all are found. Otherwise it throws with the resource
 * name of the first missing id. Every field is final and set once, in the private constructor.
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

public final class ActivityUserSignUpFinishSetupBinding implements ViewBinding {
  /**
   * Same object as activityUserSignUpFinishSetup. getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not filled by an id lookup: bind passes the root view itself here, so this field aliases
   * rootView.
   */
  @NonNull
  public final ConstraintLayout activityUserSignUpFinishSetup;

  @NonNull
  public final LinearLayout formContentView;

  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final LinearLayout relativeLayout1;

  @NonNull
  public final TextInputEditText signupAddressEdittext;

  @NonNull
  public final TextView signupAddressErrorText;

  @NonNull
  public final TextInputLayout signupAddressTextInputLayout;

  @NonNull
  public final RelativeLayout signupAddressTextLayout;

  @NonNull
  public final TextInputEditText signupCityEdittext;

  @NonNull
  public final TextView signupCityErrorText;

  @NonNull
  public final TextInputLayout signupCityTextInputLayout;

  @NonNull
  public final RelativeLayout signupCityTextLayout;

  /**
   * The country, state and phone code inputs each get an edit text and a TextInputLayout only.
   * Unlike the address, city, phone and zip code groups, they have no error TextView or
   * RelativeLayout wrapper in this object.
   */
  @NonNull
  public final TextInputEditText signupCountryEdittext;

  @NonNull
  public final TextInputLayout signupCountryInputLayout;

  @NonNull
  public final AppCompatButton signupFinishButton;

  @NonNull
  public final ScrollView signupFinishScrollview;

  @NonNull
  public final TextInputEditText signupPhoneCodeEdittext;

  @NonNull
  public final TextInputLayout signupPhoneCodeInputLayout;

  @NonNull
  public final TextInputEditText signupPhoneEdittext;

  @NonNull
  public final TextView signupPhoneErrorText;

  @NonNull
  public final TextInputLayout signupPhoneInputLayout;

  @NonNull
  public final TextView signupPhoneText;

  @NonNull
  public final RelativeLayout signupPhoneTextLayout;

  @NonNull
  public final TextInputEditText signupStateEdittext;

  @NonNull
  public final TextInputLayout signupStateInputLayout;

  @NonNull
  public final TextInputEditText signupZipcodeEdittext;

  @NonNull
  public final TextView signupZipcodeErrorText;

  @NonNull
  public final TextInputLayout signupZipcodeTextInputLayout;

  @NonNull
  public final RelativeLayout signupZipcodeTextLayout;

  @NonNull
  public final TextView subtitleText;

  /**
   * Only bind calls this, and only once all 29 lookups have succeeded. It validates nothing and
   * assigns each argument to the field of the same name.
   */
  private ActivityUserSignUpFinishSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityUserSignUpFinishSetup,
      @NonNull LinearLayout formContentView, @NonNull LinearLayout relativeLayout,
      @NonNull LinearLayout relativeLayout1, @NonNull TextInputEditText signupAddressEdittext,
      @NonNull TextView signupAddressErrorText,
      @NonNull TextInputLayout signupAddressTextInputLayout,
      @NonNull RelativeLayout signupAddressTextLayout,
      @NonNull TextInputEditText signupCityEdittext, @NonNull TextView signupCityErrorText,
      @NonNull TextInputLayout signupCityTextInputLayout,
      @NonNull RelativeLayout signupCityTextLayout,
      @NonNull TextInputEditText signupCountryEdittext,
      @NonNull TextInputLayout signupCountryInputLayout,
      @NonNull AppCompatButton signupFinishButton, @NonNull ScrollView signupFinishScrollview,
      @NonNull TextInputEditText signupPhoneCodeEdittext,
      @NonNull TextInputLayout signupPhoneCodeInputLayout,
      @NonNull TextInputEditText signupPhoneEdittext, @NonNull TextView signupPhoneErrorText,
      @NonNull TextInputLayout signupPhoneInputLayout, @NonNull TextView signupPhoneText,
      @NonNull RelativeLayout signupPhoneTextLayout,
      @NonNull TextInputEditText signupStateEdittext,
      @NonNull TextInputLayout signupStateInputLayout,
      @NonNull TextInputEditText signupZipcodeEdittext, @NonNull TextView signupZipcodeErrorText,
      @NonNull TextInputLayout signupZipcodeTextInputLayout,
      @NonNull RelativeLayout signupZipcodeTextLayout, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.activityUserSignUpFinishSetup = activityUserSignUpFinishSetup;
    this.formContentView = formContentView;
    this.relativeLayout = relativeLayout;
    this.relativeLayout1 = relativeLayout1;
    this.signupAddressEdittext = signupAddressEdittext;
    this.signupAddressErrorText = signupAddressErrorText;
    this.signupAddressTextInputLayout = signupAddressTextInputLayout;
    this.signupAddressTextLayout = signupAddressTextLayout;
    this.signupCityEdittext = signupCityEdittext;
    this.signupCityErrorText = signupCityErrorText;
    this.signupCityTextInputLayout = signupCityTextInputLayout;
    this.signupCityTextLayout = signupCityTextLayout;
    this.signupCountryEdittext = signupCountryEdittext;
    this.signupCountryInputLayout = signupCountryInputLayout;
    this.signupFinishButton = signupFinishButton;
    this.signupFinishScrollview = signupFinishScrollview;
    this.signupPhoneCodeEdittext = signupPhoneCodeEdittext;
    this.signupPhoneCodeInputLayout = signupPhoneCodeInputLayout;
    this.signupPhoneEdittext = signupPhoneEdittext;
    this.signupPhoneErrorText = signupPhoneErrorText;
    this.signupPhoneInputLayout = signupPhoneInputLayout;
    this.signupPhoneText = signupPhoneText;
    this.signupPhoneTextLayout = signupPhoneTextLayout;
    this.signupStateEdittext = signupStateEdittext;
    this.signupStateInputLayout = signupStateInputLayout;
    this.signupZipcodeEdittext = signupZipcodeEdittext;
    this.signupZipcodeErrorText = signupZipcodeErrorText;
    this.signupZipcodeTextInputLayout = signupZipcodeTextInputLayout;
    this.signupZipcodeTextLayout = signupZipcodeTextLayout;
    this.subtitleText = subtitleText;
  }

  /**
   * Hands back the view that was passed to bind, the ConstraintLayout at the top of the layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout attributes are not resolved against any container,
   * and the caller attaches the returned root itself.
   */
  @NonNull
  public static ActivityUserSignUpFinishSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it directly. With a
   * null parent that call throws NullPointerException after the layout is already inflated.
   */
  @NonNull
  public static ActivityUserSignUpFinishSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes LayoutInflater return the inflated root rather than parent. bind needs that root
    // because it casts its argument to ConstraintLayout; here parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_user_sign_up_finish_setup, parent, false);
    // Attaching by hand keeps the value handed to bind as the layout root while still adding it to
    // parent when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if bind throws, the root stays added to parent.
    return bind(root);
  }

  /**
   * Expects this layout's ConstraintLayout root. The cast throws ClassCastException for any other
   * root type. Each of the 29 ids must be found under the root, or the method ends in
   * NullPointerException.
   */
  @NonNull
  public static ActivityUserSignUpFinishSetupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup leaves the block by break and skips the constructor call, with id holding
    // the id tried last. For example, if form_content_view and relativeLayout are found but
    // relativeLayout1 is absent, id equals R.id.relativeLayout1 when the throw runs, and later ids
    // are never checked.
    missingId: {
      // The cast comes before any lookup, so a wrong root type shows up as ClassCastException,
      // never as a missing id.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Lookups run in alphabetical order of field name. That order only affects which missing id
      // the error reports when several are absent.
      id = R.id.form_content_view;
      // Returns null when no descendant of rootView carries the id. The result is cast to the
      // declared type on assignment, so a view with the right id but another class throws
      // ClassCastException here rather than taking the break.
      LinearLayout formContentView = ViewBindings.findChildViewById(rootView, id);
      if (formContentView == null) {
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

      id = R.id.signup_address_edittext;
      TextInputEditText signupAddressEdittext = ViewBindings.findChildViewById(rootView, id);
      if (signupAddressEdittext == null) {
        break missingId;
      }

      id = R.id.signup_address_error_text;
      TextView signupAddressErrorText = ViewBindings.findChildViewById(rootView, id);
      if (signupAddressErrorText == null) {
        break missingId;
      }

      id = R.id.signup_address_text_input_layout;
      TextInputLayout signupAddressTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupAddressTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signup_address_text_layout;
      RelativeLayout signupAddressTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupAddressTextLayout == null) {
        break missingId;
      }

      id = R.id.signup_city_edittext;
      TextInputEditText signupCityEdittext = ViewBindings.findChildViewById(rootView, id);
      if (signupCityEdittext == null) {
        break missingId;
      }

      id = R.id.signup_city_error_text;
      TextView signupCityErrorText = ViewBindings.findChildViewById(rootView, id);
      if (signupCityErrorText == null) {
        break missingId;
      }

      id = R.id.signup_city_text_input_layout;
      TextInputLayout signupCityTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupCityTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signup_city_text_layout;
      RelativeLayout signupCityTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupCityTextLayout == null) {
        break missingId;
      }

      id = R.id.signup_country_edittext;
      TextInputEditText signupCountryEdittext = ViewBindings.findChildViewById(rootView, id);
      if (signupCountryEdittext == null) {
        break missingId;
      }

      id = R.id.signup_country_input_layout;
      TextInputLayout signupCountryInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupCountryInputLayout == null) {
        break missingId;
      }

      id = R.id.signup_finish_button;
      AppCompatButton signupFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (signupFinishButton == null) {
        break missingId;
      }

      id = R.id.signup_finish_scrollview;
      ScrollView signupFinishScrollview = ViewBindings.findChildViewById(rootView, id);
      if (signupFinishScrollview == null) {
        break missingId;
      }

      id = R.id.signup_phone_code_edittext;
      TextInputEditText signupPhoneCodeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (signupPhoneCodeEdittext == null) {
        break missingId;
      }

      id = R.id.signup_phone_code_input_layout;
      TextInputLayout signupPhoneCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupPhoneCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.signup_phone_edittext;
      TextInputEditText signupPhoneEdittext = ViewBindings.findChildViewById(rootView, id);
      if (signupPhoneEdittext == null) {
        break missingId;
      }

      id = R.id.signup_phone_error_text;
      TextView signupPhoneErrorText = ViewBindings.findChildViewById(rootView, id);
      if (signupPhoneErrorText == null) {
        break missingId;
      }

      id = R.id.signup_phone_input_layout;
      TextInputLayout signupPhoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupPhoneInputLayout == null) {
        break missingId;
      }

      // This plain TextView is looked up separately from the phone error label; both ids must
      // exist for binding to succeed.
      id = R.id.signup_phone_text;
      TextView signupPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (signupPhoneText == null) {
        break missingId;
      }

      id = R.id.signup_phone_text_layout;
      RelativeLayout signupPhoneTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupPhoneTextLayout == null) {
        break missingId;
      }

      id = R.id.signup_state_edittext;
      TextInputEditText signupStateEdittext = ViewBindings.findChildViewById(rootView, id);
      if (signupStateEdittext == null) {
        break missingId;
      }

      id = R.id.signup_state_input_layout;
      TextInputLayout signupStateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupStateInputLayout == null) {
        break missingId;
      }

      id = R.id.signup_zipcode_edittext;
      TextInputEditText signupZipcodeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (signupZipcodeEdittext == null) {
        break missingId;
      }

      id = R.id.signup_zipcode_error_text;
      TextView signupZipcodeErrorText = ViewBindings.findChildViewById(rootView, id);
      if (signupZipcodeErrorText == null) {
        break missingId;
      }

      id = R.id.signup_zipcode_text_input_layout;
      TextInputLayout signupZipcodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupZipcodeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signup_zipcode_text_layout;
      RelativeLayout signupZipcodeTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupZipcodeTextLayout == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      // Final lookup. Getting past it means all 29 views exist, and the return below runs.
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Positional arguments must match the constructor's order. Many share a type
      // (TextInputEditText, TextInputLayout, TextView), so a swap compiles yet binds views to the
      // wrong fields. rootView is passed twice, cast here and as root, which is why rootView and
      // activityUserSignUpFinishSetup hold the same object.
      return new ActivityUserSignUpFinishSetupBinding((ConstraintLayout) rootView, root,
          formContentView, relativeLayout, relativeLayout1, signupAddressEdittext,
          signupAddressErrorText, signupAddressTextInputLayout, signupAddressTextLayout,
          signupCityEdittext, signupCityErrorText, signupCityTextInputLayout, signupCityTextLayout,
          signupCountryEdittext, signupCountryInputLayout, signupFinishButton,
          signupFinishScrollview, signupPhoneCodeEdittext, signupPhoneCodeInputLayout,
          signupPhoneEdittext, signupPhoneErrorText, signupPhoneInputLayout, signupPhoneText,
          signupPhoneTextLayout, signupStateEdittext, signupStateInputLayout, signupZipcodeEdittext,
          signupZipcodeErrorText, signupZipcodeTextInputLayout, signupZipcodeTextLayout,
          subtitleText);
    }
    // Runs only after a break. Turning the numeric id into its resource name gives a message such
    // as "Missing required view with ID: com.galrivan.melviza:id/subtitle_text".
    String missingId = rootView.getResources().getResourceName(id);
    // Whatever made the view absent, the caller sees a NullPointerException rather than a
    // resources or layout exception, and no binding object is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
