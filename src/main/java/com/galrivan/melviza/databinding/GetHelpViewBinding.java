/*
 * Binds the four TextViews of the get_help_view layout, whose root is a LinearLayout, to final
 * fields. inflate builds the tree and passes it to bind. bind looks the views up by ID in order
 * and throws a NullPointerException naming the first ID it cannot find, so a returned instance has
 * every field set.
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

public final class GetHelpViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactUsOnlineManual;

  @NonNull
  public final TextView contactUsPhone;

  @NonNull
  public final TextView contactUsTitle;

  @NonNull
  public final TextView contactUsWebsite;

  /**
   * Private constructor: only bind creates instances, and only after checking that every view
   * exists.
   */
  private GetHelpViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactUsOnlineManual, @NonNull TextView contactUsPhone,
      @NonNull TextView contactUsTitle, @NonNull TextView contactUsWebsite) {
    this.rootView = rootView;
    this.contactUsOnlineManual = contactUsOnlineManual;
    this.contactUsPhone = contactUsPhone;
    this.contactUsTitle = contactUsTitle;
    this.contactUsWebsite = contactUsWebsite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GetHelpViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetHelpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params. Attachment, if requested, happens
    // below, so root remains the layout's own root.
    View root = inflater.inflate(R.layout.get_help_view, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetHelpViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the code after this block with id still naming the missing view.
    // For example, a missing contact_us_title is reported even if contact_us_website is also
    // missing, because the title is checked first.
    missingId: {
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

      return new GetHelpViewBinding((LinearLayout) rootView, contactUsOnlineManual, contactUsPhone,
          contactUsTitle, contactUsWebsite);
    }
    // getResourceName converts the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
