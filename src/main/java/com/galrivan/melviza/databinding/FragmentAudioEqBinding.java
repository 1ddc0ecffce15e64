/*
 * Gives typed access to the views of the fragment_audio_eq layout, so callers never search the
 * view tree themselves. Both inflate overloads build the tree from R.layout.fragment_audio_eq and
 * hand its root to bind. bind is the only caller of the private constructor. It looks up each id
 * in a fixed order and either returns an instance with all 27 view fields set, or throws naming
 * the first id it could not find. Every field of a returned instance is therefore non-null and
 * keeps pointing at the same view for the life of the object.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;
import com.galrivan.melviza.utils.AudioMixGraph;
import com.galrivan.melviza.utils.CustomVerticalSeekBar;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. All fields are final
 * and assigned once, so an instance holds no state beyond the references bind found.
 */
public final class FragmentAudioEqBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot. The cast in bind makes its LinearLayout type a
   * requirement on the layout's top view.
   */
  @NonNull private final LinearLayout rootView;

  /**
   * Fields are listed in alphabetical order of their ids, the same order bind looks them up and
   * the constructor takes them. Because the constructor is positional, adding a view means
   * updating all three places in step.
   */
  public final RelativeLayout audioEqSeekBarLayout;

  public final RelativeLayout audioEqSeekBarTitleLayout;

  public final TextView audioEqSubtitle;

  public final TextView audioEqTitle;

  public final RelativeLayout audioEqualizerLayout;

  /**
   * Declared as the app's AudioMixGraph. The view under audio_mix_graph must be that type or a
   * subclass, otherwise the assignment in bind fails with ClassCastException instead of returning
   * null.
   */
  public final AudioMixGraph audioMixGraph;

  public final SeekBar audioMixSeekBar;

  public final TextView audioMixSubtitle;

  public final TextView audioMixTitle;

  /**
   * Each CustomVerticalSeekBar field (bassEq, midLowEq, midHighEq, trebleEq) has a layout, title
   * and value field whose ids share its prefix.
   */
  public final CustomVerticalSeekBar bassEq;

  public final RelativeLayout bassLayout;

  public final TextView bassTitle;

  public final TextView bassValue;

  /**
   * Declared as the framework Switch, so the view with id eq_enabled must be an
   * android.widget.Switch or a subclass for bind to succeed.
   */
  public final Switch eqEnabled;

  public final CustomVerticalSeekBar midHighEq;

  public final RelativeLayout midHighLayout;

  public final TextView midHighTitle;

  public final TextView midHighValue;

  public final CustomVerticalSeekBar midLowEq;

  public final RelativeLayout midLowLayout;

  public final TextView midLowTitle;

  public final TextView midLowValue;

  public final CustomVerticalSeekBar trebleEq;

  public final RelativeLayout trebleLayout;

  public final TextView trebleTitle;

  public final TextView trebleValue;

  public final TextView unlockText;

  /**
   * Private, so the only instances come from bind after every argument has passed its null check.
   * It stores references and does no lookups.
   */
  private FragmentAudioEqBinding(
      @NonNull LinearLayout rootView,
      @NonNull RelativeLayout audioEqSeekBarLayout,
      @NonNull RelativeLayout audioEqSeekBarTitleLayout,
      @NonNull TextView audioEqSubtitle,
      @NonNull TextView audioEqTitle,
      @NonNull RelativeLayout audioEqualizerLayout,
      @NonNull AudioMixGraph audioMixGraph,
      @NonNull SeekBar audioMixSeekBar,
      @NonNull TextView audioMixSubtitle,
      @NonNull TextView audioMixTitle,
      @NonNull CustomVerticalSeekBar bassEq,
      @NonNull RelativeLayout bassLayout,
      @NonNull TextView bassTitle,
      @NonNull TextView bassValue,
      @NonNull Switch eqEnabled,
      @NonNull CustomVerticalSeekBar midHighEq,
      @NonNull RelativeLayout midHighLayout,
      @NonNull TextView midHighTitle,
      @NonNull TextView midHighValue,
      @NonNull CustomVerticalSeekBar midLowEq,
      @NonNull RelativeLayout midLowLayout,
      @NonNull TextView midLowTitle,
      @NonNull TextView midLowValue,
      @NonNull CustomVerticalSeekBar trebleEq,
      @NonNull RelativeLayout trebleLayout,
      @NonNull TextView trebleTitle,
      @NonNull TextView trebleValue,
      @NonNull TextView unlockText) {
    this.rootView = rootView;
    this.audioEqSeekBarLayout = audioEqSeekBarLayout;
    this.audioEqSeekBarTitleLayout = audioEqSeekBarTitleLayout;
    this.audioEqSubtitle = audioEqSubtitle;
    this.audioEqTitle = audioEqTitle;
    this.audioEqualizerLayout = audioEqualizerLayout;
    this.audioMixGraph = audioMixGraph;
    this.audioMixSeekBar = audioMixSeekBar;
    this.audioMixSubtitle = audioMixSubtitle;
    this.audioMixTitle = audioMixTitle;
    this.bassEq = bassEq;
    this.bassLayout = bassLayout;
    this.bassTitle = bassTitle;
    this.bassValue = bassValue;
    this.eqEnabled = eqEnabled;
    this.midHighEq = midHighEq;
    this.midHighLayout = midHighLayout;
    this.midHighTitle = midHighTitle;
    this.midHighValue = midHighValue;
    this.midLowEq = midLowEq;
    this.midLowLayout = midLowLayout;
    this.midLowTitle = midLowTitle;
    this.midLowValue = midLowValue;
    this.trebleEq = trebleEq;
    this.trebleLayout = trebleLayout;
    this.trebleTitle = trebleTitle;
    this.trebleValue = trebleValue;
    this.unlockText = unlockText;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For use without a container. The root gets no parent layout params and is not attached, so the
   * caller must add it somewhere itself.
   */
  @NonNull
  public static FragmentAudioEqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioEqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. Passing parent only lets the inflater derive layout
    // params from it. If attachToRoot were true, inflate would return parent rather than the
    // layout's own top view, and bind would then check the wrong root.
    View root = inflater.inflate(R.layout.fragment_audio_eq, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a tree inflated elsewhere, as long as its top view is a LinearLayout and every
   * id below exists beneath it.
   */
  @NonNull
  public static FragmentAudioEqBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block turns each null check into a jump to the shared error path. A successful
    // run returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.audio_eq_seek_bar_layout;
      // findChildViewById returns null when no view below rootView has the id. Its result is cast
      // to the declared local type.
      RelativeLayout audioEqSeekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioEqSeekBarLayout == null) {
        break missingId;
      }

      id = R.id.audio_eq_seek_bar_title_layout;
      RelativeLayout audioEqSeekBarTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioEqSeekBarTitleLayout == null) {
        break missingId;
      }

      id = R.id.audio_eq_subtitle;
      TextView audioEqSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (audioEqSubtitle == null) {
        break missingId;
      }

      id = R.id.audio_eq_title;
      TextView audioEqTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioEqTitle == null) {
        break missingId;
      }

      id = R.id.audio_equalizer_layout;
      RelativeLayout audioEqualizerLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioEqualizerLayout == null) {
        break missingId;
      }

      id = R.id.audio_mix_graph;
      AudioMixGraph audioMixGraph = ViewBindings.findChildViewById(rootView, id);
      if (audioMixGraph == null) {
        break missingId;
      }

      id = R.id.audio_mix_seek_bar;
      SeekBar audioMixSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (audioMixSeekBar == null) {
        break missingId;
      }

      id = R.id.audio_mix_subtitle;
      TextView audioMixSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (audioMixSubtitle == null) {
        break missingId;
      }

      id = R.id.audio_mix_title;
      TextView audioMixTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioMixTitle == null) {
        break missingId;
      }

      // For example, if no view had the id bass_eq, the nine lookups above would succeed and this
      // one would return null. id would still hold R.id.bass_eq at the break, and no later lookup
      // would run.
      id = R.id.bass_eq;
      CustomVerticalSeekBar bassEq = ViewBindings.findChildViewById(rootView, id);
      if (bassEq == null) {
        break missingId;
      }

      id = R.id.bass_layout;
      RelativeLayout bassLayout = ViewBindings.findChildViewById(rootView, id);
      if (bassLayout == null) {
        break missingId;
      }

      id = R.id.bass_title;
      TextView bassTitle = ViewBindings.findChildViewById(rootView, id);
      if (bassTitle == null) {
        break missingId;
      }

      id = R.id.bass_value;
      TextView bassValue = ViewBindings.findChildViewById(rootView, id);
      if (bassValue == null) {
        break missingId;
      }

      id = R.id.eq_enabled;
      Switch eqEnabled = ViewBindings.findChildViewById(rootView, id);
      if (eqEnabled == null) {
        break missingId;
      }

      id = R.id.mid_high_eq;
      CustomVerticalSeekBar midHighEq = ViewBindings.findChildViewById(rootView, id);
      if (midHighEq == null) {
        break missingId;
      }

      id = R.id.mid_high_layout;
      RelativeLayout midHighLayout = ViewBindings.findChildViewById(rootView, id);
      if (midHighLayout == null) {
        break missingId;
      }

      id = R.id.mid_high_title;
      TextView midHighTitle = ViewBindings.findChildViewById(rootView, id);
      if (midHighTitle == null) {
        break missingId;
      }

      id = R.id.mid_high_value;
      TextView midHighValue = ViewBindings.findChildViewById(rootView, id);
      if (midHighValue == null) {
        break missingId;
      }

      id = R.id.mid_low_eq;
      CustomVerticalSeekBar midLowEq = ViewBindings.findChildViewById(rootView, id);
      if (midLowEq == null) {
        break missingId;
      }

      id = R.id.mid_low_layout;
      RelativeLayout midLowLayout = ViewBindings.findChildViewById(rootView, id);
      if (midLowLayout == null) {
        break missingId;
      }

      id = R.id.mid_low_title;
      TextView midLowTitle = ViewBindings.findChildViewById(rootView, id);
      if (midLowTitle == null) {
        break missingId;
      }

      id = R.id.mid_low_value;
      TextView midLowValue = ViewBindings.findChildViewById(rootView, id);
      if (midLowValue == null) {
        break missingId;
      }

      id = R.id.treble_eq;
      CustomVerticalSeekBar trebleEq = ViewBindings.findChildViewById(rootView, id);
      if (trebleEq == null) {
        break missingId;
      }

      id = R.id.treble_layout;
      RelativeLayout trebleLayout = ViewBindings.findChildViewById(rootView, id);
      if (trebleLayout == null) {
        break missingId;
      }

      id = R.id.treble_title;
      TextView trebleTitle = ViewBindings.findChildViewById(rootView, id);
      if (trebleTitle == null) {
        break missingId;
      }

      id = R.id.treble_value;
      TextView trebleValue = ViewBindings.findChildViewById(rootView, id);
      if (trebleValue == null) {
        break missingId;
      }

      id = R.id.unlock_text;
      TextView unlockText = ViewBindings.findChildViewById(rootView, id);
      if (unlockText == null) {
        break missingId;
      }

      // Reached only after all 27 lookups found a view. The cast throws ClassCastException if the
      // top view is not a LinearLayout.
      return new FragmentAudioEqBinding((LinearLayout) rootView, audioEqSeekBarLayout,
          audioEqSeekBarTitleLayout, audioEqSubtitle, audioEqTitle, audioEqualizerLayout,
          audioMixGraph, audioMixSeekBar, audioMixSubtitle, audioMixTitle, bassEq, bassLayout,
          bassTitle, bassValue, eqEnabled, midHighEq, midHighLayout, midHighTitle, midHighValue,
          midLowEq, midLowLayout, midLowTitle, midLowValue, trebleEq, trebleLayout, trebleTitle,
          trebleValue, unlockText);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows a
    // readable name such as one ending in id/bass_eq instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's NonNull contract, and with it the contract
    // of both inflate overloads that delegate to it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
