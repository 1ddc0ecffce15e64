/*
 * Binds the dialog_reconnecting layout, a LinearLayout root with an AppCompatButton under
 * reconnecting_close and a TextView under reconnecting_countdown. inflate builds the tree and
 * passes it to bind, which finds the button, then the text, and throws naming the ID if either is
 * missing. The binding only holds references; anything shown or handled in these views is up to
 * the caller.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class DialogReconnectingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton reconnectingClose;

  @NonNull
  public final TextView reconnectingCountdown;

  private DialogReconnectingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton reconnectingClose, @NonNull TextView reconnectingCountdown) {
    this.rootView = rootView;
    this.reconnectingClose = reconnectingClose;
    this.reconnectingCountdown = reconnectingCountdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogReconnectingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogReconnectingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_reconnecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReconnectingBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out and reports its resource name.
    int id;
    // If reconnecting_close is missing, the countdown view is never looked up and id reports
    // reconnecting_close.
    missingId: {
      id = R.id.reconnecting_close;
      // A view under reconnecting_close that is not an AppCompatButton fails this assignment with
      // ClassCastException instead of taking the null branch.
      AppCompatButton reconnectingClose = ViewBindings.findChildViewById(rootView, id);
      if (reconnectingClose == null) {
        break missingId;
      }

      id = R.id.reconnecting_countdown;
      TextView reconnectingCountdown = ViewBindings.findChildViewById(rootView, id);
      if (reconnectingCountdown == null) {
        break missingId;
      }

      return new DialogReconnectingBinding((LinearLayout) rootView, reconnectingClose,
          reconnectingCountdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
