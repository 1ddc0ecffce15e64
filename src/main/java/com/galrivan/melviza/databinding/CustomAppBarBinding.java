/*
 * Binds a custom app bar of fourteen widgets: three ImageViews, six TextViews, three
 * LinearLayouts, a CardView and a nested RelativeLayout, several of them in left and right pairs.
 * Callers inflate it standalone, attach it to a parent, or bind a view that is already inflated.
 * Every path ends in bind, which checks all fourteen ids in order and builds the binding only when
 * each one is found. Every field is final and set once, so an instance can be kept as long as its
 * root view and used without further lookups.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class CustomAppBarBinding implements ViewBinding {
  /**
   * getRoot returns this typed as RelativeLayout, so callers can use RelativeLayout methods
   * without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appBarLeftIcon;

  @NonNull
  public final TextView appBarLeftStatus;

  @NonNull
  public final ImageView appBarRightIcon;

  @NonNull
  public final TextView appBarRightStatus;

  @NonNull
  public final LinearLayout customAppBarLeftStatusLayout;

  @NonNull
  public final LinearLayout customAppBarRightStatusLayout;

  @NonNull
  public final CardView customAppBarStatusLayout;

  /**
   * This view is found by id below the root, so it is a different view from rootView even though
   * both are RelativeLayouts. Code that needs the root must call getRoot instead.
   */
  @NonNull
  public final RelativeLayout customNavAppBar;

  @NonNull
  public final TextView headerDemoModeBadge;

  @NonNull
  public final TextView headerLeftName;

  @NonNull
  public final ImageView headerLogoBack;

  @NonNull
  public final TextView headerRightName;

  @NonNull
  public final TextView headerTitle;

  /**
   * This is typed as LinearLayout, not ImageView. This binding does not expose any view inside it;
   * such views must be found through this one.
   */
  @NonNull
  public final LinearLayout soundshapeHelpIcon;

  private CustomAppBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appBarLeftIcon,
      @NonNull TextView appBarLeftStatus, @NonNull ImageView appBarRightIcon,
      @NonNull TextView appBarRightStatus, @NonNull LinearLayout customAppBarLeftStatusLayout,
      @NonNull LinearLayout customAppBarRightStatusLayout,
      @NonNull CardView customAppBarStatusLayout, @NonNull RelativeLayout customNavAppBar,
      @NonNull TextView headerDemoModeBadge, @NonNull TextView headerLeftName,
      @NonNull ImageView headerLogoBack, @NonNull TextView headerRightName,
      @NonNull TextView headerTitle, @NonNull LinearLayout soundshapeHelpIcon) {
    this.rootView = rootView;
    this.appBarLeftIcon = appBarLeftIcon;
    this.appBarLeftStatus = appBarLeftStatus;
    this.appBarRightIcon = appBarRightIcon;
    this.appBarRightStatus = appBarRightStatus;
    this.customAppBarLeftStatusLayout = customAppBarLeftStatusLayout;
    this.customAppBarRightStatusLayout = customAppBarRightStatusLayout;
    this.customAppBarStatusLayout = customAppBarStatusLayout;
    this.customNavAppBar = customNavAppBar;
    this.headerDemoModeBadge = headerDemoModeBadge;
    this.headerLeftName = headerLeftName;
    this.headerLogoBack = headerLogoBack;
    this.headerRightName = headerRightName;
    this.headerTitle = headerTitle;
    this.soundshapeHelpIcon = soundshapeHelpIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Building the root against parent without attaching gives it LayoutParams derived from
    // parent, while inflate still returns the root itself, which bind then casts to
    // RelativeLayout. Passing attachToParent true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.custom_app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAppBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The fourteen lookups run in declaration order and stop at the first absent view, so later
    // ids are not checked. A layout missing both header_title and soundshape_help_icon reports
    // only header_title. After header_title is added, a second run reports soundshape_help_icon.
    missingId: {
      id = R.id.app_bar_left_icon;
      ImageView appBarLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (appBarLeftIcon == null) {
        break missingId;
      }

      id = R.id.app_bar_left_status;
      TextView appBarLeftStatus = ViewBindings.findChildViewById(rootView, id);
      if (appBarLeftStatus == null) {
        break missingId;
      }

      id = R.id.app_bar_right_icon;
      ImageView appBarRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (appBarRightIcon == null) {
        break missingId;
      }

      id = R.id.app_bar_right_status;
      TextView appBarRightStatus = ViewBindings.findChildViewById(rootView, id);
      if (appBarRightStatus == null) {
        break missingId;
      }

      id = R.id.custom_app_bar_left_status_layout;
      LinearLayout customAppBarLeftStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (customAppBarLeftStatusLayout == null) {
        break missingId;
      }

      id = R.id.custom_app_bar_right_status_layout;
      LinearLayout customAppBarRightStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (customAppBarRightStatusLayout == null) {
        break missingId;
      }

      id = R.id.custom_app_bar_status_layout;
      CardView customAppBarStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (customAppBarStatusLayout == null) {
        break missingId;
      }

      id = R.id.custom_nav_app_bar;
      // Like every lookup here, this scans the root's child subtrees in order and returns the
      // first view with this id. If the id appeared twice, the view from the earlier subtree would
      // be bound.
      RelativeLayout customNavAppBar = ViewBindings.findChildViewById(rootView, id);
      if (customNavAppBar == null) {
        break missingId;
      }

      id = R.id.header_demo_mode_badge;
      TextView headerDemoModeBadge = ViewBindings.findChildViewById(rootView, id);
      if (headerDemoModeBadge == null) {
        break missingId;
      }

      id = R.id.header_left_name;
      TextView headerLeftName = ViewBindings.findChildViewById(rootView, id);
      if (headerLeftName == null) {
        break missingId;
      }

      id = R.id.header_logo_back;
      ImageView headerLogoBack = ViewBindings.findChildViewById(rootView, id);
      if (headerLogoBack == null) {
        break missingId;
      }

      id = R.id.header_right_name;
      TextView headerRightName = ViewBindings.findChildViewById(rootView, id);
      if (headerRightName == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.soundshape_help_icon;
      LinearLayout soundshapeHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (soundshapeHelpIcon == null) {
        break missingId;
      }

      // Argument order must match the constructor. Six TextViews, and three each of ImageView and
      // LinearLayout, share a type, so swapping two of the same type compiles and wires the wrong
      // widget into a field.
      return new CustomAppBarBinding((RelativeLayout) rootView, appBarLeftIcon, appBarLeftStatus,
          appBarRightIcon, appBarRightStatus, customAppBarLeftStatusLayout,
          customAppBarRightStatusLayout, customAppBarStatusLayout, customNavAppBar,
          headerDemoModeBadge, headerLeftName, headerLogoBack, headerRightName, headerTitle,
          soundshapeHelpIcon);
    }
    // The message joins the fixed prefix with the resource name of the id that the last attempted
    // lookup left behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
