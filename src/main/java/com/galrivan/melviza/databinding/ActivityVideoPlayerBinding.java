/*
 * Wraps an inflated video-player layout so that callers reach its back button, web view and video
 * container through typed final fields instead of repeated lookups. Both inflate overloads lead
 * into bind. Bind resolves every required child once and either returns a fully populated binding
 * or throws, so a constructed instance never holds a missing view. The root ConstraintLayout also
 * serves as the activityVideoPlayer field, and getRoot returns it for the caller to display or add
 * to a parent.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: bind passes the cast root for both arguments instead of
   * searching for it by id.
   */
  @NonNull
  public final ConstraintLayout activityVideoPlayer;

  @NonNull
  public final ImageView videoBackButton;

  @NonNull
  public final WebView webViewVideo;

  @NonNull
  public final RelativeLayout youtubeVideoLayout;

  private ActivityVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityVideoPlayer, @NonNull ImageView videoBackButton,
      @NonNull WebView webViewVideo, @NonNull RelativeLayout youtubeVideoLayout) {
    this.rootView = rootView;
    this.activityVideoPlayer = activityVideoPlayer;
    this.videoBackButton = videoBackButton;
    this.webViewVideo = webViewVideo;
    this.youtubeVideoLayout = youtubeVideoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater give the root LayoutParams
    // derived from parent, while inflate still returns the root itself. Attaching is done
    // separately below. When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      ConstraintLayout activityVideoPlayer = (ConstraintLayout) rootView;

      id = R.id.video_back_button;
      ImageView videoBackButton = ViewBindings.findChildViewById(rootView, id);
      if (videoBackButton == null) {
        break missingId;
      }

      id = R.id.web_view_video;
      WebView webViewVideo = ViewBindings.findChildViewById(rootView, id);
      if (webViewVideo == null) {
        break missingId;
      }

      id = R.id.youtube_video_layout;
      RelativeLayout youtubeVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (youtubeVideoLayout == null) {
        break missingId;
      }

      return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, activityVideoPlayer,
          videoBackButton, webViewVideo, youtubeVideoLayout);
    }
    // id still holds the id of the lookup that failed, so the message names the first missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
