/*
 * Gives typed access to the chat layout: a FrameLayout root containing a card whose id names a
 * back button, a WebView and a linear progress indicator. Instances come only from bind, reached
 * directly or through inflate on R.layout.fragment_chat. bind checks the three ids in order and
 * throws naming the first one not found.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView backButtonLayout;

  @NonNull
  public final WebView chatWebView;

  @NonNull
  public final LinearProgressIndicator progressBarLoad;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private FragmentChatBinding(@NonNull FrameLayout rootView, @NonNull CardView backButtonLayout,
      @NonNull WebView chatWebView, @NonNull LinearProgressIndicator progressBarLoad) {
    this.rootView = rootView;
    this.backButtonLayout = backButtonLayout;
    this.chatWebView = chatWebView;
    this.progressBarLoad = progressBarLoad;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    // attachToParent true needs a non-null parent, since the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button_layout;
      CardView backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }

      id = R.id.chat_web_view;
      // Assigned straight to WebView, so a view of another type under this id fails with
      // ClassCastException instead of reaching the null check.
      WebView chatWebView = ViewBindings.findChildViewById(rootView, id);
      if (chatWebView == null) {
        break missingId;
      }

      id = R.id.progress_bar_load;
      LinearProgressIndicator progressBarLoad = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoad == null) {
        break missingId;
      }

      // Requires the root itself to be a FrameLayout.
      return new FragmentChatBinding((FrameLayout) rootView, backButtonLayout, chatWebView,
          progressBarLoad);
    }
    // Converts the id left by the failed lookup into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
