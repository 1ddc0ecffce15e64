/*
 * Binds the views of the characteristic debug layout: a ScrollView root holding a text view, a
 * button row and two buttons whose ids name copying and sharing a debug report. inflate produces
 * the layout from R.layout.fragment_characteristic_debug and hands it to bind, which looks up the
 * four required children in order and throws if any is missing. A returned binding therefore
 * always has every field set.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class FragmentCharacteristicDebugBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton copyDebugReport;

  @NonNull
  public final LinearLayout debugActionButtonLayout;

  @NonNull
  public final TextView debugTextView;

  @NonNull
  public final AppCompatButton shareDebugReport;

  /**
   * Private so bind, after all four lookups succeed, is the only way to build an instance.
   */
  private FragmentCharacteristicDebugBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton copyDebugReport,
      @NonNull LinearLayout debugActionButtonLayout, @NonNull TextView debugTextView,
      @NonNull AppCompatButton shareDebugReport) {
    this.rootView = rootView;
    this.copyDebugReport = copyDebugReport;
    this.debugActionButtonLayout = debugActionButtonLayout;
    this.debugTextView = debugTextView;
    this.shareDebugReport = shareDebugReport;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCharacteristicDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCharacteristicDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the root take layout parameters from it;
    // the next step attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_characteristic_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCharacteristicDebugBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps past the return to the error path with id still holding the failed
    // lookup; for example, if only share_debug_report is absent, the first three succeed and the
    // message names that id.
    missingId: {
      id = R.id.copy_debug_report;
      AppCompatButton copyDebugReport = ViewBindings.findChildViewById(rootView, id);
      if (copyDebugReport == null) {
        break missingId;
      }

      id = R.id.debug_action_button_layout;
      LinearLayout debugActionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (debugActionButtonLayout == null) {
        break missingId;
      }

      id = R.id.debug_text_view;
      TextView debugTextView = ViewBindings.findChildViewById(rootView, id);
      if (debugTextView == null) {
        break missingId;
      }

      id = R.id.share_debug_report;
      AppCompatButton shareDebugReport = ViewBindings.findChildViewById(rootView, id);
      if (shareDebugReport == null) {
        break missingId;
      }

      // The cast requires the supplied root itself to be a ScrollView, otherwise
      // ClassCastException is thrown.
      return new FragmentCharacteristicDebugBinding((ScrollView) rootView, copyDebugReport,
          debugActionButtonLayout, debugTextView, shareDebugReport);
    }
    // The numeric id is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
