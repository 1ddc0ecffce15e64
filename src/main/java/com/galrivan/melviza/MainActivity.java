/*
 * Runs the app's main screen: it hosts the bottom-navigation graph, keeps a bound BLEService, and
 * turns the connected hearing-aid set into navigation, menu, notification and analytics updates.
 * The shared ConnectedHearingAidsViewModel set is the hub of this: pairing, demo mode and the
 * Bluetooth-off receiver all publish into it, and one observer registered in onCreate reruns the
 * menu, connection, notification, analytics and streaming checks on each change. Every BLE wrapper
 * passes calls to the service only while bleServiceBound is true, and that flag is set in
 * onServiceConnected after onStart binds. Fragment callbacks arrive through the listener
 * interfaces and become navigation or BLE calls. Permission and enable prompts loop back into
 * checkPermissionsAndScan until a scan can start.
 */
package com.galrivan.melviza;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.galrivan.melviza.bluetooth.BLEService;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.DeviceConfiguration;
import com.galrivan.melviza.models.DiscoveredHearingAidsViewModel;
import com.galrivan.melviza.models.GattOperation;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.models.UserProfileViewModel;
import com.galrivan.melviza.ui.audioeq.AudioEQFragment;
import com.galrivan.melviza.ui.connectbt.NoDeviceFoundFragment;
import com.galrivan.melviza.ui.connectbt.ScanDevicesFragment;
import com.galrivan.melviza.ui.connectbt.SearchConnectFragment;
import com.galrivan.melviza.ui.findMyDevice.models.HearingAidLocationModel;
import com.galrivan.melviza.ui.findMyDevice.viewModels.DeviceLocationViewModel;
import com.galrivan.melviza.ui.location_permission.LocationPermissionActivity;
import com.galrivan.melviza.ui.nav_bar.NavBarFragment;
import com.galrivan.melviza.ui.notification_history.NotificationHistoryFragment;
import com.galrivan.melviza.ui.notification_history.NotificationsHistoryActivity;
import com.galrivan.melviza.ui.onboarding.LandingActivity;
import com.galrivan.melviza.ui.pico_eq.PicoEQActivity;
import com.galrivan.melviza.ui.programs.chargingcase.ProgramsChargingCaseFragment;
import com.galrivan.melviza.ui.programs.hearingaids.ProgramsFragment;
import com.galrivan.melviza.ui.settings.SettingsFragment;
import com.galrivan.melviza.ui.settings.device_info.DeviceInformationFragment;
import com.galrivan.melviza.ui.settings.hidden_settings.HiddenSettingsFragment;
import com.galrivan.melviza.ui.settings.program_reorder.ReorderProgramsFragment;
import com.galrivan.melviza.ui.settings.user_guide.pico_user_guide.PicoUserGuideActivity;
import com.galrivan.melviza.ui.soundshape.SoundShapeActivity;
import com.galrivan.melviza.ui.volume.VolumeFragment;
import com.galrivan.melviza.utils.ApiHelper;
import com.galrivan.melviza.utils.CustomerAuth;
import com.galrivan.melviza.utils.FirebaseCloudMessagingService;
import com.galrivan.melviza.utils.FirmwareVersion;
import com.galrivan.melviza.utils.HearingAidStatusHelper;
import com.galrivan.melviza.utils.LocalizationHelper;
import com.galrivan.melviza.utils.Notification;
import com.galrivan.melviza.utils.RealmDBHelper;
import com.galrivan.melviza.utils.SharedPrefs;
import com.galrivan.melviza.utils.firebaseHelper.EventUserProperties;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents;
import com.galrivan.melviza.utils.localDatabase.NotificationHistoryData;
import com.galrivan.melviza.utils.localDatabase.NotificationMessages;
import com.galrivan.melviza.utils.location.LocationPermissions;
import com.galrivan.melviza.utils.signinInterrupt.SignInInterrupt;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseUser;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import dagger.hilt.android.AndroidEntryPoint;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Objects;

/**
 * The Hilt entry point with an explicit base makes this class extend the generated
 * Hilt_MainActivity, which does the injection. Each implemented listener interface lets one
 * fragment call back into this activity instead of driving navigation or BLE itself.
 */
@AndroidEntryPoint(AppCompatActivity.class)
public class MainActivity extends Hilt_MainActivity implements BLEService.BLEServiceCallback, VolumeFragment.OnFragmentInteractionListener, NotificationHistoryFragment.OnFragmentInteractionListener, NoDeviceFoundFragment.OnFragmentInteractionListener, SettingsFragment.OnFragmentInteractionListener,
        ProgramsFragment.OnFragmentInteractionListener, ProgramsChargingCaseFragment.OnFragmentInteractionListener, ScanDevicesFragment.OnFragmentInteractionListener, SearchConnectFragment.OnFragmentInteractionListener, AudioEQFragment.OnFragmentInteractionListener, ReorderProgramsFragment.OnFragmentInteractionListener, DeviceInformationFragment.OnFragmentInteractionListener, NavBarFragment.OnFragmentInteractionListener, HiddenSettingsFragment.OnFragmentInteractionListener {

    private static final String TAG = "MainActivity";

    /**
     * Request codes must all differ because onActivityResult and onRequestPermissionsResult branch
     * on them. REQUEST_ENABLE_BT is used both for the Bluetooth enable intent and for the
     * Bluetooth permission request.
     */
    public static final int PERSONALIZATION_RESULT = 421;
    private static final int REQUEST_ENABLE_BT = 419;
    private static final int REQUEST_ENABLE_GPS = 420;
    private static final int REQUEST_FINE_LOCATION_PERMISSION = 418;

    public static final int LOCATION_PERMISSION_RESULT = 423;
    //    Constant for EXIT DEMO_MODE option
    public static final String EXIT_DEMO_MODE = "EXIT_DEMO_MODE";
    public static final int ONBOARDING_USER_GUIDE = 422;
    //    connectivity
    private static final String TAG_RECONNECT = "RECONNECT";
    /**
     * Null until onServiceConnected fills it, and set back to null in onDestroy; onStart binds
     * only while it is null.
     */
    BLEService bleService;
    BottomNavigationView navView;
    View customHeaderBar;
    NavController navController;
    /**
     * Id of the last destination other than personalization; goToLastSelectedNav uses it to leave
     * the personalization tab once SoundShape or PicoEQ returns.
     */
    Integer lastNavigation;
    LinearLayout notificationBanner;
    /**
     * Kept so showSearchConnectFragment can dismiss the battery-door popup when the app falls back
     * to the search screen.
     */
    AlertDialog openCloseBatteryPopup;
    Activity activity;
    AlertDialog.Builder streamingNotSupportedDialog;
    String hearingAidName;

    public UserProfileViewModel userProfileViewModel;
    public DeviceLocationViewModel deviceLocationViewModel;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private AlertDialog locationPermissionDialog = null;
    private AlertDialog noGpsDialog = null;
    /**
     * Counts taps on either button of the location dialog; from the first tap on, the dialog is
     * rebuilt without its Allow button.
     */
    private int locationPermissionDialogCounter = 0;

    boolean fineLocationPermission = false;
    /**
     * Limits the remote app-config fetch in scheduleNotifications to one per activity instance,
     * even though the set observer calls it on every change.
     */
    boolean notificationScheduled = false;
    boolean bluetoothEnabled = false;
    boolean locationEnabled = false;
    /**
     * Gates every BLE wrapper below. It is true only between onServiceConnected and
     * onServiceDisconnected, onDestroy or killMainActivity.
     */
    boolean bleServiceBound = false;
    /**
     * Set from the personalization result and cleared once onServiceConnected has restarted
     * discovery.
     */
    boolean exitDemoMode = false;
    /**
     * Records a scan requested before the service was bound, so onServiceConnected can run it
     * once.
     */
    boolean scanAfterBind = false;
    /**
     * Last streaming state that was logged, so logStreamingEvent sends an event only when the
     * state changes.
     */
    private boolean isStreaming = false;
    /**
     * Whether a left or right aid was connected when Find My was opened; onBackPressed uses it to
     * return to the search screen.
     */
    private boolean isConnectedOnNavToFindMy = false;

    /**
     * Both start from the view models' getInstance singletons; the discovered-aids field is
     * assigned again from ViewModelProvider in onCreate.
     */
    ConnectedHearingAidsViewModel connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();
    DiscoveredHearingAidsViewModel discoveredHearingAidsViewModel = DiscoveredHearingAidsViewModel.getInstance();

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.getExtras() != null) {
            Intent notificationIntent = new Intent(this, NotificationsHistoryActivity.class);
            startActivity(notificationIntent);
            updateTabBarIconForUnreadNotification();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: navController must exist before the destination listener and the set
        // observer use it, and startHearingAidDiscovery needs navController for its destination
        // checks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Starts App Center analytics and crash reporting for the whole application before any
        // other work runs.
        AppCenter.start(getApplication(), "<APPCENTER_APP_SECRET>", Analytics.class, Crashes.class);
//        Initialize Realm
        RealmDBHelper.Companion.getInstance().initRealm(this);
        Log.wtf(TAG, "Main Activity Created");
        activity = this;
        customHeaderBar = findViewById(R.id.custom_app_bar);
        navView = findViewById(R.id.nav_view);

        // The layout must contain a NavHostFragment with this id; every navigate call in this
        // class goes through its controller.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();
        NavigationUI.setupWithNavController(navView, navController);
        navView.setItemIconTintList(null);
        // The advanced tab starts hidden; only updateNavigationBar turns it on, for demo mode or a
        // capable device.
        navView.getMenu().findItem(R.id.navigation_advanced).setVisible(false);

        userProfileViewModel = new ViewModelProvider(this).get(UserProfileViewModel.class);

        deviceLocationViewModel = new ViewModelProvider(this).get(DeviceLocationViewModel.class);

        // The banner's buttons are wired once here, while the receiver fills in their text and
        // content descriptions each time a notification arrives.
        notificationBanner = findViewById(R.id.notification_pop_banner);
        ImageView closeImage = notificationBanner.findViewById(R.id.notification_alert_history_icons);
        TextView actionBtn = notificationBanner.findViewById(R.id.notification_alert_action);
        TextView remindMe = notificationBanner.findViewById(R.id.notification_alert_remind_later);
        closeImage.setOnClickListener(v -> onClickCloseBanner());
        actionBtn.setOnClickListener(this::onClickNotificationAction);
        remindMe.setOnClickListener(this::onClickRemindMeLater);

        TextView headerTitle = this.findViewById(R.id.header_title);
        ImageView headerIcon = this.findViewById(R.id.header_logo_back);
        // Runs on every destination change. It logs the screen, sets up the header, records
        // lastNavigation and shows or hides the bottom bar.
        navController.addOnDestinationChangedListener((@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) -> {
            logFirebaseScreenChange(destination.getLabel());
            Log.wtf(TAG, "SET_SELECTED onDestinationChanged 1 ~ " + destination.getId() + " " + destination.getLabel());
            // These four detail screens get a back arrow that delegates to the back dispatcher;
            // other screens clear that click listener and show the logo.
            if (destination.getId() == R.id.device_information || destination.getId() == R.id.reorder_programs
                    || destination.getId() == R.id.fitting_settings || destination.getId() == R.id.characteristic_debug) {
                //                Back arrow icon visibility for device information fragment
                headerIcon.setOnClickListener(
                        view -> getOnBackPressedDispatcher().onBackPressed()
                );
                headerIcon.setImageResource(R.drawable.back);
//                Show case information text for device information fragment when accessed from case (Pico EQ)
                if (destination.getId() == R.id.device_information && connectedSetViewModel.getSet().getValue() != null &&
                        connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
                    headerTitle.setText(getString(R.string.case_information));
                } else {
                    headerTitle.setText(destination.getLabel());
                }

            } else if (destination.getId() == R.id.navigation_personalization) {
                // The personalization tab has no in-app screen of its own; choosing it launches an
                // activity, and onResume later moves the selection back.
                goToSoundShape();
            } else {
                headerTitle.setText(destination.getLabel());
                headerIcon.setOnClickListener(null);
                headerIcon.setImageResource(R.drawable.lucid_icon);
            }

            // Personalization is never recorded as the last screen. Returning from it lands on
            // volume if nothing was recorded before it.
            if (destination.getId() != R.id.navigation_personalization) {
                lastNavigation = destination.getId();
            } else if (lastNavigation == null) {
                lastNavigation = R.id.navigation_volume;
            }

            // The bottom bar is visible only on the five top-level tab destinations; every other
            // screen, such as search or discover, hides it.
            if ((destination.getId() != R.id.navigation_advanced && destination.getId() != R.id.navigation_volume
                    && destination.getId() != R.id.navigation_programs && destination.getId() != R.id.navigation_programs_charger
                    && destination.getId() != R.id.navigation_settings)) {
                navView.setVisibility(View.GONE);
            } else {
                navView.setVisibility(View.VISIBLE);
            }
        });

        discoveredHearingAidsViewModel = new ViewModelProvider(this).get(DiscoveredHearingAidsViewModel.class);
        initBluetooth();

        startHearingAidDiscovery();

        // Every setValue on the set retriggers this observer, even with the same object. Other
        // methods rely on that to force a refresh, for example after demo cancel or Bluetooth off.
        connectedSetViewModel.getSet().observe(this, set -> {
            Log.wtf(TAG, "OBSERVER TRIGGERED");
            updateNavigationBar();
            checkConnectionStatus();
            scheduleNotifications();
            updateFirebaseUserProperties(set);
            logStreamingEvent();
        });
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // Registered here and unregistered in onDestroy, so Bluetooth state changes are seen for
        // the whole activity lifetime; the notification receiver only lives between onStart and
        // onStop.
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        /*Show notification history if redirected from PN click*/
        if (getIntent().getBooleanExtra("show_history", false)) {
            Intent intent = new Intent(this, NotificationsHistoryActivity.class);
            startActivity(intent);
            updateTabBarIconForUnreadNotification();
        }

        // On API 33 and later, back from the find-location screen with nothing connected also
        // routes to the search screen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            OnBackInvokedCallback callback = () -> {
                if(Objects.requireNonNull(navController.getCurrentDestination()).getId() == R.id.find_ha_location
                        && isHearingAidDisconnected()) {
                    showSearchConnectFragment();
                }
            };
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        }
    }

    private void onClickCloseBanner() {
        notificationBanner.setVisibility(View.GONE);
    }

    /**
     * The content description holds the action value stored by the receiver. Text containing http
     * opens a browser, any other non-empty text opens the dialer with it, and an empty value only
     * hides the banner.
     */
    private void onClickNotificationAction(View view) {
        String contentUrl = view.getContentDescription().toString();
        if (contentUrl.contains("http")) {
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(contentUrl));
            startActivity(browser);
        } else if (!contentUrl.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + (contentUrl)));
            startActivity(intent);
        }
        notificationBanner.setVisibility(View.GONE);
    }

    /**
     * Gives fragments access to the header bar so they can change it.
     */
    public View getCustomHeaderBar() {
        return customHeaderBar;
    }

    public UserProfileViewModel getUserProfileViewModel() { return userProfileViewModel;}

    /**
     * The content description has the form code&&&millis, as packed by the receiver. When the part
     * after the separator exists, the first history record that matches both code and trigger time
     * is marked read, so the unread dot can clear. Long.parseLong throws NumberFormatException if
     * that part is not digits. Without a separator, only the remind-later dialog is shown.
     */
    private void onClickRemindMeLater(View view) {
        String[] message = view.getContentDescription().toString().split("&&&");
        String code = message[0];
        if (message.length > 1) {
            String dateString = message[1];
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(dateString));
            Realm realm = Realm.getDefaultInstance();
            RealmResults<NotificationHistoryData> unreadNotification = realm.where(NotificationHistoryData.class)
                    .equalTo("code", code)
                    .equalTo("triggerAtDate", calendar.getTime())
                    .findAll();
            if (unreadNotification != null && !unreadNotification.isEmpty()) {
                realm.beginTransaction();
                unreadNotification.first().setRead(true);
                realm.commitTransaction();
            }
            realm.close();
        }
        new Notification().showRemindMeLaterDialog(this, this, code);
        notificationBanner.setVisibility(View.GONE);
        updateTabBarIconForUnreadNotification();
    }

    /**
     * Redirects to the search screen when the device is lost. For hearing aids both sides must be
     * disconnected, for a charging case the charger must be. It also requires PREVIOUSLY_PAIRED
     * and a current screen other than discover or search, so it neither interrupts first pairing
     * nor navigates twice.
     */
    private void checkConnectionStatus() {
        if (connectedSetViewModel.getSet().getValue() == null) {
            return;
        }

        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
            if (!HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager) && !HearingAidStatusHelper.isRightConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
                if (SharedPrefs.getBoolean(getApplicationContext(), "PREVIOUSLY_PAIRED") && navController.getCurrentDestination() != null &&
                        navController.getCurrentDestination().getId() != R.id.discover &&
                        navController.getCurrentDestination().getId() != R.id.search_connect) {
                    Log.wtf(TAG, "Header Bar showSearchConnectFragment");
                    showSearchConnectFragment();
                }
            }
        } else {
//            Logic for charging Case
            if (!HearingAidStatusHelper.isChargerConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
                if (SharedPrefs.getBoolean(getApplicationContext(), "PREVIOUSLY_PAIRED") && navController.getCurrentDestination() != null &&
                        navController.getCurrentDestination().getId() != R.id.discover &&
                        navController.getCurrentDestination().getId() != R.id.search_connect) {
                    Log.wtf(TAG, "Header Bar showSearchConnectFragment");
                    showSearchConnectFragment();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (bleService == null) {
            Intent intent = new Intent(this, BLEService.class);
            bindService(intent, connection, Context.BIND_AUTO_CREATE);

            Log.wtf("BLEService", "ON START");
        }

        // Checks the verification status with the server only for a signed-in user whose verified
        // flag is not yet saved.
        updateUserEmailVerificationStatus();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(new Notification().getBROADCAST_ACTION());

        // On Android 14 and later a context-registered receiver for app broadcasts must declare
        // its export state, and RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // Clears this app's posted notifications whenever the activity becomes visible.
        clearNotificationCenter();
        FirebaseCloudMessagingService fcm = new FirebaseCloudMessagingService();
        fcm.updateNotificationToken(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN &&
                ConnectedHearingAidsViewModel.getInstance().getSet().getValue() != null) {
            saveDeviceInfo();
            updateHearingAidLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.wtf(TAG, "ON STOP");
        unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.wtf("BLEService", "ON DESTROY");
        disconnectFromBluetoothDevices();
        unbindService(connection);
        bleService = null;
        bleServiceBound = false;
        try {
            unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception e) {
            Log.wtf(TAG, e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        if (Objects.requireNonNull(navController.getCurrentDestination()).getId() == R.id.find_ha_location
                && isHearingAidDisconnected()
                && isConnectedOnNavToFindMy) {
            super.onBackPressed();
            isConnectedOnNavToFindMy = false;
            showSearchConnectFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True only when left, right and charger all report disconnected, so one live device keeps it
     * false.
     */
    private boolean isHearingAidDisconnected(){
            return !HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)
                && !HearingAidStatusHelper.isRightConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)
                && !HearingAidStatusHelper.isChargerConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager);
    }

    /**
     * Acts only while personalization is the current destination. A tab id in lastNavigation
     * reselects that tab. Any other id selects settings first and then navigates to it. For
     * example, reorder_programs selects settings, then opens reorder_programs. With no record,
     * volume is selected.
     */
    private void goToLastSelectedNav() {
        if (navController.getCurrentDestination().getId() == R.id.navigation_personalization) {
            if (lastNavigation != null) {
            if (lastNavigation == R.id.navigation_volume || lastNavigation == R.id.navigation_programs
                    || lastNavigation == R.id.navigation_advanced || lastNavigation == R.id.navigation_programs_charger
                    || lastNavigation == R.id.navigation_settings) {
                navView.setSelectedItemId(lastNavigation);
            } else {
                // Copied first because selecting the settings tab fires the destination listener,
                // which overwrites lastNavigation with the settings id before navigate runs.
                int lastNav = lastNavigation;
                navView.setSelectedItemId(R.id.navigation_settings);
                navController.navigate(lastNav);
            }
            } else {
                navView.setSelectedItemId(R.id.navigation_volume);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (connectedSetViewModel.getSet().getValue() == null) {
            return;
        }
        goToLastSelectedNav();
    }

    /**
     * Bluetooth queue functions
     */

    private void addToQueue(final GattOperation op) {
        // Like the other wrappers below, this silently drops the call while the service is
        // unbound; only scanForDevices defers its request.
        if (bleServiceBound) {
            bleService.addToQueue(op);
        }
    }

    private void scanForDevices() {
        if (bleServiceBound) {
            bleService.scanForDevices();
        } else {
//            Waiting for connection to BLEService
            Log.wtf(TAG, "SCAN AFTER BIND, do it");
            // onServiceConnected reads this flag, runs the scan once and clears it.
            scanAfterBind = true;
        }
    }

    private void stopScanForDevices() {
        if (bleServiceBound) {
            bleService.stopScanForDevices();
        }
    }

    private void clearCommandQueue() {
        if (bleServiceBound) {
            bleService.clearCommandQueue();
        }
    }

    private void bondAndRead(HearingAid hearingAid) {
        if (bleServiceBound) {
            bleService.bondToHearingAidAndRead(hearingAid);
        }
    }

    private void initBluetooth() {
        if (bleServiceBound) {
            bleService.initBluetooth();
        }
    }
    /* Stop Scanning from Main Activity */
    private void stopScanning() {
        if (bleServiceBound) {
            bleService.stopScanning();
        }
    }

    private void disconnectFromBluetoothDevices() {
        // Disconnecting also requires an enabled adapter, so nothing is sent to the service while
        // Bluetooth is off.
        if (bleServiceBound && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bleService.disconnectFromBluetoothDevices();
        }
    }

    /**
     * OnFragment Interactions
     */

    @Override
    public void goToDiscover() {
        // Clearing PREVIOUSLY_PAIRED first keeps checkConnectionStatus from redirecting to the
        // search screen during pairing. The queue is cleared and the old scan stopped before a
        // fresh scan starts.
        SharedPrefs.save(getApplicationContext(), "PREVIOUSLY_PAIRED", false);
//        Remove commands for old device
        clearCommandQueue();
//        Stop previous scan and start discovery
        stopScanForDevices();
        scanForDevices();
        Log.wtf(TAG, "GO TO DISCOVER");
        navController.navigate(R.id.action_connectFragment_to_scanFragment);
    }

    /**
     * Does nothing without a set; any type other than hearing aids, such as a charging case, opens
     * PicoEQ.
     */
    public void goToSoundShape() {
        Log.wtf(TAG, "GO TO SOUNDSHAPE");
        if (connectedSetViewModel.getSet().getValue() == null) return;
        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
            goToSoundShapeHearingAids();
        } else {
            goToSoundShapePico();
        }
    }

    private void goToSoundShapePico() {
        Intent intent = new Intent(this, PicoEQActivity.class);
        startActivityForResult(intent, PERSONALIZATION_RESULT);
    }
    /**
     * Both personalization activities use PERSONALIZATION_RESULT, so an OK result from either one
     * goes through the demo-exit handling in onActivityResult.
     */
    private void goToSoundShapeWithResult() {
        Intent intent = new Intent(this, SoundShapeActivity.class);
        startActivityForResult(intent, PERSONALIZATION_RESULT);
    }

    /**
     * Uses the left aid, or the right one if left is absent. A support value of 1 opens SoundShape
     * directly once its tutorial is dismissed for good; otherwise it opens the onboarding guide,
     * whose result then opens SoundShape. Any other value shows one of two not-supported dialogs,
     * chosen by program-reorder support, and then leaves the tab.
     */
    private void goToSoundShapeHearingAids() {
        HearingAid hearingAid = connectedSetViewModel.getSet().getValue().getLeft();
        if (hearingAid == null) {
            hearingAid = connectedSetViewModel.getSet().getValue().getRight();
        }
        Integer lucidPersonalization = hearingAid.getCharacteristicValueInt(LucidUUID.SOUND_SHAPE_SUPPORT_VERSION);
        if (lucidPersonalization == 1) {
            if(SharedPrefs.getBoolean(this, "SOUND_SHAPE_TUTORIAL_DONT_SHOW")) {
                goToSoundShapeWithResult();
            } else {
                startUserGuide(false, true);
            }
        } else {
            if (FirmwareVersion.supportsProgramReorder(connectedSetViewModel.getSet().getValue())) {
                showSoundShapeNotSupportedDialogDTC();
            } else {
                showSoundShapeNotSupportedClinicalHAs();
            }
            goToLastSelectedWithDelay();
        }
    }

    private void goToLastSelectedWithDelay() {
        // Posting to the main looper runs goToLastSelectedNav after the current destination change
        // that started it has finished; the 10 ms delay adds a small margin.
        new Handler(Looper.getMainLooper()).postDelayed(this::goToLastSelectedNav, 10);
    }

    private void navigateToFindMyService() {
        // Only the left and right aids count as connected here; a connected charger alone leaves
        // the flag false.
        HearingAidSet hearingAidSet = connectedSetViewModel.getSet().getValue();
        isConnectedOnNavToFindMy = HearingAidStatusHelper.isLeftConnected(hearingAidSet, bluetoothManager) ||
                HearingAidStatusHelper.isRightConnected(hearingAidSet, bluetoothManager);
        navController.navigate(R.id.find_ha_location);
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so one of its two buttons must close it;
     * the call button also opens the dialer.
     */
    private void showSoundShapeNotSupportedDialogDTC() {
        View layout = this.getLayoutInflater().inflate(R.layout.custom_title_ss_not_suported_dtc, null);
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        alertDialogBuilder.setBackground(ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner));
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

//        Set onClicks
        TextView callLucidButton = layout.findViewById(R.id.schedule_call_us);
        callLucidButton.setOnClickListener(view -> {
            callLucid();
            dialog.dismiss();
        });
        TextView doneButton = layout.findViewById(R.id.scheduler_dismiss);
        doneButton.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Same layout pattern as the other dialog, with a third button that opens the scheduler in a
     * browser before dismissing.
     */
    private void showSoundShapeNotSupportedClinicalHAs() {
        View layout = this.getLayoutInflater().inflate(R.layout.custom_title_ss_not_suported_clinical, null);
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        alertDialogBuilder.setBackground(ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner));
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

//        Set onClicks
        TextView scheduler = layout.findViewById(R.id.lucid_scheduler_website);
        scheduler.setOnClickListener(view -> {
            openLucidScheduler();
            dialog.dismiss();
        });

        TextView callLucidButton = layout.findViewById(R.id.schedule_call_us);
        callLucidButton.setOnClickListener(view -> {
            callLucid();
            dialog.dismiss();
        });
        TextView doneButton = layout.findViewById(R.id.scheduler_dismiss);
        doneButton.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call, so no call permission is needed.
     */
    private void callLucid() {
        Intent dial = new Intent(Intent.ACTION_DIAL);
        dial.setData(Uri.parse("tel:15555550100"));
        startActivity(dial);
    }

    private void openLucidScheduler() {
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://schedule.example/"));
        startActivity(browser);
    }

    @Override
    public void goToDeviceInformation() {
        navController.navigate(R.id.action_settingsFragment_to_deviceDetails);
    }
    @Override
    public void goToChatView() { navController.navigate(R.id.settings_chat_view);};
    @Override
    public void goToProgramReorder() {
        navController.navigate(R.id.action_settingsFragment_to_reorderPrograms);
    }
    @Override
    public void goToUserGuide(int modalId) {
        // Any non-zero modalId opens the Sound Shape guide variant; zero opens the general guide,
        // never in onboarding mode.
        Log.wtf("Main Activity:", "Go To UserGuide: " + modalId);
        startUserGuide(modalId != 0,false);
    }
    @Override
    public void goToPicoUserGuide(int modalId) {
        // Behaves exactly like goToUserGuide; both open the same activity with the same flags.
        Log.wtf("Main Activity:", "Go To Pico UserGuide: " + modalId);
        startUserGuide(modalId != 0,false);
    }
    /**
     * Only onboarding waits for a result, so that onActivityResult can open SoundShape when the
     * guide closes.
     */
    private void startUserGuide(boolean isSoundShapeUserGuide, boolean isSoundShapeOnboarding) {
        Intent intent = new Intent(this, PicoUserGuideActivity.class);
        intent.putExtra("IS_SOUND_SHAPE_USER_GUIDE", isSoundShapeUserGuide);
        intent.putExtra("IS_SOUND_SHAPE_ONBOARDING",isSoundShapeOnboarding);
        if(isSoundShapeOnboarding) {
            startActivityForResult(intent, ONBOARDING_USER_GUIDE);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void goToPersonalizationSettings() {
        navController.navigate(R.id.action_settingsFragment_to_deviceDetails_showFittings);
    }
    @Override
    public void goToCharacteristicDebug() {
        navController.navigate(R.id.action_settingsFragment_to_characteristicDebug);
    }

    @Override
    public void goToFindMyDevice() {
       navigateToFindMyService();
    }

    @Override
    public void goToNoDeviceFound(boolean showPopup) {
        try {

            boolean isShowFMD = deviceLocationViewModel.isShowFindMyService(connectedSetViewModel.getSet().getValue(), this, showPopup);

            Bundle bundle = new Bundle();
            bundle.putBoolean("showFMD", isShowFMD);
            navController.navigate(R.id.action_to_no_device_found, bundle);

        } catch (Exception e) {
        }
    }

    @Override
    public void goToMainApp(boolean reconnect) {
        // Acts only when the current destination defines action_to_mainApp, so calls from screens
        // without that action do nothing. A reconnect shows the battery-door popup. Otherwise the
        // configuration is uploaded, the location is stored, and the location-permission check
        // runs 5 seconds later.
        if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getAction(R.id.action_to_mainApp) != null) {
            Log.wtf(TAG, "goToMainApp");
            navView.setVisibility(View.VISIBLE);
            customHeaderBar.setVisibility(View.VISIBLE);
            stopScanning();
            navController.navigate(R.id.action_to_mainApp);
            if (reconnect) {
                showReconnectHearingAidsPopUp();
            } else {
                saveDeviceInfo();
                updateHearingAidLocation();
                new Handler(Looper.getMainLooper()).postDelayed(this::openLocationPermissions, 5000);
            }
        }
    }

    /**
     * While a find-location or nearby-location screen is open, the user stays there; otherwise the
     * bars are hidden, the search screen opens and any battery-door popup is closed.
     */
    private void showSearchConnectFragment() {
        String tag = TAG;
        Log.wtf(tag, "showSearchConnectFragment()");

        if(Objects.requireNonNull(navController.getCurrentDestination()).getId() !=
                R.id.find_ha_location &&
                Objects.requireNonNull(navController.getCurrentDestination()).getId() !=
                        R.id.find_nearby_ha_location) {
            navView.setVisibility(View.GONE);
            customHeaderBar.setVisibility(View.GONE);
            navController.navigate(R.id.action_to_searchFragment);
            if (openCloseBatteryPopup != null) {
                openCloseBatteryPopup.dismiss();
            }
        } else {
                Log.wtf(tag, "showSearchConnectFragment()");
        }
    }

    /**
     * First-time pairing starts at the pairing permission check screen, with both bars hidden.
     */
    private void showDiscoverHearingAidsFragment() {
        Log.wtf(TAG, "showDiscoverHearingAidsFragment");
        navView.setVisibility(View.GONE);
        customHeaderBar.setVisibility(View.GONE);
        navController.navigate(R.id.pairingPermissionCheckFragment);
    }

    @Override
    public void killMainActivity() {
        // Disconnect runs while the flag is still true, so the request still reaches the service.
        disconnectFromBluetoothDevices();
        // Done once: onDestroy must not disconnect again the devices the next screen connects.
        bleServiceBound = false;
        Log.wtf(TAG, "Kill main activity");
        activity.finish();
    }

    /**
     * The hearing-aid menu is detected by its advanced item and the charger menu by the absence of
     * programs, and the menu is reinflated only when the wrong one is showing. The advanced item
     * is turned on in demo mode or when READ_ONLY_PROPERTIES has at least 10 bytes with byte 0
     * equal to 1, always except under Chinese localization. This method only turns the item on,
     * never off.
     */
    private void updateNavigationBar() {
        HearingAidSet hearingAidSet = connectedSetViewModel.getSet().getValue();
        if (hearingAidSet == null) {
            return;
        }
        if (hearingAidSet.getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
//           To create menu if the menu was changed during the charging case connection
            if (navView.getMenu().findItem(R.id.navigation_advanced) == null) {
                navView.getMenu().clear();
                navView.inflateMenu(R.menu.bottom_nav_menu);
            }
            navView.getMenu().findItem(R.id.navigation_personalization).setVisible(true);
        } else if (hearingAidSet.getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
//            To create menu if the menu was changed during the HD aids connection
            if (navView.getMenu().findItem(R.id.navigation_programs) != null) {
                navView.getMenu().clear();
                navView.inflateMenu(R.menu.bottom_nav_menu_charger);
            }
        }

        if (hearingAidSet.isDemoMode()) {
            if (!LocalizationHelper.isChinese() && navView.getMenu().findItem(R.id.navigation_advanced) != null) {
                navView.getMenu().findItem(R.id.navigation_advanced).setVisible(true);
            }
        } else {

            HearingAid hearingAid = null;

            if (hearingAidSet.getLeft() != null) {
                hearingAid = hearingAidSet.getLeft();
            } else if (hearingAidSet.getRight() != null) {
                hearingAid = hearingAidSet.getRight();
            }

            if (hearingAid != null) {
                // For example, a 10-byte array starting with 1 turns the advanced item on; a
                // shorter array, or one starting with 0, leaves it as it is.
                byte[] readCapability = hearingAid.getCharacteristicByteArray(LucidUUID.READ_ONLY_PROPERTIES);
                if (readCapability != null) {
                    if (readCapability.length >= 10 && navView.getMenu().findItem(R.id.navigation_advanced) != null) {
                        boolean hiddenSettingsSupported = readCapability[0] == 1;
                        if (hiddenSettingsSupported && !LocalizationHelper.isChinese()) {
                            navView.getMenu().findItem(R.id.navigation_advanced).setVisible(true);
                        }
                    }

                }
            }
        }
    }

    private void logStreamingEvent(){

        // For example, with isStreaming false and the helper now reporting true, streaming_started
        // is logged once and stored; later observer runs that still report true log nothing.
        boolean currentStreamingStatus = HearingAidStatusHelper.getStreamingStatus(connectedSetViewModel.getSet().getValue(), bluetoothManager, false);
        if(currentStreamingStatus!=isStreaming) {
            isStreaming = currentStreamingStatus;
            if(currentStreamingStatus){
                FirebaseEvents.INSTANCE.logEventWithAction("","streaming_started", this);

            } else {
                FirebaseEvents.INSTANCE.logEventWithAction("","streaming_stopped",this);
            }
        }
    }

    /**
     * Expects a non-null set, since it reads left and right directly. The text comes from the left
     * aid, else the right, else a generic string. The dialog is stored in the field so
     * showSearchConnectFragment can dismiss it, because it cannot be cancelled.
     */
    private void showReconnectHearingAidsPopUp() {
        MaterialAlertDialogBuilder settingsAlert = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        settingsAlert.setBackground(ContextCompat.getDrawable(this,
                R.drawable.view_bg_white_round_corner));

        HearingAid hearingAid = null;

        if (connectedSetViewModel.getSet().getValue().getLeft() != null) {
            hearingAid = connectedSetViewModel.getSet().getValue().getLeft();
        } else if (connectedSetViewModel.getSet().getValue().getRight() != null) {
            hearingAid = connectedSetViewModel.getSet().getValue().getRight();
        }

        LayoutInflater inflater = this.getLayoutInflater();
        View alert = inflater.inflate(R.layout.open_close_battery_door, null);
        settingsAlert.setView(alert);
        TextView batteryInstructions = alert.findViewById(R.id.alert_restart_hearing_aid);
        if (hearingAid != null) {
            batteryInstructions.setText(hearingAid.getRestartMessage());
        } else {
            batteryInstructions.setText(R.string.open_the_battery_doors);
        }
        settingsAlert.setCancelable(false);

        openCloseBatteryPopup = settingsAlert.create();
        openCloseBatteryPopup.show();

    }

    private void startHearingAidDiscovery() {
        // An empty stored name means no device was ever saved, which starts the first-pairing flow
        // and clears PREVIOUSLY_PAIRED. A stored name opens the search screen, or just hides the
        // bars if search is already showing, and sets the flag. Both paths end in the permission
        // and scan check.
        hearingAidName = SharedPrefs.getString(this, "HEARING_AID_NAME");

        String tag = TAG;
        Log.wtf(tag, "HEARING AID NAME :" + hearingAidName + "< " + hearingAidName.isEmpty());

        if (hearingAidName.isEmpty()) {
            showDiscoverHearingAidsFragment();
            SharedPrefs.save(getApplicationContext(), "PREVIOUSLY_PAIRED", false);
        } else {
            Log.wtf(tag, "Start Discovery showSearchConnectFragment");
            if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() != R.id.search_connect) {
                showSearchConnectFragment();
            } else if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.search_connect){
                navView.setVisibility(View.GONE);
                customHeaderBar.setVisibility(View.GONE);
            }
            SharedPrefs.save(getApplicationContext(), "PREVIOUSLY_PAIRED", true);
        }
        checkPermissionsAndScan();
    }

    /**
     * Gathers three conditions: Bluetooth on, GPS provider on and fine location granted. It starts
     * a scan and returns true only when all three hold. Each missing one raises a prompt whose
     * reply, through onActivityResult or onRequestPermissionsResult, calls this method again, so
     * the check repeats until scanning starts.
     */
    private boolean checkPermissionsAndScan() {
        String tag = TAG;
        Log.wtf(tag, "Checking Permissions and Scan");

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            bluetoothEnabled = false;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // On Android 12 and later, asking to enable Bluetooth needs BLUETOOTH_CONNECT, so
                // the permissions are requested first and the enable intent follows on the next
                // pass.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, REQUEST_ENABLE_BT);
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        } else {
            bluetoothEnabled = true;
        }

//        Checking Bluetooth Permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later, scanning needs BLUETOOTH_SCAN; its result also comes back
            // under REQUEST_ENABLE_BT.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, REQUEST_ENABLE_BT);
            }
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts the same as a disabled GPS provider.
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationEnabled = false;
            noGPSDialog();
        } else {
            locationEnabled = true;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fineLocationPermission = false;
            requestFineLocationPermission();

        } else {
            fineLocationPermission = true;
        }

        if (locationEnabled && bluetoothEnabled && fineLocationPermission) {
            Log.d(tag, "All permissions are on!");
            scanForDevices();
            return true;
        }else {
            Log.wtf(tag, "Need some permissions... " + locationEnabled + " " + bluetoothEnabled + " " + fineLocationPermission);
            return false;
        }
    }

    /**
     * If the user has already refused once, the custom dialog explains and offers Settings;
     * otherwise the system permission prompt is shown.
     */
    private void requestFineLocationPermission() {
        String tag = TAG;
        Log.wtf(tag, "requestFineLocationPermission");
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)){
            Log.wtf(tag, "Should Show Request permission rationale");
            locationAccessNotGrantedDialog();
        } else {
            Log.wtf(tag, "Requesting permissions in requestFineLocationPermission" );
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_FINE_LOCATION_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.wtf(TAG, "onActivityResult " + resultCode +" " + requestCode);
        if (requestCode == REQUEST_ENABLE_BT || requestCode == REQUEST_ENABLE_GPS) {
            checkPermissionsAndScan();
        }

        else if(requestCode == PERSONALIZATION_RESULT && resultCode == RESULT_OK){
            exitDemoMode = data.getBooleanExtra(EXIT_DEMO_MODE, false);
            turnOffDemoMode();
        } else if(requestCode == ONBOARDING_USER_GUIDE) {
            goToSoundShapeWithResult();
        } else if (requestCode == LOCATION_PERMISSION_RESULT) {
            if (LocationPermissions.INSTANCE.isBackgroundLocationPermissionAllowed(this) ||
                    LocationPermissions.INSTANCE.isForegroundLocationPermissionAllowed(this)) {
                goToFindMyDevice();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_FINE_LOCATION_PERMISSION){
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // ACCESS_FINE_LOCATION permission was granted.
                checkPermissionsAndScan();
            } else {
                locationAccessNotGrantedDialog();
            }
        } else if (requestCode == REQUEST_ENABLE_BT && grantResults.length > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            checkPermissionsAndScan();
        }
    }

    /**
     * The first time, the dialog offers Allow and Settings. Tapping either raises the counter, so
     * later dialogs offer only Settings. For example, Allow then a second denial gives a dialog
     * with Settings alone. Any dialog still showing is dismissed first, so repeated denials never
     * stack dialogs.
     */
    private void locationAccessNotGrantedDialog(){
        Log.wtf(TAG, "onActivityResult locationAccessNotGrantedDialog");
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        builder.setBackground(ContextCompat.getDrawable(this,
                R.drawable.view_bg_white_round_corner));
        builder.setMessage(getString(R.string.location_permission_required_message))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.settings), (dialog, id) -> {
                    locationPermissionDialogCounter++;
                    Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    appSettingsIntent.setData(uri);
                    startActivity(appSettingsIntent);
                });

        if(locationPermissionDialogCounter < 1){
            builder.setPositiveButton(getString(R.string.allow), (dialog, id) -> {
                locationPermissionDialogCounter++;
                checkPermissionsAndScan();
            });
        }
        if (locationPermissionDialog != null) {
            locationPermissionDialog.dismiss();
            locationPermissionDialog = null;
        }
        locationPermissionDialog = builder.create();
        locationPermissionDialog.show();
    }

    /**
     * Enable opens the system location settings for a result, so returning from them reruns the
     * check; cancel just closes. An earlier dialog still showing is replaced rather than stacked.
     */
    private void noGPSDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        builder.setBackground(ContextCompat.getDrawable(this,
                R.drawable.view_bg_white_round_corner));
        builder.setMessage(R.string.no_gps_dialog)
                .setCancelable(false)
                .setPositiveButton(R.string.enable_location, (dialog, id) -> {
                    Intent locationSourceIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(locationSourceIntent, REQUEST_ENABLE_GPS);
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());
        if (noGpsDialog != null) {
            noGpsDialog.dismiss();
            noGpsDialog = null;
        }
        noGpsDialog = builder.create();
        noGpsDialog.show();
    }

    @Override
    public void onPairHearingAidPressed(HearingAidSet hearingAidSet) {
//        Stop scanning for other devices
        stopScanForDevices();
        Log.wtf(TAG, "onPairHearingAidPressed");
        if (!hearingAidSet.isDemoMode()) {
            connectedSetViewModel.getSet().setValue(hearingAidSet);
//            Clear saved pairings
            SharedPrefs.clearKey(this, "LEFT_HEARING_AID_ADDRESS");
            SharedPrefs.clearKey(this, "RIGHT_HEARING_AID_ADDRESS");
            SharedPrefs.clearKey(this, "CHARGING_CASE_ADDRESS");
            SharedPrefs.clearKey(this, "HEARING_AID_LEFT_SERIAL");
            SharedPrefs.clearKey(this, "HEARING_AID_RIGHT_SERIAL");
            SharedPrefs.clearKey(this, "HEARING_AID_LEFT_LATITUDE");
            SharedPrefs.clearKey(this, "HEARING_AID_LEFT_LONGITUDE");
            SharedPrefs.clearKey(this, "HEARING_AID_RIGHT_LATITUDE");
            SharedPrefs.clearKey(this, "HEARING_AID_RIGHT_LONGITUDE");
            SharedPrefs.clearKey(this, "HEARING_AID_LEFT_LOCATION_DATE");
            SharedPrefs.clearKey(this, "HEARING_AID_RIGHT_LOCATION_DATE");
//            Reset background task date
            SharedPrefs.clearKey(this, "BACKGROUND_TASK_LOG");
//            Reset if find my did show permissions for a new device
            SharedPrefs.clearKey(this, "FIND_MY_PERMISSION_PRESENTED");
//            Set previously paired as true

            SharedPrefs.save(getApplicationContext(), "PREVIOUSLY_PAIRED", true);
            deviceLocationViewModel.setSavedAidLocation(new HearingAidLocationModel());

            if (hearingAidSet.getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
                initHearingAidConnectionFlow(hearingAidSet);
            } else if (hearingAidSet.getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
                initChargingCaseConnectionFlow(hearingAidSet);
            }
        } else {
            connectedSetViewModel.getSet().setValue(hearingAidSet);
            goToMainApp(false);
        }

    }

    /**
     * Saves only the case address and name; reconnection uses them through HEARING_AID_NAME and
     * CHARGING_CASE_ADDRESS.
     */
    private void initChargingCaseConnectionFlow(HearingAidSet hearingAidSet) {
        if (hearingAidSet.getChargingCase() != null) {
            Log.wtf("CHARGING_CASE", hearingAidSet.getChargingCase().getDevice().getAddress());
            SharedPrefs.save(this, "CHARGING_CASE_ADDRESS", hearingAidSet.getChargingCase().getDevice().getAddress());
            SharedPrefs.save(this, "HEARING_AID_NAME", hearingAidSet.getChargingCase().getDevice().getName());
        }
    }

    /**
     * Each side is handled only when it has both a device and a GATT handle. When both sides
     * exist, the right side's name is written last and is the one kept. The GATT connect call
     * comes before bondAndRead, which does nothing while the service is unbound.
     */
    private void initHearingAidConnectionFlow(HearingAidSet hearingAidSet) {
        if (hearingAidSet.getLeft() != null && hearingAidSet.getLeft().getDevice() != null && hearingAidSet.getLeft().getGatt() != null) {
            SharedPrefs.save(this, "LEFT_HEARING_AID_ADDRESS", hearingAidSet.getLeft().getDevice().getAddress());
            SharedPrefs.save(this, "HEARING_AID_NAME", hearingAidSet.getLeft().getDevice().getName());

            Log.d(TAG_RECONNECT, "START LEFT BOND: " + hearingAidSet.getLeft().getDevice().getAddress());
            hearingAidSet.getLeft().getGatt().connect();

            bondAndRead(hearingAidSet.getLeft());
        }

        if (hearingAidSet.getRight() != null && hearingAidSet.getRight().getDevice() != null && hearingAidSet.getRight().getGatt() != null) {
            SharedPrefs.save(this, "RIGHT_HEARING_AID_ADDRESS", hearingAidSet.getRight().getDevice().getAddress());
            SharedPrefs.save(this, "HEARING_AID_NAME", hearingAidSet.getRight().getDevice().getName());

            Log.d(TAG_RECONNECT, "START RIGHT BOND: " + hearingAidSet.getRight().getDevice().getAddress());
            hearingAidSet.getRight().getGatt().connect();

            bondAndRead(hearingAidSet.getRight());
        }

    }

    @Override
    public void addToQueueFromFragment(GattOperation op) {

        if (!connectedSetViewModel.getSet().getValue().isDemoMode()) {
            addToQueue(op);
        }
    }

    @Override
    public void showSignInInterruptDialog() {
        if (connectedSetViewModel.getSet().getValue() == null) {
            return;
        }
        boolean isDemo = connectedSetViewModel.getSet().getValue().isDemoMode();
        if (CustomerAuth.INSTANCE.user() == null && !isDemo) {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = () -> new SignInInterrupt().showSignInInterrupt(getSupportFragmentManager(), this);
            handler.postDelayed(runnable, 3000);
        }
    }

    @Override
    public void didReadNewFittingCurve(String curve) {
    }

    @Override
    public void updateUnreadNotifications() {
        updateTabBarIconForUnreadNotification();
    }

    /**
     * Reads the device type from the right aid, else the left, with 0 when neither exists. The
     * permission screen opens at most once per pairing, because onPairHearingAidPressed clears
     * FIND_MY_PERMISSION_PRESENTED. It is also skipped in demo mode or when background location is
     * already allowed.
     */
    private void openLocationPermissions() {
        if (connectedSetViewModel.getSet().getValue() == null) {
            return;
        }
        HearingAid aid = connectedSetViewModel.getSet().getValue().getRight() != null ? connectedSetViewModel.getSet().getValue().getRight() :
                connectedSetViewModel.getSet().getValue().getLeft() != null ?
                        connectedSetViewModel.getSet().getValue().getLeft() : null;
        int deviceTypeId = aid != null ? aid.getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID) : 0;

        boolean alreadyPresented = SharedPrefs.getBoolean(this, "FIND_MY_PERMISSION_PRESENTED");

        if (deviceTypeId == 11 && !connectedSetViewModel.getSet().getValue().isDemoMode() &&
                !LocationPermissions.INSTANCE.isBackgroundLocationPermissionAllowed(this) && !alreadyPresented) {
//            Go to Permission Screen
            SharedPrefs.save(this, "FIND_MY_PERMISSION_PRESENTED", true);
            goToLocationPermissionFlow(false);
        }
    }

    @Override
    public void goToLocationPermissionFlow(boolean needResult) {
        Intent locationIntent = new Intent(this, LocationPermissionActivity.class);
        if (needResult) {
            startActivityForResult(locationIntent, LOCATION_PERMISSION_RESULT);
        } else {
            startActivity(locationIntent);
        }

    }

    @Override
    public void updateAllProgramsLoaded() {
        navView.getMenu().getItem(1).setEnabled(true);
        if (connectedSetViewModel.getSet().getValue() != null) {
            if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
                navView.getMenu().getItem(3).setEnabled(true);
            } else {
                navView.getMenu().getItem(2).setEnabled(true);
            }
        }
    }

    @Override
    public void toggleDemoMode() {
        boolean isDemo = connectedSetViewModel.getSet().getValue().isDemoMode();
        if (isDemo) {
            MaterialAlertDialogBuilder settingsAlert = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
            settingsAlert.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.view_bg_white_round_corner));

            settingsAlert.setMessage(R.string.ask_exit_demo_mode)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, (dialog, id) -> {
//                        Alert - Exit demo mode
                        turnOffDemoMode();
                        FirebaseEvents.INSTANCE.logEventWithAction("","demo_mode_exited", this);

                    })
                    .setNegativeButton(R.string.cancel, (dialog, id) -> {
                        connectedSetViewModel.getSet().getValue().setDemoMode(isDemo);
                        connectedSetViewModel.getSet().setValue(connectedSetViewModel.getSet().getValue());
                    });
            AlertDialog settingsAlertDialog = settingsAlert.create();
            settingsAlertDialog.show();
        } else {
            showDemoModeSelectionPopup();
        }
    }

    /**
     * Each choice loads a stored demo set of that device type, publishes it and selects the volume
     * tab. Dismiss republishes the current set unchanged so observers rerun.
     */
    private void showDemoModeSelectionPopup() {
        View layout = this.getLayoutInflater().inflate(R.layout.custom_popup_choose_demo, null);
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this);
        alertDialogBuilder.setBackground(ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner));
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

        //        Set onClicks
        TextView demoA = layout.findViewById(R.id.start_demo_a_series);
        demoA.setOnClickListener(view -> {
            FirebaseEvents.INSTANCE.logEventWithAction("","demo_mode_entered",MainActivity.this);
            connectedSetViewModel.setSet(SharedPrefs.getDemoObject(activity.getApplicationContext(), HearingAid.DeviceType.HEARING_AID));
            navView.setSelectedItemId(R.id.navigation_volume);
            dialog.dismiss();
        });

        TextView demoFIO = layout.findViewById(R.id.start_demo_fio);
        demoFIO.setOnClickListener(view -> {
            FirebaseEvents.INSTANCE.logEventWithAction("","demo_mode_entered",MainActivity.this);
            connectedSetViewModel.setSet(SharedPrefs.getDemoObject(activity.getApplicationContext(), HearingAid.DeviceType.CHARGING_CASE));
            navView.setSelectedItemId(R.id.navigation_volume);
            dialog.dismiss();
        });

        TextView doneButton = layout.findViewById(R.id.start_demo_dismiss);
        doneButton.setOnClickListener(view -> {
            dialog.dismiss();
            connectedSetViewModel.getSet().setValue(connectedSetViewModel.getSet().getValue());
        });
    }

    /**
     * Publishes a fresh non-demo set so observers see no device. With no stored device name and no
     * signed-in user, the landing screen replaces this activity; otherwise discovery restarts.
     */
    private void turnOffDemoMode() {
        HearingAidSet emptySet = new HearingAidSet();
        emptySet.setDemoMode(false);
        connectedSetViewModel.getSet().setValue(emptySet);

        FirebaseUser user = CustomerAuth.INSTANCE.user();

        Intent intent = new Intent(this, LandingActivity.class);
        if (SharedPrefs.getString(activity, "HEARING_AID_NAME").isEmpty() && user == null) {
            startActivity(intent);
            finish();
        } else {
            startHearingAidDiscovery();
        }
    }

    /**
     * Each destination change is reported as a screen_view event carrying the destination label.
     */
    private void logFirebaseScreenChange(CharSequence name) {
        Log.wtf(TAG, "LOG SCREEN: " + name);
        Bundle bundle = new Bundle();
        bundle.putString("screen_view_name", name.toString());
        FirebaseEvents.INSTANCE.logEvent(this, "screen_view", bundle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            v.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * On connect, the callback is registered, bleServiceBound is set, any deferred scan runs, and
     * after a demo exit with no aid connected discovery restarts. Both one-shot flags are cleared
     * once used.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.wtf("BLEService MAIN", "onServiceConnected");
            BLEService.BLEServiceBinder binder = (BLEService.BLEServiceBinder) service;
            bleService = binder.getService();
            bleService.setBleServiceCallback(MainActivity.this);
            bleServiceBound = true;
//            if discovery flow, start scan again procedure
            if (scanAfterBind) {
                Log.wtf(TAG, "SCAN AFTER BIND, go go go");
                scanForDevices();
                scanAfterBind = false;
            }
/* Rescan after exiting demo mode
 */
            if(exitDemoMode && !connectedSetViewModel.getSet().getValue().isDemoMode() &&
                    !HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)
                    && !HearingAidStatusHelper.isRightConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
                Log.wtf(TAG, "ON START - START HEARING AID DISCOVERY");
                startHearingAidDiscovery();
                exitDemoMode = false;
            }


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.wtf("onSomethingHappened MAIN", "onServiceDisconnected");
            // Only the flag is cleared, so wrappers stop forwarding; bleService keeps its
            // reference.
            bleServiceBound = false;
        }
    };

    private void updateUserEmailVerificationStatus() {
        if (CustomerAuth.INSTANCE.user() != null &&
                !SharedPrefs.getBoolean(this, "USER_EMAIL_VERIFIED")
        ) {
            ApiHelper.INSTANCE.updateUserEmailStatus(this);
        }
    }

    /**
     * Cancels every notification this app has posted.
     */
    public void clearNotificationCenter(){
        NotificationManager mNotificationManager = (NotificationManager) this.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * Looks up the message for codeExtra. With no match, the action area is hidden and the banner
     * is not shown. Title keywords pick the icon in order, so for example a title containing both
     * tip and appointment matches tip first and keeps remind-later visible. An empty action name
     * hides the action button. The banner becomes visible only at the end.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTabBarIconForUnreadNotification();
            String code = intent.getStringExtra("codeExtra");
            String date = intent.getStringExtra("dateExtra");
            Realm realm = Realm.getDefaultInstance();
            NotificationMessages notification = realm.where(NotificationMessages.class).equalTo("code", code).findFirst();
            TextView notificationTitle = notificationBanner.findViewById(R.id.notification_alert_history_description);
            TextView notificationAction = notificationBanner.findViewById(R.id.notification_alert_action);
            TextView remindMe = notificationBanner.findViewById(R.id.notification_alert_remind_later);
            ImageView bannerIcon = notificationBanner.findViewById(R.id.notification_alert_history_icon);
            RelativeLayout actionLayout = notificationBanner.findViewById(R.id.notification_alert_action_layout);

            if (notification == null) {
                actionLayout.setVisibility(View.GONE);
                realm.close();
                return;
            }
            notificationTitle.setText(notification.getMessage());
            remindMe.setVisibility(View.VISIBLE);

            String title = intent.getStringExtra("title");
            // Only a title containing appointment hides remind-later, and only when it did not
            // match tip or forget first.
            if (title.toLowerCase().contains("tip")) {
                bannerIcon.setImageResource(R.drawable.notification_tip_icon);
            } else if (title.toLowerCase().contains("forget")) {
                bannerIcon.setImageResource(R.drawable.notification_dont_forget_icon);
            } else if (title.toLowerCase().contains("appointment")) {
                remindMe.setVisibility(View.GONE);
                bannerIcon.setImageResource(R.drawable.notification_appointment_icon);
            } else {
                bannerIcon.setImageResource(R.drawable.notification_reminder_icon);
            }
//            Code and date are packed into the content description for the remind-later click
            remindMe.setContentDescription(code + "&&&" + date);

            if (!notification.getActionName().isEmpty()) {
                notificationAction.setVisibility(View.VISIBLE);
                notificationAction.setText(notification.getActionName());
                notificationAction.setContentDescription(notification.getActionValue());
            } else {
                notificationAction.setVisibility(View.GONE);
            }
            realm.close();
            notificationBanner.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Coordinates of 0.0 count as unset. Left values are used unless zero, in which case the right
     * values are used, with latitude and longitude chosen separately. For example, left latitude
     * 0.0 and right latitude 40.5 gives 40.5.
     */
    private void updateFirebaseUserProperties(HearingAidSet hearingAidSet) {
        HearingAidLocationModel locationModel = deviceLocationViewModel.getSavedAidLocation();
        double leftAidLatitude = locationModel.getLeftLatitude();
        double latitude = leftAidLatitude == 0.0 ? locationModel.getRightLatitude() : leftAidLatitude;
        double leftAidLongitude = locationModel.getLeftLongitude();
        double longitude = leftAidLongitude == 0.0 ? locationModel.getRightLongitude() : leftAidLongitude;
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        EventUserProperties.Companion.getInstance().setUserProperties(this, hearingAidSet, location);
    }

    /**
     * Skips a missing set, demo mode and a set with no device. Otherwise it uploads the
     * configuration with the current location-permission status and stores the serials it reports.
     */
    public void saveDeviceInfo() {
        HearingAidSet set = ConnectedHearingAidsViewModel.getInstance().getSet().getValue();
        if (set == null || set.isDemoMode() || (set.getChargingCase() == null && set.getLeft() == null && set.getRight() == null)) {
            return;
        }
        DeviceConfiguration deviceConfiguration = new DeviceConfiguration(set, this);
        deviceConfiguration.setLocationPermission(deviceLocationViewModel.locationPermissionStatus(this));
        ApiHelper.INSTANCE.saveDeviceConfig(this,deviceConfiguration);
        saveHearingAidSerial(deviceConfiguration.getLeftSN(),deviceConfiguration.getRightSN());
    }

    public void saveHearingAidSerial(String leftSN, String rightSN) {
        SharedPrefs.save(this, "HEARING_AID_LEFT_SERIAL",leftSN);
        SharedPrefs.save(this, "HEARING_AID_RIGHT_SERIAL",rightSN);
    }

    private void updateHearingAidLocation() {
        deviceLocationViewModel.updateHearingAidLocation(this,connectedSetViewModel.getSet().getValue());
    }

    /**
     * The settings tab shows the dotted icon while any notification is unread, and the plain icon
     * otherwise.
     */
    private void updateTabBarIconForUnreadNotification(){
        RealmResults<NotificationHistoryData> unreadNotifications = new Notification().getUnreadNotifications();
        int settingsIcon = R.drawable.nav_settings;
        if(unreadNotifications!=null && !unreadNotifications.isEmpty()) {
            settingsIcon = R.drawable.nav_settings_dot;
        }
        navView.getMenu().findItem(R.id.navigation_settings).setIcon(settingsIcon);
    }

    /**
     * Needs a non-demo set with at least a case or one aid. The welcome notification is added
     * once, because its key is cleared afterwards. The app config with device name, serials and
     * family is fetched at most once per activity instance.
     */
    public void scheduleNotifications() {
        HearingAidSet set = ConnectedHearingAidsViewModel.getInstance().getSet().getValue();
        if (set == null || set.isDemoMode()) {
            return;
        }
        DeviceConfiguration deviceConfiguration = null;
        if (set.getChargingCase() != null) {
            deviceConfiguration = new DeviceConfiguration(set, this);
        } else if (set.getLeft() != null || set.getRight() != null) {
            deviceConfiguration = new DeviceConfiguration(set, this);
        } else {
            return;
        }
        if(SharedPrefs.getBoolean(this, "SHOW_NEW_USER_NOTIFICATION")){
            Log.d(TAG, "New User Found");
            Notification notification = new Notification();
            notification.addNewUserNotification(this, getString(R.string.welcome));
            SharedPrefs.clearKey(this, "SHOW_NEW_USER_NOTIFICATION");
        }
        if(!notificationScheduled) {
            notificationScheduled = true;
            ApiHelper.INSTANCE.getAppConfig(this, deviceConfiguration.getDeviceName(), deviceConfiguration.getLeftSN(),
                    deviceConfiguration.getRightSN(), deviceConfiguration.getHaFamily());
        }
    }
    /**
     * When Bluetooth turns off, the unchanged set is republished so the observer re-checks
     * connection status and can show the search screen. The permission check then asks the user to
     * turn Bluetooth back on.
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    Log.wtf(TAG, "BLUETOOTH OFF");
                    Log.wtf(TAG, "" + HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager));
                    Log.wtf(TAG, "" + HearingAidStatusHelper.isRightConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager));
                    connectedSetViewModel.getSet().setValue(connectedSetViewModel.getSet().getValue());
                    checkPermissionsAndScan();
                }
            }
        }
    };
}
