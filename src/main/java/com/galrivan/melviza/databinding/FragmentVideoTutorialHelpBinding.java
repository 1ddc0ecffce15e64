/*
 * Holds typed references to the six named views of the fragment_video_tutorial_help layout, whose
 * root is a LinearLayout. Either inflate overload builds the view tree and hands its root to bind,
 * which looks up each child by ID and constructs the binding only once all of them are found.
 * Fields are final and set once by the private constructor, which only bind calls, so each binding
 * refers to a single inflated tree.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class FragmentVideoTutorialHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final ImageView videoPlayIcon;

  @NonNull
  public final ImageView videoThumbImage;

  @NonNull
  public final CardView videoThumbLayout;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final RelativeLayout videoTutorialLayout;

  private FragmentVideoTutorialHelpBinding(@NonNull LinearLayout rootView,
      @NonNull TextView videoDescription, @NonNull ImageView videoPlayIcon,
      @NonNull ImageView videoThumbImage, @NonNull CardView videoThumbLayout,
      @NonNull TextView videoTitle, @NonNull RelativeLayout videoTutorialLayout) {
    this.rootView = rootView;
    this.videoDescription = videoDescription;
    this.videoPlayIcon = videoPlayIcon;
    this.videoThumbImage = videoThumbImage;
    this.videoThumbLayout = videoThumbLayout;
    this.videoTitle = videoTitle;
    this.videoTutorialLayout = videoTutorialLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoTutorialHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoTutorialHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_tutorial_help, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoTutorialHelpBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID so it can be reported.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the error path,
    // with id still holding the ID of the first view not found; checks run in the listed order and
    // later ones are skipped.
    missingId: {
      id = R.id.video_description;
      TextView videoDescription = ViewBindings.findChildViewById(rootView, id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.video_play_icon;
      ImageView videoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayIcon == null) {
        break missingId;
      }

      id = R.id.video_thumb_image;
      ImageView videoThumbImage = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbImage == null) {
        break missingId;
      }

      id = R.id.video_thumb_layout;
      CardView videoThumbLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbLayout == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.video_tutorial_layout;
      RelativeLayout videoTutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoTutorialLayout == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout fails here
      // with ClassCastException.
      return new FragmentVideoTutorialHelpBinding((LinearLayout) rootView, videoDescription,
          videoPlayIcon, videoThumbImage, videoThumbLayout, videoTitle, videoTutorialLayout);
    }
    // getResourceName gives the full name, such as package:id/video_title when only the title is
    // missing, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
