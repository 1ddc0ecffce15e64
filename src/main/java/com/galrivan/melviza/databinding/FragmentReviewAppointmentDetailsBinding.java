/*
 * Abstract data-binding class for the appointment-review layout. It holds final references to
 * fifteen views plus two bindable variables, a ClinicSearchViewModel and an Activity. Instances
 * come from the static inflate and bind methods, which route through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id. They use either a
 * caller-supplied binding component or the default one from DataBindingUtil. The setters are
 * abstract, so a concrete subclass decides how each value lands in mModel or mActivity and what
 * the views do with it, while the getters just return those fields.
 */
package com.galrivan.melviza.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galrivan.melviza.R;
import com.galrivan.melviza.ui.appointment.viewModels.ClinicSearchViewModel;

public abstract class FragmentReviewAppointmentDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appointmentDateIcon;

  @NonNull
  public final LinearLayout appointmentDateLayout;

  @NonNull
  public final TextView appointmentDateText;

  @NonNull
  public final TextView appointmentNotes;

  @NonNull
  public final RelativeLayout appointmentNotesLayout;

  @NonNull
  public final TextView appointmentTypeLayoutTitle;

  @NonNull
  public final TextView appointmentTypeNameText;

  @NonNull
  public final TextView cancelNotUndoTitle;

  @NonNull
  public final TextView clinicAddress;

  @NonNull
  public final TextView clinicDistance;

  @NonNull
  public final TextView clinicName;

  @NonNull
  public final ScrollView createAppointmentScrollView;

  @NonNull
  public final TextView locationLayoutTitle;

  @NonNull
  public final TextView reviewAndRequestButtonTitle;

  @NonNull
  public final TextView selectDateLayoutTitleText;

  /**
   * Read by getModel and written by the subclass's setModel. The constructor here never sets it,
   * so it stays null until a model is set.
   */
  @Bindable
  protected ClinicSearchViewModel mModel;

  /**
   * Read by getActivity and written by the subclass's setActivity. Like mModel, it stays null
   * until set.
   */
  @Bindable
  protected Activity mActivity;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding. The views arrive
   * already resolved and are stored without any lookup or null check in this constructor.
   */
  protected FragmentReviewAppointmentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView appointmentDateIcon, LinearLayout appointmentDateLayout,
      TextView appointmentDateText, TextView appointmentNotes,
      RelativeLayout appointmentNotesLayout, TextView appointmentTypeLayoutTitle,
      TextView appointmentTypeNameText, TextView cancelNotUndoTitle, TextView clinicAddress,
      TextView clinicDistance, TextView clinicName, ScrollView createAppointmentScrollView,
      TextView locationLayoutTitle, TextView reviewAndRequestButtonTitle,
      TextView selectDateLayoutTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appointmentDateIcon = appointmentDateIcon;
    this.appointmentDateLayout = appointmentDateLayout;
    this.appointmentDateText = appointmentDateText;
    this.appointmentNotes = appointmentNotes;
    this.appointmentNotesLayout = appointmentNotesLayout;
    this.appointmentTypeLayoutTitle = appointmentTypeLayoutTitle;
    this.appointmentTypeNameText = appointmentTypeNameText;
    this.cancelNotUndoTitle = cancelNotUndoTitle;
    this.clinicAddress = clinicAddress;
    this.clinicDistance = clinicDistance;
    this.clinicName = clinicName;
    this.createAppointmentScrollView = createAppointmentScrollView;
    this.locationLayoutTitle = locationLayoutTitle;
    this.reviewAndRequestButtonTitle = reviewAndRequestButtonTitle;
    this.selectDateLayoutTitleText = selectDateLayoutTitleText;
  }

  /**
   * Abstract. getModel returns only what the implementation has stored in mModel, which may be
   * null.
   */
  public abstract void setModel(@Nullable ClinicSearchViewModel model);

  @Nullable
  public ClinicSearchViewModel getModel() {
    return mModel;
  }

  public abstract void setActivity(@Nullable Activity activity);

  @Nullable
  public Activity getActivity() {
    return mActivity;
  }

  @NonNull
  public static FragmentReviewAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so it behaves like the deprecated
    // four-argument overload given that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReviewAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through to inflateInternal together with this layout's id. Unlike the
    // view bindings, which always inflate detached and add the view themselves, attaching is left
    // to inflateInternal.
    return ViewDataBinding.<FragmentReviewAppointmentDetailsBinding>inflateInternal(inflater, R.layout.fragment_review_appointment_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReviewAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReviewAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes the parent to null and attachToRoot to false, so the result is detached whatever
    // component is given.
    return ViewDataBinding.<FragmentReviewAppointmentDetailsBinding>inflateInternal(inflater, R.layout.fragment_review_appointment_details, null, false, component);
  }

  public static FragmentReviewAppointmentDetailsBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReviewAppointmentDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns its result as a ViewDataBinding for this layout id. The cast
    // succeeds only when the binding created for that layout is of this type.
    return (FragmentReviewAppointmentDetailsBinding)bind(component, view, R.layout.fragment_review_appointment_details);
  }
}
