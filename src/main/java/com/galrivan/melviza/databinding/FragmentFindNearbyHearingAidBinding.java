/*
 * Holds typed references to the views of the fragment_find_nearby_hearing_aid layout, so callers
 * read fields instead of looking up ids. Both inflate overloads build the view tree from that
 * layout and pass it to bind. bind resolves ten required descendants by id and throws a
 * NullPointerException naming the first one it cannot find. Once an instance exists, every field
 * is final and non-null, and getRoot returns the RelativeLayout that bind was given.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class FragmentFindNearbyHearingAidBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout foundDeviceLayout;

  @NonNull
  public final RelativeLayout haLayout;

  @NonNull
  public final ImageView nearbyHaBackButton;

  @NonNull
  public final TextView nearbyHaFound;

  @NonNull
  public final ImageView nearbyHaImage;

  @NonNull
  public final TextView nearbyHaLastSeen;

  @NonNull
  public final TextView nearbyHaName;

  @NonNull
  public final WebView nearbyHaRangeIcon;

  @NonNull
  public final TextView nearbyHaSubTitle;

  @NonNull
  public final TextView nearbyHaTitle;

  /**
   * Private, so bind is the only way to get an instance; the constructor just stores views that
   * bind has already null-checked.
   */
  private FragmentFindNearbyHearingAidBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout foundDeviceLayout, @NonNull RelativeLayout haLayout,
      @NonNull ImageView nearbyHaBackButton, @NonNull TextView nearbyHaFound,
      @NonNull ImageView nearbyHaImage, @NonNull TextView nearbyHaLastSeen,
      @NonNull TextView nearbyHaName, @NonNull WebView nearbyHaRangeIcon,
      @NonNull TextView nearbyHaSubTitle, @NonNull TextView nearbyHaTitle) {
    this.rootView = rootView;
    this.foundDeviceLayout = foundDeviceLayout;
    this.haLayout = haLayout;
    this.nearbyHaBackButton = nearbyHaBackButton;
    this.nearbyHaFound = nearbyHaFound;
    this.nearbyHaImage = nearbyHaImage;
    this.nearbyHaLastSeen = nearbyHaLastSeen;
    this.nearbyHaName = nearbyHaName;
    this.nearbyHaRangeIcon = nearbyHaRangeIcon;
    this.nearbyHaSubTitle = nearbyHaSubTitle;
    this.nearbyHaTitle = nearbyHaTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindNearbyHearingAidBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated with nothing to resolve its layout attributes
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindNearbyHearingAidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it;
    // attaching is left to the check below, so the view is added at most once.
    View root = inflater.inflate(R.layout.fragment_find_nearby_hearing_aid, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindNearbyHearingAidBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.found_device_layout;
      LinearLayout foundDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceLayout == null) {
        break missingId;
      }

      id = R.id.ha_layout;
      RelativeLayout haLayout = ViewBindings.findChildViewById(rootView, id);
      if (haLayout == null) {
        break missingId;
      }

      id = R.id.nearby_ha_back_button;
      ImageView nearbyHaBackButton = ViewBindings.findChildViewById(rootView, id);
      if (nearbyHaBackButton == null) {
        break missingId;
      }

      id = R.id.nearby_ha_found;
      TextView nearbyHaFound = ViewBindings.findChildViewById(rootView, id);
      if (nearbyHaFound == null) {
        break missingId;
      }

      id = R.id.nearby_ha_image;
      ImageView nearbyHaImage = ViewBindings.findChildViewById(rootView, id);
      if (nearbyHaImage == null) {
        break missingId;
      }

      id = R.id.nearby_ha_last_seen;
      TextView nearbyHaLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (nearbyHaLastSeen == null) {
        break missingId;
      }

      id = R.id.nearby_ha_name;
      TextView nearbyHaName = ViewBindings.findChildViewById(rootView, id);
      if (nearbyHaName == null) {
        break missingId;
      }

      id = R.id.nearby_ha_range_icon;
      WebView nearbyHaRangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (nearbyHaRangeIcon == null) {
        break missingId;
      }

      id = R.id.nearby_ha_sub_title;
      TextView nearbyHaSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (nearbyHaSubTitle == null) {
        break missingId;
      }

      id = R.id.nearby_ha_title;
      TextView nearbyHaTitle = ViewBindings.findChildViewById(rootView, id);
      if (nearbyHaTitle == null) {
        break missingId;
      }

      // The cast runs only after all ten children are found, so a root that is not a
      // RelativeLayout fails here with a ClassCastException instead of a missing-view error.
      return new FragmentFindNearbyHearingAidBinding((RelativeLayout) rootView, foundDeviceLayout,
          haLayout, nearbyHaBackButton, nearbyHaFound, nearbyHaImage, nearbyHaLastSeen,
          nearbyHaName, nearbyHaRangeIcon, nearbyHaSubTitle, nearbyHaTitle);
    }
    // The message carries the full resource name in package:type/entry form, for example
    // "com.galrivan.melviza:id/ha_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
