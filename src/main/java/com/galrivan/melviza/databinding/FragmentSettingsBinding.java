/*
 * Wraps the settings screen's inflated layout and exposes each of its 46 id-bearing views as a
 * typed final field, so callers reach them without their own lookups. Construction only goes
 * through bind, either directly on a view tree the caller already has or by way of an inflate
 * overload that inflates R.layout.fragment_settings first. bind looks up every id in a fixed order
 * and either builds the object with all the views or throws, naming the first id it could not
 * find. Once built, the object holds the same view references for its lifetime and has no other
 * state.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * Instances are immutable holders of view references. The references stay valid only while the
 * view tree they came from is in use, so callers that drop the tree should drop this object too.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. bind casts the given root to RelativeLayout, so it
   * is always that type here.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The row containers, each a RelativeLayout. Their icon, title and trailing-icon children are
   * held in separate fields further down, so listeners or visibility changes can target either the
   * whole row or one part of it.
   */
  @NonNull
  public final RelativeLayout layoutSettingsMenuAppointment;

  @NonNull
  public final RelativeLayout layoutSettingsMenuDemoMode;

  @NonNull
  public final RelativeLayout layoutSettingsMenuFindHa;

  @NonNull
  public final RelativeLayout layoutSettingsMenuGetHelp;

  @NonNull
  public final RelativeLayout layoutSettingsMenuHaInfo;

  @NonNull
  public final RelativeLayout layoutSettingsMenuNotificationHistory;

  @NonNull
  public final RelativeLayout layoutSettingsMenuPersonalInfo;

  @NonNull
  public final RelativeLayout layoutSettingsMenuProgramOrder;

  @NonNull
  public final RelativeLayout layoutSettingsMenuTitleLogo;

  @NonNull
  public final RelativeLayout layoutSettingsMenuUserGuide;

  /**
   * Scroll container found under the root like every other field. Its id,
   * layout_settins_menu_scroll, is spelled exactly as the field is, and both must stay in step
   * with the layout.
   */
  @NonNull
  public final ScrollView layoutSettinsMenuScroll;

  /**
   * Plain TextView; any text it shows comes from callers, as nothing here sets it.
   */
  @NonNull
  public final TextView settingsAppVersion;

  /**
   * The only toggle widget in the binding. It is a framework Switch, so its checked state and
   * listener come from the standard CompoundButton API.
   */
  @NonNull
  public final Switch settingsDemoModeToggle;

  @NonNull
  public final ImageView settingsMenuAppointmentsIcon;

  @NonNull
  public final TextView settingsMenuAppointmentsTitle;

  @NonNull
  public final ImageView settingsMenuAppointmentsTrailingIcon;

  @NonNull
  public final ImageView settingsMenuChatLogo;

  @NonNull
  public final ImageView settingsMenuDemoModeIcon;

  @NonNull
  public final TextView settingsMenuDemoModeTitle;

  @NonNull
  public final TextView settingsMenuFindHaTitle;

  @NonNull
  public final ImageView settingsMenuFindHaTrailingIcon;

  @NonNull
  public final ImageView settingsMenuGetFindHaIcon;

  @NonNull
  public final ImageView settingsMenuGetHelpIcon;

  @NonNull
  public final TextView settingsMenuGetHelpTitle;

  @NonNull
  public final ImageView settingsMenuGetHelpTrailingIcon;

  @NonNull
  public final ImageView settingsMenuHaInfoIcon;

  @NonNull
  public final TextView settingsMenuHaInfoTitle;

  @NonNull
  public final ImageView settingsMenuHaInfoTrailingIcon;

  /**
   * The one LinearLayout the binding exposes. Changing its type in the layout without changing
   * this field makes bind fail with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final LinearLayout settingsMenuItems1;

  @NonNull
  public final ImageView settingsMenuNotificationHistoryIcon;

  @NonNull
  public final TextView settingsMenuNotificationHistoryTitle;

  @NonNull
  public final ImageView settingsMenuNotificationHistoryTrailingIcon;

  /**
   * Held as a CardView, not as a plain view, so callers can use its card-specific methods
   * directly.
   */
  @NonNull
  public final CardView settingsMenuNotificationIndicator;

  @NonNull
  public final ImageView settingsMenuPersonalInfoIcon;

  @NonNull
  public final TextView settingsMenuPersonalInfoTitle;

  @NonNull
  public final ImageView settingsMenuPersonalInfoTrailingIcon;

  @NonNull
  public final ImageView settingsMenuProgramOrderIcon;

  @NonNull
  public final TextView settingsMenuProgramOrderTitle;

  @NonNull
  public final ImageView settingsMenuProgramOrderTrailingIcon;

  @NonNull
  public final ImageView settingsMenuTitleLogo;

  @NonNull
  public final TextView settingsMenuTitleText;

  @NonNull
  public final ImageView settingsMenuUserGuideIcon;

  @NonNull
  public final TextView settingsMenuUserGuideTitle;

  @NonNull
  public final ImageView settingsMenuUserGuideTrailingIcon;

  /**
   * AppCompatButton, not a framework Button. The layout must use the matching class for bind's
   * typed lookup to succeed.
   */
  @NonNull
  public final AppCompatButton settingsSignOut;

  /**
   * Last field in declaration and lookup order, so it is also the last id bind checks before
   * building the object.
   */
  @NonNull
  public final TextView updateAvailable;

  /**
   * Private so that instances come only from bind, which guarantees every argument is non-null
   * before this runs. Parameters follow the same order as bind's lookups and the field
   * declarations. Adding a view means updating all three places, plus the argument list at the end
   * of bind, in the same position.
   */
  private FragmentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutSettingsMenuAppointment,
      @NonNull RelativeLayout layoutSettingsMenuDemoMode,
      @NonNull RelativeLayout layoutSettingsMenuFindHa,
      @NonNull RelativeLayout layoutSettingsMenuGetHelp,
      @NonNull RelativeLayout layoutSettingsMenuHaInfo,
      @NonNull RelativeLayout layoutSettingsMenuNotificationHistory,
      @NonNull RelativeLayout layoutSettingsMenuPersonalInfo,
      @NonNull RelativeLayout layoutSettingsMenuProgramOrder,
      @NonNull RelativeLayout layoutSettingsMenuTitleLogo,
      @NonNull RelativeLayout layoutSettingsMenuUserGuide,
      @NonNull ScrollView layoutSettinsMenuScroll, @NonNull TextView settingsAppVersion,
      @NonNull Switch settingsDemoModeToggle, @NonNull ImageView settingsMenuAppointmentsIcon,
      @NonNull TextView settingsMenuAppointmentsTitle,
      @NonNull ImageView settingsMenuAppointmentsTrailingIcon,
      @NonNull ImageView settingsMenuChatLogo, @NonNull ImageView settingsMenuDemoModeIcon,
      @NonNull TextView settingsMenuDemoModeTitle, @NonNull TextView settingsMenuFindHaTitle,
      @NonNull ImageView settingsMenuFindHaTrailingIcon,
      @NonNull ImageView settingsMenuGetFindHaIcon, @NonNull ImageView settingsMenuGetHelpIcon,
      @NonNull TextView settingsMenuGetHelpTitle,
      @NonNull ImageView settingsMenuGetHelpTrailingIcon, @NonNull ImageView settingsMenuHaInfoIcon,
      @NonNull TextView settingsMenuHaInfoTitle,
      @NonNull ImageView settingsMenuHaInfoTrailingIcon,
      @NonNull LinearLayout settingsMenuItems1,
      @NonNull ImageView settingsMenuNotificationHistoryIcon,
      @NonNull TextView settingsMenuNotificationHistoryTitle,
      @NonNull ImageView settingsMenuNotificationHistoryTrailingIcon,
      @NonNull CardView settingsMenuNotificationIndicator,
      @NonNull ImageView settingsMenuPersonalInfoIcon,
      @NonNull TextView settingsMenuPersonalInfoTitle,
      @NonNull ImageView settingsMenuPersonalInfoTrailingIcon,
      @NonNull ImageView settingsMenuProgramOrderIcon,
      @NonNull TextView settingsMenuProgramOrderTitle,
      @NonNull ImageView settingsMenuProgramOrderTrailingIcon,
      @NonNull ImageView settingsMenuTitleLogo, @NonNull TextView settingsMenuTitleText,
      @NonNull ImageView settingsMenuUserGuideIcon, @NonNull TextView settingsMenuUserGuideTitle,
      @NonNull ImageView settingsMenuUserGuideTrailingIcon,
      @NonNull AppCompatButton settingsSignOut, @NonNull TextView updateAvailable) {
    // Plain field copies with no checks. Every non-null guarantee comes from bind's early exits,
    // not from this constructor.
    this.rootView = rootView;
    this.layoutSettingsMenuAppointment = layoutSettingsMenuAppointment;
    this.layoutSettingsMenuDemoMode = layoutSettingsMenuDemoMode;
    this.layoutSettingsMenuFindHa = layoutSettingsMenuFindHa;
    this.layoutSettingsMenuGetHelp = layoutSettingsMenuGetHelp;
    this.layoutSettingsMenuHaInfo = layoutSettingsMenuHaInfo;
    this.layoutSettingsMenuNotificationHistory = layoutSettingsMenuNotificationHistory;
    this.layoutSettingsMenuPersonalInfo = layoutSettingsMenuPersonalInfo;
    this.layoutSettingsMenuProgramOrder = layoutSettingsMenuProgramOrder;
    this.layoutSettingsMenuTitleLogo = layoutSettingsMenuTitleLogo;
    this.layoutSettingsMenuUserGuide = layoutSettingsMenuUserGuide;
    this.layoutSettinsMenuScroll = layoutSettinsMenuScroll;
    this.settingsAppVersion = settingsAppVersion;
    this.settingsDemoModeToggle = settingsDemoModeToggle;
    this.settingsMenuAppointmentsIcon = settingsMenuAppointmentsIcon;
    this.settingsMenuAppointmentsTitle = settingsMenuAppointmentsTitle;
    this.settingsMenuAppointmentsTrailingIcon = settingsMenuAppointmentsTrailingIcon;
    this.settingsMenuChatLogo = settingsMenuChatLogo;
    this.settingsMenuDemoModeIcon = settingsMenuDemoModeIcon;
    this.settingsMenuDemoModeTitle = settingsMenuDemoModeTitle;
    this.settingsMenuFindHaTitle = settingsMenuFindHaTitle;
    this.settingsMenuFindHaTrailingIcon = settingsMenuFindHaTrailingIcon;
    this.settingsMenuGetFindHaIcon = settingsMenuGetFindHaIcon;
    this.settingsMenuGetHelpIcon = settingsMenuGetHelpIcon;
    this.settingsMenuGetHelpTitle = settingsMenuGetHelpTitle;
    this.settingsMenuGetHelpTrailingIcon = settingsMenuGetHelpTrailingIcon;
    this.settingsMenuHaInfoIcon = settingsMenuHaInfoIcon;
    this.settingsMenuHaInfoTitle = settingsMenuHaInfoTitle;
    this.settingsMenuHaInfoTrailingIcon = settingsMenuHaInfoTrailingIcon;
    this.settingsMenuItems1 = settingsMenuItems1;
    this.settingsMenuNotificationHistoryIcon = settingsMenuNotificationHistoryIcon;
    this.settingsMenuNotificationHistoryTitle = settingsMenuNotificationHistoryTitle;
    this.settingsMenuNotificationHistoryTrailingIcon = settingsMenuNotificationHistoryTrailingIcon;
    this.settingsMenuNotificationIndicator = settingsMenuNotificationIndicator;
    this.settingsMenuPersonalInfoIcon = settingsMenuPersonalInfoIcon;
    this.settingsMenuPersonalInfoTitle = settingsMenuPersonalInfoTitle;
    this.settingsMenuPersonalInfoTrailingIcon = settingsMenuPersonalInfoTrailingIcon;
    this.settingsMenuProgramOrderIcon = settingsMenuProgramOrderIcon;
    this.settingsMenuProgramOrderTitle = settingsMenuProgramOrderTitle;
    this.settingsMenuProgramOrderTrailingIcon = settingsMenuProgramOrderTrailingIcon;
    this.settingsMenuTitleLogo = settingsMenuTitleLogo;
    this.settingsMenuTitleText = settingsMenuTitleText;
    this.settingsMenuUserGuideIcon = settingsMenuUserGuideIcon;
    this.settingsMenuUserGuideTitle = settingsMenuUserGuideTitle;
    this.settingsMenuUserGuideTrailingIcon = settingsMenuUserGuideTrailingIcon;
    this.settingsSignOut = settingsSignOut;
    this.updateAvailable = updateAvailable;
  }

  /**
   * Satisfies ViewBinding, giving callers the tree's top view, for example to return from a
   * fragment's view-creation method.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same reference that was passed to bind, already cast to RelativeLayout. No new lookup
    // happens here.
    return rootView;
  }

  /**
   * Convenience form for when there is no parent. With a null parent, the inflater has no
   * container to derive layout params from, so the root keeps only whatever its own attributes
   * allow.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the two overloads share one
    // inflation path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the settings layout and binds it. The parent, when given, shapes the root's layout
   * params; attachToParent decides whether the root is also added to that parent.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asked to attach. With false, the inflater returns the
    // inflated root itself, which bind needs, whereas with true it would return the parent. The
    // non-null parent is still used to build layout params for the root.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching happens by hand after inflation, so the root joins the parent with the params just
    // created. When this flag is true, parent must be non-null for addView to be called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view surfaces here as the exception thrown by bind, after the root may already
    // have been added to the parent.
    return bind(root);
  }

  /**
   * Builds a binding from an existing tree, for example one inflated elsewhere. Each id is looked
   * up below rootView; a null result for any id aborts the whole bind, so a partly filled binding
   * never exists. The declared field types must match the layout's classes, because each lookup's
   * result is assigned to a typed local.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // error code after the block. The only way out of the block without breaking is the return, so
    // reaching the code after it always means a view was missing.
    missingId: {
      // Lookups run in alphabetical order of id name, which fixes which id the error reports. For
      // example, if both settings_sign_out and update_available are absent, the loop stops at
      // settings_sign_out and never checks update_available.
      id = R.id.layout_settings_menu_appointment;
      RelativeLayout layoutSettingsMenuAppointment = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsMenuAppointment == null) {
        break missingId;
      }

      id = R.id.layout_settings_menu_demo_mode;
      RelativeLayout layoutSettingsMenuDemoMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsMenuDemoMode == null) {
        break missingId;
      }

      id = R.id.layout_settings_menu_find_ha;
      RelativeLayout layoutSettingsMenuFindHa = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsMenuFindHa == null) {
        break missingId;
      }

      id = R.id.layout_settings_menu_get_help;
      RelativeLayout layoutSettingsMenuGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsMenuGetHelp == null) {
        break missingId;
      }

      id = R.id.layout_settings_menu_ha_info;
      RelativeLayout layoutSettingsMenuHaInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsMenuHaInfo == null) {
        break missingId;
      }

      id = R.id.layout_settings_menu_notification_history;
      RelativeLayout layoutSettingsMenuNotificationHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsMenuNotificationHistory == null) {
        break missingId;
      }

      id = R.id.layout_settings_menu_personal_info;
      RelativeLayout layoutSettingsMenuPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsMenuPersonalInfo == null) {
        break missingId;
      }

      id = R.id.layout_settings_menu_program_order;
      RelativeLayout layoutSettingsMenuProgramOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsMenuProgramOrder == null) {
        break missingId;
      }

      id = R.id.layout_settings_menu_title_logo;
      RelativeLayout layoutSettingsMenuTitleLogo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsMenuTitleLogo == null) {
        break missingId;
      }

      id = R.id.layout_settings_menu_user_guide;
      RelativeLayout layoutSettingsMenuUserGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsMenuUserGuide == null) {
        break missingId;
      }

      // Like every lookup, a null here leaves id holding this value, which the error path turns
      // into the resource name.
      id = R.id.layout_settins_menu_scroll;
      ScrollView layoutSettinsMenuScroll = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettinsMenuScroll == null) {
        break missingId;
      }

      id = R.id.settings_app_version;
      TextView settingsAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppVersion == null) {
        break missingId;
      }

      // findChildViewById returns a generic type inferred from the Switch local. A view with this
      // id but another class passes the null check and then fails on the implicit cast instead.
      id = R.id.settings_demo_mode_toggle;
      Switch settingsDemoModeToggle = ViewBindings.findChildViewById(rootView, id);
      if (settingsDemoModeToggle == null) {
        break missingId;
      }

      id = R.id.settings_menu_appointments_icon;
      ImageView settingsMenuAppointmentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuAppointmentsIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_appointments_title;
      TextView settingsMenuAppointmentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuAppointmentsTitle == null) {
        break missingId;
      }

      id = R.id.settings_menu_appointments_trailing_icon;
      ImageView settingsMenuAppointmentsTrailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuAppointmentsTrailingIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_chat_logo;
      ImageView settingsMenuChatLogo = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuChatLogo == null) {
        break missingId;
      }

      id = R.id.settings_menu_demo_mode_icon;
      ImageView settingsMenuDemoModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuDemoModeIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_demo_mode_title;
      TextView settingsMenuDemoModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuDemoModeTitle == null) {
        break missingId;
      }

      id = R.id.settings_menu_find_ha_title;
      TextView settingsMenuFindHaTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuFindHaTitle == null) {
        break missingId;
      }

      id = R.id.settings_menu_find_ha_trailing_icon;
      ImageView settingsMenuFindHaTrailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuFindHaTrailingIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_get_find_ha_icon;
      ImageView settingsMenuGetFindHaIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuGetFindHaIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_get_help_icon;
      ImageView settingsMenuGetHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuGetHelpIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_get_help_title;
      TextView settingsMenuGetHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuGetHelpTitle == null) {
        break missingId;
      }

      id = R.id.settings_menu_get_help_trailing_icon;
      ImageView settingsMenuGetHelpTrailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuGetHelpTrailingIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_ha_info_icon;
      ImageView settingsMenuHaInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuHaInfoIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_ha_info_title;
      TextView settingsMenuHaInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuHaInfoTitle == null) {
        break missingId;
      }

      id = R.id.settings_menu_ha_info_trailing_icon;
      ImageView settingsMenuHaInfoTrailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuHaInfoTrailingIcon == null) {
        break missingId;
      }

      // LinearLayout lookup, with the same break-on-null rule as the RelativeLayout rows above it.
      id = R.id.settings_menu_items1;
      LinearLayout settingsMenuItems1 = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuItems1 == null) {
        break missingId;
      }

      id = R.id.settings_menu_notification_history_icon;
      ImageView settingsMenuNotificationHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuNotificationHistoryIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_notification_history_title;
      TextView settingsMenuNotificationHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuNotificationHistoryTitle == null) {
        break missingId;
      }

      id = R.id.settings_menu_notification_history_trailing_icon;
      ImageView settingsMenuNotificationHistoryTrailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuNotificationHistoryTrailingIcon == null) {
        break missingId;
      }

      // CardView lookup; as with the other typed lookups, only the id's presence is checked, not
      // the widget class, which the assignment's cast enforces.
      id = R.id.settings_menu_notification_indicator;
      CardView settingsMenuNotificationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuNotificationIndicator == null) {
        break missingId;
      }

      id = R.id.settings_menu_personal_info_icon;
      ImageView settingsMenuPersonalInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuPersonalInfoIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_personal_info_title;
      TextView settingsMenuPersonalInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuPersonalInfoTitle == null) {
        break missingId;
      }

      id = R.id.settings_menu_personal_info_trailing_icon;
      ImageView settingsMenuPersonalInfoTrailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuPersonalInfoTrailingIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_program_order_icon;
      ImageView settingsMenuProgramOrderIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuProgramOrderIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_program_order_title;
      TextView settingsMenuProgramOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuProgramOrderTitle == null) {
        break missingId;
      }

      id = R.id.settings_menu_program_order_trailing_icon;
      ImageView settingsMenuProgramOrderTrailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuProgramOrderTrailingIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_title_logo;
      ImageView settingsMenuTitleLogo = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuTitleLogo == null) {
        break missingId;
      }

      id = R.id.settings_menu_title_text;
      TextView settingsMenuTitleText = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuTitleText == null) {
        break missingId;
      }

      id = R.id.settings_menu_user_guide_icon;
      ImageView settingsMenuUserGuideIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuUserGuideIcon == null) {
        break missingId;
      }

      id = R.id.settings_menu_user_guide_title;
      TextView settingsMenuUserGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuUserGuideTitle == null) {
        break missingId;
      }

      id = R.id.settings_menu_user_guide_trailing_icon;
      ImageView settingsMenuUserGuideTrailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuUserGuideTrailingIcon == null) {
        break missingId;
      }

      // Second-to-last check. If this succeeds, only update_available stands between the lookups
      // and construction.
      id = R.id.settings_sign_out;
      AppCompatButton settingsSignOut = ViewBindings.findChildViewById(rootView, id);
      if (settingsSignOut == null) {
        break missingId;
      }

      // Final lookup. Passing this check means all 46 ids resolved to non-null views.
      id = R.id.update_available;
      TextView updateAvailable = ViewBindings.findChildViewById(rootView, id);
      if (updateAvailable == null) {
        break missingId;
      }

      // The cast means a root of any other class throws ClassCastException here, after all the
      // lookups have succeeded. Arguments must stay in the constructor's parameter order; since
      // many share a type, a swap of two same-typed views would still compile.
      return new FragmentSettingsBinding((RelativeLayout) rootView, layoutSettingsMenuAppointment,
          layoutSettingsMenuDemoMode, layoutSettingsMenuFindHa, layoutSettingsMenuGetHelp,
          layoutSettingsMenuHaInfo, layoutSettingsMenuNotificationHistory,
          layoutSettingsMenuPersonalInfo, layoutSettingsMenuProgramOrder,
          layoutSettingsMenuTitleLogo, layoutSettingsMenuUserGuide, layoutSettinsMenuScroll,
          settingsAppVersion, settingsDemoModeToggle, settingsMenuAppointmentsIcon,
          settingsMenuAppointmentsTitle, settingsMenuAppointmentsTrailingIcon,
          settingsMenuChatLogo, settingsMenuDemoModeIcon, settingsMenuDemoModeTitle,
          settingsMenuFindHaTitle, settingsMenuFindHaTrailingIcon, settingsMenuGetFindHaIcon,
          settingsMenuGetHelpIcon, settingsMenuGetHelpTitle, settingsMenuGetHelpTrailingIcon,
          settingsMenuHaInfoIcon, settingsMenuHaInfoTitle, settingsMenuHaInfoTrailingIcon,
          settingsMenuItems1, settingsMenuNotificationHistoryIcon,
          settingsMenuNotificationHistoryTitle, settingsMenuNotificationHistoryTrailingIcon,
          settingsMenuNotificationIndicator, settingsMenuPersonalInfoIcon,
          settingsMenuPersonalInfoTitle, settingsMenuPersonalInfoTrailingIcon,
          settingsMenuProgramOrderIcon, settingsMenuProgramOrderTitle,
          settingsMenuProgramOrderTrailingIcon, settingsMenuTitleLogo, settingsMenuTitleText,
          settingsMenuUserGuideIcon, settingsMenuUserGuideTitle, settingsMenuUserGuideTrailingIcon,
          settingsSignOut, updateAvailable);
    }
    // id still holds the value from the lookup that broke out of the block, so the message names
    // exactly the first missing view in lookup order. The resource name is the package-qualified
    // form, such as one ending in id/update_available.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the name, rather than
    // returning null, so callers need no null check on bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
