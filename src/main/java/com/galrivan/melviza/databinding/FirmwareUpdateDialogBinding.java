/*
 * Binds the tree inflated from R.layout.firmware_update_dialog, whose root is a RelativeLayout, to
 * three final fields: a ProgressBar and two TextViews found by id. inflate creates the tree and
 * hands it to bind. bind checks the three ids in order and builds the object only when all exist;
 * otherwise it throws a NullPointerException with the resource name of the first missing id. The
 * class only exposes these views and sets nothing on them.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * @see firmware_update_dialog.xml
 */
public final class FirmwareUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed ProgressBar, so the element with this id must be a ProgressBar or a subclass for bind to
   * assign it.
   */
  @NonNull
  public final ProgressBar fotaInProgressIndicator;

  @NonNull
  public final TextView fotaInProgressTitle;

  @NonNull
  public final TextView fotaProgress;

  private FirmwareUpdateDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar fotaInProgressIndicator, @NonNull TextView fotaInProgressTitle,
      @NonNull TextView fotaProgress) {
    this.rootView = rootView;
    this.fotaInProgressIndicator = fotaInProgressIndicator;
    this.fotaInProgressTitle = fotaInProgressTitle;
    this.fotaProgress = fotaProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirmwareUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirmwareUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout params only; the addView below attaches the root when asked, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.firmware_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirmwareUpdateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out with id set to the id just tried, so a missing
    // fota_progress leaves id equal to R.id.fota_progress.
    missingId: {
      id = R.id.fota_in_progress_indicator;
      ProgressBar fotaInProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fotaInProgressIndicator == null) {
        break missingId;
      }

      id = R.id.fota_in_progress_title;
      TextView fotaInProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (fotaInProgressTitle == null) {
        break missingId;
      }

      id = R.id.fota_progress;
      TextView fotaProgress = ViewBindings.findChildViewById(rootView, id);
      if (fotaProgress == null) {
        break missingId;
      }

      return new FirmwareUpdateDialogBinding((RelativeLayout) rootView, fotaInProgressIndicator,
          fotaInProgressTitle, fotaProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
