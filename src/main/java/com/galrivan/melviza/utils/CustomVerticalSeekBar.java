/*
 * Turns a horizontal AppCompatSeekBar into a vertical one. Sizes are swapped when measuring and
 * laying out, and the canvas is rotated -90 degrees before drawing, so the minimum sits at the
 * bottom. Touch moves are mapped from Y to progress and applied through setProgressAndMoveThumb,
 * which also calls the listener held in this class. That listener is kept here and never given to
 * the base class. The thumb is a layer drawable whose icon layer shows either a rendered number,
 * progress + 1 plus an offset, or a mute icon, with a background that depends on the muted and
 * inactive states.
 */
package com.galrivan.melviza.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.galrivan.melviza.R;

public class CustomVerticalSeekBar extends AppCompatSeekBar {
    public static final String TAG = CustomVerticalSeekBar.class.getSimpleName();
    private View thumbView;
    private int thumbText=0;
    /**
     * An offset added to the displayed number after clamping; for example, with an offset of 10,
     * progress 4 shows 15.
     */
    private int dThumbText=0;

    public CustomVerticalSeekBar(Context context) {
        super(context);
    }

    public CustomVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    void init(AttributeSet attrs) {
        // Get all attributes
        int[] attributes = new int[]{
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom
        };

        // Inflated only in init, so an instance made with the single-argument constructor has a
        // null thumbView, and updateThumbText does nothing for it.
        thumbView = LayoutInflater.from(getContext()).inflate(R.layout.layout_seekbar_thumb, null, false);

        // Get all attributes
        TypedArray a = getContext().obtainStyledAttributes(attrs,attributes);

        // Override attributes if needed
        int left   = getPaddingLeft();
        int top    = getPaddingTop();
        int right  = getPaddingRight();
        int bottom = getPaddingBottom();

        if (a.hasValue(0)) left   = a.getDimensionPixelOffset(0, left);
        if (a.hasValue(1)) top    = a.getDimensionPixelOffset(1, top);
        if (a.hasValue(2)) right  = a.getDimensionPixelOffset(2, right);
        if (a.hasValue(3)) bottom = a.getDimensionPixelOffset(3, bottom);
        a.recycle();

        // padding is rotated along with the view
        setPadding(top, right, bottom, left);
    }


    public void refresh() {
        // Runs the size handling again with the current size, so the base class recalculates the
        // thumb position using the swapped sizes.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /**
     * Kept only here, not passed to the base class; the shown code calls only onProgressChanged
     * and onStopTrackingTouch on it.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = null;

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.mOnSeekBarChangeListener = onSeekBarChangeListener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped because the base class lays out its track along what is, on
        // screen, the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base class measures with swapped specs, so its result is swapped back into screen
        // orientation.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Together with the translation, this maps the horizontal drawing onto the vertical view,
        // so progress grows upward.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    public synchronized void setProgressAndMoveThumb(int progress) {
        setProgressAndMoveThumb(progress, false);
    }

    /**
     * Because the first call still sees 99, no haptic feedback fires before a real previous value
     * is known.
     */
    int lastProgress = 99;//99 means invalid

    public synchronized void setProgressAndMoveThumb(int progress, boolean fromUser) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);

        // The thumb shows a 1-based value, so progress 0 is displayed as 1.
        updateThumbText(progress+1,false,false);

        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, progress, fromUser);
            // Haptic feedback fires only when a user drag arrives at the midpoint from another
            // value; with max 20 that means moving from 9 to 10, and further moves that stay at 10
            // do not fire again.
            if (progress == getMax() / 2) {
                if (progress != this.lastProgress && this.lastProgress != 99 && fromUser) {
                    this.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
            }
        }
        this.lastProgress = progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        int i = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Y grows downward, so it is inverted. With max 20, height 400 and y 100: 20 -
                // (int)(2000/400) = 15. The result is clamped because touches can go past either
                // end.
                i = getMax() - (int) (getMax() * event.getY() / getHeight());
                i = Math.max(getMin(), Math.min(getMax(), i));
                setProgressAndMoveThumb(i, true);
                break;
            // ACTION_DOWN is not handled, so a tap without any movement does not change progress.
            case MotionEvent.ACTION_UP:
                if (mOnSeekBarChangeListener != null)
                    mOnSeekBarChangeListener.onStopTrackingTouch(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returns true for every event while enabled, so the whole gesture, including later moves
        // and the release, keeps coming to this view.
        return true;
    }

    private void updateThumbText(int value, Boolean isMuted, Boolean isInactive) {

        // Keeps the value within min+1 to max+1; for example, with max 20, a value of 100 becomes
        // 21.
        if (value>getMax() +1){
            value =getMax();
            value++;
        }else if (value < getMin()+1) {
            value =getMin();
            value++;
        }
        if (thumbView==null || value==thumbText) return;

        // The thumb must be a LayerDrawable with the vol_icon and vol_icon_background layer ids,
        // otherwise the cast or the layer swap fails.
        LayerDrawable thumb = (LayerDrawable) this.getThumb();

        Drawable img = getThumbImage(isMuted, value+dThumbText,isInactive);

        // Inactive is checked first, so it wins over muted when both are set.
        if (Boolean.TRUE.equals(isInactive)) {
            thumb.setDrawableByLayerId(R.id.vol_icon_background, AppCompatResources.getDrawable(getContext(),R.drawable.thick_inactive_round_border_empty));
            thumb.setDrawableByLayerId(R.id.vol_icon, img);
        } else if (Boolean.TRUE.equals(isMuted)) {
            thumbText = 0;
            thumb.setDrawableByLayerId(R.id.vol_icon, img);
            thumb.setDrawableByLayerId(R.id.vol_icon_background, AppCompatResources.getDrawable(getContext(),R.drawable.mute_button_background));
        } else {
            thumb.setDrawableByLayerId(R.id.vol_icon_background, AppCompatResources.getDrawable(getContext(),R.drawable.thick_border_theme_round_box));
            thumb.setDrawableByLayerId(R.id.vol_icon, img);
        }
    }

    public void setThumbInactive() {
         // Uses the last set progress; before any call it is still 99, so the value is clamped to
         // the maximum.
         updateThumbText(lastProgress+1,false,true);
    }
    public void updateThumb(Boolean isMuted) {
        updateThumbText(lastProgress+1,isMuted,false);
    }

    public void setThumbTextValueOffset(int i) {
        dThumbText=i;
    }

    private Drawable getThumbImage(Boolean isMuted, int value, Boolean isInactive) {
        if(Boolean.TRUE.equals(isMuted)) {
            return AppCompatResources.getDrawable(getContext(),R.drawable.mute_rotated);
        }
        return getThumbText(value,isInactive);
    }

    private Drawable getThumbText(int value, boolean isInactive) {

        TextView tv = thumbView.findViewById(R.id.seekbar_thumb_text);

        if (isInactive) {
            tv.setTextColor(getContext().getColor(R.color.button_warm_gray_50));
        } else {
            tv.setTextColor(getContext().getColor(R.color.toggle_active));
        }

        tv.setText(value + "");

        // The TextView is measured with no limits so that the bitmap fits the text exactly, and it
        // is laid out by hand because it is never attached to a window.
        tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        Bitmap bitmap = Bitmap.createBitmap(tv.getMeasuredWidth(),
                tv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        float posx = (float) canvas.getWidth() / 2;
        float posy = (float) canvas.getHeight() / 2.1f;
        // Rotating the text by +90 degrees cancels the -90 degree canvas rotation in onDraw, so
        // the number reads upright; the pivot is placed slightly above the exact center.
        canvas.rotate(90,posx,posy);
        tv.draw(canvas);

        return new BitmapDrawable(getResources(), bitmap);
    }

}
