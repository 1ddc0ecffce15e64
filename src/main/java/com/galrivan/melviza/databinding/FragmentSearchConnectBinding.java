/*
 * Binds the views of the fragment_search_connect layout to typed fields, so callers can reach them
 * without repeated lookups. A caller either inflates the layout through an inflate overload, which
 * hands the new root to bind, or passes an existing root straight to bind. bind resolves eleven
 * child views by id and builds the holder only when all of them are found; otherwise it throws.
 * The root is handed back through getRoot as a RelativeLayout.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galrivan.melviza.R;

public final class FragmentSearchConnectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomImageView;

  @NonNull
  public final AppCompatButton findMyHearingAid;

  @NonNull
  public final LottieAnimationView progressLoader;

  @NonNull
  public final ImageView searchConnectLucidLogo;

  @NonNull
  public final LinearLayout searchConnected;

  @NonNull
  public final LinearLayout searchDiscoverLayout;

  @NonNull
  public final TextView searchGoToDiscover;

  @NonNull
  public final TextView searchLastUsedName;

  @NonNull
  public final TextView searchMessage;

  @NonNull
  public final TextView searchStatus;

  @NonNull
  public final ImageView topImageView;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked are
   * non-null.
   */
  private FragmentSearchConnectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomImageView, @NonNull AppCompatButton findMyHearingAid,
      @NonNull LottieAnimationView progressLoader, @NonNull ImageView searchConnectLucidLogo,
      @NonNull LinearLayout searchConnected, @NonNull LinearLayout searchDiscoverLayout,
      @NonNull TextView searchGoToDiscover, @NonNull TextView searchLastUsedName,
      @NonNull TextView searchMessage, @NonNull TextView searchStatus,
      @NonNull ImageView topImageView) {
    this.rootView = rootView;
    this.bottomImageView = bottomImageView;
    this.findMyHearingAid = findMyHearingAid;
    this.progressLoader = progressLoader;
    this.searchConnectLucidLogo = searchConnectLucidLogo;
    this.searchConnected = searchConnected;
    this.searchDiscoverLayout = searchDiscoverLayout;
    this.searchGoToDiscover = searchGoToDiscover;
    this.searchLastUsedName = searchLastUsedName;
    this.searchMessage = searchMessage;
    this.searchStatus = searchStatus;
    this.topImageView = topImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new view is neither attached to a container nor given layout
    // params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the call returns the layout root itself rather than the
    // parent; attaching is then done by hand below. When attachToParent is true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_search_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchConnectBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // The labeled block lets each failed lookup break out with id still holding the id that
    // failed, so the code after the block can name it. For example, if search_message is absent,
    // the eight lookups before it succeed, id is left at R.id.search_message, and the exception
    // reports that resource name.
    missingId: {
      id = R.id.bottom_imageView;
      ImageView bottomImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomImageView == null) {
        break missingId;
      }

      id = R.id.find_my_hearing_aid;
      AppCompatButton findMyHearingAid = ViewBindings.findChildViewById(rootView, id);
      if (findMyHearingAid == null) {
        break missingId;
      }

      id = R.id.progress_loader;
      LottieAnimationView progressLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressLoader == null) {
        break missingId;
      }

      id = R.id.search_connect_lucid_logo;
      ImageView searchConnectLucidLogo = ViewBindings.findChildViewById(rootView, id);
      if (searchConnectLucidLogo == null) {
        break missingId;
      }

      id = R.id.search_connected;
      LinearLayout searchConnected = ViewBindings.findChildViewById(rootView, id);
      if (searchConnected == null) {
        break missingId;
      }

      id = R.id.search_discover_layout;
      LinearLayout searchDiscoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchDiscoverLayout == null) {
        break missingId;
      }

      id = R.id.search_go_to_discover;
      TextView searchGoToDiscover = ViewBindings.findChildViewById(rootView, id);
      if (searchGoToDiscover == null) {
        break missingId;
      }

      id = R.id.search_last_used_name;
      TextView searchLastUsedName = ViewBindings.findChildViewById(rootView, id);
      if (searchLastUsedName == null) {
        break missingId;
      }

      id = R.id.search_message;
      TextView searchMessage = ViewBindings.findChildViewById(rootView, id);
      if (searchMessage == null) {
        break missingId;
      }

      id = R.id.search_status;
      TextView searchStatus = ViewBindings.findChildViewById(rootView, id);
      if (searchStatus == null) {
        break missingId;
      }

      id = R.id.top_imageView;
      ImageView topImageView = ViewBindings.findChildViewById(rootView, id);
      if (topImageView == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is a RelativeLayout. Any other root type throws
      // ClassCastException here, after all eleven lookups have succeeded.
      return new FragmentSearchConnectBinding((RelativeLayout) rootView, bottomImageView,
          findMyHearingAid, progressLoader, searchConnectLucidLogo, searchConnected,
          searchDiscoverLayout, searchGoToDiscover, searchLastUsedName, searchMessage,
          searchStatus, topImageView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form so the message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
