/*
 * Creates the data-binding object for the clinic search screen. The public constructor runs
 * mapBindings over the root using the id table below, and the private constructor casts each
 * collected view into the base class's typed fields. Construction ends with invalidateAll, which
 * marks the layout dirty and asks for a rebind. executeBindings then only clears the flags, so
 * hasPendingBindings turns false after the first pass.
 */
package com.galrivan.melviza.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.galrivan.melviza.BR;
import com.galrivan.melviza.R;
import com.galrivan.melviza.ui.appointment.viewModels.ClinicSearchViewModel;
import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the views of fragment_clinic_search by id. The layout uses no binding expressions, so the
 * model and
 * activity setters only store their values and executeBindings has nothing to write.
 */
public class FragmentClinicSearchBindingImpl extends FragmentClinicSearchBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array. Slot 0 is the root, so ten ids give
    // slots 1 to 10 and an array size of 11. Adding a view needs a new entry here, a larger size
    // and a new cast at the matching position in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.button_show_more, 1);
    sViewsWithIds.put(R.id.button_view_map, 2);
    sViewsWithIds.put(R.id.clinic_list_recycler_view, 3);
    sViewsWithIds.put(R.id.google_map_view, 4);
    sViewsWithIds.put(R.id.image_button_show_more, 5);
    sViewsWithIds.put(R.id.map_layout, 6);
    sViewsWithIds.put(R.id.search_layout, 7);
    sViewsWithIds.put(R.id.show_more_button_layout, 8);
    sViewsWithIds.put(R.id.textfield_search, 9);
    sViewsWithIds.put(R.id.textfield_search_layout, 10);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  /** Bit 0: model, bit 1: activity, bit 2: the whole layout. */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentClinicSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private FragmentClinicSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed fields, which is why onFieldChange has nothing to react to.
    // An id in the table that the layout lacks leaves its slot null, and the cast passes that null
    // on.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (AppCompatButton) bindings[2]
        , (RecyclerView) bindings[3]
        , (MapView) bindings[4]
        , (ImageView) bindings[5]
        , (RelativeLayout) bindings[6]
        , (LinearLayout) bindings[7]
        , (RelativeLayout) bindings[8]
        , (TextInputEditText) bindings[9]
        , (TextInputLayout) bindings[10]);
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the layout tag that DataBinderMapperImpl checked.
    this.mboundView0.setTag(null);
    // Attaches this binding to the root view, so a later lookup from that view returns this
    // object.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Written under the same lock that hasPendingBindings and executeBindings use, so a reset
      // and a check cannot interleave. For example, after construction the flags read 0x4 and
      // hasPendingBindings answers true until executeBindings writes 0.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts BR.model (2) and BR.activity (1). Any other id, including BR._all (0), returns
    // false, and a value of the wrong type fails its cast with ClassCastException.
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
    this.mModel = model;
  }

  @Override
  public void setActivity(@Nullable Activity activity) {
    this.mActivity = activity;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
