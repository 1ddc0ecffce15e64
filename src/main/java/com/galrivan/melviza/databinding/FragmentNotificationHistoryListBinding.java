/*
 * Wraps one notification history row layout in an object holding typed references to its views.
 * inflate builds the tree from R.layout.fragment_notification_history_list and calls bind. bind
 * uses the root itself for the list field, looks up fourteen children by id in a fixed order, and
 * passes all of them to the private constructor. So list and getRoot return the same
 * RelativeLayout, and every other field holds a child found under it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * Holds the root twice, once privately and once as list, plus fourteen required children; each
 * field is final and non-null after bind returns.
 */
public final class FragmentNotificationHistoryListBinding implements ViewBinding {
  /**
   * Reached through getRoot, which narrows the ViewBinding return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView: bind casts the root into this field instead of searching for it
   * by id, so it never fails a lookup.
   */
  @NonNull
  public final RelativeLayout list;

  /**
   * This and the following public fields are assigned once from bind's lookups and keep referring
   * to the views of this inflation.
   */
  @NonNull
  public final TextView notificationAppointmentAddress;

  @NonNull
  public final TextView notificationAppointmentDate;

  @NonNull
  public final ImageView notificationAppointmentDateBackground;

  @NonNull
  public final RelativeLayout notificationAppointmentDateLayout;

  @NonNull
  public final TextView notificationAppointmentMonth;

  @NonNull
  public final TextView notificationAppointmentTime;

  @NonNull
  public final TextView notificationHistoryAction;

  @NonNull
  public final RelativeLayout notificationHistoryActionLayout;

  @NonNull
  public final TextView notificationHistoryDate;

  @NonNull
  public final TextView notificationHistoryDescription;

  @NonNull
  public final ImageView notificationHistoryIcon;

  @NonNull
  public final TextView notificationHistoryRemindLater;

  @NonNull
  public final LinearLayout notificationHistoryReminderCell;

  @NonNull
  public final TextView notificationHistoryTitle;

  /**
   * Private, so only bind constructs instances, and only after every looked-up child is non-null;
   * the constructor just stores references.
   */
  private FragmentNotificationHistoryListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout list, @NonNull TextView notificationAppointmentAddress,
      @NonNull TextView notificationAppointmentDate,
      @NonNull ImageView notificationAppointmentDateBackground,
      @NonNull RelativeLayout notificationAppointmentDateLayout,
      @NonNull TextView notificationAppointmentMonth,
      @NonNull TextView notificationAppointmentTime,
      @NonNull TextView notificationHistoryAction,
      @NonNull RelativeLayout notificationHistoryActionLayout,
      @NonNull TextView notificationHistoryDate,
      @NonNull TextView notificationHistoryDescription,
      @NonNull ImageView notificationHistoryIcon,
      @NonNull TextView notificationHistoryRemindLater,
      @NonNull LinearLayout notificationHistoryReminderCell,
      @NonNull TextView notificationHistoryTitle) {
    this.rootView = rootView;
    this.list = list;
    this.notificationAppointmentAddress = notificationAppointmentAddress;
    this.notificationAppointmentDate = notificationAppointmentDate;
    this.notificationAppointmentDateBackground = notificationAppointmentDateBackground;
    this.notificationAppointmentDateLayout = notificationAppointmentDateLayout;
    this.notificationAppointmentMonth = notificationAppointmentMonth;
    this.notificationAppointmentTime = notificationAppointmentTime;
    this.notificationHistoryAction = notificationHistoryAction;
    this.notificationHistoryActionLayout = notificationHistoryActionLayout;
    this.notificationHistoryDate = notificationHistoryDate;
    this.notificationHistoryDescription = notificationHistoryDescription;
    this.notificationHistoryIcon = notificationHistoryIcon;
    this.notificationHistoryRemindLater = notificationHistoryRemindLater;
    this.notificationHistoryReminderCell = notificationHistoryReminderCell;
    this.notificationHistoryTitle = notificationHistoryTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root without parent layout params until
    // the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root, not the parent, is what bind receives; parent is
    // passed only so the inflater can create layout params.
    View root = inflater.inflate(R.layout.fragment_notification_history_list, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing child throws with the root already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationHistoryListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // A break leaves this block with id set to the lookup that failed and skips the return. The
    // list assignment comes before any id is set, so only the fourteen lookups can trigger the
    // break.
    missingId: {
      // The root is the list itself, so it is cast rather than looked up; a root that is not a
      // RelativeLayout throws ClassCastException here before any child is searched.
      RelativeLayout list = (RelativeLayout) rootView;

      // Lookups run in this fixed order and stop at the first absence; if both
      // notification_history_icon and notification_history_title are missing, icon is tried
      // eleventh and title fourteenth, so the message names icon.
      id = R.id.notification_appointment_address;
      TextView notificationAppointmentAddress = ViewBindings.findChildViewById(rootView, id);
      if (notificationAppointmentAddress == null) {
        break missingId;
      }

      id = R.id.notification_appointment_date;
      TextView notificationAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (notificationAppointmentDate == null) {
        break missingId;
      }

      id = R.id.notification_appointment_date_background;
      ImageView notificationAppointmentDateBackground = ViewBindings.findChildViewById(rootView, id);
      if (notificationAppointmentDateBackground == null) {
        break missingId;
      }

      id = R.id.notification_appointment_date_layout;
      RelativeLayout notificationAppointmentDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationAppointmentDateLayout == null) {
        break missingId;
      }

      id = R.id.notification_appointment_month;
      TextView notificationAppointmentMonth = ViewBindings.findChildViewById(rootView, id);
      if (notificationAppointmentMonth == null) {
        break missingId;
      }

      id = R.id.notification_appointment_time;
      TextView notificationAppointmentTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationAppointmentTime == null) {
        break missingId;
      }

      id = R.id.notification_history_action;
      TextView notificationHistoryAction = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryAction == null) {
        break missingId;
      }

      id = R.id.notification_history_action_layout;
      RelativeLayout notificationHistoryActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryActionLayout == null) {
        break missingId;
      }

      id = R.id.notification_history_date;
      TextView notificationHistoryDate = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryDate == null) {
        break missingId;
      }

      id = R.id.notification_history_description;
      TextView notificationHistoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryDescription == null) {
        break missingId;
      }

      id = R.id.notification_history_icon;
      ImageView notificationHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryIcon == null) {
        break missingId;
      }

      id = R.id.notification_history_remind_later;
      TextView notificationHistoryRemindLater = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryRemindLater == null) {
        break missingId;
      }

      id = R.id.notification_history_reminder_cell;
      LinearLayout notificationHistoryReminderCell = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryReminderCell == null) {
        break missingId;
      }

      id = R.id.notification_history_title;
      TextView notificationHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryTitle == null) {
        break missingId;
      }

      // The second cast repeats the first on the same object, so it cannot fail once the list
      // assignment above has passed.
      return new FragmentNotificationHistoryListBinding((RelativeLayout) rootView, list,
          notificationAppointmentAddress, notificationAppointmentDate,
          notificationAppointmentDateBackground, notificationAppointmentDateLayout,
          notificationAppointmentMonth, notificationAppointmentTime, notificationHistoryAction,
          notificationHistoryActionLayout, notificationHistoryDate, notificationHistoryDescription,
          notificationHistoryIcon, notificationHistoryRemindLater, notificationHistoryReminderCell,
          notificationHistoryTitle);
    }
    // Turns the failed id into its package:type/entry resource name, so the message names the
    // layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
