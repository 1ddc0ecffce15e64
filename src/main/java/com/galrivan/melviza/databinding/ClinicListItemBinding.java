/*
 * Gives typed access to the eleven widgets of a clinic row: four TextViews, three ImageViews, a
 * ProgressBar, a CardView and two AppCompatButtons. Callers either inflate the row or bind a view
 * that is already inflated, as AppointmentDashboardListItemBinding does for its included row. Both
 * routes reach bind, which resolves every widget in a fixed order and builds the binding only when
 * all of them are present. The fields are final and non-null, so code holding an instance can use
 * any widget without lookups or null checks.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class ClinicListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clinicAddress;

  @NonNull
  public final ImageView clinicDirection;

  @NonNull
  public final TextView clinicDistance;

  @NonNull
  public final ProgressBar clinicFavoriteLoader;

  @NonNull
  public final AppCompatButton clinicFavouriteButton;

  @NonNull
  public final ImageView clinicImage;

  @NonNull
  public final CardView clinicImageCard;

  @NonNull
  public final TextView clinicName;

  @NonNull
  public final AppCompatButton clinicVisitButton;

  @NonNull
  public final TextView clinicVisitDate;

  @NonNull
  public final ImageView clinicVisitFavorite;

  private ClinicListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView clinicAddress,
      @NonNull ImageView clinicDirection, @NonNull TextView clinicDistance,
      @NonNull ProgressBar clinicFavoriteLoader,
      @NonNull AppCompatButton clinicFavouriteButton, @NonNull ImageView clinicImage,
      @NonNull CardView clinicImageCard, @NonNull TextView clinicName,
      @NonNull AppCompatButton clinicVisitButton, @NonNull TextView clinicVisitDate,
      @NonNull ImageView clinicVisitFavorite) {
    this.rootView = rootView;
    this.clinicAddress = clinicAddress;
    this.clinicDirection = clinicDirection;
    this.clinicDistance = clinicDistance;
    this.clinicFavoriteLoader = clinicFavoriteLoader;
    this.clinicFavouriteButton = clinicFavouriteButton;
    this.clinicImage = clinicImage;
    this.clinicImageCard = clinicImageCard;
    this.clinicName = clinicName;
    this.clinicVisitButton = clinicVisitButton;
    this.clinicVisitDate = clinicVisitDate;
    this.clinicVisitFavorite = clinicVisitFavorite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClinicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClinicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.clinic_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClinicListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block replaces a chain of nested ifs. Each failed lookup breaks out past the
    // return to the shared throw below, and id is reassigned before every lookup so that it names
    // the view that was not found. For example, if the layout lacks clinic_image, the five lookups
    // before it succeed, id is left at R.id.clinic_image, and the message ends with that
    // resource's name.
    missingId: {
      id = R.id.clinic_address;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and returns the first match in child order. A root that is not a ViewGroup makes every
      // lookup return null.
      TextView clinicAddress = ViewBindings.findChildViewById(rootView, id);
      if (clinicAddress == null) {
        break missingId;
      }

      id = R.id.clinic_direction;
      ImageView clinicDirection = ViewBindings.findChildViewById(rootView, id);
      if (clinicDirection == null) {
        break missingId;
      }

      id = R.id.clinic_distance;
      TextView clinicDistance = ViewBindings.findChildViewById(rootView, id);
      if (clinicDistance == null) {
        break missingId;
      }

      id = R.id.clinic_favorite_loader;
      ProgressBar clinicFavoriteLoader = ViewBindings.findChildViewById(rootView, id);
      if (clinicFavoriteLoader == null) {
        break missingId;
      }

      // The ids here mix the spellings favorite and favourite, and the field names follow them.
      // Renaming either id in the layout means changing the matching constant here.
      id = R.id.clinic_favourite_button;
      AppCompatButton clinicFavouriteButton = ViewBindings.findChildViewById(rootView, id);
      if (clinicFavouriteButton == null) {
        break missingId;
      }

      id = R.id.clinic_image;
      ImageView clinicImage = ViewBindings.findChildViewById(rootView, id);
      if (clinicImage == null) {
        break missingId;
      }

      id = R.id.clinic_image_card;
      CardView clinicImageCard = ViewBindings.findChildViewById(rootView, id);
      if (clinicImageCard == null) {
        break missingId;
      }

      id = R.id.clinic_name;
      TextView clinicName = ViewBindings.findChildViewById(rootView, id);
      if (clinicName == null) {
        break missingId;
      }

      id = R.id.clinic_visit_button;
      AppCompatButton clinicVisitButton = ViewBindings.findChildViewById(rootView, id);
      if (clinicVisitButton == null) {
        break missingId;
      }

      id = R.id.clinic_visit_date;
      TextView clinicVisitDate = ViewBindings.findChildViewById(rootView, id);
      if (clinicVisitDate == null) {
        break missingId;
      }

      id = R.id.clinic_visit_favorite;
      ImageView clinicVisitFavorite = ViewBindings.findChildViewById(rootView, id);
      if (clinicVisitFavorite == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (four
      // TextViews, three ImageViews, two buttons), so a swap still compiles and wires the wrong
      // widget into a field.
      return new ClinicListItemBinding((LinearLayout) rootView, clinicAddress, clinicDirection,
          clinicDistance, clinicFavoriteLoader, clinicFavouriteButton, clinicImage, clinicImageCard,
          clinicName, clinicVisitButton, clinicVisitDate, clinicVisitFavorite);
    }
    // getResourceName gives the package:type/entry form of the id, so the message identifies the
    // layout entry rather than a raw integer. It throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
