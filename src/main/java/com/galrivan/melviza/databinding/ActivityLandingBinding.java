/*
 * Wraps the views of the landing screen, whose root is a LinearLayout, in typed fields. The
 * inflate methods build the layout and pass the root to bind, which can also be called directly on
 * an existing root. bind looks up eight child ids in a fixed order and throws, naming the first
 * missing id, or builds an instance whose fields never change afterwards.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class ActivityLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityLanding;

  @NonNull
  public final ImageView landingBannerPerson;

  @NonNull
  public final AppCompatButton landingButtonCreateAccount;

  @NonNull
  public final TextView landingDemoModeButton;

  /**
   * Declared as the platform Button, so an AppCompatButton or any other Button subclass under this
   * id is accepted.
   */
  @NonNull
  public final Button landingLoginButton;

  @NonNull
  public final RelativeLayout layoutButtons;

  @NonNull
  public final RelativeLayout layoutDemo;

  /**
   * Filled from an id whose name differs from this field's name, so search by the id used in bind
   * when changing the layout.
   */
  @NonNull
  public final ImageView melviZaLogo;

  @NonNull
  public final Button tempScanButton;

  /**
   * Private; bind is the only way to create an instance, once every view is found.
   */
  private ActivityLandingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityLanding, @NonNull ImageView landingBannerPerson,
      @NonNull AppCompatButton landingButtonCreateAccount, @NonNull TextView landingDemoModeButton,
      @NonNull Button landingLoginButton, @NonNull RelativeLayout layoutButtons,
      @NonNull RelativeLayout layoutDemo, @NonNull ImageView melviZaLogo,
      @NonNull Button tempScanButton) {
    this.rootView = rootView;
    this.activityLanding = activityLanding;
    this.landingBannerPerson = landingBannerPerson;
    this.landingButtonCreateAccount = landingButtonCreateAccount;
    this.landingDemoModeButton = landingDemoModeButton;
    this.landingLoginButton = landingLoginButton;
    this.layoutButtons = layoutButtons;
    this.layoutDemo = layoutDemo;
    this.melviZaLogo = melviZaLogo;
    this.tempScanButton = tempScanButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns this layout's root, with parent used only
    // for layout params.
    View root = inflater.inflate(R.layout.activity_landing, parent, false);
    // Needs a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it holds the first missing id.
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child lookup.
      LinearLayout activityLanding = (LinearLayout) rootView;

      id = R.id.landing_banner_person;
      ImageView landingBannerPerson = ViewBindings.findChildViewById(rootView, id);
      if (landingBannerPerson == null) {
        break missingId;
      }

      id = R.id.landing_button_create_account;
      AppCompatButton landingButtonCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (landingButtonCreateAccount == null) {
        break missingId;
      }

      id = R.id.landing_demo_mode_button;
      // The result is cast to the variable's type, so a view under this id that is not a TextView
      // throws ClassCastException; an absent id gives null.
      TextView landingDemoModeButton = ViewBindings.findChildViewById(rootView, id);
      if (landingDemoModeButton == null) {
        break missingId;
      }

      id = R.id.landing_login_button;
      Button landingLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (landingLoginButton == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      RelativeLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_demo;
      RelativeLayout layoutDemo = ViewBindings.findChildViewById(rootView, id);
      if (layoutDemo == null) {
        break missingId;
      }

      id = R.id.lucid_hearing_logo;
      ImageView melviZaLogo = ViewBindings.findChildViewById(rootView, id);
      if (melviZaLogo == null) {
        break missingId;
      }

      id = R.id.temp_scan_button;
      Button tempScanButton = ViewBindings.findChildViewById(rootView, id);
      if (tempScanButton == null) {
        break missingId;
      }

      // The root is passed as both rootView and activityLanding, so the two fields are the same
      // object.
      return new ActivityLandingBinding((LinearLayout) rootView, activityLanding, landingBannerPerson,
          landingButtonCreateAccount, landingDemoModeButton, landingLoginButton, layoutButtons,
          layoutDemo, melviZaLogo, tempScanButton);
    }
    // Only reached after a break; for example, a missing layout_demo leaves id as
    // R.id.layout_demo, and the message ends with package:id/layout_demo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
