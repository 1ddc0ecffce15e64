/*
 * Runs a paged user guide whose page count and orientation depend on three boolean intent extras
 * and on the device type of the currently connected set. onCreate picks the count and stores it in
 * a static field. onStart posts a delayed task that builds the ViewPager and its adapter and only
 * then wires the buttons, so the listeners never see a null pager. The adapter's getCount, the
 * next button and the page-change listener all read that shared static count, so it must be set
 * before the pager is created. Each page is a PicoUserGuideContentFragment built from its position
 * and the two guide flags.
 */
package com.galrivan.melviza.ui.settings.user_guide.pico_user_guide;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrivan.melviza.R;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.HearingAidSet;

public class PicoUserGuideActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this activity and kept between launches;
     * onCreate overwrites it on each creation before the delayed pager setup reads it.
     */
    private static int pageCount = 7;
    private ViewPager mPager;
    /**
     * Bound to the main looper so the delayed pager setup runs on the UI thread; onDestroy clears
     * its pending posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    PagerAdapter pagerAdapter;

    TextView next;
    ImageView prev;

    boolean isLucidShape;//sound shape user guide or not
    boolean isOnBoarding;//onboarding or not
    boolean isOnBoardingTutorial;//onboarding tutorial or not

    public static final String IS_SOUND_SHAPE_USER_GUIDE = "IS_SOUND_SHAPE_USER_GUIDE";
    public static final String IS_SOUND_SHAPE_ONBOARDING = "IS_SOUND_SHAPE_ONBOARDING";
    public static final String IS_SOUND_SHAPE_ONBOARDING_TUTORIAL = "IS_SOUND_SHAPE_ONBOARDING_TUTORIAL";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pico_user_guide);
        // Draws edge to edge, then pads the root view by the system bar insets so the content
        // stays clear of the status and navigation bars; the insets are returned unconsumed for
        // child views.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_pico_user_guide), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
        isLucidShape = getIntent().getBooleanExtra(IS_SOUND_SHAPE_USER_GUIDE, false);
        isOnBoarding = getIntent().getBooleanExtra(IS_SOUND_SHAPE_ONBOARDING, false);
        isOnBoardingTutorial = getIntent().getBooleanExtra(IS_SOUND_SHAPE_ONBOARDING_TUTORIAL, false);

        @SuppressLint("WrongConstant")
        ConnectedHearingAidsViewModel connectedHearingAidsViewModel = ConnectedHearingAidsViewModel.getInstance();
        HearingAidSet.DeviceType deviceType = HearingAidSet.DeviceType.HEARING_AIDS;
        // With no connected set, the device type stays HEARING_AIDS, so the longer page counts are
        // used.
        if (connectedHearingAidsViewModel.getSet().getValue() != null) {
            deviceType = connectedHearingAidsViewModel.getSet().getValue().getDeviceType();
        }

        // Onboarding takes priority over the sound shape flag: if both are set, the count is 4.
        // The plain guide has 8 pages for hearing aids and 7 otherwise.
        if (!isLucidShape && !isOnBoarding) {
            // user guide info
            if (deviceType == HearingAidSet.DeviceType.HEARING_AIDS) {
                updatePageCount(8);
            } else {
                updatePageCount(7);
            }

        } else {
            //sound shape guide and onboarding pages are landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (isOnBoarding) {
                updatePageCount(4);
            } else {
                // The sound shape guide has 5 pages for hearing aids and 3 for other device types.
                if (deviceType == HearingAidSet.DeviceType.HEARING_AIDS) {
                    updatePageCount(5);
                } else {
                    updatePageCount(3);
                }
            }
        }
        next = findViewById(R.id.intro_next_button);
        prev = findViewById(R.id.intro_prev_button);
    }

    /**
     * Writes the static count, so the new value is also what any other live instance's adapter
     * reports.
     */
    private static void updatePageCount(int i) {
        pageCount = i;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //pager is created after a delay
        int delay = 550;
        // The pager is built only after this delay, 550 ms normally and 1000 ms for the onboarding
        // tutorial; until then mPager is null.
        if (isOnBoardingTutorial) {
            delay = 1000;
        }
        handler.postDelayed(() -> {
            // onStart runs again after each return to the foreground, and this check keeps a
            // second adapter from replacing the existing one.
            if (mPager != null) return;
            mPager = findViewById(R.id.intro_viewpager);
            pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), isLucidShape, isOnBoarding);
            mPager.setAdapter(pagerAdapter);
            // ViewPager raises limits below 1 to its default of 1, so the pages next to the
            // current one are still kept alive.
            mPager.setOffscreenPageLimit(0);
            setupUIListeners();
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        pagerAdapter = null;
        mPager = null;
    }

    private void setupUIListeners() {

        next.setOnClickListener(
                v -> {
                    //handle finish state
                    if (mPager.getCurrentItem() >= pageCount - 1) {
                        if (isOnBoarding) {
                            setResult(Activity.RESULT_OK, new Intent()); // to tell we are finished.
                        }
                        finish();
                    } else {
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                    }
                });

        prev.setOnClickListener(
                v -> {
                    // On the first page the prev button closes the guide.
                    if (mPager.getCurrentItem() == 0) finish();
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                });
        ImageView close = findViewById(R.id.user_guide_close);
        close.setOnClickListener(v -> {
            finish();
        });
        mPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Shows "finish" on the last page so the label matches what next will do
                        // there.
                        if (position == pageCount - 1) {
                            next.setText(R.string.finish);
                        } else {
                            next.setText(R.string.next);
                        }

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Before the delayed setup has run, or on the first page, back closes the activity;
        // otherwise it steps back one page.
        if (mPager == null || mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }


    @TargetApi(Build.VERSION_CODES.S)
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change to landscape recreates the activity, which runs onCreate again and resets the
        // page count and orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) recreate();
    }

    private static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private boolean isSoundShapeUserGuide = false;
        private boolean isOnBoarding = false;//onboarding false if not

        ScreenSlidePagerAdapter(FragmentManager fm, boolean isSoundShapeUserGuide, boolean isOnBoarding) {
            // Only the visible page's fragment is resumed; the other pages are held no further
            // than STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.isSoundShapeUserGuide = isSoundShapeUserGuide;
            this.isOnBoarding = isOnBoarding;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            // A new fragment is created for each requested position, and the two flags choose
            // which set of page content it shows.
            return new PicoUserGuideContentFragment(position, isSoundShapeUserGuide, isOnBoarding);
        }

        @Override
        public int getCount() {
            // Reads the static count set in onCreate, not a value fixed when the adapter was
            // built.
            return pageCount;
        }

    }
}
