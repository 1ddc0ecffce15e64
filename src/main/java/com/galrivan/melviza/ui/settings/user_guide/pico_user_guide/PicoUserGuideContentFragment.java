package com.galrivan.melviza.ui.settings.user_guide.pico_user_guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galrivan.melviza.R;
import com.galrivan.melviza.databinding.FragmentPicoUserguideContentBinding;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.HearingAidSet;

/**
 * One page of the user guide: an image, a title and a text, chosen by the page position and the
 * guide shown. The guides and their page counts match PicoUserGuideActivity: the user guide (8
 * pages for hearing aids, 7 for a charging case), the sound shaping guide (5 for hearing aids, 3
 * for a case) and the sound shaping onboarding (4).
 */
public class PicoUserGuideContentFragment extends Fragment {

    private static final String ARG_POSITION = "ARG_POSITION";
    private static final String ARG_SOUND_SHAPE_USER_GUIDE = "ARG_SOUND_SHAPE_USER_GUIDE";
    private static final String ARG_ON_BOARDING = "ARG_ON_BOARDING";

    // Each page is {image, title, text}.
    private static final int[][] HEARING_AID_GUIDE = {
            {R.drawable.userguide_1_1, R.string.guide_title_1, R.string.guide_content_1},
            {R.drawable.nav_volume, R.string.guide_title_2, R.string.guide_content_2},
            {R.drawable.nav_programs, R.string.guide_title_3, R.string.guide_content_3},
            {R.drawable.sound_shape, R.string.guide_title_4, R.string.guide_content_4},
            {R.drawable.nav_eq, R.string.guide_title_5, R.string.guide_content_5},
            {R.drawable.settings_menu_ha_info, R.string.guide_title_6, R.string.guide_content_6},
            {R.drawable.settings_menu_ha_location, R.string.guide_title_7, R.string.guide_content_7},
            {R.drawable.settings_menu_get_help, R.string.guide_title_8, R.string.guide_content_8}};
    private static final int[][] CHARGING_CASE_GUIDE = {
            {R.drawable.userguide_pico_1_1, R.string.title_activity_pico_user_guide, R.string.pico_user_guide_1},
            {R.drawable.nav_volume, R.string.pico_user_guide_title_2, R.string.pico_user_guide_2},
            {R.drawable.nav_programs, R.string.pico_user_guide_title_3, R.string.pico_user_guide_3},
            {R.drawable.sound_shape, R.string.pico_user_guide_title_4, R.string.pico_user_guide_4},
            {R.drawable.battery_full_charging, R.string.pico_user_guide_title_5, R.string.pico_user_guide_5},
            {R.drawable.settings_menu_ha_location, R.string.pico_user_guide_title_6, R.string.pico_user_guide_6},
            {R.drawable.settings_menu_get_help, R.string.pico_user_guide_title_7, R.string.pico_user_guide_7}};
    private static final int[] SOUND_SHAPE_INTRO = {R.drawable.sound_shape, R.string.sound_shape_guide_title_1,
            R.string.sound_shape_guide_content_1};
    private static final int[] SOUND_SHAPE_SIDE = {R.drawable.balance, R.string.sound_shape_guide_title_2,
            R.string.sound_shape_guide_content_2};
    private static final int[] SOUND_SHAPE_DRAG = {R.drawable.lucid_shape_unselected, R.string.sound_shape_guide_title_3,
            R.string.sound_shape_guide_content_3};
    private static final int[] SOUND_SHAPE_LISTEN = {R.drawable.tone_test, R.string.sound_shape_guide_title_4,
            R.string.sound_shape_guide_content_4};
    private static final int[] SOUND_SHAPE_SAVE = {R.drawable.lucid_shape_selected, R.string.sound_shape_guide_title_5,
            R.string.sound_shape_guide_content_5};
    private static final int[][] SOUND_SHAPE_GUIDE = {SOUND_SHAPE_INTRO, SOUND_SHAPE_SIDE, SOUND_SHAPE_DRAG,
            SOUND_SHAPE_LISTEN, SOUND_SHAPE_SAVE};
    // The case's equalizer has no tones to play and shapes through its own side toggle.
    private static final int[][] CHARGING_CASE_SOUND_SHAPE_GUIDE = {SOUND_SHAPE_INTRO, SOUND_SHAPE_DRAG,
            SOUND_SHAPE_SAVE};
    private static final int[][] SOUND_SHAPE_ONBOARDING = {SOUND_SHAPE_INTRO, SOUND_SHAPE_SIDE, SOUND_SHAPE_DRAG,
            SOUND_SHAPE_SAVE};

    public PicoUserGuideContentFragment() {
        // The pager restores saved pages through this constructor; the page comes from the
        // arguments.
    }

    public PicoUserGuideContentFragment(int position, boolean isSoundShapeUserGuide, boolean isOnBoarding) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_SOUND_SHAPE_USER_GUIDE, isSoundShapeUserGuide);
        args.putBoolean(ARG_ON_BOARDING, isOnBoarding);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentPicoUserguideContentBinding binding = FragmentPicoUserguideContentBinding.inflate(inflater, container, false);
        Bundle args = requireArguments();
        int[][] pages = getPages(args.getBoolean(ARG_SOUND_SHAPE_USER_GUIDE), args.getBoolean(ARG_ON_BOARDING));
        // The pager's count is set apart from this list; a position past its end shows the last page.
        int[] page = pages[Math.min(args.getInt(ARG_POSITION), pages.length - 1)];
        binding.introImage.setImageResource(page[0]);
        binding.picoIntroTitle.setText(page[1]);
        binding.picoIntroBody.setText(page[2]);
        return binding.getRoot();
    }

    /**
     * Onboarding wins over the sound shaping flag, and a missing set counts as hearing aids, as in
     * PicoUserGuideActivity.
     */
    private static int[][] getPages(boolean isSoundShapeUserGuide, boolean isOnBoarding) {
        HearingAidSet set = ConnectedHearingAidsViewModel.getInstance().getSet().getValue();
        boolean isHearingAids = set == null || set.getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS;
        if (isOnBoarding) {
            return SOUND_SHAPE_ONBOARDING;
        }
        if (isSoundShapeUserGuide) {
            return isHearingAids ? SOUND_SHAPE_GUIDE : CHARGING_CASE_SOUND_SHAPE_GUIDE;
        }
        return isHearingAids ? HEARING_AID_GUIDE : CHARGING_CASE_GUIDE;
    }
}
