/*
 * Gives typed access to the notifications-history layout: its root ConstraintLayout, a
 * LinearLayout header and a RecyclerView. Both inflate overloads inflate
 * R.layout.activity_notifications_history and call bind. bind casts the root first and then
 * requires device_info_header and notifications_recycler_view, checked in that order. The root
 * value is passed twice to the constructor, so rootView and activityNotificationsHistory are the
 * same object.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class ActivityNotificationsHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityNotificationsHistory;

  @NonNull
  public final LinearLayout deviceInfoHeader;

  @NonNull
  public final RecyclerView notificationsRecyclerView;

  private ActivityNotificationsHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityNotificationsHistory,
      @NonNull LinearLayout deviceInfoHeader,
      @NonNull RecyclerView notificationsRecyclerView) {
    this.rootView = rootView;
    this.activityNotificationsHistory = activityNotificationsHistory;
    this.deviceInfoHeader = deviceInfoHeader;
    this.notificationsRecyclerView = notificationsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notifications_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsHistoryBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException even when both children exist.
    final ConstraintLayout activityNotificationsHistory = (ConstraintLayout) rootView;

    // Breaks out with the id of the first missing required view.
    int id;
    // When both children are absent only device_info_header is reported, because the first failed
    // lookup breaks out with id still set to it.
    missingId: {
      id = R.id.device_info_header;
      LinearLayout deviceInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoHeader == null) {
        break missingId;
      }

      id = R.id.notifications_recycler_view;
      RecyclerView notificationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRecyclerView == null) {
        break missingId;
      }

      return new ActivityNotificationsHistoryBinding(activityNotificationsHistory,
          activityNotificationsHistory, deviceInfoHeader, notificationsRecyclerView);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message;
    // it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
