/*
 * Binds the dialog_notification_remind_later layout: a LinearLayout root with four TextViews
 * (cancel, next week, tomorrow, tonight) and a plain View under remind_later_tonight_separator.
 * bind looks up all five in that fixed order and returns a binding only if none is missing;
 * otherwise it throws with the name of the first missing ID. The inflate overloads only create the
 * tree, attach it when asked, and delegate to bind.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class DialogNotificationRemindLaterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView remindLaterCancel;

  @NonNull
  public final TextView remindLaterNextWeek;

  @NonNull
  public final TextView remindLaterTomorrow;

  @NonNull
  public final TextView remindLaterTonight;

  /**
   * Typed as View, not TextView, so bind accepts a widget of any class under this ID.
   */
  @NonNull
  public final View remindLaterTonightSeparator;

  private DialogNotificationRemindLaterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView remindLaterCancel, @NonNull TextView remindLaterNextWeek,
      @NonNull TextView remindLaterTomorrow, @NonNull TextView remindLaterTonight,
      @NonNull View remindLaterTonightSeparator) {
    this.rootView = rootView;
    this.remindLaterCancel = remindLaterCancel;
    this.remindLaterNextWeek = remindLaterNextWeek;
    this.remindLaterTomorrow = remindLaterTomorrow;
    this.remindLaterTonight = remindLaterTonight;
    this.remindLaterTonightSeparator = remindLaterTonightSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogNotificationRemindLaterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogNotificationRemindLaterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflated root comes back rather than the parent. With
    // attachToParent true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_notification_remind_later, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationRemindLaterBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out and reports its resource name.
    int id;
    // Lookups run cancel, next_week, tomorrow, tonight, then the separator. If only the separator
    // is missing, all four TextViews are found first and id ends at
    // R.id.remind_later_tonight_separator.
    missingId: {
      id = R.id.remind_later_cancel;
      TextView remindLaterCancel = ViewBindings.findChildViewById(rootView, id);
      if (remindLaterCancel == null) {
        break missingId;
      }

      id = R.id.remind_later_next_week;
      TextView remindLaterNextWeek = ViewBindings.findChildViewById(rootView, id);
      if (remindLaterNextWeek == null) {
        break missingId;
      }

      id = R.id.remind_later_tomorrow;
      TextView remindLaterTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (remindLaterTomorrow == null) {
        break missingId;
      }

      id = R.id.remind_later_tonight;
      TextView remindLaterTonight = ViewBindings.findChildViewById(rootView, id);
      if (remindLaterTonight == null) {
        break missingId;
      }

      id = R.id.remind_later_tonight_separator;
      // A View target accepts any view class, so this check fails only when the ID is absent from
      // the tree.
      View remindLaterTonightSeparator = ViewBindings.findChildViewById(rootView, id);
      if (remindLaterTonightSeparator == null) {
        break missingId;
      }

      return new DialogNotificationRemindLaterBinding((LinearLayout) rootView, remindLaterCancel,
          remindLaterNextWeek, remindLaterTomorrow, remindLaterTonight,
          remindLaterTonightSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
