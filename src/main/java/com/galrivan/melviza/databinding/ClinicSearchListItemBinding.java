/*
 * Binds the search-result row for a clinic, made of three TextViews, an ImageView and an
 * AppCompatButton. Both inflate overloads route through bind. Bind resolves each of the five
 * widgets under the root before constructing the binding, so no field is null after construction.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class ClinicSearchListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Several id names here (clinic_direction, clinic_distance, clinic_name, clinic_visit_button)
   * are the same constants that ClinicListItemBinding uses. They do not clash, because each lookup
   * is limited to this row's own root.
   */
  @NonNull
  public final ImageView clinicDirection;

  @NonNull
  public final TextView clinicDistance;

  @NonNull
  public final TextView clinicName;

  @NonNull
  public final TextView clinicVisitAddress;

  @NonNull
  public final AppCompatButton clinicVisitButton;

  private ClinicSearchListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clinicDirection, @NonNull TextView clinicDistance,
      @NonNull TextView clinicName, @NonNull TextView clinicVisitAddress,
      @NonNull AppCompatButton clinicVisitButton) {
    this.rootView = rootView;
    this.clinicDirection = clinicDirection;
    this.clinicDistance = clinicDistance;
    this.clinicName = clinicName;
    this.clinicVisitAddress = clinicVisitAddress;
    this.clinicVisitButton = clinicVisitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClinicSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClinicSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned View as the row root. With attach set to
    // true, inflate would return parent instead, and bind would receive the parent rather than the
    // row.
    View root = inflater.inflate(R.layout.clinic_search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClinicSearchListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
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

      id = R.id.clinic_name;
      TextView clinicName = ViewBindings.findChildViewById(rootView, id);
      if (clinicName == null) {
        break missingId;
      }

      // This row's address view uses the id clinic_visit_address, not clinic_address. A layout
      // that carries only clinic_address fails here, with this id in the message.
      id = R.id.clinic_visit_address;
      TextView clinicVisitAddress = ViewBindings.findChildViewById(rootView, id);
      if (clinicVisitAddress == null) {
        break missingId;
      }

      id = R.id.clinic_visit_button;
      AppCompatButton clinicVisitButton = ViewBindings.findChildViewById(rootView, id);
      if (clinicVisitButton == null) {
        break missingId;
      }

      return new ClinicSearchListItemBinding((LinearLayout) rootView, clinicDirection,
          clinicDistance, clinicName, clinicVisitAddress, clinicVisitButton);
    }
    // This is reached only through a break, with id naming the failed lookup. A successful pass
    // returns inside the block and never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
