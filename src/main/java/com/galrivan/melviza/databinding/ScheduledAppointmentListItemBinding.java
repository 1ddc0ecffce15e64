/*
 * Binds one row of the scheduled_appointment_list_item layout. inflate builds the row and passes
 * its root to bind, which resolves eleven child views by id and throws if any is absent. The
 * resolved views sit in public final fields, so code that fills a row can set the title, name,
 * address, date, month and time text views and reach the cancel and reschedule views directly.
 * getRoot returns the LinearLayout at the top of the row.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class ScheduledAppointmentListItemBinding implements ViewBinding {
  /**
   * Root of the row tree; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is assigned once by the constructor from a lookup that bind has already
   * checked, so none is ever null.
   */
  @NonNull
  public final TextView appointmentAddress;

  @NonNull
  public final TextView appointmentCancel;

  @NonNull
  public final TextView appointmentDate;

  @NonNull
  public final ImageView appointmentDateBackground;

  @NonNull
  public final RelativeLayout appointmentDateLayout;

  @NonNull
  public final TextView appointmentMonth;

  @NonNull
  public final TextView appointmentName;

  @NonNull
  public final TextView appointmentReschedule;

  @NonNull
  public final TextView appointmentTime;

  @NonNull
  public final TextView appointmentTitle;

  @NonNull
  public final RelativeLayout historyActionLayout;

  /**
   * Private, so the only way to build one is through bind, after all eleven lookups have passed.
   */
  private ScheduledAppointmentListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appointmentAddress, @NonNull TextView appointmentCancel,
      @NonNull TextView appointmentDate, @NonNull ImageView appointmentDateBackground,
      @NonNull RelativeLayout appointmentDateLayout, @NonNull TextView appointmentMonth,
      @NonNull TextView appointmentName, @NonNull TextView appointmentReschedule,
      @NonNull TextView appointmentTime, @NonNull TextView appointmentTitle,
      @NonNull RelativeLayout historyActionLayout) {
    this.rootView = rootView;
    this.appointmentAddress = appointmentAddress;
    this.appointmentCancel = appointmentCancel;
    this.appointmentDate = appointmentDate;
    this.appointmentDateBackground = appointmentDateBackground;
    this.appointmentDateLayout = appointmentDateLayout;
    this.appointmentMonth = appointmentMonth;
    this.appointmentName = appointmentName;
    this.appointmentReschedule = appointmentReschedule;
    this.appointmentTime = appointmentTime;
    this.appointmentTitle = appointmentTitle;
    this.historyActionLayout = historyActionLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach; the row then has no layout params from a
   * container until it is added to one.
   */
  @NonNull
  public static ScheduledAppointmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, because its third argument is false, so parent only shapes the
   * root's layout params. The addView below attaches when asked. A null parent with attachToParent
   * true throws NullPointerException at addView.
   */
  @NonNull
  public static ScheduledAppointmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scheduled_appointment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the ids up in field order and stops at the first absent one. The LinearLayout cast runs
   * only after all lookups pass, so a root of another type surfaces as ClassCastException.
   */
  @NonNull
  public static ScheduledAppointmentListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the break carry the right id out. If
      // appointment_month is missing, the five lookups before it succeed, id holds
      // appointment_month, and the five after it are skipped.
      id = R.id.appointment_address;
      TextView appointmentAddress = ViewBindings.findChildViewById(rootView, id);
      if (appointmentAddress == null) {
        break missingId;
      }

      id = R.id.appointment_cancel;
      TextView appointmentCancel = ViewBindings.findChildViewById(rootView, id);
      if (appointmentCancel == null) {
        break missingId;
      }

      id = R.id.appointment_date;
      TextView appointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (appointmentDate == null) {
        break missingId;
      }

      id = R.id.appointment_date_background;
      ImageView appointmentDateBackground = ViewBindings.findChildViewById(rootView, id);
      if (appointmentDateBackground == null) {
        break missingId;
      }

      id = R.id.appointment_date_layout;
      RelativeLayout appointmentDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (appointmentDateLayout == null) {
        break missingId;
      }

      id = R.id.appointment_month;
      TextView appointmentMonth = ViewBindings.findChildViewById(rootView, id);
      if (appointmentMonth == null) {
        break missingId;
      }

      id = R.id.appointment_name;
      TextView appointmentName = ViewBindings.findChildViewById(rootView, id);
      if (appointmentName == null) {
        break missingId;
      }

      id = R.id.appointment_reschedule;
      TextView appointmentReschedule = ViewBindings.findChildViewById(rootView, id);
      if (appointmentReschedule == null) {
        break missingId;
      }

      id = R.id.appointment_time;
      TextView appointmentTime = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTime == null) {
        break missingId;
      }

      id = R.id.appointment_title;
      TextView appointmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTitle == null) {
        break missingId;
      }

      id = R.id.history_action_layout;
      RelativeLayout historyActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyActionLayout == null) {
        break missingId;
      }

      return new ScheduledAppointmentListItemBinding((LinearLayout) rootView, appointmentAddress,
          appointmentCancel, appointmentDate, appointmentDateBackground, appointmentDateLayout,
          appointmentMonth, appointmentName, appointmentReschedule, appointmentTime,
          appointmentTitle, historyActionLayout);
    }
    // Turns the failing id into its resource name, so the exception text names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
