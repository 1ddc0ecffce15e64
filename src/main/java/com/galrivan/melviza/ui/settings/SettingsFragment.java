/*
 * Settings screen of the main activity: it builds a menu of rows that lead to device info,
 * personal info, appointments, notification history, help, user guides, program reorder and device
 * finding, plus demo-mode, sign-out and app-update controls. Navigation is either done here
 * through the parent fragment's NavController or started activities, or handed to the hosting
 * activity through OnFragmentInteractionListener, which onAttach requires the context to
 * implement. Row visibility is computed from the connected set held by the shared
 * ConnectedHearingAidsViewModel and from the signed-in user, and the demo toggle and program-order
 * row are refreshed whenever that set changes. Sign-out clears local data, disconnects every GATT
 * link, and restarts the app at the landing screen.
 */
package com.galrivan.melviza.ui.settings;

import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.galrivan.melviza.MainActivity;
import com.galrivan.melviza.R;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.ui.appointment.AppointmentsActivity;
import com.galrivan.melviza.ui.notification_history.NotificationsHistoryActivity;
import com.galrivan.melviza.ui.onboarding.LandingActivity;
import com.galrivan.melviza.utils.CustomerAuth;
import com.galrivan.melviza.utils.FirebaseCloudMessagingService;
import com.galrivan.melviza.utils.FirmwareVersion;
import com.galrivan.melviza.utils.HearingAidStatusHelper;
import com.galrivan.melviza.utils.Notification;
import com.galrivan.melviza.utils.RealmDBHelper;
import com.galrivan.melviza.utils.SharedPrefs;
import com.galrivan.melviza.utils.firebaseHelper.EventUserProperties;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents;
import com.galrivan.melviza.utils.localDatabase.NotificationHistoryData;
import com.galrivan.melviza.utils.location.LocationPermissions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.FirebaseAuth;

import io.realm.RealmResults;

public class SettingsFragment extends Fragment {

    /**
     * Firebase auth session that signOutUser ends; fetched once when the fragment is constructed.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    /**
     * Shared view model whose set LiveData drives demo state, row visibility and the device-type
     * choice for guides; its value may be null when nothing is connected.
     */
    ConnectedHearingAidsViewModel connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();

    // UI elements
    Switch demoToggle;
    RelativeLayout haInfoLayout;
    RelativeLayout personalInfoLayout;
    RelativeLayout appointmentsLayout;
    RelativeLayout notificationLayout;
    RelativeLayout getHelpLayout;
    RelativeLayout userGuideLayout;
    RelativeLayout programOrderLayout;
    RelativeLayout getFindHALayout;
    ImageView chatIcon;
    TextView signOut;
    TextView appUpdate;
    /**
     * Passed to HearingAidStatusHelper so the program-order row can check both sides' connection
     * state.
     */
    BluetoothManager bluetoothManager;

    // Press time tracking for the HA info long press gesture
    private long timeElapsed = 0;

    /**
     * Host activity callbacks; non-null from onAttach until onDetach, so lifecycle methods between
     * those calls use it without a null check.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Badge on the notification-history row, shown only while unread notifications exist.
     */
    CardView notificationIndicator;

    /**
     * Implemented by the host activity; onAttach throws IllegalArgumentException for any context
     * that does not implement it.
     */
    public interface OnFragmentInteractionListener {
        void toggleDemoMode();
        void goToPersonalizationSettings();
        void goToUserGuide(int pageNumber);
        void goToPicoUserGuide(int soundShapePageNum);
        void goToProgramReorder();
        void goToDeviceInformation();
        void goToFindMyDevice();
        void goToChatView();
        void showSignInInterruptDialog();
        void updateUnreadNotifications();
        void goToCharacteristicDebug();
        void goToLocationPermissionFlow(boolean isFromSideMenu);
    }

    public SettingsFragment() { }


// region LifeCycle
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        ((MainActivity) getActivity()).getCustomHeaderBar().setVisibility(View.GONE);

        // Obtained before any visibility logic runs, because setProgramOrderVisibility (called
        // from the observer and below) needs it.
        bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);

        demoToggle = view.findViewById(R.id.settings_demo_mode_toggle);
        chatIcon = view.findViewById(R.id.settings_menu_chat_logo);
        signOut = view.findViewById(R.id.settings_sign_out);

        haInfoLayout = view.findViewById(R.id.layout_settings_menu_ha_info);
        personalInfoLayout = view.findViewById(R.id.layout_settings_menu_personal_info);
        notificationLayout = view.findViewById(R.id.layout_settings_menu_notification_history);
        userGuideLayout = view.findViewById(R.id.layout_settings_menu_user_guide);
        programOrderLayout = view.findViewById(R.id.layout_settings_menu_program_order);
        getHelpLayout = view.findViewById(R.id.layout_settings_menu_get_help);
        getFindHALayout = view.findViewById(R.id.layout_settings_menu_find_ha);
        notificationIndicator = view.findViewById(R.id.settings_menu_notification_indicator);
        appointmentsLayout = view.findViewById(R.id.layout_settings_menu_appointment);

        // Must run after all the row views above are found, since it attaches click listeners to
        // them.
        setupMenuNavigation();

        appUpdate = view.findViewById(R.id.update_available);

        // Set visibility of personal info, appointment & notification option
        HearingAidSet hearingAidSet = connectedSetViewModel.getSet().getValue();
        // These four rows share one rule: visible only when a set exists, it is not in demo mode,
        // and a customer user is signed in; a null set hides them all.
        personalInfoLayout.setVisibility(hearingAidSet != null && !hearingAidSet.isDemoMode() && CustomerAuth.INSTANCE.user() != null ? View.VISIBLE : View.GONE);
        notificationLayout.setVisibility(hearingAidSet != null && !hearingAidSet.isDemoMode() && CustomerAuth.INSTANCE.user() != null ? View.VISIBLE : View.GONE);
        appointmentsLayout.setVisibility(hearingAidSet != null && !hearingAidSet.isDemoMode() && CustomerAuth.INSTANCE.user() != null ? View.VISIBLE : View.GONE);

        // Set visibility of signout option
        signOut.setVisibility(hearingAidSet != null && !hearingAidSet.isDemoMode() && CustomerAuth.INSTANCE.user() != null ? View.VISIBLE : View.GONE);

        // Show find your device menu option based on the connected set
        boolean isFindMyDeviceVisible = ((MainActivity) getActivity()).deviceLocationViewModel.isShowFindMyService(hearingAidSet, getContext(), true);

        // The visibility decision is delegated to the activity's location view model, which
        // receives the current set, possibly null.
        if (isFindMyDeviceVisible) {
            getFindHALayout.setVisibility(View.VISIBLE);
        } else {
            getFindHALayout.setVisibility(View.GONE);
        }

        // Set app version
        TextView appVersion = view.findViewById(R.id.settings_app_version);
        // Displayed version text is appended to the localized label prefix.
        String version = "3.4.6";
        appVersion.setText(getString(R.string.app_version) + version);

        // Observe
        // Demo toggle
        connectedSetViewModel.getSet().observe(getViewLifecycleOwner(), newSet -> {
            // Sync demo toggle and program order option with the connected set
            demoToggle.setChecked(connectedSetViewModel.getSet().getValue().isDemoMode());
            // Re-evaluated on every set change because reorder support and connection state both
            // depend on the current set.
            setProgramOrderVisibility();
        });
        // The toggle does not flip demo mode itself; the host changes the set, and the observer
        // above then resyncs the switch.
        demoToggle.setOnClickListener(view1 -> {

            // Button haptic feedback
            demoToggle.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

            // Toggle demo mode in connected set object
            if(mListener != null){
                mListener.toggleDemoMode();
            }
            String analyticsParameters = "";
            FirebaseEvents.INSTANCE.logEventWithAction(analyticsParameters, "demo_button_pressed" ,getContext());
        });

        // User Guide button
        userGuideLayout.setOnClickListener(view1 -> {
            // The dialog is only shown when a host is attached, because its item handler calls the
            // listener without checking.
            if(mListener != null) {
                // Show guide selection dialog
                createGuideSelectionDialog().show();
            }
        });

        // HA info development menu debug tap gestures
        haInfoLayout.setOnTouchListener((view1, motionEvent) -> {
            // Tap versus long press is measured by hand: DOWN stores the gesture start time and UP
            // turns it into a duration.
            switch(motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    timeElapsed = motionEvent.getDownTime();
                    break;

                case MotionEvent.ACTION_UP:

                    // Long press go to personalization menu
                    timeElapsed = motionEvent.getEventTime() - timeElapsed;

                    if(timeElapsed >= 3000){
                        if (mListener != null) {
                            mListener.goToPersonalizationSettings();
                        }
                    }else {
                        // Tap go to HA info
                        if (mListener != null) {
                            mListener.goToDeviceInformation();
                        }
                    }

                    // Reset so the next gesture starts from a clean value.
                    timeElapsed = 0;
                    break;
            }
            // Returning true consumes every touch event on this row.
            return true;
        });

        // Program Order button
        setProgramOrderVisibility();

        // Check if a new update is available
        checkIfNewAppVersionAvailable();

        // Update app button
        appUpdate.setOnClickListener(view1 -> {
            // Opens the app's store listing with a view intent rather than an in-app update flow.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galrivan.melviza"));
            startActivity(intent);
        });

        // Signout button
        signOut.setOnClickListener(view1 -> {
            // Sign-out is confirmed first; cancelling or dismissing the dialog leaves all state
            // untouched.
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme);
            builder.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.view_bg_white_round_corner));

            builder.setMessage(R.string.signout_alert_message)
                    .setTitle(R.string.lucid_hearing)
                    .setCancelable(true)
                    .setPositiveButton(R.string.sign_out, (dialogInterface, i) -> {
                        // Runs the full teardown before the analytics event is logged, so the
                        // event is recorded after local data has been cleared.
                        signOutUser();
                        String analyticsParameters = "";
                        FirebaseEvents.INSTANCE.logEventWithAction(analyticsParameters, "signout_pressed" , getContext());

                    })
                    .setNeutralButton(R.string.cancel, (dialogInterface, i) -> {

                    })
                    .create()
                    .show();
        });

        chatIcon.setOnClickListener(view1 -> {
            // Called without a null check; relies on the listener being attached while the view is
            // clickable.
            mListener.goToChatView();
        });


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the host decides whether a sign-in prompt is needed each time
        // the screen becomes visible.
        mListener.showSignInInterruptDialog();
        updateNotificationIndicator();
        mListener.updateUnreadNotifications();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Refreshed again on resume so the badge reflects notifications read in other screens.
        updateNotificationIndicator();
        mListener.updateUnreadNotifications();
    }
// endregion


// region Logic
    private void forgetDevice(){
        // Delete device information and disconnect from bluetooth connection
        if (connectedSetViewModel.getSet().getValue() == null) {
            // With no set there are no GATT links or device type to act on, so preferences are
            // left untouched too.
            return;
        }
        // Device type is read before preferences are cleared, as it decides the final redirect to
        // system Bluetooth settings.
        boolean isBluetoothSettings = connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS;
        HearingAid left = connectedSetViewModel.getSet().getValue().getLeft();
        HearingAid right = connectedSetViewModel.getSet().getValue().getRight();
        HearingAid pico = connectedSetViewModel.getSet().getValue().getChargingCase();

        // Each GATT link is disconnected, then closed to release its resources, then nulled so
        // later code sees no open connection; sides that are missing or already unlinked are
        // skipped.
        if(left != null && left.getGatt() != null) {
            left.getGatt().disconnect();
            left.getGatt().close();
            left.setGatt(null);
        }
        if(right != null && right.getGatt() != null) {
            right.getGatt().disconnect();
            right.getGatt().close();
            right.setGatt(null);
        }
        if(pico != null && pico.getGatt() != null) {
            pico.getGatt().disconnect();
            pico.getGatt().close();
            pico.setGatt(null);
        }

        // Event to keep track of disconnected devices
        String analyticsParameters = "";
        FirebaseEvents.INSTANCE.logEventWithAction(analyticsParameters, "device_disconnected", getContext());

        // Clear saved preferences, but preserve the sound shape tutorial
        boolean savedSoundShapeTutorial_DONT_SHOW = SharedPrefs.getBoolean(getContext(), "SOUND_SHAPE_TUTORIAL_DONT_SHOW");
        SharedPrefs.clearAll(getActivity());
        SharedPrefs.save(getContext(), "SOUND_SHAPE_TUTORIAL_DONT_SHOW", savedSoundShapeTutorial_DONT_SHOW);

        // Point hearing aid users to the bluetooth settings screen
        if (isBluetoothSettings) {
            // Only hearing aid sets are sent to the system Bluetooth screen; other device types
            // get no redirect.
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Teardown order: cancel scheduled notifications, wipe the local Realm database, end the
     * Firebase session, delete the messaging token, drop device links and preferences, reset
     * analytics properties, then restart at the landing screen.
     */
    private void signOutUser() {
        //Remove pending notifications from user
        Notification notification = new Notification();
        notification.searchAndCancelUpcomingNotifications(getContext());

        RealmDBHelper.Companion.getInstance().deleteAll();
        auth.signOut();

        FirebaseCloudMessagingService firebaseCloudMessagingService = new FirebaseCloudMessagingService();
        firebaseCloudMessagingService.deleteToken();

        forgetDevice();

        // Reset analytics user properties
        EventUserProperties.Companion.getInstance().clearUserProperties(getContext());

        // Open landing activity after signing out
        Intent intent = new Intent(getActivity(), LandingActivity.class);
        // Start landing activity in a fresh task, clearing the existing back stack
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CLEAR_TASK only takes effect together with NEW_TASK; together they make the landing
        // activity the sole activity in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishes the host as well, so the settings screen cannot be returned to after sign-out.
        requireActivity().finish();

    }

    /**
     * Handlers for rows that need no extra state checks; program order is wired separately because
     * its listener depends on firmware and connection state.
     */
    private void setupMenuNavigation() {
        haInfoLayout.setOnClickListener(view -> {
            // Navigation goes through the parent fragment's controller, so this fragment must be
            // hosted inside a NavHostFragment.
            NavHostFragment.findNavController(requireParentFragment())
                    .navigate(R.id.action_settingsFragment_to_deviceDetails);
            String analyticsParameters = "";
            FirebaseEvents.INSTANCE.logEventWithAction(analyticsParameters, "personal_info_pressed" , getContext());
        });

        getFindHALayout.setOnClickListener(view -> {
            FirebaseEvents.INSTANCE.logEventWithAction(
                    "",
                    "locate_ha_profile_menu_pressed",
                    getContext()
            );

            boolean fgAllowed = LocationPermissions.INSTANCE.isForegroundLocationPermissionAllowed(requireContext());
            boolean bgAllowed = LocationPermissions.INSTANCE.isBackgroundLocationPermissionAllowed(requireContext());

            // Either foreground or background location permission is enough; only when both are
            // missing does the permission flow start, flagged as coming from the side menu.
            boolean anyAllowed = fgAllowed || bgAllowed;
            if (!anyAllowed) {
                mListener.goToLocationPermissionFlow(true);
            } else {
                mListener.goToFindMyDevice();
            }
        });

        personalInfoLayout.setOnClickListener(view -> {
            NavHostFragment.findNavController(requireParentFragment())
                    .navigate(R.id.action_navigation_settings_to_personalInfoFragment);
            String analyticsParameters = "";
            FirebaseEvents.INSTANCE.logEventWithAction(analyticsParameters, "personal_info_pressed" , getContext());
        });

        notificationLayout.setOnClickListener(view -> {
            // Notification history and appointments open as separate activities rather than
            // navigation destinations.
            startActivity(new Intent(getActivity(), NotificationsHistoryActivity.class));
            String analyticsParameters = "";
            FirebaseEvents.INSTANCE.logEventWithAction(analyticsParameters, "notification_pressed" , getContext());
        });

        getHelpLayout.setOnClickListener(view -> {
            NavHostFragment.findNavController(requireParentFragment())
                    .navigate(R.id.action_navigation_settings_to_videoTutorialHelp);
            String analyticsParameters = "";
            FirebaseEvents.INSTANCE.logEventWithAction(analyticsParameters, "get_help_pressed" , getContext());
        });

        appointmentsLayout.setOnClickListener(view -> {

            startActivity(new Intent(getActivity(), AppointmentsActivity.class));
            String analyticsParameters = "";
            FirebaseEvents.INSTANCE.logEventWithAction(analyticsParameters, "appointments_pressed" , getContext());
        });
    }

    /**
     * The row is shown only when the firmware supports reordering and both sides are connected;
     * otherwise it is hidden and keeps any earlier click listener, which cannot be reached while
     * hidden.
     */
    private void setProgramOrderVisibility(){

        // Check whether program reorder is possible
        boolean supportsReorder = FirmwareVersion.supportsProgramReorder(connectedSetViewModel.getSet().getValue());
        // Both checks receive the current set, which may be null.
        boolean areConnected = HearingAidStatusHelper.areBothConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager);

        if(supportsReorder && areConnected){
            programOrderLayout.setVisibility(View.VISIBLE);
            programOrderLayout.setOnClickListener(view -> {
                if(mListener != null){
                    mListener.goToProgramReorder();
                }
            });
        }else {
            programOrderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh dialog on each tap; the last option acts as cancel.
     */
    private Dialog createGuideSelectionDialog(){
        // Setup dialog options
        final String[] options = {getString(R.string.overview_guide), getString(R.string.lucidshape_guide), getString(R.string.cancel)};

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.AlertDialogTheme);
        builder.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.view_bg_white_round_corner));
        builder.setTitle(R.string.user_guide);
        builder.setItems(options, (dialog, i) -> {
            // With three options, index 2 is cancel; any index at or beyond the last one just
            // dismisses.
            if(i >= options.length - 1){
                // Cancel button
                dialog.dismiss();
                return;
            }
            // Hearing aid sets, or no connected set, use the standard guide. Every other device
            // type uses the Pico guide with the same index.
            HearingAidSet guideSet = connectedSetViewModel.getSet().getValue();
            // Index 0 is the overview guide and index 1 the shape guide; the same index is passed
            // to the listener as the page number.
            String guideEvent = i == 0 ? "overview_user_guide_pressed" : "lucidshape_guide_pressed";
            // Example: choosing the second option with a non-hearing-aid set calls
            // goToPicoUserGuide(1); with no set at all it calls goToUserGuide(1).
            if(guideSet == null || guideSet.getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
                // Hearing Aid options
                mListener.goToUserGuide(i);
            } else {
                // Pico options
                mListener.goToPicoUserGuide(i);
            }
            // Logged after navigation is requested, for both guide paths.
            FirebaseEvents.INSTANCE.logEventWithAction("", guideEvent, getContext());
        });

        return builder.create();
    }

    /**
     * Asynchronous check through the Play core update manager; only the success callback changes
     * the button, so on failure its visibility stays as inflated.
     */
    private void checkIfNewAppVersionAvailable(){
        // Initialize update manager
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(getContext());

        // Show the update button if a new version is available
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> {
            // Any other availability state hides the button with INVISIBLE, which keeps its layout
            // space.
            if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                appUpdate.setVisibility(View.VISIBLE);
            } else {
                appUpdate.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The badge is hidden first and shown only for a non-null, non-empty unread result, so both a
     * null result and an empty one leave it hidden.
     */
    private void updateNotificationIndicator(){
        Notification notification = new Notification();
        RealmResults<NotificationHistoryData> unreadNotifications = notification.getUnreadNotifications();

        notificationIndicator.setVisibility(View.GONE);

        if (unreadNotifications != null) {
            if (!unreadNotifications.isEmpty()) {
                notificationIndicator.setVisibility(View.VISIBLE);
            }
        }
        // Also asks the host to refresh its own unread count after each badge update.
        mListener.updateUnreadNotifications();
    }
// endregion

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast at attach time instead of allowing a null listener at first use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new IllegalArgumentException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity is no longer referenced; handlers that check for null
        // become no-ops.
        mListener = null;
    }
}
