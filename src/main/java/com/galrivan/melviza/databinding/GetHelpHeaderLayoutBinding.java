/*
 * Holds typed references to the views of the get_help_header_layout resource, whose root is a
 * LinearLayout. The inflate overloads build the view tree and hand it to bind. bind looks up
 * eleven descendant views by ID in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException that names that ID. Once bind returns, every public field refers
 * to a non-null view in the same tree that getRoot returns, and the final fields never change
 * afterwards.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class GetHelpHeaderLayoutBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; typed as LinearLayout because bind casts the root
   * view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactUsChat;

  @NonNull
  public final LinearLayout contactUsChatLayout;

  @NonNull
  public final TextView contactUsOnlineManual;

  @NonNull
  public final TextView contactUsPhone;

  @NonNull
  public final LinearLayout contactUsPhoneLayout;

  @NonNull
  public final TextView contactUsTitle;

  @NonNull
  public final TextView contactUsWebsite;

  @NonNull
  public final RecyclerView headerRecyclerView;

  @NonNull
  public final LinearLayout layoutGetHelp;

  @NonNull
  public final ProgressBar videoProgressLoader;

  @NonNull
  public final LinearLayout videoTutorialHeaderLayout;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private GetHelpHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactUsChat, @NonNull LinearLayout contactUsChatLayout,
      @NonNull TextView contactUsOnlineManual, @NonNull TextView contactUsPhone,
      @NonNull LinearLayout contactUsPhoneLayout, @NonNull TextView contactUsTitle,
      @NonNull TextView contactUsWebsite, @NonNull RecyclerView headerRecyclerView,
      @NonNull LinearLayout layoutGetHelp, @NonNull ProgressBar videoProgressLoader,
      @NonNull LinearLayout videoTutorialHeaderLayout) {
    this.rootView = rootView;
    this.contactUsChat = contactUsChat;
    this.contactUsChatLayout = contactUsChatLayout;
    this.contactUsOnlineManual = contactUsOnlineManual;
    this.contactUsPhone = contactUsPhone;
    this.contactUsPhoneLayout = contactUsPhoneLayout;
    this.contactUsTitle = contactUsTitle;
    this.contactUsWebsite = contactUsWebsite;
    this.headerRecyclerView = headerRecyclerView;
    this.layoutGetHelp = layoutGetHelp;
    this.videoProgressLoader = videoProgressLoader;
    this.videoTutorialHeaderLayout = videoTutorialHeaderLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is created detached and its layout attributes are not turned into
   * layout params; the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static GetHelpHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetHelpHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation here always passes false for attach, even when attachToParent is true. parent only
    // supplies layout params, and the add is done explicitly below, so root stays the layout's own
    // root and not parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.get_help_header_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetHelpHeaderLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed.
    int id;
    // Each lookup sets id before searching, and a null result breaks out of this block. The order
    // therefore decides which ID is reported when several are missing: if both contact_us_phone
    // and headerRecyclerView are absent, the message names contact_us_phone, because it is checked
    // first.
    missingId: {
      id = R.id.contact_us_chat;
      TextView contactUsChat = ViewBindings.findChildViewById(rootView, id);
      if (contactUsChat == null) {
        break missingId;
      }

      id = R.id.contact_us_chat_layout;
      LinearLayout contactUsChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactUsChatLayout == null) {
        break missingId;
      }

      id = R.id.contact_us_online_manual;
      TextView contactUsOnlineManual = ViewBindings.findChildViewById(rootView, id);
      if (contactUsOnlineManual == null) {
        break missingId;
      }

      id = R.id.contact_us_phone;
      TextView contactUsPhone = ViewBindings.findChildViewById(rootView, id);
      if (contactUsPhone == null) {
        break missingId;
      }

      id = R.id.contact_us_phone_layout;
      LinearLayout contactUsPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactUsPhoneLayout == null) {
        break missingId;
      }

      id = R.id.contact_us_title;
      TextView contactUsTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTitle == null) {
        break missingId;
      }

      id = R.id.contact_us_website;
      TextView contactUsWebsite = ViewBindings.findChildViewById(rootView, id);
      if (contactUsWebsite == null) {
        break missingId;
      }

      id = R.id.headerRecyclerView;
      RecyclerView headerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (headerRecyclerView == null) {
        break missingId;
      }

      id = R.id.layout_get_help;
      LinearLayout layoutGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutGetHelp == null) {
        break missingId;
      }

      id = R.id.video_progress_loader;
      ProgressBar videoProgressLoader = ViewBindings.findChildViewById(rootView, id);
      if (videoProgressLoader == null) {
        break missingId;
      }

      id = R.id.video_tutorial_header_layout;
      LinearLayout videoTutorialHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoTutorialHeaderLayout == null) {
        break missingId;
      }

      // Reached only after all eleven lookups found a view; the cast assumes the tree's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new GetHelpHeaderLayoutBinding((LinearLayout) rootView, contactUsChat,
          contactUsChatLayout, contactUsOnlineManual, contactUsPhone, contactUsPhoneLayout,
          contactUsTitle, contactUsWebsite, headerRecyclerView, layoutGetHelp, videoProgressLoader,
          videoTutorialHeaderLayout);
    }
    // Turns the failing numeric ID into its resource name, so the message shows a readable ID and
    // not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
