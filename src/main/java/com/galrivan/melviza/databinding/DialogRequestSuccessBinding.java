/*
 * Wraps the view tree inflated from R.layout.dialog_request_success, whose root is a
 * RelativeLayout, in an object whose final fields hold seven child views found by id. Both inflate
 * overloads create the tree and hand it to bind. bind looks up each child in a fixed order and
 * builds the object only when every one is present; otherwise it throws a NullPointerException
 * naming the first id it could not find. Callers reach the tree through getRoot and the public
 * fields, all set once in the private constructor.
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

import com.airbnb.lottie.LottieAnimationView;
import com.galrivan.melviza.R;

/**
 * @see dialog_request_success.xml
 */
public final class DialogRequestSuccessBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomImageView;

  @NonNull
  public final LinearLayout requestCenterLayout;

  /**
   * Typed as LottieAnimationView, so the layout element with this id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView requestIndicator;

  @NonNull
  public final TextView requestRetry;

  @NonNull
  public final TextView requestSubtitle;

  @NonNull
  public final TextView requestTitle;

  @NonNull
  public final ImageView topImageView;

  private DialogRequestSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomImageView, @NonNull LinearLayout requestCenterLayout,
      @NonNull LottieAnimationView requestIndicator, @NonNull TextView requestRetry,
      @NonNull TextView requestSubtitle, @NonNull TextView requestTitle,
      @NonNull ImageView topImageView) {
    this.rootView = rootView;
    this.bottomImageView = bottomImageView;
    this.requestCenterLayout = requestCenterLayout;
    this.requestIndicator = requestIndicator;
    this.requestRetry = requestRetry;
    this.requestSubtitle = requestSubtitle;
    this.requestTitle = requestTitle;
    this.topImageView = topImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view; the add is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_request_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so when break leaves this block id still
    // holds the first id that was not found and the later lookups are skipped.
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
      LottieAnimationView requestIndicator = ViewBindings.findChildViewById(rootView, id);
      if (requestIndicator == null) {
        break missingId;
      }

      id = R.id.request_retry;
      TextView requestRetry = ViewBindings.findChildViewById(rootView, id);
      if (requestRetry == null) {
        break missingId;
      }

      id = R.id.request_subtitle;
      TextView requestSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (requestSubtitle == null) {
        break missingId;
      }

      id = R.id.request_title;
      TextView requestTitle = ViewBindings.findChildViewById(rootView, id);
      if (requestTitle == null) {
        break missingId;
      }

      id = R.id.top_imageView;
      ImageView topImageView = ViewBindings.findChildViewById(rootView, id);
      if (topImageView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a different root type throws
      // ClassCastException here.
      return new DialogRequestSuccessBinding((RelativeLayout) rootView, bottomImageView,
          requestCenterLayout, requestIndicator, requestRetry, requestSubtitle, requestTitle,
          topImageView);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
