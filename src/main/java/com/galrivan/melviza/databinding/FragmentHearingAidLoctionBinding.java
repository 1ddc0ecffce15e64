/*
 * Declares the data-binding contract for the fragment_hearing_aid_loction layout. It exposes its
 * map, buttons, images, text views and layouts as public final fields, plus two bindable
 * variables, a HearingAidLocationViewModel and an Activity. It is abstract: a concrete subclass
 * must implement setModel and setActivity, while the getters read the protected fields directly.
 * Every inflate and bind overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated counterpart. Those counterparts go
 * through ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id, so child
 * lookup and wiring happen in the data binding library rather than in this class.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galrivan.melviza.R;
import com.galrivan.melviza.ui.findMyDevice.viewModels.HearingAidLocationViewModel;
import com.google.android.gms.maps.MapView;

public abstract class FragmentHearingAidLoctionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout deviceInfoHeader;

  /**
   * A MapView, which callers typically need to forward lifecycle calls to for the map to render.
   */
  @NonNull
  public final MapView googleMapView;

  @NonNull
  public final AppCompatButton hearingAidFindDeviceLeftButton;

  @NonNull
  public final AppCompatButton hearingAidFindDeviceRightButton;

  @NonNull
  public final ImageView hearingAidLeftBattery;

  @NonNull
  public final TextView hearingAidLeftDisconnectedHelp;

  @NonNull
  public final ImageView hearingAidLeftImage;

  @NonNull
  public final TextView hearingAidLeftName;

  @NonNull
  public final TextView hearingAidLeftStatus;

  @NonNull
  public final ImageView hearingAidLeftStatusIcon;

  @NonNull
  public final RelativeLayout hearingAidLeftView;

  @NonNull
  public final ImageView hearingAidRightBattery;

  @NonNull
  public final TextView hearingAidRightDisconnectedHelp;

  @NonNull
  public final ImageView hearingAidRightImage;

  @NonNull
  public final TextView hearingAidRightName;

  @NonNull
  public final TextView hearingAidRightStatus;

  @NonNull
  public final ImageView hearingAidRightStatusIcon;

  @NonNull
  public final RelativeLayout hearingAidRightView;

  @NonNull
  public final LinearLayout hearingAidView;

  @NonNull
  public final RelativeLayout noInternetLayout;

  @NonNull
  public final ProgressBar noInternetProgressRounder;

  @NonNull
  public final AppCompatButton noInternetRefreshMap;

  /**
   * Read by getModel; it stays null until an implementation of setModel assigns it.
   */
  @Bindable
  protected HearingAidLocationViewModel mModel;

  /**
   * Read by getActivity; like mModel, it is null unless a setter has assigned it.
   */
  @Bindable
  protected Activity mActivity;

  /**
   * Takes every child as an argument and forwards the binding component, root and local field
   * count to ViewDataBinding, which owns them from then on.
   */
  protected FragmentHearingAidLoctionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout deviceInfoHeader, MapView googleMapView,
      AppCompatButton hearingAidFindDeviceLeftButton,
      AppCompatButton hearingAidFindDeviceRightButton, ImageView hearingAidLeftBattery,
      TextView hearingAidLeftDisconnectedHelp, ImageView hearingAidLeftImage,
      TextView hearingAidLeftName, TextView hearingAidLeftStatus,
      ImageView hearingAidLeftStatusIcon, RelativeLayout hearingAidLeftView,
      ImageView hearingAidRightBattery, TextView hearingAidRightDisconnectedHelp,
      ImageView hearingAidRightImage, TextView hearingAidRightName, TextView hearingAidRightStatus,
      ImageView hearingAidRightStatusIcon, RelativeLayout hearingAidRightView,
      LinearLayout hearingAidView, RelativeLayout noInternetLayout,
      ProgressBar noInternetProgressRounder, AppCompatButton noInternetRefreshMap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceInfoHeader = deviceInfoHeader;
    this.googleMapView = googleMapView;
    this.hearingAidFindDeviceLeftButton = hearingAidFindDeviceLeftButton;
    this.hearingAidFindDeviceRightButton = hearingAidFindDeviceRightButton;
    this.hearingAidLeftBattery = hearingAidLeftBattery;
    this.hearingAidLeftDisconnectedHelp = hearingAidLeftDisconnectedHelp;
    this.hearingAidLeftImage = hearingAidLeftImage;
    this.hearingAidLeftName = hearingAidLeftName;
    this.hearingAidLeftStatus = hearingAidLeftStatus;
    this.hearingAidLeftStatusIcon = hearingAidLeftStatusIcon;
    this.hearingAidLeftView = hearingAidLeftView;
    this.hearingAidRightBattery = hearingAidRightBattery;
    this.hearingAidRightDisconnectedHelp = hearingAidRightDisconnectedHelp;
    this.hearingAidRightImage = hearingAidRightImage;
    this.hearingAidRightName = hearingAidRightName;
    this.hearingAidRightStatus = hearingAidRightStatus;
    this.hearingAidRightStatusIcon = hearingAidRightStatusIcon;
    this.hearingAidRightView = hearingAidRightView;
    this.hearingAidView = hearingAidView;
    this.noInternetLayout = noInternetLayout;
    this.noInternetProgressRounder = noInternetProgressRounder;
    this.noInternetRefreshMap = noInternetRefreshMap;
  }

  /**
   * Abstract, so the concrete binding decides how storing a new model refreshes the bound views.
   */
  public abstract void setModel(@Nullable HearingAidLocationViewModel model);

  @Nullable
  public HearingAidLocationViewModel getModel() {
    return mModel;
  }

  public abstract void setActivity(@Nullable Activity activity);

  @Nullable
  public Activity getActivity() {
    return mActivity;
  }

  @NonNull
  public static FragmentHearingAidLoctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the ViewBinding-style classes, attachToRoot is passed straight through, so the
    // attaching is done inside inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHearingAidLoctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets the generic inflateInternal return this binding type without
    // a cast.
    return ViewDataBinding.<FragmentHearingAidLoctionBinding>inflateInternal(inflater, R.layout.fragment_hearing_aid_loction, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHearingAidLoctionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached, and the caller places getRoot itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHearingAidLoctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach flag match the single-argument inflate of the other binding
    // classes.
    return ViewDataBinding.<FragmentHearingAidLoctionBinding>inflateInternal(inflater, R.layout.fragment_hearing_aid_loction, null, false, component);
  }

  @NonNull
  public static FragmentHearingAidLoctionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHearingAidLoctionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the result is cast here; the layout id tells
    // it which binding to create for the view.
    return (FragmentHearingAidLoctionBinding)bind(component, view, R.layout.fragment_hearing_aid_loction);
  }
}
