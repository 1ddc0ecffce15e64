/*
 * Wraps the pairing permission check layout in an object holding typed references to its views.
 * inflate builds the tree from R.layout.fragment_pairing_permission_check and calls bind. bind
 * looks up four children by id, reuses the root as the pairingPermissionCheck field, and builds
 * the instance only when every lookup returns a view.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class FragmentPairingPermissionCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnTroubleshoot;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  /**
   * The same RelativeLayout as rootView and getRoot, since bind casts the root into it instead of
   * looking it up.
   */
  @NonNull
  public final RelativeLayout pairingPermissionCheck;

  /**
   * Typed as a plain View, so bind accepts any widget with this id and callers get no narrower
   * type.
   */
  @NonNull
  public final View verticleCenterPlaceholder;

  /**
   * Private, so bind is the only caller, and it calls this only after all four lookups have
   * succeeded.
   */
  private FragmentPairingPermissionCheckBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnTroubleshoot, @NonNull ImageView imageView,
      @NonNull ImageView imageView2, @NonNull RelativeLayout pairingPermissionCheck,
      @NonNull View verticleCenterPlaceholder) {
    this.rootView = rootView;
    this.btnTroubleshoot = btnTroubleshoot;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.pairingPermissionCheck = pairingPermissionCheck;
    this.verticleCenterPlaceholder = verticleCenterPlaceholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairingPermissionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairingPermissionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the root itself is bound; parent only supplies layout params, and
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_pairing_permission_check, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairingPermissionCheckBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // After a break, id holds the last lookup tried; since pairingPermissionCheck is cast rather
    // than looked up, the id reported can only be one of the four child ids.
    missingId: {
      id = R.id.btn_troubleshoot;
      AppCompatButton btnTroubleshoot = ViewBindings.findChildViewById(rootView, id);
      if (btnTroubleshoot == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // No null check is needed because this is the root itself; a root that is not a
      // RelativeLayout throws ClassCastException here, after the first three lookups have passed.
      RelativeLayout pairingPermissionCheck = (RelativeLayout) rootView;

      id = R.id.verticle_center_placeholder;
      View verticleCenterPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (verticleCenterPlaceholder == null) {
        break missingId;
      }

      return new FragmentPairingPermissionCheckBinding((RelativeLayout) rootView, btnTroubleshoot,
          imageView, imageView2, pairingPermissionCheck, verticleCenterPlaceholder);
    }
    // The resource name lets the exception message show the id as it appears in the layout instead
    // of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
