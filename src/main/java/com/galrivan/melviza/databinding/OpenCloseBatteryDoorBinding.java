/*
 * Binds the one TextView of the open_close_battery_door layout, alertRestartHearingAid, and
 * exposes the LinearLayout root through getRoot. inflate builds the tree, and bind performs the
 * lookup. bind throws a NullPointerException naming that ID when the view is absent.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class OpenCloseBatteryDoorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertRestartHearingAid;

  private OpenCloseBatteryDoorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertRestartHearingAid) {
    this.rootView = rootView;
    this.alertRestartHearingAid = alertRestartHearingAid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenCloseBatteryDoorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and the caller must add it to a view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenCloseBatteryDoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the explicit addView below does the attaching, so
    // root is the layout's own root.
    View root = inflater.inflate(R.layout.open_close_battery_door, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenCloseBatteryDoorBinding bind(@NonNull View rootView) {
    // A single lookup, so the ID constant is used directly both here and in the error message,
    // with no labeled block.
    TextView alertRestartHearingAid = ViewBindings.findChildViewById(rootView, R.id.alert_restart_hearing_aid);
    if (alertRestartHearingAid == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.alert_restart_hearing_aid);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Cast assumes the layout root is a LinearLayout.
    return new OpenCloseBatteryDoorBinding((LinearLayout) rootView, alertRestartHearingAid);
  }
}
