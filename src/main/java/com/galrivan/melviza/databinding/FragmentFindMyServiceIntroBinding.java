/*
 * Binds the views of the fragment_find_my_service_intro layout, whose root is a RelativeLayout, to
 * typed public fields. inflate builds the tree from that layout and passes its root to bind, which
 * resolves fourteen child views by id in a fixed order and constructs the holder only if every one
 * is present. If a lookup returns null, bind stops and throws a NullPointerException carrying the
 * resource name of the first missing id. Nothing is shared between instances; each holder owns the
 * references it was built with.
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

import com.galrivan.melviza.R;

/**
 * Only bind can create an instance, so no holder exists with any field left null.
 */
public final class FragmentFindMyServiceIntroBinding implements ViewBinding {
  /**
   * Kept as RelativeLayout because bind casts the root to that class before construction.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The fields below are set once from the lookups in bind and are never null; the back button is
   * typed ImageView, so its layout element must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView findMyServiceBackButton;

  @NonNull
  public final TextView findMyServiceBenefit1Body;

  @NonNull
  public final TextView findMyServiceBenefit1Title;

  @NonNull
  public final TextView findMyServiceBenefit2Body;

  @NonNull
  public final TextView findMyServiceBenefit2Title;

  @NonNull
  public final TextView findMyServiceBenefit3Body;

  @NonNull
  public final TextView findMyServiceBenefit3Title;

  @NonNull
  public final LinearLayout findMyServiceBenefitsLayout;

  @NonNull
  public final ImageView findMyServiceLogo;

  @NonNull
  public final TextView findMyServiceMessage;

  @NonNull
  public final AppCompatButton findMyServiceNextButton;

  /**
   * Declared as TextView, so the lookup for this id succeeds for any TextView subclass in the
   * layout, while a view of another class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextView findMyServiceSkipButton;

  @NonNull
  public final TextView findMyServiceSubTitle;

  @NonNull
  public final TextView findMyServiceTitle;

  /**
   * Stores the already checked views; it performs no validation of its own.
   */
  private FragmentFindMyServiceIntroBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView findMyServiceBackButton, @NonNull TextView findMyServiceBenefit1Body,
      @NonNull TextView findMyServiceBenefit1Title, @NonNull TextView findMyServiceBenefit2Body,
      @NonNull TextView findMyServiceBenefit2Title, @NonNull TextView findMyServiceBenefit3Body,
      @NonNull TextView findMyServiceBenefit3Title,
      @NonNull LinearLayout findMyServiceBenefitsLayout, @NonNull ImageView findMyServiceLogo,
      @NonNull TextView findMyServiceMessage, @NonNull AppCompatButton findMyServiceNextButton,
      @NonNull TextView findMyServiceSkipButton, @NonNull TextView findMyServiceSubTitle,
      @NonNull TextView findMyServiceTitle) {
    this.rootView = rootView;
    this.findMyServiceBackButton = findMyServiceBackButton;
    this.findMyServiceBenefit1Body = findMyServiceBenefit1Body;
    this.findMyServiceBenefit1Title = findMyServiceBenefit1Title;
    this.findMyServiceBenefit2Body = findMyServiceBenefit2Body;
    this.findMyServiceBenefit2Title = findMyServiceBenefit2Title;
    this.findMyServiceBenefit3Body = findMyServiceBenefit3Body;
    this.findMyServiceBenefit3Title = findMyServiceBenefit3Title;
    this.findMyServiceBenefitsLayout = findMyServiceBenefitsLayout;
    this.findMyServiceLogo = findMyServiceLogo;
    this.findMyServiceMessage = findMyServiceMessage;
    this.findMyServiceNextButton = findMyServiceNextButton;
    this.findMyServiceSkipButton = findMyServiceSkipButton;
    this.findMyServiceSubTitle = findMyServiceSubTitle;
    this.findMyServiceTitle = findMyServiceTitle;
  }

  /**
   * Returns the stored RelativeLayout, narrowing the return type declared by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root is returned detached and the
   * caller must add it to a container.
   */
  @NonNull
  public static FragmentFindMyServiceIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach; when attachToParent is true the root is added to parent
   * afterwards, which requires parent to be non-null.
   */
  @NonNull
  public static FragmentFindMyServiceIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout parameters for the
    // root from parent without adding it.
    View root = inflater.inflate(R.layout.fragment_find_my_service_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a failure here leaves the root already in parent.
    return bind(root);
  }

  /**
   * Lookups are confined to the subtree under rootView, so ids that also appear in other layouts
   * do not interfere as long as each is unique within this tree.
   */
  @NonNull
  public static FragmentFindMyServiceIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A null from any lookup breaks out of this block, skipping the return and leaving id set to
    // the view that was not found.
    missingId: {
      // Order matters only for reporting: the first missing id in this sequence is the one named
      // in the exception.
      id = R.id.find_my_service_back_button;
      ImageView findMyServiceBackButton = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceBackButton == null) {
        break missingId;
      }

      id = R.id.find_my_service_benefit_1_body;
      TextView findMyServiceBenefit1Body = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceBenefit1Body == null) {
        break missingId;
      }

      id = R.id.find_my_service_benefit_1_title;
      TextView findMyServiceBenefit1Title = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceBenefit1Title == null) {
        break missingId;
      }

      id = R.id.find_my_service_benefit_2_body;
      TextView findMyServiceBenefit2Body = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceBenefit2Body == null) {
        break missingId;
      }

      id = R.id.find_my_service_benefit_2_title;
      TextView findMyServiceBenefit2Title = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceBenefit2Title == null) {
        break missingId;
      }

      id = R.id.find_my_service_benefit_3_body;
      TextView findMyServiceBenefit3Body = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceBenefit3Body == null) {
        break missingId;
      }

      id = R.id.find_my_service_benefit_3_title;
      TextView findMyServiceBenefit3Title = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceBenefit3Title == null) {
        break missingId;
      }

      id = R.id.find_my_service_benefits_layout;
      LinearLayout findMyServiceBenefitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceBenefitsLayout == null) {
        break missingId;
      }

      // Example: if find_my_service_logo is missing, the eight lookups before it succeed, id holds
      // R.id.find_my_service_logo, and that name appears in the thrown message.
      id = R.id.find_my_service_logo;
      ImageView findMyServiceLogo = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceLogo == null) {
        break missingId;
      }

      id = R.id.find_my_service_message;
      TextView findMyServiceMessage = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceMessage == null) {
        break missingId;
      }

      id = R.id.find_my_service_next_button;
      AppCompatButton findMyServiceNextButton = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceNextButton == null) {
        break missingId;
      }

      id = R.id.find_my_service_skip_button;
      TextView findMyServiceSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (findMyServiceSkipButton == null) {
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

      // Reached only after all fourteen lookups succeed; the cast to RelativeLayout fails with
      // ClassCastException if the root is another class.
      return new FragmentFindMyServiceIntroBinding((RelativeLayout) rootView,
          findMyServiceBackButton, findMyServiceBenefit1Body, findMyServiceBenefit1Title,
          findMyServiceBenefit2Body, findMyServiceBenefit2Title, findMyServiceBenefit3Body,
          findMyServiceBenefit3Title, findMyServiceBenefitsLayout, findMyServiceLogo,
          findMyServiceMessage, findMyServiceNextButton, findMyServiceSkipButton,
          findMyServiceSubTitle, findMyServiceTitle);
    }
    // Turns the integer id into its package:type/entry name so the error identifies the view in
    // readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is treated as a broken layout: the exception replaces any null return, so
    // callers never get a partial holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
