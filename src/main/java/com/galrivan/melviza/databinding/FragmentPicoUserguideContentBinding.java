/*
 * Inflates or wraps the user-guide content layout, whose root is a RelativeLayout, and keeps
 * direct references to its image, its title and body text views and a text container. Both inflate
 * overloads end in bind, which looks up all four children before building anything. A returned
 * binding therefore always has every field set, and getRoot hands back the same view that was
 * passed to bind.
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

public final class FragmentPicoUserguideContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView introImage;

  @NonNull
  public final TextView picoIntroBody;

  @NonNull
  public final TextView picoIntroTitle;

  @NonNull
  public final LinearLayout ssIntroText;

  /**
   * Private, so bind is the only way to get an instance, and it has already null-checked every
   * argument.
   */
  private FragmentPicoUserguideContentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView introImage, @NonNull TextView picoIntroBody,
      @NonNull TextView picoIntroTitle, @NonNull LinearLayout ssIntroText) {
    this.rootView = rootView;
    this.introImage = introImage;
    this.picoIntroBody = picoIntroBody;
    this.picoIntroTitle = picoIntroTitle;
    this.ssIntroText = ssIntroText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPicoUserguideContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated view stays detached and no container shapes its layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPicoUserguideContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for it, with
    // attachToRoot kept false. The addView below is the only attach step, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pico_userguide_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPicoUserguideContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.intro_image;
      ImageView introImage = ViewBindings.findChildViewById(rootView, id);
      if (introImage == null) {
        break missingId;
      }

      id = R.id.pico_intro_body;
      TextView picoIntroBody = ViewBindings.findChildViewById(rootView, id);
      if (picoIntroBody == null) {
        break missingId;
      }

      id = R.id.pico_intro_title;
      TextView picoIntroTitle = ViewBindings.findChildViewById(rootView, id);
      if (picoIntroTitle == null) {
        break missingId;
      }

      id = R.id.ss_intro_text;
      LinearLayout ssIntroText = ViewBindings.findChildViewById(rootView, id);
      if (ssIntroText == null) {
        break missingId;
      }

      return new FragmentPicoUserguideContentBinding((RelativeLayout) rootView, introImage,
          picoIntroBody, picoIntroTitle, ssIntroText);
    }
    // Example: if intro_image is found but pico_intro_body is not, id still holds
    // R.id.pico_intro_body. The message names that resource, and the two later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
