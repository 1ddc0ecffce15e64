/*
 * Draws a bar chart of 11 sections, each a pair of bars, where the left bar of each pair gets
 * shorter from section to section and the right bar gets taller. createLayout adds 22 child views
 * of equal weight, and buildBar gives each one its height and background. onSizeChanged runs
 * buildBar again for the same views once the real height is known. Only the two bars of the
 * selected section are drawn at full alpha. The public methods change alpha and tint on the
 * existing bar backgrounds and then redraw.
 */
package com.galrivan.melviza.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.galrivan.melviza.R;

import java.util.ArrayList;

public class AudioMixGraph extends LinearLayout {
    private static final String TAG = AudioMixGraph.class.getSimpleName();

    /**
     * One fraction per section, 11 in all, indexed by the section counter in buildBar.
     */
    double[] heightPercentage = new double[]{0.09, 0.20, 0.28, 0.37, 0.46, 0.55, 0.64, 0.73, 0.82, 0.91, 1};

    int selectedSection;
    int leftDrawable;
    int rightDrawable;
    int rightBarMargin;
    int leftBarMargin;
    int maxBarHeight;
    /**
     * Two bars per section across 11 sections; it is used as the loop bound and as the weight sum.
     */
    float columns = 22;//two bars per section
    ArrayList<View> barViews;

    public AudioMixGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AudioMixGraph, 0, 0);
        try {
            selectedSection = arr.getInt(R.styleable.AudioMixGraph_block_selected_section, 5);
            leftDrawable = arr.getResourceId(R.styleable.AudioMixGraph_block_left_drawable, 0);
            rightDrawable = arr.getResourceId(R.styleable.AudioMixGraph_block_right_drawable, 0);
            leftBarMargin = arr.getDimensionPixelSize(R.styleable.AudioMixGraph_block_left_margin, 0);
            rightBarMargin = arr.getDimensionPixelSize(R.styleable.AudioMixGraph_block_right_margin, 0);
            maxBarHeight = arr.getDimensionPixelSize(R.styleable.AudioMixGraph_block_max_height, 50);
            barViews = new ArrayList<>();
        } finally {
            arr.recycle();
        }
        createLayout();
        // Asks for one more redraw and layout 100 ms after construction.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            invalidate();
            requestLayout();
        }, 100);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view's actual height replaces the attribute value, so the attribute height only
        // applies until the first size change.
        maxBarHeight = h;

        int iterator = 0;
        for (int i = 0; i < columns; i++) {
            // Relies on createLayout having added all 22 bars; buildBar sets a fresh background,
            // so the unselected alpha is applied again here.
            iterator = buildBar(i, iterator, barViews.get(i));
        }

    }

    public void disableBars() {
        for (int i = 0; i < barViews.size(); i++) {
            barViews.get(i).getBackground().setAlpha(50);
            // Even indexes are left bars and odd indexes are right bars, and each side gets its
            // own gray tint.
            if (i % 2 == 0) {
                barViews.get(i).getBackground().setTintList(ColorStateList.valueOf(getContext().getColor(R.color.text_disabled_dark_gray)));

            } else {
                barViews.get(i).getBackground().setTintList(ColorStateList.valueOf(getContext().getColor(R.color.button_warm_gray_50)));

            }
        }
        invalidate();
        requestLayout();
    }

    public void enableBars() {
        for (int i = 0; i < barViews.size(); i++) {
            // Only the tint is cleared; the dimmed alpha from disableBars stays until
            // setSelectedSection sets it again.
            barViews.get(i).getBackground().setTintList(null);
        }
        invalidate();
        requestLayout();
    }

    public void setSelectedSection(int selectedSection) {
        Log.wtf(TAG, "" + selectedSection + " << redraw");
        this.selectedSection = selectedSection;
        for (int i = 0; i < barViews.size(); i++) {
            // Section k owns bars 2k and 2k+1; for example, section 3 lights bars 6 and 7.
            if (i == selectedSection * 2 || i == (selectedSection * 2) + 1) {
                barViews.get(i).getBackground().setAlpha(255);
            } else {
                barViews.get(i).getBackground().setAlpha(50);
            }
        }
        invalidate();
        requestLayout();
    }

    public void createLayout() {
        setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
        );
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        // With a width of 0, weight 1 and a weight sum of 22, every bar gets the same share of the
        // width.
        setWeightSum(columns);

        int iterator = 0;
        for (int i = 0; i < columns; i++) {
            LinearLayout v = new LinearLayout(getContext());
            iterator = buildBar(i, iterator, v);
            addView(v);
            barViews.add(v);
        }
    }

    private int buildBar(int i, int iterator, View barView) {
        LinearLayout.LayoutParams lp;
        if (i % 2 == 0) {
            // The counter advances only after each right bar, so section k has left height
            // percentage[10-k] and right height percentage[k]. With a height of 200, section 0 has
            // bars of 200 and 18, and section 5 has two bars of 110.
            int maxHeight = (int) (maxBarHeight * heightPercentage[heightPercentage.length - iterator - 1]);
            Log.wtf(TAG, maxHeight + "");
            lp = new LinearLayout.LayoutParams(0, maxHeight);
            barView.setBackgroundResource(leftDrawable);
            lp.rightMargin = leftBarMargin;
        } else {
            int maxHeight2 = (int) (maxBarHeight * heightPercentage[iterator]);
            lp = new LinearLayout.LayoutParams(0, maxHeight2);
            barView.setBackgroundResource(rightDrawable);
            // The last bar, index 21, gets no right margin, so no gap is left at the edge.
            if (i + 1 != columns) {
                lp.rightMargin = rightBarMargin;
            }
            iterator++;
        }
        // Alpha 50 out of 255 dims every bar outside the selected section.
        if (i != selectedSection * 2 && i != (selectedSection * 2) + 1)
            barView.getBackground().setAlpha(50);

        lp.weight = 1;
        barView.setLayoutParams(lp);
        return iterator;
    }

}
