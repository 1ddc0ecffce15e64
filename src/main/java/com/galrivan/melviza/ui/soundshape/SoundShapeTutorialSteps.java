package com.galrivan.melviza.ui.soundshape;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrivan.melviza.R;

/**
 * The help overlay of the sound shaping screen: the screen is dimmed and a note beside each
 * control tells what it does, with a link to the sound shaping guide. The view is made once and
 * kept, so the screen can remove the same view it added. Taps outside the link fall through to the
 * holder, which closes the overlay.
 */
public class SoundShapeTutorialSteps {

    private View overlayView;

    public View getOverlayView(Activity activity) {
        if (overlayView == null) {
            overlayView = createOverlayView(activity);
        }
        return overlayView;
    }

    private static View createOverlayView(Activity activity) {
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(ContextCompat.getColor(activity, R.color.alpha_transparent_background));

        // The holder fills its parent's padded area, so positions are taken from that parent; the
        // holder itself is not laid out while hidden.
        View holder = activity.findViewById(R.id.tutorial_view_holder);
        ViewGroup area = (ViewGroup) holder.getParent();
        addNote(activity, overlay, area, R.id.hearing_aid_toggle_layout, R.string.tutorial_toggle, true);
        addNote(activity, overlay, area, R.id.personalization_main_menu, R.string.tutorial_menu, false);

        // The graph fills the middle of the screen, so its note and the guide link are centred.
        LinearLayout middle = new LinearLayout(activity);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setGravity(Gravity.CENTER_HORIZONTAL);
        middle.addView(createNote(activity, R.string.tutorial_graph));
        TextView link = createNote(activity, R.string.tutorial);
        link.setTextColor(ContextCompat.getColor(activity, R.color.button_blue_aa));
        link.setTypeface(link.getTypeface(), Typeface.BOLD);
        if (activity instanceof SoundShapeActivity) {
            link.setOnClickListener(((SoundShapeActivity) activity)::showOnboardingTutorial);
        }
        LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linkParams.topMargin = dp(activity, 16);
        middle.addView(link, linkParams);
        overlay.addView(middle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return overlay;
    }

    /**
     * Places a note just below (or above) the control with the given id; a control that is
     * missing gets no note.
     */
    private static void addNote(Activity activity, FrameLayout overlay, ViewGroup area, int targetId, int textId,
                                boolean below) {
        View target = activity.findViewById(targetId);
        if (target == null) {
            return;
        }
        int[] targetLocation = new int[2];
        int[] areaLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        area.getLocationInWindow(areaLocation);
        int top = targetLocation[1] - areaLocation[1] - area.getPaddingTop();
        int areaHeight = area.getHeight() - area.getPaddingTop() - area.getPaddingBottom();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (below) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.topMargin = Math.max(0, top + target.getHeight());
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = Math.max(0, areaHeight - top);
        }
        overlay.addView(createNote(activity, textId), params);
    }

    private static TextView createNote(Activity activity, int textId) {
        TextView note = new TextView(activity);
        note.setText(textId);
        note.setTextColor(ContextCompat.getColor(activity, R.color.text_strong_primary));
        note.setTextSize(16);
        note.setGravity(Gravity.CENTER);
        note.setMaxWidth(dp(activity, 300));
        note.setBackground(ContextCompat.getDrawable(activity, R.drawable.view_bg_white_round_corner));
        int padding = dp(activity, 12);
        note.setPadding(padding, padding, padding, padding);
        return note;
    }

    private static int dp(Activity activity, int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
