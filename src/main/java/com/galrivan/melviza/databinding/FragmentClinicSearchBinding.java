/*
 * Declares the data-binding type for the clinic search layout: ten non-null view references
 * (search field, clinic list, map view, buttons and their containers) plus two bindable variables,
 * a ClinicSearchViewModel and an Activity. Every inflate and bind factory routes to
 * ViewDataBinding's inflateInternal or bind with R.layout.fragment_clinic_search, using
 * DataBindingUtil's default component unless one is passed to a deprecated overload. Views are
 * fixed when the object is built; the two variables start null and change through setModel and
 * setActivity, which are abstract here.
 */
package com.galrivan.melviza.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galrivan.melviza.R;
import com.galrivan.melviza.ui.appointment.viewModels.ClinicSearchViewModel;
import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract, so the factories return the instance ViewDataBinding creates for this layout, cast to
 * this type.
 */
public abstract class FragmentClinicSearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonShowMore;

  @NonNull
  public final AppCompatButton buttonViewMap;

  @NonNull
  public final RecyclerView clinicListRecyclerView;

  /**
   * A MapView needs its lifecycle methods called by its host; this class only holds the reference.
   */
  @NonNull
  public final MapView googleMapView;

  @NonNull
  public final ImageView imageButtonShowMore;

  @NonNull
  public final RelativeLayout mapLayout;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final RelativeLayout showMoreButtonLayout;

  @NonNull
  public final TextInputEditText textfieldSearch;

  @NonNull
  public final TextInputLayout textfieldSearchLayout;

  /**
   * Null until a value is stored; getModel simply returns this field.
   */
  @Bindable
  protected ClinicSearchViewModel mModel;

  @Bindable
  protected Activity mActivity;

  /**
   * The first three arguments go unchanged to ViewDataBinding; the rest fill the view fields in
   * declaration order.
   */
  protected FragmentClinicSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonShowMore, AppCompatButton buttonViewMap, RecyclerView clinicListRecyclerView,
      MapView googleMapView, ImageView imageButtonShowMore, RelativeLayout mapLayout,
      LinearLayout searchLayout, RelativeLayout showMoreButtonLayout,
      TextInputEditText textfieldSearch, TextInputLayout textfieldSearchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonShowMore = buttonShowMore;
    this.buttonViewMap = buttonViewMap;
    this.clinicListRecyclerView = clinicListRecyclerView;
    this.googleMapView = googleMapView;
    this.imageButtonShowMore = imageButtonShowMore;
    this.mapLayout = mapLayout;
    this.searchLayout = searchLayout;
    this.showMoreButtonLayout = showMoreButtonLayout;
    this.textfieldSearch = textfieldSearch;
    this.textfieldSearchLayout = textfieldSearchLayout;
  }

  /**
   * Abstract, so storing the value in mModel, where getModel reads it, is left to the implementing
   * class.
   */
  public abstract void setModel(@Nullable ClinicSearchViewModel model);

  @Nullable
  public ClinicSearchViewModel getModel() {
    return mModel;
  }

  /**
   * Same arrangement as setModel: the implementing class stores the value in mActivity for
   * getActivity to return.
   */
  public abstract void setActivity(@Nullable Activity activity);

  @Nullable
  public Activity getActivity() {
    return mActivity;
  }

  @NonNull
  public static FragmentClinicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so this gives the same result as the
    // deprecated four-argument overload called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentClinicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_clinic_search into root, attaching only if
    // attachToRoot is true, and returns the binding typed by the explicit generic argument.
    return ViewDataBinding.<FragmentClinicSearchBinding>inflateInternal(inflater, R.layout.fragment_clinic_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentClinicSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentClinicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no root and no attachment, so the caller places
    // getRoot() itself.
    return ViewDataBinding.<FragmentClinicSearchBinding>inflateInternal(inflater, R.layout.fragment_clinic_search, null, false, component);
  }

  @NonNull
  public static FragmentClinicSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentClinicSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns a general binding for the given layout id; the cast succeeds
    // only if the view was inflated from fragment_clinic_search.
    return (FragmentClinicSearchBinding)bind(component, view, R.layout.fragment_clinic_search);
  }
}
