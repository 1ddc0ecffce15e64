/*
 * Binds the tree inflated from R.layout.dialog_welcome_user, whose root is a RelativeLayout, to
 * two final fields: an ImageView and a TextView found by id. inflate builds the tree and passes it
 * to bind. bind returns the object only if both children exist; otherwise it throws a
 * NullPointerException naming the missing id.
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

import com.galrivan.melviza.R;

/**
 * @see dialog_welcome_user.xml
 */
public final class DialogWelcomeUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView welcomeDialogName;

  private DialogWelcomeUserBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView welcomeDialogName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.welcomeDialogName = welcomeDialogName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWelcomeUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWelcomeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done after inflation with addView, so attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.dialog_welcome_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWelcomeUserBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order written: if imageView is missing, welcome_dialog_name is never
    // checked and only the first id is reported.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.welcome_dialog_name;
      TextView welcomeDialogName = ViewBindings.findChildViewById(rootView, id);
      if (welcomeDialogName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new DialogWelcomeUserBinding((RelativeLayout) rootView, imageView, welcomeDialogName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
