/*
 * Holds the two views of one time-slot cell, a CardView and its title TextView, found once when
 * the cell is inflated or bound. Both inflate overloads end in bind, which either returns a
 * binding with both fields set or throws a NullPointerException naming the first absent id.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class AppointmentTimeSlotCellItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView selectTimeSlotLayout;

  @NonNull
  public final TextView timeSlotLayoutTitle;

  private AppointmentTimeSlotCellItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView selectTimeSlotLayout, @NonNull TextView timeSlotLayoutTitle) {
    this.rootView = rootView;
    this.selectTimeSlotLayout = selectTimeSlotLayout;
    this.timeSlotLayoutTitle = timeSlotLayoutTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentTimeSlotCellItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentTimeSlotCellItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appointment_time_slot_cell_item, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentTimeSlotCellItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.select_time_slot_layout;
      // The generic return type of findChildViewById is inferred from this variable. A view with
      // this id but of a type other than CardView therefore throws ClassCastException here rather
      // than returning null.
      CardView selectTimeSlotLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectTimeSlotLayout == null) {
        break missingId;
      }

      id = R.id.time_slot_layout_title;
      TextView timeSlotLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotLayoutTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException even when both children were found.
      return new AppointmentTimeSlotCellItemBinding((LinearLayout) rootView, selectTimeSlotLayout,
          timeSlotLayoutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
