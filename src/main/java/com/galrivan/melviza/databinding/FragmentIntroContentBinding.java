/*
 * Binds the fragment_intro_content layout: a LinearLayout root holding a title TextView, a body
 * TextView and an ImageView. inflate builds the tree and passes it to bind. bind resolves all
 * three ids before constructing the instance, and throws a NullPointerException with the resource
 * name of the first missing one. Afterwards, the fields and getRoot return those same views for
 * the life of the binding.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class FragmentIntroContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView introBody;

  @NonNull
  public final ImageView introImage;

  @NonNull
  public final TextView introTitle;

  /**
   * Private; only bind calls it, with views it has already found.
   */
  private FragmentIntroContentBinding(@NonNull LinearLayout rootView, @NonNull TextView introBody,
      @NonNull ImageView introImage, @NonNull TextView introTitle) {
    this.rootView = rootView;
    this.introBody = introBody;
    this.introImage = introImage;
    this.introTitle = introTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params; attaching is done by the
    // explicit check below.
    View root = inflater.inflate(R.layout.fragment_intro_content, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.intro_body;
      TextView introBody = ViewBindings.findChildViewById(rootView, id);
      if (introBody == null) {
        break missingId;
      }

      id = R.id.intro_image;
      ImageView introImage = ViewBindings.findChildViewById(rootView, id);
      if (introImage == null) {
        break missingId;
      }

      id = R.id.intro_title;
      TextView introTitle = ViewBindings.findChildViewById(rootView, id);
      if (introTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a LinearLayout throws a
      // ClassCastException on this cast.
      return new FragmentIntroContentBinding((LinearLayout) rootView, introBody, introImage,
          introTitle);
    }
    // The message gives the full resource name, for example
    // "com.galrivan.melviza:id/intro_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
