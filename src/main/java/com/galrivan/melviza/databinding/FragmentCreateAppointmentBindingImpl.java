/*
 * Creates the data-binding object for the appointment creation screen. It collects 26 identified
 * views plus the root in one pass of mapBindings, then casts them in table order into the base
 * class's fields. Construction leaves a single dirty bit set and requests a rebind, and
 * executeBindings only zeroes the flags. The model slot takes a ClinicSearchViewModel, the same
 * type the clinic search and review bindings use.
 */
package com.galrivan.melviza.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.applandeo.materialcalendarview.CalendarView;
import com.galrivan.melviza.BR;
import com.galrivan.melviza.R;
import com.galrivan.melviza.ui.appointment.viewModels.ClinicSearchViewModel;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds the views of fragment_create_appointment by id. The layout uses no binding expressions, so the
 * model and
 * activity setters only store their values and executeBindings has nothing to write.
 */
public class FragmentCreateAppointmentBindingImpl extends FragmentCreateAppointmentBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps view ids to bindings-array slots. The 26 ids fill slots 1 to 26 and slot 0 is the root,
    // hence the size 27 below. Each slot number must match the position of its cast in the private
    // constructor; for example, slot 18 is load_time_slot_progress and is cast to ProgressBar.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appointment_date_calendar, 1);
    sViewsWithIds.put(R.id.appointment_notes, 2);
    sViewsWithIds.put(R.id.appointment_notes_layout, 3);
    sViewsWithIds.put(R.id.appointment_time_slot_recycler_view, 4);
    sViewsWithIds.put(R.id.appointment_type_icon, 5);
    sViewsWithIds.put(R.id.appointment_type_layout_title, 6);
    sViewsWithIds.put(R.id.appointment_type_name, 7);
    sViewsWithIds.put(R.id.appointment_type_select_button, 8);
    sViewsWithIds.put(R.id.appointment_type_select_icon, 9);
    sViewsWithIds.put(R.id.appointment_type_text_icon, 10);
    sViewsWithIds.put(R.id.clinic_address, 11);
    sViewsWithIds.put(R.id.clinic_direction, 12);
    sViewsWithIds.put(R.id.clinic_distance, 13);
    sViewsWithIds.put(R.id.clinic_name, 14);
    sViewsWithIds.put(R.id.clinic_visit_date, 15);
    sViewsWithIds.put(R.id.clinic_visit_hours, 16);
    sViewsWithIds.put(R.id.create_appointment_scroll_view, 17);
    sViewsWithIds.put(R.id.load_time_slot_progress, 18);
    sViewsWithIds.put(R.id.load_time_slot_progress_layout, 19);
    sViewsWithIds.put(R.id.location_layout_title, 20);
    sViewsWithIds.put(R.id.review_and_request_button, 21);
    sViewsWithIds.put(R.id.review_and_request_button_title, 22);
    sViewsWithIds.put(R.id.select_date_layout, 23);
    sViewsWithIds.put(R.id.select_date_layout_title, 24);
    sViewsWithIds.put(R.id.select_time_layout, 25);
    sViewsWithIds.put(R.id.select_time_layout_title, 26);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  /** Bit 0: model, bit 1: activity, bit 2: the whole layout. */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentCreateAppointmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree once. The null argument means this layout declares no
    // included layouts to bind.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
  }

  private FragmentCreateAppointmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the observed-field count. The casts start at slot 1, and a view whose type differs
    // from what its cast expects throws ClassCastException here.
    super(bindingComponent, root, 0
        , (CalendarView) bindings[1]
        , (TextInputEditText) bindings[2]
        , (RelativeLayout) bindings[3]
        , (RecyclerView) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (CardView) bindings[8]
        , (ImageView) bindings[9]
        , (ImageView) bindings[10]
        , (TextView) bindings[11]
        , (ImageView) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (ScrollView) bindings[17]
        , (ProgressBar) bindings[18]
        , (RelativeLayout) bindings[19]
        , (TextView) bindings[20]
        , (LinearLayout) bindings[21]
        , (TextView) bindings[22]
        , (RelativeLayout) bindings[23]
        , (TextView) bindings[24]
        , (LinearLayout) bindings[25]
        , (TextView) bindings[26]);
    // The root must be a RelativeLayout. Its tag is cleared on the next line, so a null slot 0
    // would throw there.
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the layout tag that DataBinderMapperImpl checked.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flags to 0x4, the whole-layout bit, and schedules a rebind, so a binding fresh from
    // the constructor reports pending bindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any nonzero value counts as pending, for example 0x4 after invalidateAll. Only
    // executeBindings brings the value back to 0.
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // BR.model (2) routes to setModel and BR.activity (1) routes to setActivity, each behind a
    // cast that throws on the wrong type. Other ids return false.
    if (BR.model == variableId) {
      setModel((ClinicSearchViewModel) variable);
      return true;
    }
    if (BR.activity == variableId) {
      setActivity((Activity) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setModel(@Nullable ClinicSearchViewModel model) {
    // Only stores the model. No flag is set and no rebind is requested.
    this.mModel = model;
  }

  @Override
  public void setActivity(@Nullable Activity activity) {
    this.mActivity = activity;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields were registered, since the count passed to super was 0, so there is
    // never a change to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Writes nothing to the views and only clears the flags, so hasPendingBindings answers false
      // until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
