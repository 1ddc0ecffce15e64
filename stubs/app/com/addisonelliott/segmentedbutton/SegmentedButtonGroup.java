/*
 * Stand-in for the SegmentedButton library's SegmentedButtonGroup, because that library is not
 * served here. A row of SegmentedButton children of which one (the position, 0 at first) is
 * selected and drawn on the selected background. A tap selects a segment while the group is
 * enabled and clickable; every change of position, tapped or set, reaches the listener.
 */
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SegmentedButtonGroup extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private final ArrayList<SegmentedButton> buttons = new ArrayList<>();
    private int position = 0;
    private int selectedBackground = Color.GRAY;
    private OnPositionChangedListener onPositionChangedListener;

    public SegmentedButtonGroup(Context context) {
        this(context, null);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof SegmentedButton) {
            SegmentedButton button = (SegmentedButton) child;
            buttons.add(button);
            button.setOnClickListener(v -> {
                if (isEnabled() && isClickable()) {
                    setPosition(buttons.indexOf(button), true);
                }
            });
            updateBackgrounds();
        }
    }

    public ArrayList<SegmentedButton> getButtons() {
        return buttons;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position, boolean animate) {
        if (position < 0 || position >= buttons.size() || position == this.position) return;
        this.position = position;
        updateBackgrounds();
        if (onPositionChangedListener != null) {
            onPositionChangedListener.onPositionChanged(position);
        }
    }

    public void setSelectedBackground(int color) {
        selectedBackground = color;
        updateBackgrounds();
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        onPositionChangedListener = listener;
    }

    private void updateBackgrounds() {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setBackgroundColor(i == position ? selectedBackground : Color.TRANSPARENT);
        }
    }
}
