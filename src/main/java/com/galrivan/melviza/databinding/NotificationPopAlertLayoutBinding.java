/*
 * Binds the views of notification_pop_alert_layout, whose root is a LinearLayout: six descendants
 * (three TextViews, two ImageViews and a RelativeLayout) plus the root itself as
 * notificationPopAlertLayout. inflate builds the tree and passes it to bind. bind looks up the six
 * descendants by ID in a fixed order and throws a NullPointerException naming the first missing
 * ID. The seventh field is filled by casting the root, so it and getRoot refer to the same object.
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

public final class NotificationPopAlertLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notificationAlertAction;

  @NonNull
  public final RelativeLayout notificationAlertActionLayout;

  @NonNull
  public final TextView notificationAlertHistoryDescription;

  @NonNull
  public final ImageView notificationAlertHistoryIcon;

  /**
   * notificationAlertHistoryIcon and notificationAlertHistoryIcons are separate views with
   * separate IDs, and bind requires both to be present.
   */
  @NonNull
  public final ImageView notificationAlertHistoryIcons;

  @NonNull
  public final TextView notificationAlertRemindLater;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout notificationPopAlertLayout;

  /**
   * Private: only bind constructs this, with all six looked-up views already checked for null.
   */
  private NotificationPopAlertLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notificationAlertAction,
      @NonNull RelativeLayout notificationAlertActionLayout,
      @NonNull TextView notificationAlertHistoryDescription,
      @NonNull ImageView notificationAlertHistoryIcon,
      @NonNull ImageView notificationAlertHistoryIcons,
      @NonNull TextView notificationAlertRemindLater,
      @NonNull LinearLayout notificationPopAlertLayout) {
    this.rootView = rootView;
    this.notificationAlertAction = notificationAlertAction;
    this.notificationAlertActionLayout = notificationAlertActionLayout;
    this.notificationAlertHistoryDescription = notificationAlertHistoryDescription;
    this.notificationAlertHistoryIcon = notificationAlertHistoryIcon;
    this.notificationAlertHistoryIcons = notificationAlertHistoryIcons;
    this.notificationAlertRemindLater = notificationAlertRemindLater;
    this.notificationPopAlertLayout = notificationPopAlertLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPopAlertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPopAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so root is the layout's own root; parent, if any, only
    // contributes layout params.
    View root = inflater.inflate(R.layout.notification_pop_alert_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPopAlertLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each of the six lookups records its ID in id before searching, so breaking out leaves the
    // failing ID there. For example, if notification_alert_history_icon is missing, the icons and
    // remind-later lookups never run and the message names the icon ID.
    missingId: {
      id = R.id.notification_alert_action;
      TextView notificationAlertAction = ViewBindings.findChildViewById(rootView, id);
      if (notificationAlertAction == null) {
        break missingId;
      }

      id = R.id.notification_alert_action_layout;
      RelativeLayout notificationAlertActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationAlertActionLayout == null) {
        break missingId;
      }

      id = R.id.notification_alert_history_description;
      TextView notificationAlertHistoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationAlertHistoryDescription == null) {
        break missingId;
      }

      id = R.id.notification_alert_history_icon;
      ImageView notificationAlertHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationAlertHistoryIcon == null) {
        break missingId;
      }

      id = R.id.notification_alert_history_icons;
      ImageView notificationAlertHistoryIcons = ViewBindings.findChildViewById(rootView, id);
      if (notificationAlertHistoryIcons == null) {
        break missingId;
      }

      id = R.id.notification_alert_remind_later;
      TextView notificationAlertRemindLater = ViewBindings.findChildViewById(rootView, id);
      if (notificationAlertRemindLater == null) {
        break missingId;
      }

      // Taken from the root itself, not by a child lookup. It is reached only after all six
      // lookups succeed, and the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout notificationPopAlertLayout = (LinearLayout) rootView;

      // The root is passed twice: once as rootView for getRoot and once as the
      // notificationPopAlertLayout field.
      return new NotificationPopAlertLayoutBinding((LinearLayout) rootView,
          notificationAlertAction, notificationAlertActionLayout,
          notificationAlertHistoryDescription, notificationAlertHistoryIcon,
          notificationAlertHistoryIcons, notificationAlertRemindLater, notificationPopAlertLayout);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
