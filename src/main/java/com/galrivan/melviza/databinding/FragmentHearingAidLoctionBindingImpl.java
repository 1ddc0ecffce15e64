/*
 * Creates the data-binding object for the hearing-aid location screen. mapBindings collects 22
 * identified views plus the root, and the private constructor hands them to the base class in slot
 * order. Construction leaves the whole-layout bit dirty and requests a rebind, and executeBindings
 * only clears the flags. The model slot takes a HearingAidLocationViewModel.
 */
package com.galrivan.melviza.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.galrivan.melviza.BR;
import com.galrivan.melviza.R;
import com.galrivan.melviza.ui.findMyDevice.viewModels.HearingAidLocationViewModel;
import com.google.android.gms.maps.MapView;

/**
 * Binds the views of fragment_hearing_aid_loction by id. The layout uses no binding expressions, so the
 * model and
 * activity setters only store their values and executeBindings has nothing to write.
 */
public class FragmentHearingAidLoctionBindingImpl extends FragmentHearingAidLoctionBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps view ids to slots 1 to 22, with slot 0 as the root, giving the size 23 below. Slots
    // belong to this layout alone: google_map_view is slot 2 here but slot 4 in the clinic search
    // binding.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.device_info_header, 1);
    sViewsWithIds.put(R.id.google_map_view, 2);
    sViewsWithIds.put(R.id.hearing_aid_find_device_left_button, 3);
    sViewsWithIds.put(R.id.hearing_aid_find_device_right_button, 4);
    sViewsWithIds.put(R.id.hearing_aid_left_battery, 5);
    sViewsWithIds.put(R.id.hearing_aid_left_disconnected_help, 6);
    sViewsWithIds.put(R.id.hearing_aid_left_image, 7);
    sViewsWithIds.put(R.id.hearing_aid_left_name, 8);
    sViewsWithIds.put(R.id.hearing_aid_left_status, 9);
    sViewsWithIds.put(R.id.hearing_aid_left_status_icon, 10);
    sViewsWithIds.put(R.id.hearing_aid_left_view, 11);
    sViewsWithIds.put(R.id.hearing_aid_right_battery, 12);
    sViewsWithIds.put(R.id.hearing_aid_right_disconnected_help, 13);
    sViewsWithIds.put(R.id.hearing_aid_right_image, 14);
    sViewsWithIds.put(R.id.hearing_aid_right_name, 15);
    sViewsWithIds.put(R.id.hearing_aid_right_status, 16);
    sViewsWithIds.put(R.id.hearing_aid_right_status_icon, 17);
    sViewsWithIds.put(R.id.hearing_aid_right_view, 18);
    sViewsWithIds.put(R.id.hearing_aid_view, 19);
    sViewsWithIds.put(R.id.no_internet_layout, 20);
    sViewsWithIds.put(R.id.no_internet_progress_rounder, 21);
    sViewsWithIds.put(R.id.no_internet_refresh_map, 22);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  /** Bit 0: model, bit 1: activity, bit 2: the whole layout. */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentHearingAidLoctionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The table and the size must change together. Here 23 is 22 table entries plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
  }

  private FragmentHearingAidLoctionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Left and right groups are laid out side by side: slots 5 to 11 are the left views and slots
    // 12 to 18 the right ones, so matching views sit seven slots apart, for example the battery
    // icons in slots 5 and 12. The leading 0 means no field is observed.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (MapView) bindings[2]
        , (AppCompatButton) bindings[3]
        , (AppCompatButton) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (ImageView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (ImageView) bindings[10]
        , (RelativeLayout) bindings[11]
        , (ImageView) bindings[12]
        , (TextView) bindings[13]
        , (ImageView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (ImageView) bindings[17]
        , (RelativeLayout) bindings[18]
        , (LinearLayout) bindings[19]
        , (RelativeLayout) bindings[20]
        , (ProgressBar) bindings[21]
        , (AppCompatButton) bindings[22]);
    // Slot 0 must hold a RelativeLayout, otherwise the cast throws; a null root would fail at the
    // setTag call below.
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the layout tag that DataBinderMapperImpl checked.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves 0x4 in the flags and schedules a rebind, so pending bindings are reported from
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
      // True for any nonzero value. Construction leaves 0x4, and only executeBindings resets it to
      // 0.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // BR.model (2) expects a HearingAidLocationViewModel and BR.activity (1) an Activity; a
    // mismatched value throws ClassCastException. Any other id, such as BR._all (0), returns
    // false.
    if (BR.model == variableId) {
      setModel((HearingAidLocationViewModel) variable);
      return true;
    }
    if (BR.activity == variableId) {
      setActivity((Activity) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setModel(@Nullable HearingAidLocationViewModel model) {
    // Only stores the reference. Neither the flags nor the rebind request are touched.
    this.mModel = model;
  }

  @Override
  public void setActivity(@Nullable Activity activity) {
    this.mActivity = activity;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero observed fields registered, there is no field change to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The only work is zeroing the flags, after which hasPendingBindings answers false.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
