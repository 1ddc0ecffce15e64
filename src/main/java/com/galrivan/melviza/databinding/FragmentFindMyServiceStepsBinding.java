/*
 * Binds the views of the fragment_find_my_service_steps layout, rooted in a RelativeLayout, to
 * typed fields. inflate creates the tree from that layout and passes its root to bind, which
 * checks fourteen child ids one by one and builds the holder only when all are found. The first
 * absent id aborts binding with a NullPointerException that carries its resource name, so an
 * instance always has every field filled. Each holder keeps only the references it was constructed
 * with and shares no state.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * The private constructor leaves bind as the only way to obtain an instance, which guarantees
 * every field has passed its null check.
 */
public final class FragmentFindMyServiceStepsBinding implements ViewBinding {
  /**
   * Must be a RelativeLayout, since bind casts the root to that class when constructing the
   * holder.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public fields hold the views resolved in bind; they are final and non-null, and each declared
   * type must match or be a superclass of the view class used in the layout.
   */
  @NonNull
  public final LinearLayout findMyServiceAppInfoLayout;

  @NonNull
  public final ImageView findMyServiceBackButton;

  @NonNull
  public final AppCompatButton findMyServiceDoneButton;

  @NonNull
  public final TextView findMyServiceMessage;

  @NonNull
  public final TextView findMyServiceOpenSettingsButton;

  @NonNull
  public final ImageView findMyServiceSettingsIcon;

  @NonNull
  public final TextView findMyServiceStep1;

  /**
   * Typed as CardView, so the element with this id must be a CardView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardView findMyServiceStep1Image;

  @NonNull
  public final TextView findMyServiceStep2;

  @NonNull
  public final TextView findMyServiceStep3;

  @NonNull
  public final TextView findMyServiceStep4;

  @NonNull
  public final TextView findMyServiceStep5;

  @NonNull
  public final TextView findMyServiceSubTitle;

  @NonNull
  public final TextView findMyServiceTitle;

  /**
   * Only assigns fields; presence of every view is already ensured by bind.
   */
  private FragmentFindMyServiceStepsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout findMyServiceAppInfoLayout,
      @NonNull ImageView findMyServiceBackButton, @NonNull AppCompatButton findMyServiceDoneButton,
      @NonNull TextView findMyServiceMessage,
      @NonNull TextView findMyServiceOpenSettingsButton,
      @NonNull ImageView findMyServiceSettingsIcon, @NonNull TextView findMyServiceStep1,
      @NonNull CardView findMyServiceStep1Image, @NonNull TextView findMyServiceStep2,
      @NonNull TextView findMyServiceStep3, @NonNull TextView findMyServiceStep4,
      @NonNull TextView findMyServiceStep5, @NonNull TextView findMyServiceSubTitle,
      @NonNull TextView findMyServiceTitle) {
    this.rootView = rootView;
    this.findMyServiceAppInfoLayout = findMyServiceAppInfoLayout;
    this.findMyServiceBackButton = findMyServiceBackButton;
    this.findMyServiceDoneButton = findMyServiceDoneButton;
    this.findMyServiceMessage = findMyServiceMessage;
    this.findMyServiceOpenSettingsButton = findMyServiceOpenSettingsButton;
    this.findMyServiceSettingsIcon = findMyServiceSettingsIcon;
    this.findMyServiceStep1 = findMyServiceStep1;
    this.findMyServiceStep1Image = findMyServiceStep1Image;
    this.findMyServiceStep2 = findMyServiceStep2;
    this.findMyServiceStep3 = findMyServiceStep3;
    this.findMyServiceStep4 = findMyServiceStep4;
    this.findMyServiceStep5 = findMyServiceStep5;
    this.findMyServiceSubTitle = findMyServiceSubTitle;
    this.findMyServiceTitle = findMyServiceTitle;
  }

  /**
   * Gives back the stored RelativeLayout root unchanged.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and the inflater has no container
   * from which to build its layout parameters.
   */
  @NonNull
  public static FragmentFindMyServiceStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only when attachToParent is true, and then parent must not be null
   * because addView is called on it.
   */
  @NonNull
  public static FragmentFindMyServiceStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that adding the root stays under this method's control
    // while parent still informs its layout parameters.
    View root = inflater.inflate(R.layout.fragment_find_my_service_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment precedes binding, so if binding fails the root remains added to parent.
    return bind(root);
  }

  /**
   * Searches only under rootView; ids such as find_my_service_title that also occur in the intro
   * layout are resolved within this tree alone.
   */
  @NonNull
  public static FragmentFindMyServiceStepsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the constructor call and leads to the exception,
    // with id holding the failing lookup.
    missingId: {
      // The sequence fixes which id is reported when several are missing: the earliest one in this
      // order wins.
      id = R.id.find_my_service_app_info_layout;
      LinearLayout findMyServiceAppInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceAppInfoLayout == null) {
        break missingId;
      }

      id = R.id.find_my_service_back_button;
      ImageView findMyServiceBackButton = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceBackButton == null) {
        break missingId;
      }

      id = R.id.find_my_service_done_button;
      AppCompatButton findMyServiceDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceDoneButton == null) {
        break missingId;
      }

      id = R.id.find_my_service_message;
      TextView findMyServiceMessage = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceMessage == null) {
        break missingId;
      }

      id = R.id.find_my_service_open_settings_button;
      TextView findMyServiceOpenSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceOpenSettingsButton == null) {
        break missingId;
      }

      id = R.id.find_my_service_settings_icon;
      ImageView findMyServiceSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceSettingsIcon == null) {
        break missingId;
      }

      id = R.id.find_my_service_step_1;
      TextView findMyServiceStep1 = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceStep1 == null) {
        break missingId;
      }

      id = R.id.find_my_service_step_1_image;
      CardView findMyServiceStep1Image = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceStep1Image == null) {
        break missingId;
      }

      id = R.id.find_my_service_step_2;
      TextView findMyServiceStep2 = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceStep2 == null) {
        break missingId;
      }

      // Example: if find_my_service_step_3 is missing, the nine lookups before it succeed, id
      // becomes R.id.find_my_service_step_3, and that name ends the thrown message.
      id = R.id.find_my_service_step_3;
      TextView findMyServiceStep3 = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceStep3 == null) {
        break missingId;
      }

      id = R.id.find_my_service_step_4;
      TextView findMyServiceStep4 = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceStep4 == null) {
        break missingId;
      }

      id = R.id.find_my_service_step_5;
      TextView findMyServiceStep5 = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceStep5 == null) {
        break missingId;
      }

      id = R.id.find_my_service_sub_title;
      TextView findMyServiceSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceSubTitle == null) {
        break missingId;
      }

      id = R.id.find_my_service_title;
      TextView findMyServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceTitle == null) {
        break missingId;
      }

      // Runs only when all fourteen views were found; a root of any class other than
      // RelativeLayout makes the cast throw ClassCastException.
      return new FragmentFindMyServiceStepsBinding((RelativeLayout) rootView,
          findMyServiceAppInfoLayout, findMyServiceBackButton, findMyServiceDoneButton,
          findMyServiceMessage, findMyServiceOpenSettingsButton, findMyServiceSettingsIcon,
          findMyServiceStep1, findMyServiceStep1Image, findMyServiceStep2, findMyServiceStep3,
          findMyServiceStep4, findMyServiceStep5, findMyServiceSubTitle, findMyServiceTitle);
    }
    // The resource name in package:type/entry form makes the failing id recognisable in the error.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null keeps the non-null guarantee on every field for all
    // callers of bind and inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
