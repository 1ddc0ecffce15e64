/*
 * Gives typed, non-null access to the thirteen views of the fragment_fitting_settings layout,
 * under a LinearLayout root. These are six RadioButtons, two RadioGroups, an AppCompatButton, two
 * TextViews, a RelativeLayout and an inner LinearLayout. inflate builds the tree from that layout
 * and hands it to bind. bind checks every required id, builds the instance through the private
 * constructor, and otherwise throws with the first missing id. Fields are final, so the binding
 * always refers to the views it was built with.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class FragmentFittingSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton allDB;

  @NonNull
  public final RadioGroup allowedRangeRadioGroup;

  @NonNull
  public final AppCompatButton connectNewFioButton;

  @NonNull
  public final RadioButton eightDB;

  @NonNull
  public final RadioButton fifteenDB;

  @NonNull
  public final TextView fioConnectNewDec;

  @NonNull
  public final RelativeLayout fioConnectNewLayout;

  @NonNull
  public final TextView fioConnectNewTitle;

  @NonNull
  public final LinearLayout hiddenSettingsASeries;

  @NonNull
  public final RadioButton sensitivityHigh;

  @NonNull
  public final RadioButton sensitivityMedium;

  @NonNull
  public final RadioButton sensitivityOff;

  @NonNull
  public final RadioGroup sensitivityRadioGroup;

  /**
   * Only bind calls this, after confirming that each argument was found, so no argument is null
   * here.
   */
  private FragmentFittingSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton allDB, @NonNull RadioGroup allowedRangeRadioGroup,
      @NonNull AppCompatButton connectNewFioButton, @NonNull RadioButton eightDB,
      @NonNull RadioButton fifteenDB, @NonNull TextView fioConnectNewDec,
      @NonNull RelativeLayout fioConnectNewLayout, @NonNull TextView fioConnectNewTitle,
      @NonNull LinearLayout hiddenSettingsASeries, @NonNull RadioButton sensitivityHigh,
      @NonNull RadioButton sensitivityMedium, @NonNull RadioButton sensitivityOff,
      @NonNull RadioGroup sensitivityRadioGroup) {
    this.rootView = rootView;
    this.allDB = allDB;
    this.allowedRangeRadioGroup = allowedRangeRadioGroup;
    this.connectNewFioButton = connectNewFioButton;
    this.eightDB = eightDB;
    this.fifteenDB = fifteenDB;
    this.fioConnectNewDec = fioConnectNewDec;
    this.fioConnectNewLayout = fioConnectNewLayout;
    this.fioConnectNewTitle = fioConnectNewTitle;
    this.hiddenSettingsASeries = hiddenSettingsASeries;
    this.sensitivityHigh = sensitivityHigh;
    this.sensitivityMedium = sensitivityMedium;
    this.sensitivityOff = sensitivityOff;
    this.sensitivityRadioGroup = sensitivityRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFittingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFittingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from its layout attributes while leaving
    // attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_fitting_settings, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException, so callers that
    // attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFittingSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Ids are used exactly as the layout declares them, in camel or snake case (allDB next to
      // sensitivity_high), while every field is camelCase, so search the layout by the R.id name,
      // not the field name.
      id = R.id.allDB;
      RadioButton allDB = ViewBindings.findChildViewById(rootView, id);
      if (allDB == null) {
        break missingId;
      }

      id = R.id.allowedRangeRadioGroup;
      RadioGroup allowedRangeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (allowedRangeRadioGroup == null) {
        break missingId;
      }

      id = R.id.connect_new_fio_button;
      AppCompatButton connectNewFioButton = ViewBindings.findChildViewById(rootView, id);
      if (connectNewFioButton == null) {
        break missingId;
      }

      // Lookups follow field-name order, so a layout lacking both eightDB and sensitivity_off
      // reports eightDB, the first one checked.
      id = R.id.eightDB;
      RadioButton eightDB = ViewBindings.findChildViewById(rootView, id);
      if (eightDB == null) {
        break missingId;
      }

      id = R.id.fifteenDB;
      RadioButton fifteenDB = ViewBindings.findChildViewById(rootView, id);
      if (fifteenDB == null) {
        break missingId;
      }

      id = R.id.fio_connect_new_dec;
      TextView fioConnectNewDec = ViewBindings.findChildViewById(rootView, id);
      if (fioConnectNewDec == null) {
        break missingId;
      }

      id = R.id.fio_connect_new_layout;
      RelativeLayout fioConnectNewLayout = ViewBindings.findChildViewById(rootView, id);
      if (fioConnectNewLayout == null) {
        break missingId;
      }

      id = R.id.fio_connect_new_title;
      TextView fioConnectNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (fioConnectNewTitle == null) {
        break missingId;
      }

      id = R.id.hidden_settings_a_series;
      LinearLayout hiddenSettingsASeries = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsASeries == null) {
        break missingId;
      }

      id = R.id.sensitivity_high;
      RadioButton sensitivityHigh = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityHigh == null) {
        break missingId;
      }

      id = R.id.sensitivity_medium;
      RadioButton sensitivityMedium = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityMedium == null) {
        break missingId;
      }

      id = R.id.sensitivity_off;
      RadioButton sensitivityOff = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityOff == null) {
        break missingId;
      }

      id = R.id.sensitivityRadioGroup;
      RadioGroup sensitivityRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityRadioGroup == null) {
        break missingId;
      }

      // Reaching this line means all thirteen lookups returned views; the root is cast to
      // LinearLayout here, and a different root type throws a ClassCastException.
      return new FragmentFittingSettingsBinding((LinearLayout) rootView, allDB,
          allowedRangeRadioGroup, connectNewFioButton, eightDB, fifteenDB, fioConnectNewDec,
          fioConnectNewLayout, fioConnectNewTitle, hiddenSettingsASeries, sensitivityHigh,
          sensitivityMedium, sensitivityOff, sensitivityRadioGroup);
    }
    // The resource name of the first missing id goes into the message, such as
    // "com.galrivan.melviza:id/sensitivity_off".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
