/*
 * Creates the data-binding object for the appointment review screen. The public constructor
 * collects 15 identified views and the root through mapBindings, and the private constructor casts
 * them in slot order into the base class. invalidateAll at the end sets the whole-layout bit and
 * requests a rebind, and executeBindings only clears it. The model slot takes a
 * ClinicSearchViewModel.
 */
package com.galrivan.melviza.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galrivan.melviza.BR;
import com.galrivan.melviza.R;
import com.galrivan.melviza.ui.appointment.viewModels.ClinicSearchViewModel;

/**
 * Binds the views of fragment_review_appointment_details by id. The layout uses no binding expressions, so the
 * model and
 * activity setters only store their values and executeBindings has nothing to write.
 */
public class FragmentReviewAppointmentDetailsBindingImpl extends FragmentReviewAppointmentDetailsBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 to 15 come from these ids and slot 0 is the root, hence the size 16 below.
    // Reordering an entry without reordering its cast would put a view into the wrong typed field
    // or fail a cast.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appointment_date_icon, 1);
    sViewsWithIds.put(R.id.appointment_date_layout, 2);
    sViewsWithIds.put(R.id.appointment_date_text, 3);
    sViewsWithIds.put(R.id.appointment_notes, 4);
    sViewsWithIds.put(R.id.appointment_notes_layout, 5);
    sViewsWithIds.put(R.id.appointment_type_layout_title, 6);
    sViewsWithIds.put(R.id.appointment_type_name_text, 7);
    sViewsWithIds.put(R.id.cancel_not_undo_title, 8);
    sViewsWithIds.put(R.id.clinic_address, 9);
    sViewsWithIds.put(R.id.clinic_distance, 10);
    sViewsWithIds.put(R.id.clinic_name, 11);
    sViewsWithIds.put(R.id.create_appointment_scroll_view, 12);
    sViewsWithIds.put(R.id.location_layout_title, 13);
    sViewsWithIds.put(R.id.review_and_request_button_title, 14);
    sViewsWithIds.put(R.id.select_date_layout_title_text, 15);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  /** Bit 0: model, bit 1: activity, bit 2: the whole layout. */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentReviewAppointmentDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The null argument means no included layouts. The size 16 must equal the table's highest slot
    // plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  private FragmentReviewAppointmentDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 registers no observed fields. Slots the layout lacks stay null and pass through their
    // casts unchanged.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (RelativeLayout) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (ScrollView) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[15]);
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the layout tag that DataBinderMapperImpl checked.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flags to 0x4 and schedules a rebind, so hasPendingBindings is true from
    // construction onward.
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
    synchronized (this) {
      // Any nonzero value means pending. The value is 0x4 after invalidateAll and 0 only after
      // executeBindings.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Handles BR.model (2) and BR.activity (1); any other id returns false, and a wrong value type
    // throws ClassCastException at the cast.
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
    // Stores the model only, with no flag change and no rebind request.
    this.mModel = model;
  }

  @Override
  public void setActivity(@Nullable Activity activity) {
    this.mActivity = activity;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing was registered for observation, so no field change can be handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the flags without touching any view, so the next hasPendingBindings call returns
    // false.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
