/*
 * Holds typed references to the header LinearLayout and the RecyclerView inside the
 * fragment_video_tutorial_help_list layout. inflate creates the tree and passes its root to bind,
 * which resolves both children by ID before calling the private constructor, so a binding exists
 * only when both are present.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class FragmentVideoTutorialHelpListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deviceInfoHeader;

  @NonNull
  public final RecyclerView videoRecyclerView;

  private FragmentVideoTutorialHelpListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceInfoHeader, @NonNull RecyclerView videoRecyclerView) {
    this.rootView = rootView;
    this.deviceInfoHeader = deviceInfoHeader;
    this.videoRecyclerView = videoRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoTutorialHelpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoTutorialHelpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; attaching happens below so bind
    // receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_video_tutorial_help_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoTutorialHelpListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID so it can be reported.
    int id;
    missingId: {
      // device_info_header is looked up first, so if both views are absent the error names it
      // rather than the RecyclerView.
      id = R.id.device_info_header;
      LinearLayout deviceInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoHeader == null) {
        break missingId;
      }

      id = R.id.video_recycler_view;
      RecyclerView videoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoRecyclerView == null) {
        break missingId;
      }

      return new FragmentVideoTutorialHelpListBinding((LinearLayout) rootView, deviceInfoHeader,
          videoRecyclerView);
    }
    // id holds the ID whose lookup returned null, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
