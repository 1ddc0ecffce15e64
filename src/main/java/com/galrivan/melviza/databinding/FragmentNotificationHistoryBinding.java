/*
 * Wraps the notification history layout in an object holding typed references to its root
 * LinearLayout, a header LinearLayout and a RecyclerView. inflate builds the tree from
 * R.layout.fragment_notification_history and calls bind, which finds both children by id and
 * builds the instance only when both exist.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class FragmentNotificationHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deviceInfoHeader;

  @NonNull
  public final RecyclerView notificationRecyclerView;

  /**
   * Private, so the only path in is through bind after both lookups succeed.
   */
  private FragmentNotificationHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceInfoHeader,
      @NonNull RecyclerView notificationRecyclerView) {
    this.rootView = rootView;
    this.deviceInfoHeader = deviceInfoHeader;
    this.notificationRecyclerView = notificationRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the root itself is returned and bound; parent only supplies
    // layout params, and is added to explicitly below.
    View root = inflater.inflate(R.layout.fragment_notification_history, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // On a break, id holds whichever of the two lookups failed; device_info_header is tried first,
    // so it is the one reported if both are missing.
    missingId: {
      id = R.id.device_info_header;
      LinearLayout deviceInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoHeader == null) {
        break missingId;
      }

      id = R.id.notification_recycler_view;
      RecyclerView notificationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationRecyclerView == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException at this cast.
      return new FragmentNotificationHistoryBinding((LinearLayout) rootView, deviceInfoHeader,
          notificationRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
