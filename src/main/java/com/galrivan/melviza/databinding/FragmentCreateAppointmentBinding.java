/*
 * Declares the data-binding type for the appointment creation layout, which gathers clinic
 * details, an appointment type selector, a calendar, a time-slot list with a loading indicator, a
 * notes field, a review-and-request button and a scroll view. Like the clinic search binding, it
 * carries a ClinicSearchViewModel and an Activity as bindable variables, so both layouts are bound
 * to the same view model type. All factories go through ViewDataBinding with
 * R.layout.fragment_create_appointment, using the default component unless a deprecated overload
 * supplies one. The twenty-six view fields are final once built; the two variables stay null until
 * their abstract setters store them.
 */
package com.galrivan.melviza.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galrivan.melviza.R;
import com.galrivan.melviza.ui.appointment.viewModels.ClinicSearchViewModel;
import com.applandeo.materialcalendarview.CalendarView;
import com.google.android.material.textfield.TextInputEditText;

public abstract class FragmentCreateAppointmentBinding extends ViewDataBinding {
  /**
   * Comes from com.applandeo.materialcalendarview, not the platform android.widget.CalendarView,
   * so its API differs from the platform widget.
   */
  @NonNull
  public final CalendarView appointmentDateCalendar;

  @NonNull
  public final TextInputEditText appointmentNotes;

  @NonNull
  public final RelativeLayout appointmentNotesLayout;

  @NonNull
  public final RecyclerView appointmentTimeSlotRecyclerView;

  @NonNull
  public final ImageView appointmentTypeIcon;

  @NonNull
  public final TextView appointmentTypeLayoutTitle;

  @NonNull
  public final TextView appointmentTypeName;

  @NonNull
  public final CardView appointmentTypeSelectButton;

  @NonNull
  public final ImageView appointmentTypeSelectIcon;

  @NonNull
  public final ImageView appointmentTypeTextIcon;

  @NonNull
  public final TextView clinicAddress;

  @NonNull
  public final ImageView clinicDirection;

  @NonNull
  public final TextView clinicDistance;

  @NonNull
  public final TextView clinicName;

  @NonNull
  public final TextView clinicVisitDate;

  @NonNull
  public final TextView clinicVisitHours;

  @NonNull
  public final ScrollView createAppointmentScrollView;

  /**
   * Both the progress bar and its enclosing RelativeLayout are exposed, so visibility can be
   * switched on the bar alone or on the whole container.
   */
  @NonNull
  public final ProgressBar loadTimeSlotProgress;

  @NonNull
  public final RelativeLayout loadTimeSlotProgressLayout;

  @NonNull
  public final TextView locationLayoutTitle;

  /**
   * Neither this container nor the type selector CardView is a Button subclass, so click listeners
   * go directly on these layout views.
   */
  @NonNull
  public final LinearLayout reviewAndRequestButton;

  @NonNull
  public final TextView reviewAndRequestButtonTitle;

  @NonNull
  public final RelativeLayout selectDateLayout;

  @NonNull
  public final TextView selectDateLayoutTitle;

  @NonNull
  public final LinearLayout selectTimeLayout;

  @NonNull
  public final TextView selectTimeLayoutTitle;

  /**
   * Null until setModel stores a value; getModel returns whatever is stored.
   */
  @Bindable
  protected ClinicSearchViewModel mModel;

  /**
   * Holds the Activity given to setActivity, null before that call.
   */
  @Bindable
  protected Activity mActivity;

  /**
   * _root is the layout's top view and goes to ViewDataBinding with the component and local field
   * count; the remaining twenty-six arguments fill the view fields in declaration order.
   */
  protected FragmentCreateAppointmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CalendarView appointmentDateCalendar,
      TextInputEditText appointmentNotes, RelativeLayout appointmentNotesLayout,
      RecyclerView appointmentTimeSlotRecyclerView, ImageView appointmentTypeIcon,
      TextView appointmentTypeLayoutTitle, TextView appointmentTypeName,
      CardView appointmentTypeSelectButton, ImageView appointmentTypeSelectIcon,
      ImageView appointmentTypeTextIcon, TextView clinicAddress, ImageView clinicDirection,
      TextView clinicDistance, TextView clinicName, TextView clinicVisitDate,
      TextView clinicVisitHours, ScrollView createAppointmentScrollView,
      ProgressBar loadTimeSlotProgress, RelativeLayout loadTimeSlotProgressLayout,
      TextView locationLayoutTitle, LinearLayout reviewAndRequestButton,
      TextView reviewAndRequestButtonTitle, RelativeLayout selectDateLayout,
      TextView selectDateLayoutTitle, LinearLayout selectTimeLayout,
      TextView selectTimeLayoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appointmentDateCalendar = appointmentDateCalendar;
    this.appointmentNotes = appointmentNotes;
    this.appointmentNotesLayout = appointmentNotesLayout;
    this.appointmentTimeSlotRecyclerView = appointmentTimeSlotRecyclerView;
    this.appointmentTypeIcon = appointmentTypeIcon;
    this.appointmentTypeLayoutTitle = appointmentTypeLayoutTitle;
    this.appointmentTypeName = appointmentTypeName;
    this.appointmentTypeSelectButton = appointmentTypeSelectButton;
    this.appointmentTypeSelectIcon = appointmentTypeSelectIcon;
    this.appointmentTypeTextIcon = appointmentTypeTextIcon;
    this.clinicAddress = clinicAddress;
    this.clinicDirection = clinicDirection;
    this.clinicDistance = clinicDistance;
    this.clinicName = clinicName;
    this.clinicVisitDate = clinicVisitDate;
    this.clinicVisitHours = clinicVisitHours;
    this.createAppointmentScrollView = createAppointmentScrollView;
    this.loadTimeSlotProgress = loadTimeSlotProgress;
    this.loadTimeSlotProgressLayout = loadTimeSlotProgressLayout;
    this.locationLayoutTitle = locationLayoutTitle;
    this.reviewAndRequestButton = reviewAndRequestButton;
    this.reviewAndRequestButtonTitle = reviewAndRequestButtonTitle;
    this.selectDateLayout = selectDateLayout;
    this.selectDateLayoutTitle = selectDateLayoutTitle;
    this.selectTimeLayout = selectTimeLayout;
    this.selectTimeLayoutTitle = selectTimeLayoutTitle;
  }

  /**
   * Abstract, so storing the model in mModel for getModel to read is left to the implementing
   * class.
   */
  public abstract void setModel(@Nullable ClinicSearchViewModel model);

  @Nullable
  public ClinicSearchViewModel getModel() {
    return mModel;
  }

  /**
   * As with setModel, the implementing class decides how the value reaches mActivity.
   */
  public abstract void setActivity(@Nullable Activity activity);

  @Nullable
  public Activity getActivity() {
    return mActivity;
  }

  @NonNull
  public static FragmentCreateAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentCreateAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_create_appointment into root, attaching only if
    // attachToRoot is true, and returns the binding typed by the generic argument.
    return ViewDataBinding.<FragmentCreateAppointmentBinding>inflateInternal(inflater, R.layout.fragment_create_appointment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentCreateAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No root and no attachment, so the caller must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<FragmentCreateAppointmentBinding>inflateInternal(inflater, R.layout.fragment_create_appointment, null, false, component);
  }

  @NonNull
  public static FragmentCreateAppointmentBinding bind(@NonNull View view) {
    // Uses the default component, matching the deprecated overload called with that component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentCreateAppointmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only if the view was inflated from fragment_create_appointment, since
    // ViewDataBinding.bind resolves the binding by that layout id.
    return (FragmentCreateAppointmentBinding)bind(component, view, R.layout.fragment_create_appointment);
  }
}
