/*
 * Runs the sound-shaping screen: a BezierGraph shows one fitting curve per hearing aid, and the
 * user can drag it, play tones on it, save it, undo it or discard changes. Curves are read from
 * and written to the aids through a bound BLEService. Each aid has a local list of GattOperations,
 * and continueLocalQueue passes the head of that list to the service only when the aid's cached
 * SOUND_SHAPE_READY value allows it. The observer on the shared ConnectedHearingAidsViewModel
 * drives most of the flow: each update re-checks connections, releases the next queued operation,
 * redraws the curves and closes the saving dialog once an aid reports ready. The unsaved-change
 * flags, last-saved curves and held program switches are shared by the save, undo, discard and
 * program-popup paths; in demo mode the curves come from per-program maps in memory instead of
 * from the aids.
 */
package com.galrivan.melviza.ui.soundshape;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.galrivan.melviza.R;
import com.galrivan.melviza.bluetooth.BLEService;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.GattOperation;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.models.Program;
import com.galrivan.melviza.ui.nav_bar.NavBarFragment;
import com.galrivan.melviza.ui.programs.hearingaids.ProgramsFragment;
import com.galrivan.melviza.ui.settings.user_guide.pico_user_guide.PicoUserGuideActivity;
import com.galrivan.melviza.utils.HearingAidStatusHelper;
import com.galrivan.melviza.utils.Notification;
import com.galrivan.melviza.utils.ProgramHelper;
import com.galrivan.melviza.utils.SharedPrefs;
import com.galrivan.melviza.utils.bezier.BezierGraph;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEventData;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents;
import com.galrivan.melviza.utils.firebaseHelper.ToggleModeType;
import com.galrivan.melviza.utils.localDatabase.NotificationHistoryData;
import com.galrivan.melviza.utils.localDatabase.NotificationMessages;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Receives callbacks from the BLE service, the nav bar and programs fragments, and the graph;
 * several of those interface methods have empty bodies here.
 */
public class SoundShapeActivity extends AppCompatActivity implements BLEService.BLEServiceCallback, NavBarFragment.OnFragmentInteractionListener,
        ProgramsFragment.OnFragmentInteractionListener, BezierGraph.BezierGraphCallbacks{

    /**
     * Set true in onServiceConnected and false on disconnect; addToQueue drops operations while it
     * is false, and onDestroy unbinds only when it is true.
     */
    boolean bleServiceBound = false;
    /**
     * Becomes the first byte of every fitting that setHearingAidFittingBytes builds: live edits
     * and discards use APPLY_FITTING, undoClicked sends the comfort curve with UNDO_FITTING and
     * saveClicked uses SAVE_FITTING.
     */
    private static final byte APPLY_FITTING = 1;
    private static final byte UNDO_FITTING = 2;
    private static final byte SAVE_FITTING = 3;
    // demo curve of every program: valid-fitting flag, then one level (dB) per inner point of the graph
    private static final byte[] DEMO_CURVE = {1, 60, 62, 64, 66, 68, 66, 64, 62, 60};
    /**
     * String identifier for Logcat.
     */
    private static final String TAG = SoundShapeActivity.class.getSimpleName();
    private static final String VIEW_CLICKED = "Clicked view: ";

    /**
     * UI/Views
     */
    // Overlays
    View view;
    /**
     * Shown behind the programs popup by showProgramsPopup and hidden again by closePopup.
     */
    View backgroundToDismissPopups;
    /**
     * Filled by the notification receiver; the action and remind-later views carry their data in
     * content descriptions, which the click listeners set in onCreate read back.
     */
    LinearLayout notificationBanner;
    RelativeLayout tutorialViewHolder;
    RelativeLayout personalizationMainLayout;
    /**
     * Kept as fields so onDestroy can dismiss any that are still showing; unsavedChangesDialog
     * also stops showUnsavedChangesPopup from opening a second dialog.
     */
    AlertDialog unsavedChangesDialog;
    AlertDialog streamingNotSupportedDialog;
    AlertDialog cannotSaveFittingWhileStreamingDialog;

    // Views
    BezierGraph bezierGraph;
    LinearLayout liveEq;
    LinearLayout tones;
    LinearLayout balance;
    CardView sweep;
    TextView liveEQText;
    TextView tonesText;
    TextView balanceText;
    TextView save;
    TextView undo;
    TextView sweepText;
    RelativeLayout hearingAidToggleLayout;
    /**
     * Has three positions, 0 for left, 1 for both and 2 for right, as setupUI sets them and
     * setGraphCurveSelection reads them.
     */
    SegmentedButtonGroup hearingAidToggle;

    /**
     * {@link ArrayList} of programs of the connected hearing aids.
     */
    ArrayList<Program> programsList;
    /**
     * Per-side lists built by setProgramsList from cloned Program objects, so selection and
     * modified flags are tracked separately for each aid; resetPrograms sets a list to null when
     * its side is not connected.
     */
    ArrayList<Program> rightProgramList;
    ArrayList<Program> leftProgramList;

    boolean showingAllTutorials = false;
    /**
     * sweepIsPlaying stays true while sweepTones keeps stepping; stopSweep asks the next step to
     * end, and that step resets both flags.
     */
    boolean sweepIsPlaying;
    boolean stopSweep = false;
    /**
     * Set when a curve is applied but not saved. They decide whether save does anything, whether
     * back prompts, whether curves are re-applied after streaming stops, and whether program
     * switches are held back.
     */
    boolean unsavedLeftChanges = false;
    boolean unsavedRightChanges = false;

    ArrayList<LinearLayout> selectableLayouts;
    /**
     * Non-null while the programs fragment is shown. onBackPressed then skips the session-end log
     * and the unsaved-changes prompt, and closePopup clears it so the next popup gets a new
     * fragment.
     */
    Fragment programsPopup;
    SoundShapeTutorialSteps soundShapeTutorialSteps;

    /**
     * The progress dialog created by showLoadingDialog; the observer closes it once an aid reports
     * its fitting ready, and reconnectingDialog blocks the back-press prompt while it exists.
     */
    AlertDialog savingDialog;
    AlertDialog reconnectingDialog;

    /**
     * The fitting bytes captured at the end of each onControlPointReleased, which
     * saveCurveOnStopStreaming applies again when streaming stops while changes are unsaved.
     */
    byte[] leftCurve = null;
    byte[] rightCurve = null;

    /**
     * Stops later observer updates from scheduling the close of the saving dialog a second time;
     * closeSavingPopupWithDelay clears it when the dialog goes away.
     */
    boolean closingSaveDialogTriggered = false;
    /**
     * Generated once, so showLoadingDialog can tag its message view and closeSavingPopupWithDelay
     * can find that view and show the saved text.
     */
    int savingPopupTextViewId = View.generateViewId();
    /**
     * Milliseconds that saveCurveOnStopStreaming waits before applying the curves again;
     * showDelayInputAlert can change it.
     */
    int delayForHASync = 3000;

    /**
     * Demo-mode curves keyed by program ID 0 to 3 and filled by initDemoFittings; setDemoCurve
     * reads them, and setDemoModeModifiedIconOnMenu overwrites the fitting maps on save.
     */
    HashMap<Integer, byte[]> leftDemoFitting = new HashMap<>();
    HashMap<Integer, byte[]> leftDemoClinical = new HashMap<>();
    HashMap<Integer, byte[]> rightDemoFitting = new HashMap<>();
    HashMap<Integer, byte[]> rightDemoClinical = new HashMap<>();

    /**
     * Variables
     */
    private BluetoothManager bluetoothManager;
    /**
     * The last seen connection state of each side; isConnectionStatusChanged compares fresh states
     * against these to decide whether to rebuild the program lists and UI.
     */
    boolean isLeftConnected;
    boolean isRightConnected;

    /**
     * The 30-second countdown of the reconnect dialog; it is cancelled before a new one starts and
     * in onDestroy.
     */
    CountDownTimer reconnectingTimer;

    // Pending operations per hearing aid, handed to the BLEService one at a time
    ArrayList<GattOperation> leftQueueLocal;
    /**
     * Only the head of each list is sent, and only once continueLocalQueue finds that aid ready; a
     * queued stimulus is replaced rather than a second one added.
     */
    ArrayList<GattOperation> rightQueueLocal;

    /**
     * Our handler for received Intents.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the notification code and trigger date from the intent and looks up the stored
            // message in Realm by code; the banner is shown only when such a message exists.
            String code = intent.getStringExtra("codeExtra");
            String date = intent.getStringExtra("dateExtra");
            Realm realm = Realm.getDefaultInstance();
            NotificationMessages message = realm.where(NotificationMessages.class).equalTo("code", code).findFirst();
            TextView notificationDescription = notificationBanner.findViewById(R.id.notification_alert_history_description);
            TextView action = notificationBanner.findViewById(R.id.notification_alert_action);
            TextView remindLater = notificationBanner.findViewById(R.id.notification_alert_remind_later);
            ImageView icon = notificationBanner.findViewById(R.id.notification_alert_history_icon);
            RelativeLayout actionLayout = notificationBanner.findViewById(R.id.notification_alert_action_layout);
            if (message == null) { // no stored message for this code
                actionLayout.setVisibility(View.GONE);
                return;
            }
            notificationDescription.setText(message.getMessage());
            remindLater.setVisibility(View.VISIBLE);
            // The icon is chosen by keywords in the title, matched without case, with tip checked
            // first, then forget, then appointment. For example, "Daily Tip" gets the tip icon,
            // and any appointment hides remind-later.
            String title = intent.getStringExtra("title");
            if (title.toLowerCase().contains("tip")) {
                icon.setImageResource(R.drawable.notification_tip_icon);
            } else if (title.toLowerCase().contains("forget")) {
                icon.setImageResource(R.drawable.notification_dont_forget_icon);
            } else if (title.toLowerCase().contains("appointment")) {
                remindLater.setVisibility(View.GONE);
                icon.setImageResource(R.drawable.notification_appointment_icon);
            } else {
                icon.setImageResource(R.drawable.notification_reminder_icon);
            }
            // Joins code and date with "&&&" so the remind-later listener in onCreate can split
            // them apart again.
            remindLater.setContentDescription(code + "&&&" + date);
            // The action value goes into the content description. The action listener opens text
            // containing "http" as a link and dials any other non-empty text.
            if (!message.getActionName().isEmpty()) {
                action.setVisibility(View.VISIBLE);
                action.setText(message.getActionName());
                action.setContentDescription(message.getActionValue());
            } else {
                action.setVisibility(View.GONE);
            }
            notificationBanner.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Registered in onCreate and unregistered in onDestroy. When Bluetooth turns off it leaves
     * through onBackPressed, which can first prompt about unsaved changes.
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.wtf(TAG, "BLUETOOTH OFF");
                        onBackPressed();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        break;
                }
            }
        }
    };

    /**
     * Singleton whose LiveData holds the connected HearingAidSet. This screen observes it, and
     * setDemoCurve and the toggleDemoMode cancel button post the same set again to make observers
     * refresh.
     */
    ConnectedHearingAidsViewModel connectedSetViewModel;
    /**
     * The last streaming state seen by saveCurveOnStopStreaming; while it is true, onBackPressed
     * leaves without the unsaved-changes prompt.
     */
    boolean isStreaming;
    /**
     * Holds the delayed fitting write posted in balance mode, so the next release can cancel it
     * before posting a new one.
     */
    Handler delayFittingWriteHandler;
    /**
     * The curve that discardChanges restores, in the int layout of convertToIntArray.
     * updateBezierGraphPoints fills it only while it is null, and save, undo and program selection
     * clear it so the next update records a new one.
     */
    int[] lastSavedLeft;
    int[] lastSavedRight;
    /**
     * When true, the screen is left after the save or discard that follows; both buttons of the
     * back-press prompt set it.
     */
    boolean closeSSAfterSave;
    /**
     * Program-switch writes held back while that side has unsaved changes; switchPrograms sends
     * them after a save or discard, and Cancel clears them.
     */
    ArrayList<GattOperation> switchLeftProgramOperations;
    ArrayList<GattOperation> switchRightProgramOperations;
    /**
     * True after a stimulus is sent to that side; while true, continueLocalQueue also waits for
     * the stimulus-ready bit before it sends that side's next operation.
     */
    boolean hasPlayedLeftTone = false;
    boolean hasPlayedRightTone = false;
    /**
     * Start time in milliseconds, attached to every analytics event from this screen so the events
     * of one session can be grouped.
     */
    private long sessionId = 0;

    /**
     * Service Connection. Connects the BLEService to this activity.
     */
    private ServiceConnection connection = new ServiceConnection() {

        // Loads the programs before reading characteristics and attaches the observer last,
        // because the observer's updates walk programsList and the per-side lists that
        // loadPrograms builds.
        public void onServiceConnected(ComponentName className, IBinder binder) {
            BLEService.BLEServiceBinder
                    serviceBinder = (BLEService.BLEServiceBinder) binder;
            bleService = serviceBinder.getService();
            bleServiceBound = true;
            bleService.setBleServiceCallback(SoundShapeActivity.this);
            loadPrograms();
            readCharacteristics();
            initConnectedSetObserver();
        }

        // Only clears the bound flag; bleService keeps its reference until onDestroy sets it to
        // null.
        public void onServiceDisconnected(ComponentName className) {
            bleServiceBound = false;
        }
    };
    /**
     * Set in onServiceConnected; onStart binds only while this is null, so the service is bound
     * once per activity instance.
     */
    BLEService bleService;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_shape);
        // Draws edge to edge; the insets listener then pads the main layout by the system bar
        // sizes so the content stays clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        personalizationMainLayout = findViewById(R.id.personalization_main_layout);
        ViewCompat.setOnApplyWindowInsetsListener(personalizationMainLayout, (v, insets) -> {
            Insets systemBarsInsets = insets.getInsets( WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom);
            return insets;
        });
        view = findViewById(android.R.id.content).getRootView();
        tutorialViewHolder = findViewById(R.id.tutorial_view_holder);
        bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);

        leftQueueLocal = new ArrayList<>();
        rightQueueLocal = new ArrayList<>();

        //checking if any of HearingAids are connected
        connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();
        // The connection flags start from the current set, so the first observer update rebuilds
        // the UI only if a side connected or dropped after this point.
        if (connectedSetViewModel.getSet().getValue() == null) {
            isRightConnected = false;
            isLeftConnected = false;
        } else {
            isRightConnected = HearingAidStatusHelper.getConnectionState(connectedSetViewModel.getSet().getValue().getRight(), bluetoothManager) == BluetoothProfile.STATE_CONNECTED;
            isLeftConnected = HearingAidStatusHelper.getConnectionState(connectedSetViewModel.getSet().getValue().getLeft(), bluetoothManager) == BluetoothProfile.STATE_CONNECTED;
        }
        // setupUI relies on the connection state above, because it lays out the side toggle and
        // the program pickers for whichever sides are connected.
        setupUI();

        // Fixed once per screen session and sent with each event by logSoundShapeEvent and
        // logEventWithAction.
        sessionId = Calendar.getInstance().getTimeInMillis();

        switchLeftProgramOperations = new ArrayList<>();
        switchRightProgramOperations = new ArrayList<>();

        backgroundToDismissPopups = findViewById(R.id.personalization_background_to_dismiss_popups);

        notificationBanner = findViewById(R.id.notification_pop_banner);
        ImageView notificationHistoryIcon = notificationBanner.findViewById(R.id.notification_alert_history_icons);
        TextView actionButton = notificationBanner.findViewById(R.id.notification_alert_action);
        TextView remindAction = notificationBanner.findViewById(R.id.notification_alert_remind_later);
        notificationHistoryIcon.setOnClickListener(v -> {
            notificationBanner.setVisibility(View.GONE);
        });

        // Reads the message's action value from the content description: text containing http
        // opens as a link, other non-empty text opens the dialer with a tel: URI, and the banner
        // hides in every case.
        actionButton.setOnClickListener(v -> {
            CharSequence description = v.getContentDescription();
            String url = description == null ? "" : description.toString();
            if (url.contains("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if(!url.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + url));
                startActivity(intent);
            }
            notificationBanner.setVisibility(View.GONE);
        });
        // Splits the "code&&&date" description. When a date is present, it marks the history entry
        // with that code and trigger time as read, then offers the remind-later dialog for the
        // code.
        remindAction.setOnClickListener(v -> {
            String content = v.getContentDescription().toString();
            String[] contentArray = content.split("&&&");
            String code = contentArray[0];
            if (contentArray.length > 1) {
                String date = contentArray[1];
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(Long.parseLong(date));
                Realm realm = Realm.getDefaultInstance();
                RealmResults<NotificationHistoryData> notificationHistoryData = realm.where(NotificationHistoryData.class).equalTo("code", code).equalTo("triggerAtDate", time.getTime()).findAll();
                if (notificationHistoryData != null && !notificationHistoryData.isEmpty()) {
                    // The read flag is a change to a Realm object, so it has to be made inside a
                    // write transaction.
                    realm.beginTransaction();
                    notificationHistoryData.first().setRead(true);
                    realm.commitTransaction();
                }
            }
            Notification notification = new Notification();
            notification.showRemindMeLaterDialog(this, SoundShapeActivity.this, code);
            notificationBanner.setVisibility(View.GONE);
        });

        //INITIALIZE
        initDemoFittings();
        // Sends the start event from a Timer thread four seconds later instead of right away.
        logSessionStartEvent();
        // Stays registered until onDestroy, unlike the notification receiver, which follows
        // onStart and onStop.
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Gives each program ID from 0 to 3, on each side, its own clone of DEMO_CURVE for both the
     * fitting and the clinical curve, so an array changed through one entry never shows up in
     * another.
     */
    private void initDemoFittings() {
        //LEFT
        leftDemoFitting.put(0, DEMO_CURVE.clone());
        leftDemoFitting.put(1, DEMO_CURVE.clone());
        leftDemoFitting.put(2, DEMO_CURVE.clone());
        leftDemoFitting.put(3, DEMO_CURVE.clone());
        leftDemoClinical.put(0, DEMO_CURVE.clone());
        leftDemoClinical.put(1,DEMO_CURVE.clone());
        leftDemoClinical.put(2,DEMO_CURVE.clone());
        leftDemoClinical.put(3, DEMO_CURVE.clone());

        //RIGHT
        rightDemoFitting.put(0, DEMO_CURVE.clone());
        rightDemoFitting.put(1, DEMO_CURVE.clone());
        rightDemoFitting.put(2, DEMO_CURVE.clone());
        rightDemoFitting.put(3, DEMO_CURVE.clone());
        rightDemoClinical.put(0,DEMO_CURVE.clone());
        rightDemoClinical.put(1,DEMO_CURVE.clone());
        rightDemoClinical.put(2,DEMO_CURVE.clone());
        rightDemoClinical.put(3,DEMO_CURVE.clone());
    }

    /**
     * Runs on every change to the set, including the ones this screen posts itself. In order, it
     * rebuilds programs and UI when a side connected or dropped, checks for a full disconnect,
     * applies the graph selection again, sends the next queued operation, and then refreshes the
     * curves, program labels and streaming state.
     */
    private void initConnectedSetObserver() {
        connectedSetViewModel.getSet().observe(this, set -> {
            if (connectedSetViewModel.getSet() == null) return;
            if (connectedSetViewModel.getSet().getValue() == null) return;
            HearingAid left = connectedSetViewModel.getSet().getValue().getLeft();
            HearingAid right = connectedSetViewModel.getSet().getValue().getRight();
            // A change on either side rebuilds both program lists and the UI, then recomputes the
            // modified flags for the new lists.
            boolean programsListChanged = isConnectionStatusChanged();
            if (programsListChanged) {
                resetPrograms();
                setupUI();
                setProgramModifiedStatus();
            }
            checkIfConnected();
            setGraphCurveSelection();
            // Every update can release the next queued operation, because newly read values can
            // set the ready bits that continueLocalQueue waits for.
            continueLocalQueue();

            updateBezierGraphPoints();
            setSelectedProgram(false);
            updateStreamingStatus();

            // While saving, the first update in which either aid's fitting-ready bit is set
            // schedules the dialog close once; the modified flags and labels are refreshed at the
            // same time.
            if (savingDialog != null) {
                if (!closingSaveDialogTriggered) {
                    if (mpFittingIsReady(left) || (mpFittingIsReady(right))) {
                        closingSaveDialogTriggered = true;
                        closeSavingPopupWithDelay();
                        setProgramModifiedStatus();
                        setSelectedProgram(false);
                    }
                }
            }
            // Keeps the sweep label in step with sweepIsPlaying, which sweepTones changes outside
            // any click.
            if (sweepIsPlaying) {
                sweepText.setText(R.string.Stop);
            } else {
                sweepText.setText(getString(R.string.sweep_tones));
            }
        });
    }
    /**
     * When neither side is connected, opens the reconnect popup, clears both tone flags and
     * returns false. When exactly one side dropped, only that side's tone flag is cleared, so
     * continueLocalQueue no longer waits on a stimulus from it.
     */
    private boolean checkIfConnected() {
        if (!HearingAidStatusHelper.isRightConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager) && !HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
            showReconnectPopup();
            hasPlayedLeftTone = false;
            hasPlayedRightTone = false;
            return false;
        }
        if (!HearingAidStatusHelper.isRightConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
            hasPlayedRightTone = false;
        } else if (!HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
            hasPlayedLeftTone = false;
        }
        return true;
    }
    /**
     * Stores the fresh states as it compares them, so it returns true once per change. For
     * example, if the right side drops while the left stays, the first call returns true and the
     * next one returns false.
     */
    private boolean isConnectionStatusChanged() {
        boolean leftConnectionStatus = HearingAidStatusHelper.getConnectionState(connectedSetViewModel.getSet().getValue().getLeft(), bluetoothManager) == BluetoothProfile.STATE_CONNECTED;
        boolean RightConnectionStatus = HearingAidStatusHelper.getConnectionState(connectedSetViewModel.getSet().getValue().getRight(), bluetoothManager) == BluetoothProfile.STATE_CONNECTED;
        if (leftConnectionStatus != isLeftConnected || RightConnectionStatus != isRightConnected) {
            isRightConnected = RightConnectionStatus;
            isLeftConnected = leftConnectionStatus;
            return true;
        }
        return false;
    }
    /**
     * Lets the delay before curves are applied again be set in seconds. An empty field keeps 3.0;
     * for example, 1.5 becomes 1500 ms. Text that is not a number makes parseDouble throw.
     */
    private void showDelayInputAlert() {
        @SuppressLint("InflateParams") View popupEditText = LayoutInflater.from(this).inflate(R.layout.edit_text_popup, null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(SoundShapeActivity.this, R.style.AlertDialogTheme);
        Drawable bg = ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner);
        builder.setBackground(bg);
        builder.setView(popupEditText);
        EditText delayInput = popupEditText.findViewById(R.id.editTextResult);
        delayInput.setHint("Enter Delay");
        builder.setTitle("Delay Time")
                .setMessage("Enter delay in seconds")
                .setPositiveButton("Set", (dialog, id) -> {
                    dismissKeyboard();
                    double seconds = 3.0;
                    if (delayInput.getText().length() > 0) {
                        seconds = Double.parseDouble(delayInput.getText().toString());
                    }
                    delayForHASync = (int) (seconds * 1000);
                    dialog.dismiss();
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    private void dismissKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Switches the dialog text to the saved string, then after 500 ms dismisses the dialog, clears
     * it and the trigger flag, leaves the screen if requested, and finally sends any held program
     * switches.
     */
    private void closeSavingPopupWithDelay() {
        TextView savingPopupTextView = savingDialog.findViewById(savingPopupTextViewId);
        savingPopupTextView.setText(getString(R.string.saved));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            closingSaveDialogTriggered = false;
            savingDialog.dismiss();
            savingDialog = null;
            if (closeSSAfterSave) {
                onBackPressed();
            }
            switchPrograms();
        }, 500);
    }

    /**
     * Called from the observer: it shows or hides the streaming overlay, then reacts when
     * streaming starts or stops.
     */
    private void updateStreamingStatus() {
        showStreamingProgram();
        saveCurveOnStopStreaming();
    }

    /**
     * Does nothing in demo mode. Showing takes effect at once; hiding is posted one second later.
     */
    private void showStreamingProgram() {
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set != null && !set.isDemoMode()) {
            boolean streamingStatus = HearingAidStatusHelper.getStreamingStatus(set, bluetoothManager, false);
            if (streamingStatus) {
                showStreamingAnimation();
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(this::hideStreamingAnimation, 1000);
            }
        }
    }

    /**
     * Acts only when the streaming state changes. When it changes from on to off with unsaved
     * changes, it waits delayForHASync ms, then redraws each side's last released curve and
     * applies it again with an immediate write.
     */
    private void saveCurveOnStopStreaming() {
        if (connectedSetViewModel.getSet() == null) return;
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set != null && !set.isDemoMode()) {
            HearingAid left = connectedSetViewModel.getSet().getValue().getLeft();
            HearingAid right = connectedSetViewModel.getSet().getValue().getRight();
            boolean streamingStatus = HearingAidStatusHelper.getStreamingStatus(set, bluetoothManager, false);
            // For example, isStreaming false and a fresh status of true means streaming just
            // started; equal values mean no change and nothing happens.
            if (isStreaming != streamingStatus && streamingStatus) { //change to On
                isStreaming = true;
            } else if (isStreaming != streamingStatus) { //change to Off
                isStreaming = false;
                if (unsavedLeftChanges || unsavedRightChanges) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        if (left != null) {
                            if (leftCurve != null) {
                                // leftCurve holds fitting bytes, so they are turned back into
                                // graph points before the graph is updated and the fitting
                                // applied.
                                int[] pixelPoints = getDBValuesForGraph(leftCurve);
                                bezierGraph.setPointsLeft(pixelPoints);
                                applyFitting(left, APPLY_FITTING, pixelPoints, true);
                            }
                        }
                        if (right != null) {
                            if (rightCurve != null) {
                                int[] pixelPoints = getDBValuesForGraph(rightCurve);
                                bezierGraph.setPointsRight(pixelPoints);
                                applyFitting(right, APPLY_FITTING, pixelPoints, true);
                            }
                        }
                    }, delayForHASync);
                }
            }
        }
    }

    /**
     * For each side, finds the program whose ID matches the aid's active-program characteristic. A
     * match that is not yet selected, or every match when the call comes from the UI, goes through
     * programSelected; a call not from the UI also reads the curves again for the new program. The
     * matches then set the labels. Returns early while programsList is null or empty.
     */
    private void setSelectedProgram(boolean isSetFromUI) {
        Program leftProgram = null;
        Program rightProgram = null;
        if (programsList == null || programsList.isEmpty()) return;
        HearingAid left = connectedSetViewModel.getSet().getValue().getLeft();
        if (left != null && leftProgramList != null) {
            int activeProgramID = left.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID);
            for (Program program : leftProgramList) {
                if (program.getProgramID() == activeProgramID) {
                    if (!program.isSelected() || isSetFromUI) {
                        programSelected(left, (byte) program.getProgramID(), isSetFromUI);
                        if (!isSetFromUI) {
                            readCharacteristics();
                        }
                    }
                    leftProgram = program;
                }
            }
        }
        HearingAid right = connectedSetViewModel.getSet().getValue().getRight();
        if (right != null && rightProgramList != null) {
            int activeProgramID = right.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID);
            for (Program program : rightProgramList) {
                if (program.getProgramID() == activeProgramID) {
                    if (!program.isSelected() || isSetFromUI) {
                        programSelected(right, (byte) program.getProgramID(), isSetFromUI);
                        if (!isSetFromUI) {
                            readCharacteristics();
                        }
                    }
                    rightProgram = program;
                }
            }
        }
        setProgramNameAndIcon(leftProgram, rightProgram);
    }

    /**
     * Uses each side's clinical curve as the comfort curve, and its fitting as the editable curve
     * when fittingIsValid passes, otherwise the clinical curve. A side is skipped until both
     * characteristics hold data; for the right side that check returns from the method. The first
     * curve drawn after lastSaved is cleared becomes the new discard target.
     */
    private void updateBezierGraphPoints() {
        Log.wtf(TAG, "updateBezierGraphPoints");
        HearingAid left = connectedSetViewModel.getSet().getValue().getLeft();
        HearingAid right = connectedSetViewModel.getSet().getValue().getRight();
        // The labelled block lets a left side without curve data skip on to the right side with
        // break instead of leaving the method.
        leftPoints:
        if (left != null) { //set points; a left aid without its curves yet leaves only the right to set
            byte[] clinicalFittingBytes = left.getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_CLINICAL_FITTING);
            byte[] fittingBytes = left.getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_FITTING);
            if (clinicalFittingBytes == null || clinicalFittingBytes.length == 0) break leftPoints;
            if (fittingBytes == null || fittingBytes.length == 0) break leftPoints;
            //set comfort points
            bezierGraph.setComfortPointsLeft(getDBValuesForGraph(clinicalFittingBytes));
            if (fittingIsValid(left, LucidUUID.SOUND_SHAPE_FITTING)) {
                Log.wtf(TAG, "LEFT VALID");
                bezierGraph.setPointsLeft(getDBValuesForGraph(fittingBytes));
                // Only the first value after a reset is kept, so later redraws of the edited curve
                // do not replace the discard target.
                if (lastSavedLeft == null) {
                    lastSavedLeft = convertToIntArray(fittingBytes);
                    Log.wtf("APPL", "set last saved left " + new Gson().toJson(lastSavedLeft));
                }
            } else { //add comfort points
                Log.wtf(TAG, "LEFT NOT VALID");
                bezierGraph.setPointsLeft(getDBValuesForGraph(clinicalFittingBytes));
                if (lastSavedLeft == null) {
                    lastSavedLeft = convertToIntArray(clinicalFittingBytes);
                    Log.wtf("APPL", "set last saved left 2 " + new Gson().toJson(lastSavedLeft));
                }
            }
        }
        if (right != null) { //set points
            byte[] clinicalFittingBytes = right.getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_CLINICAL_FITTING);
            byte[] fittingBytes = right.getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_FITTING);
            if (clinicalFittingBytes == null || clinicalFittingBytes.length == 0) return;
            if (fittingBytes == null || fittingBytes.length == 0) return;
            //set comfort points
            bezierGraph.setComfortPointsRight(getDBValuesForGraph(clinicalFittingBytes));
            if (fittingIsValid(right, LucidUUID.SOUND_SHAPE_FITTING)) {
                bezierGraph.setPointsRight(getDBValuesForGraph(fittingBytes));
                if (lastSavedRight == null) {
                    lastSavedRight = convertToIntArray(fittingBytes);
                    Log.wtf("APPL", "set last saved right " + new Gson().toJson(lastSavedRight));
                }
            } else {
                bezierGraph.setPointsRight(getDBValuesForGraph(clinicalFittingBytes));
                if (lastSavedRight == null) {
                    lastSavedRight = convertToIntArray(clinicalFittingBytes);
                    Log.wtf("APPL", "set last saved right 2 " + new Gson().toJson(lastSavedRight));
                }
            }
        }
    }

    /**
     * Turns fitting bytes into n+1 graph values whose end points match getDBValuesForGraph. For
     * example, the 10 bytes {1,60,62,…,62,60} give 11 values: max(60−3,51)=57, then bytes 1 to 9
     * as they are, then max(60−5,51)=55.
     */
    private int[] convertToIntArray(byte[] fittingBytes) {
        //control point 0 is left end point, last one is right end point
        int[] array = new int[fittingBytes.length + 1];
        array[0] = Math.max(fittingBytes[1] - 3, 51); //end points as getDBValuesForGraph sets them
        for (int i = 1; i < fittingBytes.length; i++) {
            array[i] = (int) fittingBytes[i];
        }
        array[fittingBytes.length] = Math.max(fittingBytes[fittingBytes.length - 1] - 5, 51);
        return array;
    }

    /**
     * Undoes convertToIntArray: it drops the last end point, writes the flag byte 1 in place of
     * the first end point and copies indices 1 up to length−2. For example, 11 values give 10
     * bytes.
     */
    private byte[] convertToByteArray(int[] array) {
        Log.wtf("", new Gson().toJson(array));
        byte[] bytesArray = new byte[array.length - 1];
        bytesArray[0] = (byte) 1;
        for (int i = 1; i < bytesArray.length; i++) {
            bytesArray[i] = (byte) array[i];
        }
        Log.wtf("", new Gson().toJson(bytesArray));
        return bytesArray;
    }

    /**
     * Reads bit 7 of the cached characteristic as the valid flag; a missing aid counts as not
     * valid.
     */
    private boolean fittingIsValid(HearingAid hearingAid, UUID uuid) {
        if (hearingAid == null) return false;
        return hearingAid.getBitValue(7, uuid) == 1;
    }

    /**
     * With one byte or fewer, as after readCharacteristics resets the fitting to {0}, returns a
     * fixed flat array. Otherwise byte 0, the flag, is replaced by the left end point, set 3 dB
     * below the first inner level, and a right end point 5 dB below the last one is appended, both
     * with a floor of 51. For example, {1,60,…,60} gives {57,60,…,60,55}.
     */
    private int[] getDBValuesForGraph(byte[] fittingBytes) {
        if (fittingBytes.length <= 1) {
            return new int[]{1, 50, 50, 50, 50, 50, 50, 50, 50, 50};
        }
        int[] dbValues = new int[fittingBytes.length + 1]; //push end point values
        for (int i = 0; i < dbValues.length; i++) {
            if (i == 0) { //left side of bezier graph
                dbValues[i] = Math.max(fittingBytes[i + 1] - 3, 51); //end point is -3 dB from it's inner point
            } else if (i == dbValues.length - 1) { //right side of bezier graph
                dbValues[i] = Math.max(fittingBytes[i - 1] - 5, 51); //end point is -5 dB from it's inner point
            } else {
                dbValues[i] = fittingBytes[i];
            }
        }
        return dbValues;
    }

    /**
     * Skipped in demo mode and for any side that is not connected.
     */
    private void readCharacteristics() {
        Log.wtf("CLINICAL_FITTING", "READ THE CHARACTERISTIC");
        if (HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager) && !connectedSetViewModel.getSet().getValue().isDemoMode()) {
            readCharacteristics(connectedSetViewModel.getSet().getValue().getLeft());
        }
        if (HearingAidStatusHelper.isRightConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager) && !connectedSetViewModel.getSet().getValue().isDemoMode()) {
            readCharacteristics(connectedSetViewModel.getSet().getValue().getRight());
        }
    }

    /**
     * Sets the cached fitting and ready values to zero bytes first, so the graph falls back to the
     * clinical curve and the queue holds until fresh values arrive. The ready read goes straight
     * to the service; the two curve reads wait in the local queue until continueLocalQueue sees
     * the ready bit.
     */
    private void readCharacteristics (HearingAid hearingAid) {
        Log.wtf("BLEService", "SoundShapeActivity --- readCharacteristics ~~~~~~~~ " + hearingAid.getDevice().getAddress());
        hearingAid.setCharacteristicValue(LucidUUID.SOUND_SHAPE_FITTING, new byte[] {0});
        hearingAid.setCharacteristicValue(LucidUUID.SOUND_SHAPE_READY, new byte[] {0});
        addToQueue(new GattOperation(1, hearingAid, LucidUUID.SOUND_SHAPE_READY));
        addToLocalQueue(new GattOperation(1, hearingAid, LucidUUID.SOUND_SHAPE_CLINICAL_FITTING));
        addToLocalQueue(new GattOperation(1, hearingAid, LucidUUID.SOUND_SHAPE_FITTING));
    }

    /**
     * Keeps at most one queued operation for the given characteristic: the first match is replaced
     * where it stands, keeping its place in the queue, and otherwise the operation is appended.
     * Stimuli use this, so a fast run of drags queues only the latest tone.
     */
    private void addOrReplaceCommand(UUID id, ArrayList<GattOperation> localQueue, GattOperation operation) {
        boolean replaced = false;
        for (int i = 0; i < localQueue.size(); i++) {
            if (localQueue.get(i).getCharacteristicUUID() == id) {
                localQueue.set(i, operation);
                replaced = true;
                break; //only one stimulus at a time
            }
        }
        if (!replaced) localQueue.add(operation);
    }

    /**
     * Removes queued action-2 operations on SOUND_SHAPE_CLINICAL_FITTING and leaves everything
     * else, fitting writes included. Matches are collected first and removed afterwards, because
     * removing inside the for-each loop would throw ConcurrentModificationException.
     */
    private void clearQueuesOfFittingCommands(ArrayList<GattOperation> queue) {
        ArrayList<GattOperation> pendingOPs = new ArrayList<>();
        for (GattOperation operation : queue) {
            if (operation.getAction() == 2) {
                if (operation.getCharacteristicUUID() == LucidUUID.SOUND_SHAPE_CLINICAL_FITTING) { pendingOPs.add(operation); }
            }
        }
        queue.removeAll(pendingOPs);
    }

    /**
     * Reads bit 7 of the cached ready value; a missing aid reads false. After a fitting write,
     * continueLocalQueue overwrites the cached value with {2}, where this bit is 0, so that side
     * waits for the aid's next ready report.
     */
    private boolean mpFittingIsReady(HearingAid hearingAid) {
        if (hearingAid == null) return false;
        boolean IS_READY = hearingAid.getBitValue(7, LucidUUID.SOUND_SHAPE_READY) == 1;
        if (!connectedSetViewModel.getSet().getValue().isDemoMode()) {
            Log.wtf("onCharacteristicRead IS_READY__", IS_READY + " " + hearingAid.getDevice().getAddress());
        }
        return IS_READY;
    }

    /**
     * Reads bit 6 of the cached ready value; sweepTones and continueLocalQueue use it to hold back
     * the next tone or operation after a tone has been sent.
     */
    private boolean mpStimulusIsReady(HearingAid hearingAid) {
        if (hearingAid == null) return true; // a side that is not in the set plays no tone to wait for
        return hearingAid.getBitValue(6, LucidUUID.SOUND_SHAPE_READY) == 1;
    }

    /**
     * Binds only while bleService is null. The notification receiver is registered here and
     * unregistered in onStop; from Android 14 on, context-registered receivers need an explicit
     * export flag, so it is registered as not exported there.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (bleService == null) {
            Intent i = new Intent(this, BLEService.class);
            bindService(i, connection, Context.BIND_AUTO_CREATE);
            Log.wtf("BLEService", "ON START");
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(new Notification().getBROADCAST_ACTION());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.wtf(TAG, "ON STOP");
        unregisterReceiver(receiver);
    }

    /**
     * Unbinds and drops the service, unregisters the Bluetooth receiver (logging the exception if
     * it is not registered), cancels the reconnect timer and dismisses any dialog still showing,
     * so none outlives the activity window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
        Log.wtf("BLEService", "ON DESTROY");
        if (bleServiceBound) unbindService(connection);
        bleService = null;
        try {
            unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception e) {
            Log.wtf(TAG, e.getMessage());
        }
        if (reconnectingTimer != null) reconnectingTimer.cancel();
        if (reconnectingDialog != null) {
            if (reconnectingDialog.isShowing()) {
                reconnectingDialog.dismiss();
            }
        }
        if (savingDialog != null) {
            if (savingDialog.isShowing()) {
                savingDialog.dismiss();
            }
        }
        if (unsavedChangesDialog != null) {
            if (unsavedChangesDialog.isShowing()) {
                unsavedChangesDialog.dismiss();
            }
        }
        if (streamingNotSupportedDialog != null) {
            if (streamingNotSupportedDialog.isShowing()) {
                streamingNotSupportedDialog.dismiss();
            }
        }
        if (cannotSaveFittingWhileStreamingDialog != null) {
            if (cannotSaveFittingWhileStreamingDialog.isShowing()) {
                cannotSaveFittingWhileStreamingDialog.dismiss();
            }
        }
    }

    /**
     * Also pops the programs fragment off the back stack, so the session end is logged and unsaved
     * changes are prompted only when neither the programs popup nor the reconnect dialog is up.
     * While streaming it leaves at once. Both prompt buttons set closeSSAfterSave, so the screen
     * closes once the discard or save finishes.
     */
    @Override
    public void onBackPressed() {
        if (programsPopup == null && reconnectingDialog == null) {
            logSoundShapeEvent("session end", "lucidshape_session_stopped");
        }
        if (isStreaming) {
            super.onBackPressed();
        } else if ((unsavedLeftChanges || unsavedRightChanges) && (programsPopup == null && reconnectingDialog == null)) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(SoundShapeActivity.this, R.style.AlertDialogTheme);
            Drawable bg = ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner);
            builder.setBackground(bg);
            builder.setMessage(R.string.unsaved_changes)
                    .setNegativeButton(R.string.discard_changes, (dialog, id) -> {
                        //User clicked the "Discard Changes" Button
                        closeSSAfterSave = true;
                        discardChanges();
                    })
                    .setPositiveButton(R.string.save, (dialog, id) -> {
                        //User clicked the "Save" Button
                        closeSSAfterSave = true;
                        saveClicked(view);
                    })
                    .create()
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Puts the last-saved curves back on the graph and writes them to each side that has unsaved
     * changes, using APPLY_FITTING rather than SAVE_FITTING. The loading dialog closes when the
     * observer sees the fitting ready, or after one second in demo mode.
     */
    private void discardChanges() {
        showLoadingDialog(getString(R.string.discard_changes));
        delayCloseTheDialogInDemoMode();
        bezierGraph.setPointsLeft(lastSavedLeft);
        bezierGraph.setPointsRight(lastSavedRight);
        Log.wtf(TAG, "APPL DISCARD_CHANGES " + new Gson().toJson(bezierGraph.getPointsLeft()) + " anddd " + new Gson().toJson(bezierGraph.getPointsRight()));
        if (unsavedLeftChanges) {
            Log.wtf(TAG, "APPL DISCARD_CHANGES apply left");
            applyFitting(connectedSetViewModel.getSet().getValue().getLeft(), APPLY_FITTING, bezierGraph.getPointsLeft(), true);
            unsavedLeftChanges = false;
        }
        if (unsavedRightChanges) {
            Log.wtf(TAG, "APPL DISCARD_CHANGES apply right");
            applyFitting(connectedSetViewModel.getSet().getValue().getRight(), APPLY_FITTING, bezierGraph.getPointsRight(), true);
            unsavedRightChanges = false;
        }
        logEventWithAction("", "lucidshape_reset_pressed");
    }

    /**
     * Called from onCreate and again whenever a side connects or drops, so views and listeners are
     * bound again and live EQ is selected on each call. With one side connected, the toggle is
     * fixed on that side, balance is hidden and the graph is forced to live EQ; with both, the
     * toggle starts at 1 and logs each change of side.
     */
    private void setupUI() {
        /* General */
        ImageView back = findViewById(R.id.sound_shape_back_button);
        back.setOnClickListener(newView -> {
            onBackPressed();
        });
        LinearLayout overlay = findViewById(R.id.sound_shape_help_layout);
        overlay.setOnClickListener(newView -> {
            showOverlayTutorial();
        });

        /* Title */
        TextView title = findViewById(R.id.header_title);
        title.setText(R.string.personalization_title);

        /* Attributes */
        bezierGraph = findViewById(R.id.bezier_graph);

        /* Mode selection/cards */
        liveEq = findViewById(R.id.personalization_live_eq);
        tones = findViewById(R.id.personalization_tones);
        balance = findViewById(R.id.personalization_balance);

        /* Buttons */
        undo = findViewById(R.id.personalization_undo);
        save = findViewById(R.id.personalization_save);

        /* ProgramPicker */
        View rightProgramPicker = findViewById(R.id.personalization_program_picker_right);
        View leftProgramPicker = findViewById(R.id.personalization_program_picker_left);

        /* Mode selection/cards list */
        selectableLayouts = new ArrayList<>();
        selectableLayouts.add(liveEq);
        selectableLayouts.add(tones);
        selectableLayouts.add(balance);

        /* Text */
        liveEQText = findViewById(R.id.personalization_live_eq_text);
        balanceText = findViewById(R.id.personalization_balance_text);
        tonesText = findViewById(R.id.personalization_tones_text);

        /* Select Live eq by default on UI creation */
        setSelectedButton(liveEq, liveEQText);

        /* L/R Toggle */
        hearingAidToggleLayout = findViewById(R.id.hearing_aid_toggle_layout);
        hearingAidToggle = findViewById(R.id.personalization_left_right_toggle);

        if(!HearingAidStatusHelper.areBothConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
            hearingAidToggleLayout.setVisibility(View.VISIBLE);
            balance.setVisibility(View.GONE);
            bezierGraph.setMode(BezierGraph.Mode.LIVE_EQ);
            hearingAidToggle.setEnabled(false);

            // With neither side connected, this test fails and the right side is the one shown.
            if(HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
                hearingAidToggle.setPosition(0, false);
                leftProgramPicker.setVisibility(View.VISIBLE);
                rightProgramPicker.setVisibility(View.GONE);
            } else {
                hearingAidToggle.setPosition(2, false);
                leftProgramPicker.setVisibility(View.GONE);
                rightProgramPicker.setVisibility(View.VISIBLE);
            }

            showOverlayOnToggle(true);

            hearingAidToggle.setEnabled(false);
        } else {
            hearingAidToggle.setEnabled(true);
            hearingAidToggle.setPosition(1, false);
            hearingAidToggleLayout.setVisibility(View.VISIBLE);
            balance.setVisibility(View.VISIBLE);
            leftProgramPicker.setVisibility(View.VISIBLE);
            rightProgramPicker.setVisibility(View.VISIBLE);

            // Position 0 logs LEFT, 1 logs BOTH and any other position logs RIGHT; the graph
            // selection then follows the new position.
            hearingAidToggle.setOnPositionChangedListener((position) -> {
                String accessoryType = ToggleModeType.RIGHT.getValue(); //default RIGHT
                if(position == 0) accessoryType = ToggleModeType.LEFT.getValue();
                else if(position == 1) accessoryType = ToggleModeType.BOTH.getValue();
                logEventWithAction(accessoryType, "lucidshape_ha_side_selected");
                setGraphCurveSelection();
            });

            showOverlayOnToggle(false);

            hearingAidToggle.setEnabled(true);
        }

        /* Sweep button */
        sweepText = findViewById(R.id.personalization_sweep_text);
        sweep = findViewById(R.id.personalization_sweep_button);
        // Starts hidden; tonesClicked and balanceClicked show it, and the streaming overlay hides
        // it.
        sweep.setVisibility(View.INVISIBLE);
        sweep.setOnClickListener( newView -> {
            // Pressing during a sweep only asks it to stop, and the running step sees stopSweep on
            // its next call; otherwise a sweep starts at graph point index 2.
            if (sweepIsPlaying) {
                sweepText.setText(getString(R.string.sweep_tones));
                stopSweep = true;
                sweepIsPlaying = false;
            } else {
                sweepTones(2);
            }
            logEventWithAction("", "lucidshape_sweep_pressed");
        });
    }

    /**
     * With one side connected, an overlay covers the toggle, the connected side's button stays
     * fully opaque and the others dim to 0.4. The right-side check runs second, so it decides if
     * both report connected. Without the overlay, all three buttons return to full opacity.
     */
    private void showOverlayOnToggle(Boolean shouldShow) {
        ArrayList<SegmentedButton> hearingAidToggleButtons = hearingAidToggle.getButtons();
        View toggleOverlay = findViewById(R.id.toggle_layout_overlay);
        toggleOverlay.removeCallbacks(null);
        if (Boolean.TRUE.equals(shouldShow)) {
            toggleOverlay.setVisibility(View.VISIBLE);
            if(HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
                hearingAidToggleButtons.get(0).setAlpha(1.0F);
                hearingAidToggleButtons.get(2).setAlpha(0.4F);
            }
            if(HearingAidStatusHelper.isRightConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
                hearingAidToggleButtons.get(0).setAlpha(0.4F);
                hearingAidToggleButtons.get(2).setAlpha(1.0F);
            }
            hearingAidToggleButtons.get(1).setAlpha(0.4F);
        } else {
            hearingAidToggleButtons.get(0).setAlpha(1.0F);
            hearingAidToggleButtons.get(1).setAlpha(1.0F);
            hearingAidToggleButtons.get(2).setAlpha(1.0F);
            toggleOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to live EQ first; passing null keeps liveEqClicked from logging a selection. The
     * tutorial steps object is created once and reused, and any tap on the holder removes the
     * overlay.
     */
    private void showOverlayTutorial() {
        liveEqClicked(null);
        if (soundShapeTutorialSteps == null) {
            soundShapeTutorialSteps = new SoundShapeTutorialSteps();
        }
        tutorialViewHolder.setVisibility(View.VISIBLE);
        tutorialViewHolder.addView(soundShapeTutorialSteps.getOverlayView(this));
        tutorialViewHolder.setOnClickListener(v -> {
            removeAllTutorialViews();
        });
        logEventWithAction("", "lucidshape_help_button_pressed");
    }

    /**
     * Finds each mode card's icon by the tag "0"; a card without such a child only changes its
     * background.
     */
    private void setSelectedButton(LinearLayout selectedLayout, TextView selectedText) {
        for(LinearLayout layout : selectableLayouts) {
            ImageView img = layout.findViewWithTag("0");

            if (layout == selectedLayout) {
                layout.setBackground(AppCompatResources.getDrawable(this, R.drawable.lucid_shape_selected));
                if(img != null) img.setImageTintList(ColorStateList.valueOf(getColor(R.color.absolute_white)));
            } else {
                layout.setBackground(AppCompatResources.getDrawable(this, R.drawable.lucid_shape_unselected));
                if(img != null) img.setImageTintList(ColorStateList.valueOf(getColor(R.color.text_medium_secondary)));
            }
        }

        liveEQText.setTextColor(getColor(R.color.text_medium_secondary));
        tonesText.setTextColor(getColor(R.color.text_medium_secondary));
        balanceText.setTextColor(getColor(R.color.text_medium_secondary));
        selectedText.setTextColor(getColor(R.color.absolute_white));
    }

    /**
     * Balance mode always edits both curves; in other modes the toggle decides, and any position
     * other than 0 or 1 edits the right curve.
     */
    private void setGraphCurveSelection() {
        if(bezierGraph.getMode() == BezierGraph.Mode.BALANCE) {
            bezierGraph.setSelection(BezierGraph.SelectedGraph.BOTH);
            return;
        }
        switch(hearingAidToggle.getPosition()) {
            case 0:
                bezierGraph.setSelection(BezierGraph.SelectedGraph.LEFT);
                break;
            case 1:
                bezierGraph.setSelection(BezierGraph.SelectedGraph.BOTH);
                break;
            case 2:
            default:
                bezierGraph.setSelection(BezierGraph.SelectedGraph.RIGHT);
                break;
        }
    }

    /**
     * Calls setGraphCurveSelection again after the mode change, because the first call returns
     * BOTH while the graph is still in balance mode.
     */
    public void liveEqClicked(View currentView) {
        setGraphCurveSelection();
        bezierGraph.setMode(BezierGraph.Mode.LIVE_EQ);
        setSelectedButton(liveEq, liveEQText);
        hearingAidToggleLayout.setVisibility(View.VISIBLE);
        sweep.setVisibility(View.INVISIBLE);
        setGraphCurveSelection();
        if (currentView != null) { // only log when clicked by the user
            logEventWithAction("", "lucidshape_live_env_selected");
        }
    }

    /**
     * Shows the sweep button for playing tones along the curve; unlike live EQ and balance, no
     * analytics event is logged here.
     */
    public void tonesClicked(View currentView) {
        Log.d(TAG, "" + currentView);
        setGraphCurveSelection();
        bezierGraph.setMode(BezierGraph.Mode.TONES);
        setSelectedButton(tones, tonesText);
        hearingAidToggleLayout.setVisibility(View.VISIBLE);
        sweep.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the side toggle because balance edits both curves; the sweep button stays hidden in
     * demo mode, where no tones are sent.
     */
    public void balanceClicked(View currentView) {
        Log.d(TAG, "" + currentView);
        bezierGraph.setMode(BezierGraph.Mode.BALANCE);
        setSelectedButton(balance, balanceText);
        hearingAidToggleLayout.setVisibility(View.INVISIBLE);
        if (!connectedSetViewModel.getSet().getValue().isDemoMode()) {
            sweep.setVisibility(View.VISIBLE);
        }
        setGraphCurveSelection();
        logEventWithAction("", "lucidshape_balance_LR_selected");
    }

    /**
     * Does nothing without unsaved changes, and shows the streaming popup instead while streaming.
     * Otherwise it writes each changed side as SAVE_FITTING and clears its flag; in demo mode it
     * also stores the curves in the demo maps right away.
     */
    public void saveClicked(View currentView) {
        Log.d(TAG, "" + currentView);
        if (!unsavedLeftChanges && !unsavedRightChanges) return;
        if (HearingAidStatusHelper.getStreamingStatus(connectedSetViewModel.getSet().getValue(), bluetoothManager, false)) {
            showCannotSaveFittingWhileStreamingPopup();
        } else {
            showLoadingDialog(getString(R.string.saving));
            delayCloseTheDialogInDemoMode();
            if (unsavedLeftChanges) {
                applyFitting(connectedSetViewModel.getSet().getValue().getLeft(), SAVE_FITTING, bezierGraph.getPointsLeft(), true);
                unsavedLeftChanges = false;
            }
            if (unsavedRightChanges) {
                applyFitting(connectedSetViewModel.getSet().getValue().getRight(), SAVE_FITTING, bezierGraph.getPointsRight(), true);
                unsavedRightChanges = false; //clear after save
            }
            if (connectedSetViewModel.getSet().getValue().isDemoMode()) { //unsaved progress changes for demo mode
                setProgramModifiedStatus();
                setDemoModeModifiedIconOnMenu();
            }
            // Cleared so updateBezierGraphPoints records the newly saved curve as the next discard
            // target.
            lastSavedLeft = null;
            lastSavedRight = null;
            logSoundShapeEvent("session save", "lucidshape_graph_saved");
        }
    }

    /**
     * Stores the edited curves as the selected demo program's fitting for each side, converting
     * graph points to dB and then to bytes with the flag byte, and then refreshes the labels.
     */
    private void setDemoModeModifiedIconOnMenu() {
        Program programSelectedLeft = null;
        Program programSelectedRight = null;
        for (Program program : leftProgramList) {
            if (program.isSelected()) {
                leftDemoFitting.put(program.getProgramID(), convertToByteArray(bezierGraph.pixelToDB(bezierGraph.getPointsLeft())));
                programSelectedLeft = program;
            }
        }
        for (Program program : rightProgramList) {
            if (program.isSelected()) {
                rightDemoFitting.put(program.getProgramID(), convertToByteArray(bezierGraph.pixelToDB(bezierGraph.getPointsRight())));
                programSelectedRight = program;
            }
        }
        setProgramNameAndIcon(programSelectedLeft, programSelectedRight);
    }

    /**
     * Discard finishes the activity directly; Save runs saveClicked again, which checks the
     * streaming state once more.
     */
    private void showCannotSaveFittingWhileStreamingPopup() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(SoundShapeActivity.this, R.style.AlertDialogTheme);
        Drawable bg = ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner);
        builder.setBackground(bg);
        builder.setMessage(R.string.not_available_while_streaming)
                .setNegativeButton(R.string.discard_changes, (dialog, id) -> {
                    finish();
                })
                .setPositiveButton(R.string.save, (dialog, id) -> {
                    //User clicked the "Save" Button
                    cannotSaveFittingWhileStreamingDialog = null;
                    closeSSAfterSave = false;
                    saveClicked(view);
                });
        cannotSaveFittingWhileStreamingDialog = builder.create();
        cannotSaveFittingWhileStreamingDialog.show();
    }

    /**
     * In demo mode, copies each side's clinical curve into its fitting and redraws. Otherwise, if
     * either aid's fitting differs from its clinical curve, writes the comfort points to both
     * sides as UNDO_FITTING. In every case the unsaved flags and discard targets are cleared.
     */
    public void undoClicked(View currentView) {
        Log.d(TAG, "" + currentView);
        //reset all unsaved changes/posts on undo
        if (connectedSetViewModel.getSet().getValue().isDemoMode()) {
            byte[] fittingBytesLeft = connectedSetViewModel.getSet().getValue().getLeft().getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_CLINICAL_FITTING);
            bezierGraph.setPointsLeft(getDBValuesForGraph(fittingBytesLeft));
            byte[] fittingBytesRight = connectedSetViewModel.getSet().getValue().getRight().getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_CLINICAL_FITTING);
            bezierGraph.setPointsRight(getDBValuesForGraph(fittingBytesRight));
            connectedSetViewModel.getSet().getValue().getLeft().setCharacteristicValue(LucidUUID.SOUND_SHAPE_FITTING, fittingBytesLeft);
            connectedSetViewModel.getSet().getValue().getRight().setCharacteristicValue(LucidUUID.SOUND_SHAPE_FITTING, fittingBytesRight);
            Log.wtf(TAG, "DEMO_MODE_BEZIER " + new Gson().toJson(fittingBytesLeft));
            showLoadingDialog(getString(R.string.reverting));
            setProgramModifiedStatus();
            setDemoModeModifiedIconOnMenu();
            delayCloseTheDialogInDemoMode();
        } else {
            if ((fittingIsModified(connectedSetViewModel.getSet().getValue().getLeft())) || (fittingIsModified(connectedSetViewModel.getSet().getValue().getRight()))) {
                showLoadingDialog(getString(R.string.reverting));
                applyFitting(connectedSetViewModel.getSet().getValue().getLeft(), UNDO_FITTING, bezierGraph.getComfortPointsLeft(), true);
                applyFitting(connectedSetViewModel.getSet().getValue().getRight(), UNDO_FITTING, bezierGraph.getComfortPointsRight(), true);
            }
        }
        unsavedLeftChanges = false;
        unsavedRightChanges = false;
        lastSavedLeft = null;
        lastSavedRight = null;
        logEventWithAction("", "lucidshape_reset_pressed");
    }

    /**
     * Demo mode has no aid to report ready, so the dialog is closed here after one second;
     * onControlPointReleased(-10) then applies the current curves again without playing a tone.
     */
    private void delayCloseTheDialogInDemoMode() {
        if (connectedSetViewModel.getSet().getValue().isDemoMode()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (savingDialog != null) {
                    savingDialog.dismiss();
                }
                if (closeSSAfterSave) {
                    onBackPressed();
                }
                onControlPointReleased(-10);
            }, 1000);
        }
    }

    /**
     * Builds a progress dialog that cannot be cancelled and stores it in savingDialog, replacing
     * any earlier reference; the text view gets savingPopupTextViewId so the text can be changed
     * to saved later.
     */
    private void showLoadingDialog(String text) {
        LinearLayout layout = new LinearLayout(SoundShapeActivity.this);
        //setting layout parameter of the root layout
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Initialize a new progress bar instance
        ProgressBar progressBar = new ProgressBar(SoundShapeActivity.this);
        // Add the progress bar to layout
        layout.addView(progressBar);

        // Initialize a new text view instance
        TextView message = new TextView(SoundShapeActivity.this);
        message.setText(text);
        // Set the text view text padding
        message.setPadding(75, 0, 0, 0);
        message.setId(savingPopupTextViewId);
        // Add the text view to layout
        layout.addView(message);
        // Set the layout padding
        layout.setPadding(50, 50, 50, 50);
        // Minimum width for layout
        layout.setMinimumWidth(200);
        // Center the child views horizontally and vertically
        layout.setGravity(Gravity.CENTER);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(SoundShapeActivity.this, R.style.AlertDialogTheme);
        Drawable bg = ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner);
        builder.setBackground(bg);
        builder.setCancelable(false);
        // Set the alert dialog view (adds to the alert dialog)
        builder.setView(layout);
        savingDialog = builder.create();
        savingDialog.show();
    }

    /**
     * Hides the editing controls and animates the header arrows, then after 120 ms puts a
     * ProgramsFragment into popup_view and adds it to the back stack, so a back press pops it. The
     * fragment is created once and reused until closePopup clears it.
     */
    @SuppressLint("ResourceType")
    public void showProgramsPopup(View currentView) {
        Log.d(TAG, "" + currentView);
        backgroundToDismissPopups.setVisibility(View.VISIBLE);
        /* Animations */
        Animation anim_slideToLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_to_left);
        Animation anim_sliderToLeftFast = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_to_left_fast);
        Animation anim_slightSlideFromLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slight_slide_from_left);
        if(hearingAidToggleLayout.getVisibility() == View.VISIBLE) hearingAidToggleLayout.startAnimation(anim_slideToLeft);
        save.setVisibility(View.INVISIBLE);
        undo.setVisibility(View.INVISIBLE);
        liveEq.setVisibility(View.INVISIBLE);
        balance.setVisibility(View.INVISIBLE);
        ImageView backButton = findViewById(R.id.sound_shape_back_button);
        backButton.setVisibility(View.INVISIBLE);
        RelativeLayout appBar = findViewById(R.id.custom_nav_app_bar);
        appBar.setVisibility(View.INVISIBLE);
        ImageView forwardDisclosureArrow = findViewById(R.id.personalization_menu_program_header_arrow);
        forwardDisclosureArrow.startAnimation(anim_sliderToLeftFast);
        forwardDisclosureArrow.setVisibility(View.INVISIBLE);
        ImageView backArrow = findViewById(R.id.program_selection_back_icon);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.startAnimation(anim_slightSlideFromLeft);

        LinearLayout layout = findViewById(R.id.program_popup_view_layout);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_right);

        findViewById(R.id.popup_view).setVisibility(View.VISIBLE);

        if (programsPopup == null) programsPopup = ProgramsFragment.newInstance(programsList, leftProgramList, rightProgramList, true, true, true);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            getSupportFragmentManager().beginTransaction().replace(R.id.popup_view, programsPopup, null).addToBackStack(programsPopup.getClass().getSimpleName()).commit();
            layout.startAnimation(anim);
        }, 120);
    }

    /**
     * Returns if the dialog is already showing. Counts down 30 seconds, checking each second
     * whether either side has reconnected; a reconnect cancels the timer and dismisses the dialog,
     * while a timeout or the close button leaves the screen, first popping the programs fragment
     * if it is open.
     */
    private void showReconnectPopup() {
        if (reconnectingDialog != null && reconnectingDialog.isShowing()) return;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(SoundShapeActivity.this, R.style.AlertDialogTheme);
        Drawable bg = ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner);
        builder.setBackground(bg);
        LayoutInflater inflater = getLayoutInflater();

        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_reconnecting, null);
        builder.setView(dialogView);

        TextView countdown = dialogView.findViewById(R.id.reconnecting_countdown);
        Button close = dialogView.findViewById(R.id.reconnecting_close);

        reconnectingDialog = builder.create();

        if (reconnectingTimer != null) reconnectingTimer.cancel();
        reconnectingTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left; for example, 29999 ms shows 29.
                countdown.setText(getString(R.string.trying_to_reconnect) + " " + millisUntilFinished / 1000 + "...");
                if (HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager) || HearingAidStatusHelper.isRightConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
                    cancel();
                    if (!isFinishing() && reconnectingDialog.isShowing()) reconnectingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (reconnectingDialog != null) reconnectingDialog.dismiss();
                if (programsPopup != null) onBackPressed();
                onBackPressed();
            }
        }.start();

        close.setOnClickListener(view -> {
            reconnectingDialog.dismiss();
            if (programsPopup != null) onBackPressed();
            onBackPressed();
        });

        reconnectingDialog.setCancelable(false);
        reconnectingDialog.show();
    }

    /**
     * When both sides run programs of the same name, only one picker shows, without its side
     * label, and its modified icon shows if either side is modified. A selected program with ID 99
     * replaces programsList with that single program.
     */
    private void setProgramNameAndIcon(Program selectedProgramLeft, Program selectedProgramRight) {
        ImageView programLayoutLeftLabel = view.findViewById(R.id.program_left_label);
        TextView programNameLeft = view.findViewById(R.id.personalization_program_name_left);
        ImageView programNameIconLeft = view.findViewById(R.id.personalization_program_icon_left);
        ImageView modifiedProgramIconLeft = view.findViewById(R.id.personalization_left_program_status_icon);

        ImageView programLayoutRightLabel = view.findViewById(R.id.program_right_label);
        TextView programNameRight = view.findViewById(R.id.personalization_program_name_right);
        ImageView programNameIconRight = view.findViewById(R.id.personalization_program_icon_right);
        ImageView modifiedProgramIconRight = view.findViewById(R.id.personalization_right_program_status_icon);
        View rightProgramPicker = findViewById(R.id.personalization_program_picker_right);
        if (selectedProgramLeft != null) {
            programNameLeft.setText(ProgramHelper.getProgramName(this, selectedProgramLeft.getName()));
            programNameIconLeft.setImageResource(ProgramHelper.getProgramIconResourceId(this, selectedProgramLeft.getName()));
            if (selectedProgramLeft.isModified()) modifiedProgramIconLeft.setVisibility(View.VISIBLE); else modifiedProgramIconLeft.setVisibility(View.INVISIBLE);
        }
        if (selectedProgramRight != null) {
            programNameRight.setText(ProgramHelper.getProgramName(this, selectedProgramRight.getName()));
            programNameIconRight.setImageResource(ProgramHelper.getProgramIconResourceId(this, selectedProgramRight.getName()));
            if (selectedProgramRight.isModified()) modifiedProgramIconRight.setVisibility(View.VISIBLE); else modifiedProgramIconRight.setVisibility(View.INVISIBLE);
        }
        programNameRight.setVisibility(View.VISIBLE);
        programLayoutLeftLabel.setVisibility(View.VISIBLE);
        programLayoutRightLabel.setVisibility(View.VISIBLE);
        if (selectedProgramLeft != null && selectedProgramRight != null) {
            if (selectedProgramLeft.getName().equalsIgnoreCase(selectedProgramRight.getName())) {
                programLayoutLeftLabel.setVisibility(View.GONE);
                rightProgramPicker.setVisibility(View.GONE);
                if (selectedProgramLeft.isModified() || selectedProgramRight.isModified()) {
                    modifiedProgramIconLeft.setVisibility(View.VISIBLE);
                }
            } else {
                rightProgramPicker.setVisibility(View.VISIBLE);
                programNameRight.setVisibility(View.VISIBLE);
                programLayoutLeftLabel.setVisibility(View.VISIBLE);
                programLayoutRightLabel.setVisibility(View.VISIBLE);
            }
            // program 99 replaces the whole programs list shown on the program popup
            if (selectedProgramLeft.getProgramID() == 99) {
                programsList.clear();
                selectedProgramLeft.setSelected(true);
                programsList.add(selectedProgramLeft);
            }
            if (selectedProgramRight.getProgramID() == 99) {
                programsList.clear();
                selectedProgramRight.setSelected(true);
                programsList.add(selectedProgramRight);
            }
        }
    }

    /**
     * Close Popup View
     *
     * @param currentView view
     */
    public void closePopup(View currentView) {
        Log.d(TAG, "" + currentView);
        save.setVisibility(View.VISIBLE);
        undo.setVisibility(View.VISIBLE);
        liveEq.setVisibility(View.VISIBLE);
        balance.setVisibility(View.VISIBLE);
        ImageView backButton = findViewById(R.id.sound_shape_back_button);
        backButton.setVisibility(View.VISIBLE);
        RelativeLayout appBar = findViewById(R.id.custom_nav_app_bar);
        appBar.setVisibility(View.VISIBLE);
        ImageView forwardDisclosureArrow = findViewById(R.id.personalization_menu_program_header_arrow);
        forwardDisclosureArrow.setVisibility(View.VISIBLE);
        ImageView backArrow = findViewById(R.id.program_selection_back_icon);
        backArrow.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_right);
        Animation anim_slideToLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_to_left);
        Animation anim_slightSlideToRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slight_slide_to_right);

        LinearLayout layout = findViewById(R.id.program_popup_view_layout);
        forwardDisclosureArrow.startAnimation(anim);
        backArrow.startAnimation(anim_slightSlideToRight);
        layout.startAnimation(anim_slideToLeft);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            if(hearingAidToggleLayout.getVisibility() == View.VISIBLE) hearingAidToggleLayout.startAnimation(anim);
            if (programsPopup != null) {
                onBackPressed();
                programsPopup = null;
            }
            findViewById(R.id.popup_view).setVisibility(View.INVISIBLE);
            backgroundToDismissPopups.setVisibility(View.GONE);
        }, 100);
    }

    /**
     * Loads the programs of the connected hearing aids.
     */
    private void loadPrograms() {
        if(HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
            setProgramsList(connectedSetViewModel.getSet().getValue().getLeft(), false);
        }
        if(HearingAidStatusHelper.isRightConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
            setProgramsList(connectedSetViewModel.getSet().getValue().getRight(), true);
        }
        setSelectedProgram(true);
    }

    /**
     * Like loadPrograms, but sets the list of a disconnected side to null and leaves selection to
     * the observer.
     */
    private void resetPrograms() {
        if(HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
            setProgramsList(connectedSetViewModel.getSet().getValue().getLeft(), false);
        } else {
            leftProgramList = null;
        }
        if(HearingAidStatusHelper.isRightConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) {
            setProgramsList(connectedSetViewModel.getSet().getValue().getRight(), true);
        } else {
            rightProgramList = null;
        }
    }

    /**
     * Rebuilds programsList from this aid's available IDs and marks the active one. Because the
     * right aid is handled second, programsList ends up as its list when both sides are connected.
     * The per-side list holds clones, so flags set on it do not change programsList.
     */
    private void setProgramsList(HearingAid hearingAid, boolean isRightAid) {
        ArrayList<Integer> avPrograms = hearingAid.getAvailableProgramIds(connectedSetViewModel.getSet().getValue().isDemoMode());
        programsList = new ArrayList<>();
        if (avPrograms != null) {
            int activeProgramID = hearingAid.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID);

            for (int i = 0; i < avPrograms.size(); i++) {
                Integer id = avPrograms.get(i);
                Program program = new Program(id.intValue(), hearingAid.getProgramNames().get(id));
                program.setSelected(id.intValue() == activeProgramID);
                programsList.add(program);
            }
        }
        if(isRightAid) {
            rightProgramList = new ArrayList<>();
            for(Program m : programsList)  rightProgramList.add(m.clone());
        } else {
            leftProgramList = new ArrayList<>();
            for(Program m : programsList)  leftProgramList.add(m.clone());
        }
    }

    /**
     * Asks whether to leave demo mode. Yes returns EXIT_DEMO_MODE to the caller and finishes;
     * Cancel sets the flag back and posts the set again so observers redraw with the unchanged
     * mode.
     */
    @Override
    public void toggleDemoMode() {
        //Asks user to turn off demo mode
        String title = getString(R.string.ask_exit_demo_mode);
        boolean isCurrentDemoMode = connectedSetViewModel.getSet().getValue().isDemoMode();

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(SoundShapeActivity.this, R.style.AlertDialogTheme);
        Drawable bg = ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner);
        builder.setBackground(bg);
        builder.setMessage(title)
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    if(isCurrentDemoMode) turnOffDemoMode();
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    connectedSetViewModel.getSet().getValue().setDemoMode(isCurrentDemoMode);
                    connectedSetViewModel.getSet().setValue(connectedSetViewModel.getSet().getValue());
                });

        builder.create().show();
    }

    private void turnOffDemoMode() {
        Intent output = new Intent();
        output.putExtra("EXIT_DEMO_MODE", true);
        setResult(RESULT_OK, output);
        finish();
    }

    /**
     * Redraws the curves after the graph is resized, but only when both sides are connected.
     */
    @Override
    public void viewSizeChanged() {
        Log.wtf(TAG, "VIEW SIZE CHANGED");
        if(!HearingAidStatusHelper.areBothConnected(connectedSetViewModel.getSet().getValue(), bluetoothManager)) return;
        updateBezierGraphPoints();
    }

    /**
     * Sends at most one operation per side on each call. The head goes out only when the
     * fitting-ready bit is set and either no tone is pending or the stimulus-ready bit is set. It
     * is called after enqueues with goNow and on every observer update, which is what empties the
     * queues.
     */
    private void continueLocalQueue() {
        HearingAid left = connectedSetViewModel.getSet().getValue().getLeft();
        HearingAid right = connectedSetViewModel.getSet().getValue().getRight();
        if (leftQueueLocal.size() > 0) {
            if (mpFittingIsReady(left) && (mpStimulusIsReady(left) || !hasPlayedLeftTone)) { //good to go
                addToQueue(leftQueueLocal.get(0)); //write to BLEService
                if (leftQueueLocal.get(0).getCharacteristicUUID() == LucidUUID.SOUND_SHAPE_STIMULUS) {
                    hasPlayedLeftTone = true;
                    // Stimulus byte 0 is the graph point index minus one (see
                    // playToneInHearingAid), so adding 1 finds the point; for example, stimulus 3
                    // pulses point 4.
                    bezierGraph.pulsateControlPoint(leftQueueLocal.get(0).getValue()[0] + 1, 870); //change stimulus to controlPoint pixel value (+1)
                } else if (leftQueueLocal.get(0).getCharacteristicUUID() == LucidUUID.SOUND_SHAPE_FITTING) {
                    hasPlayedLeftTone = false;
                    if (leftQueueLocal.get(0).getAction() == 2) { //fitting writes wait for response
                        left.setCharacteristicValue(LucidUUID.SOUND_SHAPE_READY, new byte[]{2});
                    }
                }
                leftQueueLocal.remove(0);
            }
        }
        if (rightQueueLocal.size() > 0) {
            if (mpFittingIsReady(right) && (mpStimulusIsReady(right) || !hasPlayedRightTone)) { //good to go
                addToQueue(rightQueueLocal.get(0)); //write to BLEService
                if (rightQueueLocal.get(0).getCharacteristicUUID() == LucidUUID.SOUND_SHAPE_STIMULUS) {
                    hasPlayedRightTone = true;
                    bezierGraph.pulsateControlPoint(rightQueueLocal.get(0).getValue()[0] + 1, 870);
                } else if (rightQueueLocal.get(0).getCharacteristicUUID() == LucidUUID.SOUND_SHAPE_FITTING) {
                    hasPlayedRightTone = false;
                    if (rightQueueLocal.get(0).getAction() == 2) {
                        right.setCharacteristicValue(LucidUUID.SOUND_SHAPE_READY, new byte[]{2});
                    }
                }
                rightQueueLocal.remove(0);
            }
        }
    }

    /**
     * First writes both curves into the aids' cached fittings. In balance mode outside demo mode,
     * it can play the released point's tone, removes queued clinical-fitting operations and posts
     * the fitting writes 970 ms later, cancelling any earlier pending write so a run of drags
     * sends only the last curve. In other modes only the selected sides are written, and at once.
     */
    @Override
    public void onControlPointReleased(int index) {
        // Any release marks the tutorial as no longer to be shown.
        SharedPrefs.save(this, "SOUND_SHAPE_TUTORIAL_DONT_SHOW", true);
        HearingAid left = connectedSetViewModel.getSet().getValue().getLeft();
        HearingAid right = connectedSetViewModel.getSet().getValue().getRight();
        setHearingAidFittingBytes(left, APPLY_FITTING, bezierGraph.getPointsLeft());
        setHearingAidFittingBytes(right, APPLY_FITTING, bezierGraph.getPointsRight());
        if (bezierGraph.getMode() == BezierGraph.Mode.BALANCE) {
            if (!connectedSetViewModel.getSet().getValue().isDemoMode()) {
                if (sweepIsPlaying) stopSweep = true;
                if (index > -10) { //-10 is used for internal calls that should not play a tone
                    playToneInHearingAid(index);
                }
                if (delayFittingWriteHandler != null) delayFittingWriteHandler.removeCallbacksAndMessages(null); //cancel any existing delay writes
                clearQueuesOfFittingCommands(leftQueueLocal);
                clearQueuesOfFittingCommands(rightQueueLocal);
                int writeFittingDelay = 970;
                delayFittingWriteHandler = new Handler(Looper.getMainLooper());
                delayFittingWriteHandler.postDelayed(() -> {
                    Log.wtf(TAG, "BLEService Write Fitting Delayed");
                    applyFitting(left, APPLY_FITTING, bezierGraph.getPointsLeft(), false);
                    applyFitting(right, APPLY_FITTING, bezierGraph.getPointsRight(), false);
                }, writeFittingDelay);
            } else {
                applyFitting(left, APPLY_FITTING, bezierGraph.getPointsLeft(), false);
                applyFitting(right, APPLY_FITTING, bezierGraph.getPointsRight(), false);
            }
            unsavedLeftChanges = true; //applying fitting counts as changed
            unsavedRightChanges = true; //applying fitting counts as changed
        } else {
            if (bezierGraph.getSelection() == BezierGraph.SelectedGraph.LEFT || bezierGraph.getSelection() == BezierGraph.SelectedGraph.BOTH) {
                applyFitting(left, APPLY_FITTING, bezierGraph.getPointsLeft(), true);
                unsavedLeftChanges = true; //applying fitting counts as changed
            }
            if (bezierGraph.getSelection() == BezierGraph.SelectedGraph.RIGHT || bezierGraph.getSelection() == BezierGraph.SelectedGraph.BOTH) {
                applyFitting(right, APPLY_FITTING, bezierGraph.getPointsRight(), true);
                unsavedRightChanges = true; //applying fitting counts as changed
            }
        }
        if (left != null) leftCurve = left.getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_FITTING);
        if (right != null) rightCurve = right.getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_FITTING);
    }

    /**
     * Routes the operation by the identity of its aid; an operation for an aid that is neither
     * current side is dropped.
     */
    private void addToLocalQueue(GattOperation operation) {
        if (operation.getHearingAid() == connectedSetViewModel.getSet().getValue().getLeft()) {
            if (operation.getCharacteristicUUID().equals(LucidUUID.SOUND_SHAPE_STIMULUS)) {
                addOrReplaceCommand(LucidUUID.SOUND_SHAPE_STIMULUS, leftQueueLocal, operation);
            } else {
                leftQueueLocal.add(operation);
            }
        } else if (operation.getHearingAid() == connectedSetViewModel.getSet().getValue().getRight()) {
            if (operation.getCharacteristicUUID().equals(LucidUUID.SOUND_SHAPE_STIMULUS)) {
                addOrReplaceCommand(LucidUUID.SOUND_SHAPE_STIMULUS, rightQueueLocal, operation);
            } else {
                rightQueueLocal.add(operation);
            }
        }
    }

    /**
     * Returns at once for a missing side. Otherwise it converts the points into the aid's cached
     * fitting and queues a write of those bytes; goNow tries to send at once, and without it the
     * write waits for the next observer update.
     */
    private void applyFitting(HearingAid hearingAid, byte immediate, int[] points, boolean goNow) {
        if (hearingAid == null) return;
        Log.wtf("APPLY_FITTING", new Gson().toJson(points));
        setHearingAidFittingBytes(hearingAid, immediate, points);
        Log.wtf("APPLY_FITTING converted", new Gson().toJson(hearingAid.getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_FITTING)));
        addToLocalQueue(new GattOperation(2, hearingAid, LucidUUID.SOUND_SHAPE_FITTING, hearingAid.getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_FITTING), BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT));
        if (goNow) continueLocalQueue();
    }

    /**
     * Converts graph points to dB, drops both end points and puts the mode byte first; for
     * example, 11 points give 10 bytes {mode, p1…p9}. Null or empty points leave the cache
     * unchanged.
     */
    private void setHearingAidFittingBytes(HearingAid hearingAid, byte immediate, int[] points) {
        if (points == null || points.length == 0) return;
        points = bezierGraph.pixelToDB(points);
        byte[] fittingBytes = new byte[points.length - 1];
        fittingBytes[0] = immediate;
        for (int i = 1; i < fittingBytes.length; i++) { //skip index 0 which is the left end point, take points in between end points
            fittingBytes[i] = (byte) points[i];
        }
        Log.wtf(TAG, "setHearingAidFittingBytes " + new Gson().toJson(fittingBytes));
        hearingAid.setCharacteristicValue(LucidUUID.SOUND_SHAPE_FITTING, fittingBytes);
    }

    /**
     * Builds a two-byte stimulus for each side, {index−1, level in dB}; for example, graph point 4
     * at 62 dB gives {3, 62}. Balance mode plays on both sides; otherwise the left plays when it
     * is selected alone, and the right plays for right or both.
     */
    private void playToneInHearingAid(int index) {
        byte leftDBX = (byte) (int) bezierGraph.pixelToDB(bezierGraph.getPointsLeft()[index]);
        Log.wtf(TAG, "PLAYING LEFT AT " + ((int) leftDBX) + " ~~le point~~ -> " + (index - 1));
        if (connectedSetViewModel.getSet().getValue() == null) return;
        HearingAid left = connectedSetViewModel.getSet().getValue().getLeft();
        byte[] writeByteArrayLeft = new byte[2];
        writeByteArrayLeft[0] = (byte) (index - 1);
        writeByteArrayLeft[1] = (byte) (int) bezierGraph.pixelToDB(bezierGraph.getPointsLeft()[index]);
        HearingAid right = connectedSetViewModel.getSet().getValue().getRight();
        byte[] writeByteArrayRight = new byte[2];
        writeByteArrayRight[0] = (byte) (index - 1);
        writeByteArrayRight[1] = (byte) (int) bezierGraph.pixelToDB(bezierGraph.getPointsRight()[index]);
        if (bezierGraph.getMode() == BezierGraph.Mode.BALANCE) {
            addToLocalQueue(new GattOperation(2, left, LucidUUID.SOUND_SHAPE_STIMULUS, writeByteArrayLeft));
            addToLocalQueue(new GattOperation(2, right, LucidUUID.SOUND_SHAPE_STIMULUS, writeByteArrayRight));
        } else if (bezierGraph.getSelection() == BezierGraph.SelectedGraph.LEFT) {
            addToLocalQueue(new GattOperation(2, left, LucidUUID.SOUND_SHAPE_STIMULUS, writeByteArrayLeft));
        } else {
            addToLocalQueue(new GattOperation(2, right, LucidUUID.SOUND_SHAPE_STIMULUS, writeByteArrayRight));
        }
        continueLocalQueue();
    }

    /**
     * Plays one tone per graph point, starting at the given index, and stops at index length−2 or
     * when stopSweep is set; for example, with 11 column values it plays indices 2 to 8. Each next
     * step runs 970 ms later and then checks every 50 ms until both sides report the stimulus bit.
     * In demo mode the steps run without sending tones.
     */
    private void sweepTones(int index) {
        if(index == bezierGraph.getColumnValues().length - 2 || stopSweep) {
            stopSweep = false;
            sweepIsPlaying = false;
            return;
        }
        sweepIsPlaying = true;
        if (!connectedSetViewModel.getSet().getValue().isDemoMode()) {
            playToneInHearingAid(index);
        }
        int DELAY = 970;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops once the activity is destroyed, because the posted runnable can outlive
                // it.
                if (isDestroyed()) return;
                // Checked again later: waiting here would hold up this thread, which sends the tones and takes the aids' answers.
                if (!mpStimulusIsReady(connectedSetViewModel.getSet().getValue().getLeft())
                        || !mpStimulusIsReady(connectedSetViewModel.getSet().getValue().getRight())) {
                    Log.wtf("NOT_YET", "NOT YET");
                    handler.postDelayed(this, 50);
                    return;
                }
                Log.wtf("NOT_YET", "NOW!");
                sweepTones(index + 1);
            }
        }, DELAY);
    }

    /**
     * Drops operations while the service is unbound, so nothing is kept for later.
     */
    private void addToQueue(GattOperation operation) {
        if(bleServiceBound) {
            Log.wtf(TAG, "ss_a addToQueue " + operation.getCharacteristicUUID() + " " + new Gson().toJson(operation.getValue()));
            bleService.addToQueue(operation);
        }
    }

    /**
     * Resets the tutorial state and clears the holder's tap listener before removing the overlay
     * view.
     */
    private void removeAllTutorialViews() {
        Log.wtf(TAG, "TUT_REMOVE_ALL");
        showingAllTutorials = false;
        tutorialViewHolder.setVisibility(View.GONE);
        tutorialViewHolder.setOnClickListener(null);
        if(soundShapeTutorialSteps == null) return;
        tutorialViewHolder.removeView(soundShapeTutorialSteps.getOverlayView(this));
    }

    /**
     * Operations from the programs fragment go straight to the service unless their side has
     * unsaved changes. In that case active-program switches are held and the popup asks what to
     * do, while other operations for that side are dropped.
     */
    @Override
    public void addToQueueFromFragment(GattOperation operation) {
        Log.wtf(TAG, "UNSAVED_PROGRAMS_STUFF " + operation.getCharacteristicUUID() + " " + operation.getWriteType());
        if (((unsavedLeftChanges && operation.getHearingAid() == connectedSetViewModel.getSet().getValue().getLeft()) || (unsavedRightChanges && operation.getHearingAid() == connectedSetViewModel.getSet().getValue().getRight()))) { //do not switch between programs until saved
            if (operation.getCharacteristicUUID() == LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID) {
                if (operation.getHearingAid() == connectedSetViewModel.getSet().getValue().getLeft()) switchLeftProgramOperations.add(operation);
                else switchRightProgramOperations.add(operation);
                showUnsavedChangesPopup(operation);
            }
        } else {
            addToQueue(operation);
        }
    }

    /**
     * While a dialog is already open, further switches are only collected. Save runs saveClicked,
     * and the switches go out when its saving dialog closes; Discard switches at once; Cancel
     * drops all held switches.
     */
    private void showUnsavedChangesPopup(GattOperation operation) {
        if (unsavedChangesDialog != null) {
            if (operation.getHearingAid() == connectedSetViewModel.getSet().getValue().getLeft()) switchLeftProgramOperations.add(operation);
            else switchRightProgramOperations.add(operation);
            return;
        }

        String[] MenuCommandOptions = { "Save", "Discard Changes", "Cancel"};
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(SoundShapeActivity.this, R.style.AlertDialogTheme);
        Drawable bg = ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner);
        builder.setBackground(bg);
        builder.setTitle(R.string.unsaved_changes_before_switch_programs);

        builder.setItems(MenuCommandOptions, (dialog, whichButton) -> {
            if (operation.getHearingAid() == connectedSetViewModel.getSet().getValue().getLeft()) switchLeftProgramOperations.add(operation);
            else switchRightProgramOperations.add(operation);
            switch (whichButton) {
                case 0:
                    // Save
                    saveClicked(getCurrentFocus());
                    dialog.dismiss();
                    break;
                case 1:
                    // Discard Changes
                    switchPrograms();
                    dialog.dismiss();
                    break;
                default:
                    // Cancel: the switch is dropped, so a later save does not run it
                    switchLeftProgramOperations.clear();
                    switchRightProgramOperations.clear();
                    dialog.dismiss();
                    break;
            }
            unsavedChangesDialog = null;
        });
        unsavedChangesDialog = builder.show();
        unsavedChangesDialog.setCancelable(false);
    }

    /**
     * Empties both local queues, then sends each held switch, marks the new program as selected
     * and reads the curves again for default-type writes, and clears the unsaved flag of each side
     * that had switches.
     */
    private void switchPrograms() {
        Log.wtf(TAG, "SwitchPrograms after Save");
        leftQueueLocal.clear();
        rightQueueLocal.clear();
        if (switchLeftProgramOperations != null && !switchLeftProgramOperations.isEmpty()) {
            for (GattOperation operation : switchLeftProgramOperations) {
                addToQueue(operation);
                if (operation.getCharacteristicUUID() == LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID) {
                    programSelected(operation.getHearingAid(), operation.getValue()[0], false);
                }
                if (operation.getWriteType() == BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) {
                    readCharacteristics();
                }
            }
            switchLeftProgramOperations.clear();
            unsavedLeftChanges = false;
        }
        if (switchRightProgramOperations != null && !switchRightProgramOperations.isEmpty()) {
            for (GattOperation operation : switchRightProgramOperations) {
                addToQueue(operation);
                if (operation.getCharacteristicUUID() == LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID) {
                    programSelected(operation.getHearingAid(), operation.getValue()[0], false);
                }
                if (operation.getWriteType() == BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) {
                    readCharacteristics();
                }
            }
            switchRightProgramOperations.clear();
            unsavedRightChanges = false;
        }
    }

    /**
     * Takes the side from bit 7 of the aid's left/right accessory characteristic, with 0 meaning
     * left here. Marks the program selected and loaded in that side's list and in programsList,
     * and in demo mode loads its demo curves. When the flag is false, the last-saved curves are
     * cleared.
     */
    private void programSelected(HearingAid hearingAid, byte programID, boolean isDemoMode) {
        Log.wtf("APPL", "ProgramSelected");
        if (!isDemoMode) {
            lastSavedLeft = null;
            lastSavedRight = null;
        }
        if (hearingAid.getBitValue(7, LucidUUID.CHARACTERISTIC_LEFT_RIGHT_ACCESSORY) == 0) {
            for (Program program : leftProgramList) {
                if (program.getProgramID() == programID) {
                    program.setSelected(true);
                    program.setLoaded(true);
                    if (connectedSetViewModel.getSet().getValue().isDemoMode()) setDemoCurve(true, hearingAid, programID);
                } else {
                    program.setSelected(false);
                }
            }
        } else {
            for (Program program : rightProgramList) {
                if (program.getProgramID() == programID) {
                    program.setSelected(true);
                    program.setLoaded(true);
                    if (connectedSetViewModel.getSet().getValue().isDemoMode()) setDemoCurve(false, hearingAid, programID);
                } else {
                    program.setSelected(false);
                }
            }
        }
        for (Program program : programsList) {
            if (program.getProgramID() == programID) {
                program.setSelected(true);
                program.setLoaded(true);
            } else {
                program.setSelected(false);
            }
        }
    }

    /**
     * Puts the program's stored demo curves into the aid's cache and posts the set again so the
     * observer redraws with them; for an ID outside 0 to 3 the map has no entry and get returns
     * null.
     */
    private void setDemoCurve(boolean isLeft, HearingAid hearingAid, byte programID) {
        if (isLeft) {
            hearingAid.setCharacteristicValue(LucidUUID.SOUND_SHAPE_FITTING, leftDemoFitting.get((int) programID));
            hearingAid.setCharacteristicValue(LucidUUID.SOUND_SHAPE_CLINICAL_FITTING, leftDemoClinical.get((int) programID));
            Log.wtf("", new Gson().toJson(leftDemoFitting.get((int) programID)));
        } else {
            hearingAid.setCharacteristicValue(LucidUUID.SOUND_SHAPE_FITTING, rightDemoFitting.get((int) programID));
            hearingAid.setCharacteristicValue(LucidUUID.SOUND_SHAPE_CLINICAL_FITTING, rightDemoClinical.get((int) programID));

        }
        connectedSetViewModel.getSet().setValue(connectedSetViewModel.getSet().getValue()); //force to update interface
    }

    /**
     * Recomputes the modified flags when the service reports a new curve; the curve string itself
     * is not used.
     */
    @Override
    public void didReadNewFittingCurve(String newFittingCurve) {
        setProgramModifiedStatus();
    }

    @Override
    public void goToCharacteristicDebug() {
        /* Empty but need to be implemented */
    }

    @Override
    public void goToFindMyDevice() {
        /* Empty but need to be implemented */
    }

    @Override
    public void showSignInInterruptDialog() {
        /* Empty but need to be implemented */
    }

    /**
     * Opens the user guide in onboarding-tutorial mode and removes the tutorial overlay.
     */
    public void showOnboardingTutorial(View view) {
        Log.d(TAG, "" + view);
        Intent intent = new Intent(this, PicoUserGuideActivity.class);
        intent.putExtra("IS_SOUND_SHAPE_USER_GUIDE", false);
        intent.putExtra("IS_SOUND_SHAPE_ONBOARDING", true);
        intent.putExtra("IS_SOUND_SHAPE_ONBOARDING_TUTORIAL", true);
        startActivity(intent);
        removeAllTutorialViews();
    }

    /**
     * Marks each side's selected program as modified when that aid's fitting differs from its
     * clinical curve, then sets the selected entry of programsList to modified when a modified
     * side program has the same ID.
     */
    private void setProgramModifiedStatus() {
        if (leftProgramList != null) {
            for (Program program : leftProgramList) { //if left hearing aid is modified make the program modified if is selected
                if (program.isSelected()) {
                    boolean isModified = fittingIsModified(connectedSetViewModel.getSet().getValue().getLeft());
                    program.setModified(isModified);
                }
            }
        }
        if (rightProgramList != null) {
            for (Program program : rightProgramList) { //if right hearing aid is modified make the program modified if is selected
                if (program.isSelected()) {
                    boolean isModified = fittingIsModified(connectedSetViewModel.getSet().getValue().getRight());
                    program.setModified(isModified);
                }
            }
        }
        for (Program program : programsList) {
            if (!program.isSelected()) continue;
            if (leftProgramList != null) {
                for (Program leftProgram : leftProgramList) { //if left hearing aid is modified make the program modified
                    if (leftProgram.isModified() && program.getProgramID() == leftProgram.getProgramID()) {
                        program.setModified(true);
                        return;
                    }
                    program.setModified(false);
                }
            }
            if (rightProgramList != null) {
                for (Program rightProgram : rightProgramList) { //if right hearing aid is modified make the program modified
                    if (rightProgram.isModified() && program.getProgramID() == rightProgram.getProgramID()) {
                        program.setModified(true);
                        return;
                    }
                    program.setModified(false);
                }
            }
            break;
        }
    }

    /**
     * An invalid fitting never counts as modified. Once the current fitting has any non-zero inner
     * byte, every inner byte from index 1 is compared with the clinical curve; for example,
     * {1,60,62} against {1,60,63} is modified. A fitting whose inner bytes are all zero counts as
     * unmodified.
     */
    private boolean fittingIsModified(HearingAid hearingAid) {
        if (!fittingIsValid(hearingAid, LucidUUID.SOUND_SHAPE_FITTING)) return false;
        byte[] clinicalFitting = hearingAid.getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_CLINICAL_FITTING);
        byte[] currentFitting = hearingAid.getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_FITTING);
        for (int ii = 1; ii < currentFitting.length; ii++) {
            if (currentFitting[ii] == 0) continue;
            for (int oo = 1; oo < clinicalFitting.length; oo++) {
                if (clinicalFitting[oo] != currentFitting[oo]) return true;
            }
            break;
        }
        return false;
    }

    /**
     * Schedules the start event on a Timer thread four seconds from now.
     */
    private void logSessionStartEvent() {
        TimerTask doAsyncTask = new TimerTask() {
            @Override
            public void run() {
                logSoundShapeEvent("session start", "lucidshape_session_started");
            }
        };
        new Timer().schedule(doAsyncTask, 4000);
    }

    /**
     * Uses the left program list when it exists, otherwise the right; adds the save time only for
     * save events, and always adds the current streaming state.
     */
    private void logSoundShapeEvent(String SessionAction, String eventType) {
        ArrayList<Program> programListToUse = leftProgramList != null ? leftProgramList : rightProgramList;
        HearingAidSet hearingAidSet = connectedSetViewModel.getSet().getValue();
        if (hearingAidSet != null) {
            FirebaseEventData firebaseEventData = new FirebaseEventData(hearingAidSet, programListToUse, SessionAction, this, "shape");
            firebaseEventData.setSession_id(sessionId);
            if(eventType.equals("lucidshape_graph_saved")) {
                firebaseEventData.setSave_timestamp(String.valueOf(Calendar.getInstance().getTimeInMillis()));
            }
            firebaseEventData.setStreamingProgram(HearingAidStatusHelper.getStreamingStatus(hearingAidSet, bluetoothManager, false), this);

            FirebaseEvents.INSTANCE.logEventWith(firebaseEventData, eventType , this );
        }
    }

    /**
     * Sends a bare event that carries only the session ID, unlike logSoundShapeEvent, which also
     * describes the hearing-aid set.
     */
    private void logEventWithAction(String action, String name) {
        Bundle params = new Bundle();
        params.putLong("session_id", sessionId);
        FirebaseEvents.INSTANCE.logEventWithBundle(action, name, params, getBaseContext());
    }

    /**
     * Logs the start of streaming only when the view becomes visible, so repeated observer updates
     * do not log again; the help button, side toggle and sweep are hidden while streaming.
     */
    private void showStreamingAnimation() {
        RelativeLayout streamingView = view.findViewById(R.id.streaming_animation_view);
        LinearLayout overlay = findViewById(R.id.sound_shape_help_layout);
        if (streamingView.getVisibility() != View.VISIBLE) {
            streamingView.setVisibility(View.VISIBLE);
            FirebaseEvents.INSTANCE.logEventWithAction("", "streaming_started", this);
        }
        overlay.setVisibility(View.INVISIBLE); //hide help button when start streaming
        hearingAidToggleLayout.setVisibility(View.INVISIBLE);
        sweep.setVisibility(View.GONE);
    }

    /**
     * Logs the stop only when the view goes from visible to gone. It brings back the side toggle
     * only in live EQ and the sweep only in balance, so tones mode keeps both hidden.
     */
    private void hideStreamingAnimation() {
        RelativeLayout streamingView = view.findViewById(R.id.streaming_animation_view);
        LinearLayout overlay = findViewById(R.id.sound_shape_help_layout);
        if (streamingView.getVisibility() != View.GONE) {
            streamingView.setVisibility(View.GONE);
            FirebaseEvents.INSTANCE.logEventWithAction("", "streaming_stopped", this);
        }
        overlay.setVisibility(View.VISIBLE); //show help button when stop streaming
        if (bezierGraph.getMode() == BezierGraph.Mode.LIVE_EQ) {
            hearingAidToggleLayout.setVisibility(View.VISIBLE);
        }
        if (bezierGraph.getMode() == BezierGraph.Mode.BALANCE) {
            sweep.setVisibility(View.VISIBLE);
        }
    }
}
