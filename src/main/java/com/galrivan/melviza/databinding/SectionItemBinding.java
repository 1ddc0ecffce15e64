/*
 * Binds the section_item layout, a LinearLayout holding a title text view and a nested
 * RecyclerView. inflate builds the tree and passes the root to bind. bind finds both children by
 * id and throws, naming the first absent one, if either is missing.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

public final class SectionItemBinding implements ViewBinding {
  /**
   * Root of the tree; it is the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView sectionRecyclerView;

  @NonNull
  public final TextView sectionTitleTextView;

  private SectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView sectionRecyclerView, @NonNull TextView sectionTitleTextView) {
    this.rootView = rootView;
    this.sectionRecyclerView = sectionRecyclerView;
    this.sectionTitleTextView = sectionTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only supplies layout params, then attaches through
   * addView if asked. parent must be non-null in that case.
   */
  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks sectionRecyclerView first, then sectionTitleTextView. If both are missing, the error
   * names sectionRecyclerView, because the break happens at the first null.
   */
  @NonNull
  public static SectionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.sectionRecyclerView;
      RecyclerView sectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.sectionTitleTextView;
      TextView sectionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleTextView == null) {
        break missingId;
      }

      return new SectionItemBinding((LinearLayout) rootView, sectionRecyclerView,
          sectionTitleTextView);
    }
    // getResourceName maps the stored id back to its name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
