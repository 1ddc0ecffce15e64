/*
 * Holds typed references into the user-guide layout: a RelativeLayout root, a ViewPager, next and
 * previous controls and a close icon. inflate inflates R.layout.activity_pico_user_guide and
 * delegates to bind. bind looks up four children in a fixed order and builds the instance only
 * when all are found. The first absent child stops the search and is named in a
 * NullPointerException.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galrivan.melviza.R;

public final class ActivityPicoUserGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, cast once at the top of bind.
   */
  @NonNull
  public final RelativeLayout activityPicoUserGuide;

  @NonNull
  public final TextView introNextButton;

  @NonNull
  public final ImageView introPrevButton;

  @NonNull
  public final ViewPager introViewpager;

  @NonNull
  public final ImageView userGuideClose;

  private ActivityPicoUserGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityPicoUserGuide, @NonNull TextView introNextButton,
      @NonNull ImageView introPrevButton, @NonNull ViewPager introViewpager,
      @NonNull ImageView userGuideClose) {
    this.rootView = rootView;
    this.activityPicoUserGuide = activityPicoUserGuide;
    this.introNextButton = introNextButton;
    this.introPrevButton = introPrevButton;
    this.introViewpager = introViewpager;
    this.userGuideClose = userGuideClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicoUserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicoUserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachToParent only controls the explicit addView, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_pico_user_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicoUserGuideBinding bind(@NonNull View rootView) {
    final RelativeLayout activityPicoUserGuide = (RelativeLayout) rootView;

    // Breaks out with the id of the first missing required view.
    int id;
    // Lookups run next, prev, viewpager, close; if intro_viewpager is absent while the first two
    // exist, id holds R.id.intro_viewpager at the break and user_guide_close is never searched.
    missingId: {
      id = R.id.intro_next_button;
      TextView introNextButton = ViewBindings.findChildViewById(rootView, id);
      if (introNextButton == null) {
        break missingId;
      }

      id = R.id.intro_prev_button;
      ImageView introPrevButton = ViewBindings.findChildViewById(rootView, id);
      if (introPrevButton == null) {
        break missingId;
      }

      id = R.id.intro_viewpager;
      ViewPager introViewpager = ViewBindings.findChildViewById(rootView, id);
      if (introViewpager == null) {
        break missingId;
      }

      id = R.id.user_guide_close;
      ImageView userGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (userGuideClose == null) {
        break missingId;
      }

      // The first two arguments are the same RelativeLayout, so getRoot and activityPicoUserGuide
      // return one object.
      return new ActivityPicoUserGuideBinding((RelativeLayout) rootView, activityPicoUserGuide,
          introNextButton, introPrevButton, introViewpager, userGuideClose);
    }
    // Reached only through a break, after id was set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
