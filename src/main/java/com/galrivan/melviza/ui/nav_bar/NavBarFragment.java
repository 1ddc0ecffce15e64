/*
 * Shows a header status bar with left and right battery icons and status text for the connected
 * set, which is read from ConnectedHearingAidsViewModel. When that set is in demo mode, the bar
 * shows a demo badge instead. onCreateView wires the views and calls updateHeaderBar once, then
 * again on each change of the observed set; updateHeaderBar then routes to the charging-case or
 * hearing-aid renderer by device type. A touch on the status card is timed: a hold of at least
 * five seconds asks the host to open characteristic debugging, and a shorter tap opens a detail
 * dialog for the current device type. The host activity must implement
 * OnFragmentInteractionListener, which is checked in onAttach and cleared in onDetach.
 */
package com.galrivan.melviza.ui.nav_bar;

import static android.bluetooth.BluetoothProfile.STATE_DISCONNECTED;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.galrivan.melviza.MainActivity;
import com.galrivan.melviza.R;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.utils.BatteryHelper;
import com.galrivan.melviza.utils.HearingAidStatusHelper;
import com.galrivan.melviza.utils.SharedPrefs;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class NavBarFragment extends Fragment {
    private static final String TAG = "NavBarFragment";

    /**
     * View references are assigned in onCreateView, so the render methods below assume that method
     * has already run.
     */
    ImageView headerLeftIcon;
    ImageView headerRightIcon;
    TextView headerLeftStatus;
    TextView headerRightStatus;
    CardView headerStatusLayout;

    TextView  headerDemoModeBadge;


    /**
     * Obtained once when the fragment is constructed; every render method reads the current set
     * from getSet().getValue() rather than keeping its own copy.
     */
    ConnectedHearingAidsViewModel connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();

    /**
     * Left null if the activity has no Bluetooth service, in which case updateHeaderBar stops
     * before rendering any per-device status.
     */
    private BluetoothManager bluetoothManager;


    /**
     * Set only in onAttach and cleared in onDetach, so callbacks made while detached must check it
     * for null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Holds the ACTION_DOWN time while a finger is down, then briefly the held duration on
     * ACTION_UP, and is reset to 0 afterwards.
     */
    private long timeElapsed = 0;

    public NavBarFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_app_bar, container, false);

        // Fetched before updateHeaderBar runs below, because that method returns early while this
        // is still null.
        bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);

        headerDemoModeBadge = view.findViewById(R.id.header_demo_mode_badge);
        // The badge is visible only in demo mode, so tapping it asks the host to toggle demo mode
        // from that state.
        headerDemoModeBadge.setOnClickListener((v) -> toggleDemoMode());

        headerStatusLayout = view.findViewById(R.id.custom_app_bar_status_layout);
        headerLeftIcon = view.findViewById(R.id.app_bar_left_icon);
        headerRightIcon = view.findViewById(R.id.app_bar_right_icon);
        headerLeftStatus = view.findViewById(R.id.app_bar_left_status);
        headerRightStatus = view.findViewById(R.id.app_bar_right_status);

        headerStatusLayout.setOnTouchListener(getTouchListener());

        // Renders the current value straight away so the bar is filled before the first observer
        // callback arrives.
        updateHeaderBar();

        // Tied to the view lifecycle so the observer stops once the view is destroyed. The lambda
        // ignores its argument because updateHeaderBar re-reads the value itself.
        connectedSetViewModel.getSet().observe(getViewLifecycleOwner(), set -> {
            updateHeaderBar();
        });

        return view;
    }

    /**
     * Times each press on the status card to pick between the debug screen and an info popup.
     */
    private View.OnTouchListener getTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getDownTime and getEventTime share the same clock, so storing the down
                        // time here lets ACTION_UP subtract and get the hold length.
                        timeElapsed = event.getDownTime();

                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: down at 10000 ms and up at 16200 ms gives 6200, which reaches
                        // the debug branch. Up at 12000 gives 2000, which falls through to the
                        // device-type checks.
                        timeElapsed = event.getEventTime() - timeElapsed;
                        if(timeElapsed >= 5000) {
                            if (mListener != null) {
                                mListener.goToCharacteristicDebug(); // show characteristic screen after 5 seconds
                            }
                        }
                        else if (connectedSetViewModel.getSet().getValue() != null && connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
                            // A hold shorter than five seconds with no set, or with some other
                            // device type, closes with no action.
                            showHearingAidInfoPopup(); // show hearing aid info if devices are hearing aids
                        }
                        else if (connectedSetViewModel.getSet().getValue() != null && connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
                            showChargingCaseInfoPopup(); // show charging case info if device is a charging case
                        }
                        timeElapsed = 0;

                        break;
                }
                // Consuming ACTION_DOWN is what makes Android deliver the matching ACTION_UP to
                // this listener.
                return true;
            }
        };
    }

    /**
     * With no set, the views stay as inflated. In demo mode, only the visibility of the card and
     * badge changes. Otherwise the card is shown and filled by the branch for the device type.
     */
    private  void updateHeaderBar() {

        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if(set == null){
            return;
        }

        boolean demoMode = set.isDemoMode();
        // show demo mode badge instead of battery status.
        if(demoMode){
            // Hiding the card here also blocks its long-press debug gesture while demo mode is on.
            headerStatusLayout.setVisibility(GONE);
            headerDemoModeBadge.setVisibility(VISIBLE);
            return;
        }

        // Visibility is reset on each call so that leaving demo mode brings the card back and
        // hides the badge.
        headerStatusLayout.setVisibility(VISIBLE);
        headerDemoModeBadge.setVisibility(GONE);

        if(bluetoothManager == null){
            return;
        }

        // updates based on hearing aids or charging case
        if(set.getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE){
            displayChargingCase();
        }

        else if(set.getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS){
            displayHearingAids();
        }
    }

    @SuppressLint("SetTextI18n")
    private void displayChargingCase() {

        // Gets charging case info
        HearingAid hearingAid = connectedSetViewModel.getSet().getValue().getChargingCase();
        // Reads both sides from the single charging-case device rather than from the left and
        // right hearing aids.
        int inLeftCase = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_LEFT_IN_CASE);
        int inRightCase = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_RIGHT_IN_CASE);
        int leftSoc = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_LEFT_SOC);
        int rightSoc = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_RIGHT_SOC);

        Log.wtf("UPDATE_NAV_BAR",inLeftCase + " " + inRightCase + " " + leftSoc + " " + rightSoc);

        // The same in-case values decide both the status text and the icon flags below.
        headerLeftStatus.setText(BatteryHelper.getChargerStatusText(getContext(), inLeftCase));
        headerRightStatus.setText(BatteryHelper.getChargerStatusText(getContext(), inRightCase));

        // The in-case value feeds two booleans: 2 sets the first flag and 0 sets the second, while
        // any other value clears both.
        BatteryHelper.setChargerBatteryIcon(getContext(), headerLeftIcon, leftSoc, inLeftCase == 2, inLeftCase == 0);
        BatteryHelper.setChargerBatteryIcon(getContext(), headerRightIcon, rightSoc, inRightCase == 2, inRightCase == 0);
    }

    /**
     * Each side is handled the same way and gets one of three states. With no aid or no device, it
     * shows not connected and icon level -1. If Bluetooth reports the device disconnected, it
     * shows disconnected and level -1. Otherwise it shows connected with the scaled battery level.
     */
    private void displayHearingAids() {

        //Gets Hearing aid info
        HearingAidSet hearingAidSet = connectedSetViewModel.getSet().getValue();
        HearingAid leftHearingAid = hearingAidSet.getLeft();
        HearingAid rightHearingAid = hearingAidSet.getRight();

        // determines which header text to display for the left device
        if (leftHearingAid != null && leftHearingAid.getDevice() != null) {

            if(HearingAidStatusHelper.getConnectionState(leftHearingAid, bluetoothManager) == STATE_DISCONNECTED){
                headerLeftStatus.setText(R.string.disconnected);
                BatteryHelper.setBatteryIcon(getContext(), headerLeftIcon, -1);
                // Clears this characteristic on the set's aid object, so rendering the header also
                // changes the stored state of a device that has dropped.
                leftHearingAid.setCharacteristicValue(LucidUUID.CONSIDERED_CONNECTED_HEARING_AID, null);
            } else {
                // The stored value is multiplied by ten before display; a reading of 7 becomes 70
                // for BatteryHelper.
                int ha_battery_level = leftHearingAid.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL) * 10; //*10 %

                headerLeftStatus.setText(R.string.connected);
                BatteryHelper.setBatteryIcon(getContext(), headerLeftIcon, ha_battery_level);
            }

        } else {
            headerLeftStatus.setText(R.string.not_connected);
            BatteryHelper.setBatteryIcon(getContext(), headerLeftIcon, -1);
        }


        // determines which header text to display for the right device
        if (rightHearingAid != null && rightHearingAid.getDevice() != null) {

            // Same disconnected check and characteristic clearing as the left side.
            if(HearingAidStatusHelper.getConnectionState(rightHearingAid, bluetoothManager) == STATE_DISCONNECTED){
                headerRightStatus.setText(R.string.disconnected);
                BatteryHelper.setBatteryIcon(getContext(), headerRightIcon, -1);
                rightHearingAid.setCharacteristicValue(LucidUUID.CONSIDERED_CONNECTED_HEARING_AID, null);
            } else {
                // Same ×10 scaling as the left side; a value of 10 gives 100.
                int ha_battery_level = rightHearingAid.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL) * 10; //*10 %

                headerRightStatus.setText(R.string.connected);
                BatteryHelper.setBatteryIcon(getContext(), headerRightIcon, ha_battery_level);
            }

        } else {
            headerRightStatus.setText(R.string.not_connected);
            BatteryHelper.setBatteryIcon(getContext(), headerRightIcon, -1);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showChargingCaseInfoPopup() {

        // The builder and view are created before the null check, so a null set returns without
        // showing anything.
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getContext(), com.google.android.material.R.style.MaterialAlertDialog_Material3);
        final View dialogView = getLayoutInflater().inflate(R.layout.settings_hearing_aid_status, null);
        dialogBuilder.setView(dialogView);

        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if(set == null) return;

        // Pulls case, left and right readings all from the charging-case device.
        HearingAid hearingAid = set.getChargingCase();
        int inLeftCase = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_LEFT_IN_CASE);
        int inRightCase = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_RIGHT_IN_CASE);
        int caseCharging = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_CASE_CHARGING);
        int casePercent = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_CASE_SOC);
        int leftPercent = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_LEFT_SOC);
        int rightPercent = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_RIGHT_SOC);

        //views
        RelativeLayout top_charger_layout = dialogView.findViewById(R.id.home_top_charger_layout);
        // The same layout is shared with the hearing-aid popup, which hides this row; the case
        // popup reveals it.
        top_charger_layout.setVisibility(VISIBLE);

        TextView charger_name = dialogView.findViewById(R.id.home_charger_name);
        TextView left_name = dialogView.findViewById(R.id.home_left_name);
        TextView right_name = dialogView.findViewById(R.id.home_right_name);

        ImageView charger_battery_icon = dialogView.findViewById(R.id.home_charger_battery_icon);
        ImageView left_battery_icon = dialogView.findViewById(R.id.home_left_battery_icon);
        ImageView right_battery_icon = dialogView.findViewById(R.id.home_right_battery_icon);

        ImageView charger_status_icon = dialogView.findViewById(R.id.home_charger_status_icon);
        ImageView left_status_icon = dialogView.findViewById(R.id.home_left_status_icon);
        ImageView right_status_icon = dialogView.findViewById(R.id.home_right_status_icon);

        TextView charger_connected_status = dialogView.findViewById(R.id.home_charger_connected_status);
        TextView left_connected_status = dialogView.findViewById(R.id.home_left_connected_status);
        TextView right_connected_status = dialogView.findViewById(R.id.home_right_connected_status);

        TextView charger_battery = dialogView.findViewById(R.id.home_charger_battery);
        TextView left_battery = dialogView.findViewById(R.id.home_left_battery);
        TextView right_battery = dialogView.findViewById(R.id.home_right_battery);

        TextView device_info_close = dialogView.findViewById(R.id.device_info_close);
        TextView find_my_hearing_aid = dialogView.findViewById(R.id.find_my_hearing_aid);

        /* set health text and battery icons*/
        charger_connected_status.setText("Connected");
        // The case row is fixed to connected, while each bud's text comes from its in-case value.
        left_connected_status.setText(BatteryHelper.getChargerStatusText(getContext(), inLeftCase));
        right_connected_status.setText(BatteryHelper.getChargerStatusText(getContext(), inRightCase));

        // For the case, the charging flag comes from caseCharging == 1, and the second flag is
        // always false.
        BatteryHelper.setChargerBatteryIcon(getContext(),charger_battery_icon, casePercent, caseCharging == 1, false);
        BatteryHelper.setChargerBatteryIcon(getContext(),left_battery_icon, leftPercent, inLeftCase == 2, inLeftCase == 0);
        BatteryHelper.setChargerBatteryIcon(getContext(),right_battery_icon, rightPercent, inRightCase == 2, inRightCase == 0);

        // The third argument mirrors the second icon flag: true only when the in-case value is 0,
        // and always false for the case.
        charger_battery.setText(BatteryHelper.getChargerBatteryText(getContext(), casePercent, false));
        left_battery.setText(BatteryHelper.getChargerBatteryText(getContext(), leftPercent, inLeftCase == 0));
        right_battery.setText(BatteryHelper.getChargerBatteryText(getContext(), rightPercent, inRightCase == 0));

        // All three indicators are green no matter what the readings are.
        charger_status_icon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));
        left_status_icon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));
        right_status_icon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));

        /* update hearing aid image and hearing aid name */
        ImageView left_hearing_aid_image = dialogView.findViewById(R.id.home_left_hearing_aid_image);
        ImageView right_hearing_aid_image = dialogView.findViewById(R.id.home_right_hearing_aid_image);
        left_hearing_aid_image.setImageResource(R.drawable.fio_left);
        right_hearing_aid_image.setImageResource(R.drawable.fio_right);

        // One stored name labels the case and both sides.
        String name = SharedPrefs.getString(getContext(), "HEARING_AID_NAME");
        left_name.setText(name);
        right_name.setText(name);
        charger_name.setText(name);

        //popup
        AlertDialog dialog = dialogBuilder.show();

        device_info_close.setOnClickListener(view -> {
            dialog.dismiss();
        });

        find_my_hearing_aid.setOnClickListener(view -> {
            FirebaseEvents.INSTANCE.logEventWithAction("", "locate_ha_battery_view_pressed", getContext());
            mListener.goToFindMyDevice();
            dialog.dismiss();
        });

        // Hidden once the handler is attached, so this popup never shows the find-my button.
        find_my_hearing_aid.setVisibility(GONE);
    }

    /**
     * Builds the per-side hearing-aid dialog from the set, the saved addresses in SharedPrefs and
     * the live Bluetooth state.
     */
    private void showHearingAidInfoPopup() {

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getContext(), com.google.android.material.R.style.MaterialAlertDialog_Material3);
        final View dialogView = getLayoutInflater().inflate(R.layout.settings_hearing_aid_status, null);
        dialogBuilder.setView(dialogView);

        // Checked after inflation, so a null set quietly shows nothing.
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if(set == null) return;

        HearingAid left_hearing_aid =set.getLeft();
        HearingAid right_hearing_aid =set.getRight();

        // An empty or null saved address means that side was never paired, which gives not
        // connected. A saved address with no live aid in the set gives searching.
        String LEFT_ADDRESS = SharedPrefs.getString(getContext(), "LEFT_HEARING_AID_ADDRESS");
        String RIGHT_ADDRESS = SharedPrefs.getString(getContext(), "RIGHT_HEARING_AID_ADDRESS");

        Log.wtf(TAG,"LEFT: " + LEFT_ADDRESS + " RIGHT: " + RIGHT_ADDRESS);

        //views
        RelativeLayout top_charger_layout = dialogView.findViewById(R.id.home_top_charger_layout);
        // Hides the charging-case row that the case popup reveals in this shared layout.
        top_charger_layout.setVisibility(GONE);

        String name = SharedPrefs.getString(getContext(), "HEARING_AID_NAME");
        TextView left_name = dialogView.findViewById(R.id.home_left_name);
        TextView right_name = dialogView.findViewById(R.id.home_right_name);

        ImageView left_battery_icon = dialogView.findViewById(R.id.home_left_battery_icon);
        ImageView right_battery_icon = dialogView.findViewById(R.id.home_right_battery_icon);

        ImageView left_status_icon = dialogView.findViewById(R.id.home_left_status_icon);
        ImageView right_status_icon = dialogView.findViewById(R.id.home_right_status_icon);

        TextView left_connected_status = dialogView.findViewById(R.id.home_left_connected_status);
        TextView right_connected_status = dialogView.findViewById(R.id.home_right_connected_status);

        TextView left_battery = dialogView.findViewById(R.id.home_left_battery);
        TextView right_battery = dialogView.findViewById(R.id.home_right_battery);

        /* update hearing aid image and hearing aid name */
        ImageView left_hearing_aid_image = dialogView.findViewById(R.id.home_left_hearing_aid_image);
        ImageView right_hearing_aid_image = dialogView.findViewById(R.id.home_right_hearing_aid_image);

        /* set images based off handedness (if one hearing aid is found) */
        if(left_hearing_aid != null) {
            left_hearing_aid_image.setImageResource(left_hearing_aid.getLeftHearingAidImage());
            right_hearing_aid_image.setImageResource(left_hearing_aid.getRightHearingAidImage());
        } else if(right_hearing_aid != null){
            left_hearing_aid_image.setImageResource(right_hearing_aid.getLeftHearingAidImage());
            right_hearing_aid_image.setImageResource(right_hearing_aid.getRightHearingAidImage());
        }

        // Names are cleared first, then set only in the demo and connected branches, so searching,
        // disconnected and unpaired sides show no name.
        right_name.setText("");
        left_name.setText("");

        TextView device_info_close = dialogView.findViewById(R.id.device_info_close);
        TextView find_my_hearing_aid = dialogView.findViewById(R.id.find_my_hearing_aid);

        //Left
        if(set.isDemoMode()){
            left_connected_status.setText(R.string.demo_mode);
            left_status_icon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));

            left_battery.setText(BatteryHelper.getBatteryText(getContext(), 100));

            BatteryHelper.setBatteryIcon(getContext(),left_battery_icon, 100);

            left_name.setText(R.string.demo_hearing_aid);

        }
        else if(LEFT_ADDRESS != null && !LEFT_ADDRESS.isEmpty()){

            if (left_hearing_aid == null) {
                left_connected_status.setText(R.string.searching);
            }
            else if(HearingAidStatusHelper.getConnectionState(left_hearing_aid, bluetoothManager) == STATE_DISCONNECTED) {
                left_connected_status.setText(R.string.disconnected);
                left_status_icon.setImageDrawable(getContext().getDrawable(R.drawable.status_not_connected));

                // A disconnected side shows the n/a text and icon level -1 rather than its last
                // stored battery reading.
                left_battery.setText(R.string.na);

                BatteryHelper.setBatteryIcon(getContext(),left_battery_icon, -1);
            }
            else {
                left_connected_status.setText(R.string.connected);
                left_status_icon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));

                // Same ×10 scaling as the header bar, so the dialog and the bar show the same
                // percentage.
                int ha_battery_level = left_hearing_aid.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL) * 10; //*10 %
                left_battery.setText(BatteryHelper.getBatteryText(getContext(), ha_battery_level));

                BatteryHelper.setBatteryIcon(getContext(),left_battery_icon, ha_battery_level);

                left_name.setText(name);
            }
        } else {
            // An unpaired side changes only its status text; the icon, indicator and battery text
            // stay as the layout has them.
            left_connected_status.setText(R.string.not_connected);
        }

        //Right
        if(set.isDemoMode()){
            right_connected_status.setText(R.string.demo_mode);
            right_status_icon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));

            right_battery.setText( BatteryHelper.getBatteryText(getContext(), 100));

            BatteryHelper.setBatteryIcon(getContext(),right_battery_icon, 100);

            right_name.setText(R.string.demo_hearing_aid);
        }
        else if (RIGHT_ADDRESS != null && !RIGHT_ADDRESS.isEmpty()) {

            if (right_hearing_aid == null) {
                right_connected_status.setText(R.string.searching);
            }
            else if(HearingAidStatusHelper.getConnectionState(right_hearing_aid, bluetoothManager) == STATE_DISCONNECTED) {
                right_connected_status.setText(R.string.disconnected);

                right_status_icon.setImageDrawable(getContext().getDrawable(R.drawable.status_not_connected));
                // Same n/a text and level -1 as the left disconnected branch.
                right_battery.setText(R.string.na);

                BatteryHelper.setBatteryIcon(getContext(),right_battery_icon, -1);
            }
            else {

                right_connected_status.setText(R.string.connected);
                right_status_icon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));

                // A stored 5 becomes 50 for both the text and the icon.
                int ha_battery_level = right_hearing_aid.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL) * 10; //*10 %
                right_battery.setText(BatteryHelper.getBatteryText(getContext(), ha_battery_level));

                BatteryHelper.setBatteryIcon(getContext(),right_battery_icon, ha_battery_level);

                right_name.setText(name);
            }
        } else {
            right_connected_status.setText(R.string.not_connected);
        }


        //popup
        AlertDialog dialog = dialogBuilder.show();

        device_info_close.setOnClickListener(view -> {
            dialog.dismiss();
        });

        find_my_hearing_aid.setOnClickListener(view -> {
            // Unlike the case popup, this handler checks the listener first, since the fragment
            // may be detached while the dialog is still open.
            if (mListener != null) {
                mListener.goToFindMyDevice();
            }
            dialog.dismiss();
        });

        // The activity's class is checked against MainActivity before the cast so that its
        // deviceLocationViewModel can decide whether the find-my button is shown for this set.
        if(getActivity() != null && getActivity().getClass().isAssignableFrom(MainActivity.class) && ((MainActivity) getActivity()).deviceLocationViewModel.isShowFindMyService(set, getContext(),true)) {
            find_my_hearing_aid.setVisibility(VISIBLE);
        } else {
            find_my_hearing_aid.setVisibility(GONE);
        }
    }

    /**
     * Callbacks the host activity must supply; onAttach rejects any host that doesn't implement
     * them.
     */
    public interface OnFragmentInteractionListener {
        void goToCharacteristicDebug();
        void goToFindMyDevice();
        void toggleDemoMode();
    }

    /**
     * Forwards the badge tap to the host and does nothing while detached.
     */
    public void toggleDemoMode(){
        if (mListener != null) {
            mListener.toggleDemoMode();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requiring the interface here makes a wrong host fail when it attaches instead of at the
        // first callback.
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
        // Releases the host so that later callbacks are dropped by the null checks rather than
        // reaching a detached activity.
        mListener = null;
    }
}
