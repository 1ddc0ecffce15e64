/*
 * Binds the dialog_request_failure layout: a RelativeLayout root with top and bottom ImageViews, a
 * LinearLayout center container, a LottieAnimationView, and three TextViews for retry, small title
 * and subtitle. The inflate overloads create the tree and delegate to bind, which resolves all
 * seven views in a fixed order. The first missing view stops the search and its resource name goes
 * into a NullPointerException, so a returned binding has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galrivan.melviza.R;

public final class DialogRequestFailureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomImageView;

  @NonNull
  public final LinearLayout requestCenterLayout;

  /**
   * Typed as LottieAnimationView, so the layout must declare that class under request_indicator or
   * bind fails at the assignment.
   */
  @NonNull
  public final LottieAnimationView requestIndicator;

  @NonNull
  public final TextView requestRetry;

  @NonNull
  public final TextView requestSmallTitle;

  @NonNull
  public final TextView requestSubtitle;

  @NonNull
  public final ImageView topImageView;

  private DialogRequestFailureBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomImageView, @NonNull LinearLayout requestCenterLayout,
      @NonNull LottieAnimationView requestIndicator, @NonNull TextView requestRetry,
      @NonNull TextView requestSmallTitle, @NonNull TextView requestSubtitle,
      @NonNull ImageView topImageView) {
    this.rootView = rootView;
    this.bottomImageView = bottomImageView;
    this.requestCenterLayout = requestCenterLayout;
    this.requestIndicator = requestIndicator;
    this.requestRetry = requestRetry;
    this.requestSmallTitle = requestSmallTitle;
    this.requestSubtitle = requestSubtitle;
    this.topImageView = topImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogRequestFailureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogRequestFailureBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view the inflated RelativeLayout, which bind needs for
    // its cast.
    View root = inflater.inflate(R.layout.dialog_request_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestFailureBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out and reports its resource name.
    int id;
    // The order is bottom_imageView, request_center_layout, request_indicator, request_retry,
    // request_small_title, request_subtitle, top_imageView. With only top_imageView missing, six
    // lookups succeed and id is R.id.top_imageView at the break.
    missingId: {
      id = R.id.bottom_imageView;
      ImageView bottomImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomImageView == null) {
        break missingId;
      }

      id = R.id.request_center_layout;
      LinearLayout requestCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestCenterLayout == null) {
        break missingId;
      }

      id = R.id.request_indicator;
      // The generic lookup casts to the assigned type, so a view of another class under this ID
      // throws ClassCastException here, not the missing-view error.
      LottieAnimationView requestIndicator = ViewBindings.findChildViewById(rootView, id);
      if (requestIndicator == null) {
        break missingId;
      }

      id = R.id.request_retry;
      TextView requestRetry = ViewBindings.findChildViewById(rootView, id);
      if (requestRetry == null) {
        break missingId;
      }

      id = R.id.request_small_title;
      TextView requestSmallTitle = ViewBindings.findChildViewById(rootView, id);
      if (requestSmallTitle == null) {
        break missingId;
      }

      id = R.id.request_subtitle;
      TextView requestSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (requestSubtitle == null) {
        break missingId;
      }

      id = R.id.top_imageView;
      ImageView topImageView = ViewBindings.findChildViewById(rootView, id);
      if (topImageView == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null views; the root must still be a
      // RelativeLayout for the cast.
      return new DialogRequestFailureBinding((RelativeLayout) rootView, bottomImageView,
          requestCenterLayout, requestIndicator, requestRetry, requestSmallTitle, requestSubtitle,
          topImageView);
    }
    // For a missing retry view the message reads "Missing required view with ID: " followed by a
    // name such as com.galrivan.melviza:id/request_retry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
