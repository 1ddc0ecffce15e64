/*
 * Binds the fragment_guide_content layout: a RelativeLayout root holding two TextViews, two
 * ImageViews and a LinearLayout. Callers inflate from the layout or bind an existing view. Either
 * way, bind resolves all five ids before building the instance, so every public field is non-null.
 * A missing child ends in a NullPointerException that names its resource.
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

import com.galrivan.melviza.R;

public final class FragmentGuideContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView guideBody;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final ImageView guideImageOverlay;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final LinearLayout ssIntroText;

  /**
   * Stores the five children already verified by bind; it performs no checks itself.
   */
  private FragmentGuideContentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView guideBody, @NonNull ImageView guideImage,
      @NonNull ImageView guideImageOverlay, @NonNull TextView guideTitle,
      @NonNull LinearLayout ssIntroText) {
    this.rootView = rootView;
    this.guideBody = guideBody;
    this.guideImage = guideImage;
    this.guideImageOverlay = guideImageOverlay;
    this.guideTitle = guideTitle;
    this.ssIntroText = ssIntroText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to place getRoot in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater itself; the branch below adds the view only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_guide_content, parent, false);
    // This requires a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.guide_body;
      TextView guideBody = ViewBindings.findChildViewById(rootView, id);
      if (guideBody == null) {
        break missingId;
      }

      id = R.id.guide_image;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guide_image_overlay;
      ImageView guideImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (guideImageOverlay == null) {
        break missingId;
      }

      id = R.id.guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      // Checked last, because lookups follow field-name order; if several ids are missing, the
      // earliest of guide_body, guide_image, guide_image_overlay and guide_title is the one
      // reported.
      id = R.id.ss_intro_text;
      LinearLayout ssIntroText = ViewBindings.findChildViewById(rootView, id);
      if (ssIntroText == null) {
        break missingId;
      }

      // The root is cast only once all lookups succeed; a root that is not a RelativeLayout throws
      // a ClassCastException.
      return new FragmentGuideContentBinding((RelativeLayout) rootView, guideBody, guideImage,
          guideImageOverlay, guideTitle, ssIntroText);
    }
    // The full resource name of the missing id, like
    // "com.galrivan.melviza:id/guide_image_overlay", ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
