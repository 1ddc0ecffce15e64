/*
 * Binds the date_picker_layout layout, whose LinearLayout root holds four TextViews
 * (signup_date_of_birth and the day, month and year views) plus two RelativeLayout containers. The
 * inflate overloads build the tree and call bind, which resolves the six views in order and throws
 * at the first one it cannot find. Callers then work through the public final references; the
 * binding keeps no other state.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class DatePickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout datePickerLayout;

  @NonNull
  public final TextView signupDateOfBirth;

  @NonNull
  public final TextView signupDobDay;

  @NonNull
  public final RelativeLayout signupDobDayLayout;

  @NonNull
  public final TextView signupDobMonth;

  @NonNull
  public final TextView signupDobYear;

  private DatePickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout datePickerLayout, @NonNull TextView signupDateOfBirth,
      @NonNull TextView signupDobDay, @NonNull RelativeLayout signupDobDayLayout,
      @NonNull TextView signupDobMonth, @NonNull TextView signupDobYear) {
    this.rootView = rootView;
    this.datePickerLayout = datePickerLayout;
    this.signupDateOfBirth = signupDateOfBirth;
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

  public static DatePickerLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DatePickerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the LinearLayout root that bind casts;
    // attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.date_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out and reports its resource name.
    int id;
    // The six lookups run in the order date_picker_layout, signup_date_of_birth, signup_dob_day,
    // signup_dob_day_layout, signup_dob_month, signup_dob_year. If the first three succeed and
    // signup_dob_day_layout is missing, id is left at that ID and the month and year views are
    // never searched.
    missingId: {
      id = R.id.date_picker_layout;
      // findChildViewById is generic, so a view under this ID that is not a RelativeLayout fails
      // with ClassCastException at this assignment rather than taking the null branch.
      RelativeLayout datePickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (datePickerLayout == null) {
        break missingId;
      }

      id = R.id.signup_date_of_birth;
      TextView signupDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (signupDateOfBirth == null) {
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

      // The root is cast to LinearLayout only after all six views are found.
      return new DatePickerLayoutBinding((LinearLayout) rootView, datePickerLayout,
          signupDateOfBirth, signupDobDay, signupDobDayLayout, signupDobMonth, signupDobYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
