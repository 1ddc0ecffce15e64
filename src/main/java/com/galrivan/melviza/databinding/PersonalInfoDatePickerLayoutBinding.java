/*
 * Binds the date-of-birth views of personal_info_date_picker_layout, whose root is a LinearLayout.
 * The bound views are two RelativeLayouts (datePickerLayout and signupDobDayLayout) and day, month
 * and year TextViews. bind finds the five views by ID in a fixed order and throws a
 * NullPointerException naming the first missing one, so a returned instance has every field set.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class PersonalInfoDatePickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by a descendant lookup, so it is a separate view from the root LinearLayout returned by
   * getRoot.
   */
  @NonNull
  public final RelativeLayout datePickerLayout;

  @NonNull
  public final TextView signupDobDay;

  @NonNull
  public final RelativeLayout signupDobDayLayout;

  @NonNull
  public final TextView signupDobMonth;

  @NonNull
  public final TextView signupDobYear;

  /**
   * Private: instances come only from bind, after all five lookups have succeeded.
   */
  private PersonalInfoDatePickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout datePickerLayout, @NonNull TextView signupDobDay,
      @NonNull RelativeLayout signupDobDayLayout, @NonNull TextView signupDobMonth,
      @NonNull TextView signupDobYear) {
    this.rootView = rootView;
    this.datePickerLayout = datePickerLayout;
    this.signupDobDay = signupDobDay;
    this.signupDobDayLayout = signupDobDayLayout;
    this.signupDobMonth = signupDobMonth;
    this.signupDobYear = signupDobYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalInfoDatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalInfoDatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so root is the layout's own root; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.personal_info_date_picker_layout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalInfoDatePickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run date_picker_layout, signup_dob_day, signup_dob_day_layout, signup_dob_month,
    // signup_dob_year, each setting id first. For example, if only signup_dob_month is missing,
    // the first three succeed, the year is never searched, and the message names signup_dob_month.
    missingId: {
      id = R.id.date_picker_layout;
      RelativeLayout datePickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (datePickerLayout == null) {
        break missingId;
      }

      id = R.id.signup_dob_day;
      TextView signupDobDay = ViewBindings.findChildViewById(rootView, id);
      if (signupDobDay == null) {
        break missingId;
      }

      id = R.id.signup_dob_day_layout;
      RelativeLayout signupDobDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupDobDayLayout == null) {
        break missingId;
      }

      id = R.id.signup_dob_month;
      TextView signupDobMonth = ViewBindings.findChildViewById(rootView, id);
      if (signupDobMonth == null) {
        break missingId;
      }

      id = R.id.signup_dob_year;
      TextView signupDobYear = ViewBindings.findChildViewById(rootView, id);
      if (signupDobYear == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new PersonalInfoDatePickerLayoutBinding((LinearLayout) rootView, datePickerLayout,
          signupDobDay, signupDobDayLayout, signupDobMonth, signupDobYear);
    }
    // Converts the failing id into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
