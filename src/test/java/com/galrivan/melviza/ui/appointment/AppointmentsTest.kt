/*
 * Runs the appointment screens end to end from MainActivity's Settings tab, against
 * StandInBackend, which is reached through the app's own Apollo use cases. The test sets the
 * phone's location and registers searchable places with Places. The helpers fall into three
 * groups: the user's steps (opening the screen, tapping, laying lists out, picking a type, day and
 * slot), backend calls that book or read appointments directly, and the tests themselves. Backend
 * answers come back asynchronously, so checks wait through waitFor, which idles the main looper
 * and polls a condition. A RecyclerView is laid out by hand before its rows are read, since unlaid
 * lists have no children.
 */
package com.galrivan.melviza.ui.appointment

import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.applandeo.materialcalendarview.extensions.CalendarGridView
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.standin.backend.StandInBackend
import com.galrivan.melviza.standin.places.Places
import com.galrivan.melviza.ui.appointment.viewModels.CreateAppointmentViewModel
import com.galrivan.melviza.utils.NetModule
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.BookAppointmentDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetAppointmentListRemoteDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetClinicTimeSlotsDataSourceImpl
import com.galrivan.melviza.utils.data.models.Appointments
import com.galrivan.melviza.utils.data.models.Clinic
import com.galrivan.melviza.utils.data.repositories.FavoriteClinicListRepository
import com.galrivan.melviza.utils.data.repository.repositoryImpl.GetClinicTimeSlotsRepositoryImpl
import com.galrivan.melviza.utils.data.repository.repositoryImpl.NearbyClinicListRepositoryImpl
import com.galrivan.melviza.utils.data.useCases.BookAppointmentUseCase
import com.galrivan.melviza.utils.data.useCases.GetAppointmentListUseCase
import com.galrivan.melviza.utils.data.useCases.GetClinicTimeSlotsUseCase
import com.galrivan.melviza.utils.data.useCases.GetFavoriteClinicsListUseCase
import com.galrivan.melviza.utils.data.useCases.GetNearbyClinicListUseCase
import com.galrivan.melviza.utils.requestSuccessDialog.RequestSuccessDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.text.SimpleDateFormat
import java.time.Clock
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The appointment jobs, from Settings' appointment item on a paired phone of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class AppointmentsTest {
    /**
     * The backend's time-slot strings: a 12-hour clock with an AM/PM marker. The US locale lets
     * the marker parse whatever the phone's language is.
     */
    private val slot = SimpleDateFormat("yyyy/MM/dd hh:mm aa", Locale.US)
    private val local = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+SSS", Locale.getDefault())
    /**
     * A getter, so each use fetches the manager from AppHost.app afresh.
     */
    private val locationManager get() = AppHost.app.getSystemService(LocationManager::class.java)

    @Before
    fun phoneLocationOn() = shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)

    // --- the user's steps ---

    /** Settings → Appointments; main then goes back to its first tab (Settings would outlive the test's phone). */
    private fun openFromSettings(main: MainActivity): AppointmentsActivity {
        val tabs = main.findViewById<BottomNavigationView>(R.id.nav_view)
        tabs.selectedItemId = R.id.navigation_settings
        AppHost.idle(1)
        // Drains the intents started so far, so the one read after the tap below is the intent the
        // appointment item starts.
        while (AppHost.nextStarted() != null) continue
        main.window.decorView.tap(R.id.layout_settings_menu_appointment)
        val intent = AppHost.nextStarted()!!
        tabs.selectedItemId = R.id.navigation_volume
        // One second of looper time lets the first screen load before the caller looks at it.
        return AppHost.start<AppointmentsActivity>(intent).also { AppHost.idle(1) }
    }

    /** The phone's network position arrives. */
    private fun fixAt(latitude: Double, longitude: Double) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude })
        // The simulated position is delivered through the main looper, so listeners see it only
        // after this idle.
        ShadowLooper.idleMainLooper()
    }

    /** Runs the main looper while the backend answers, until the condition holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // At most 500 rounds with a 20 ms sleep, about ten seconds of wall-clock time. The
        // condition is checked after each idle, so it is tested only once the posted work has run.
        repeat(500) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * The !! throws if the navigation controller has no current destination yet.
     */
    private fun destination(a: AppointmentsActivity) =
        (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id

    /** The rows of a list, all laid out (on a screen long enough for them). */
    private fun rows(list: RecyclerView): List<View> {
        // The width is exact and the height unspecified, so the list grows tall enough that every
        // item becomes a laid-out child and childCount equals the item count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rowsOf(a: AppointmentsActivity, id: Int) = rows(a.findViewById(id))

    /** A card of the map's side-scrolling list, scrolled to. */
    private fun mapCard(a: AppointmentsActivity, position: Int): View {
        val list = a.findViewById<RecyclerView>(R.id.appointment_recycler_view)
        // Scrolls and then lays the list out again so that the holder for this position exists;
        // without the layout it would be null.
        list.scrollToPosition(position)
        rows(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Each tap idles the main looper once, so the work the click posted has run when the tap
     * returns.
     */
    private fun View.tap(id: Int) = findViewById<View>(id).performClick().also { ShadowLooper.idleMainLooper() }

    /**
     * Searches the whole window's view tree for the id, so it reaches views of any fragment on
     * screen.
     */
    private fun click(a: AppointmentsActivity, id: Int) = a.window.decorView.tap(id)

    /** The view of the screen the navigation host shows. */
    private fun screen(a: AppointmentsActivity): View =
        (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!.requireView()

    /** The scheduled cards of the dashboard (one section: nested list and last-visit card). */
    private fun scheduledCards(a: AppointmentsActivity): List<View> {
        // Waits until the loading flag is false rather than null. The first row of the dashboard
        // list holds the nested list of scheduled cards.
        waitFor("the appointments") { a.viewModel.isDataLoading.value == false }
        return rows(rowsOf(a, R.id.dashboard_appointment_recycler_view)[0].findViewById(R.id.appointment_adapter_recycler_view))
    }

    private fun clinicRows(a: AppointmentsActivity, count: Int): List<View> {
        // The safe calls let the wait go on while the list or its adapter does not exist yet.
        waitFor("$count clinics") { a.findViewById<RecyclerView>(R.id.dashboard_clinic_recycler_view)?.adapter?.itemCount == count }
        return rowsOf(a, R.id.dashboard_clinic_recycler_view)
    }

    /**
     * The heart is filled when the button's background shares its constant state with the sienna
     * drawable's; drawables loaded from the same resource share that state.
     */
    private fun isFavourite(row: View) = row.findViewById<View>(R.id.clinic_visit_favorite).background.constantState ==
        AppCompatResources.getDrawable(row.context, R.drawable.button_background_sienna)!!.constantState

    private fun messageOf(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The activity-scoped view model, from which the test reads the booking screen's type, days,
     * slots and reschedule flag.
     */
    private fun createModel(a: AppointmentsActivity) = androidx.lifecycle.ViewModelProvider(a)[CreateAppointmentViewModel::class.java]

    private fun timeSlots(a: AppointmentsActivity): List<View> {
        // Both conditions must hold, since the slot layout can be visible while the slots are
        // still loading.
        waitFor("time slots") { a.findViewById<View>(R.id.select_time_layout).visibility == View.VISIBLE && createModel(a).isDataLoading.value == false }
        return rowsOf(a, R.id.appointment_time_slot_recycler_view)
    }

    /** Taps a day on the calendar page of its month. */
    private fun tapDay(a: AppointmentsActivity, day: Date) {
        fun grids(v: View): List<CalendarGridView> =
            if (v is CalendarGridView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { grids(g.getChildAt(it)) } }.orEmpty()
        // A month page's grid begins with at most six days of the previous month, so position 15
        // always falls inside the page's own month; the lookup below uses it to match a page to
        // the day's month.
        val month = { d: Any -> Calendar.getInstance().apply { time = d as Date }.get(Calendar.MONTH) }
        val grid = grids(a.findViewById(R.id.appointment_date_calendar)).first { month(it.adapter.getItem(15)) == month(day) }
        // Matches by Date equality, so the cell's date must equal the working day to the
        // millisecond; first throws if no cell matches.
        val position = (0 until grid.adapter.count).first { grid.adapter.getItem(it) == day }
        grid.performItemClick(grid.adapter.getView(position, null, grid), position, 0)
    }

    /** On the booking screen: the first appointment type, the first open day, then its time slots. */
    private fun pickTypeAndDay(a: AppointmentsActivity): List<View> {
        waitFor("appointment types") { createModel(a).appointmentType != null }
        click(a, R.id.appointment_type_select_button)
        // Clicks the first entry of the type dialog; getView supplies a row view for the click.
        latestAlert().listView.let { it.performItemClick(it.adapter.getView(0, null, it), 0, 0) }
        waitFor("open days") { createModel(a).workingDays.isNotEmpty() }
        tapDay(a, createModel(a).workingDays.first().time)
        return timeSlots(a)
    }

    /** After a request on the review screen: the success dialog, then the AppointmentsActivity the app opens anew. */
    private fun reopenedAfterSuccess(a: AppointmentsActivity): AppointmentsActivity {
        waitFor("the outcome") { a.supportFragmentManager.fragments.any { it is RequestSuccessDialog } }
        // The success dialog is told apart by its tag: "Request sent" here and "Failure!" in the
        // last test.
        assertEquals("Request sent", a.supportFragmentManager.fragments.first { it is RequestSuccessDialog }.tag)
        // After four seconds of looper time the activity has finished, and the app has started a
        // new AppointmentsActivity, which the test then brings up.
        AppHost.idle(4)
        assertTrue(a.isFinishing)
        return AppHost.start<AppointmentsActivity>(AppHost.nextStarted()!!).also { AppHost.idle(1) }
    }

    // --- the backend, as other apps and the clinic reach it ---

    private fun clinic(name: String): Clinic = runBlocking {
        // Finds a clinic by name in the nearby list around a fixed point; the !! and first throw
        // if the backend returns no data or no clinic of that name.
        GetNearbyClinicListUseCase(NearbyClinicListRepositoryImpl(NetModule.apolloClient())).execute(32.9, -96.9).data!!.first { it.name == name }
    }

    /** Books the first free hearing test at the clinic, as another of the user's apps would; daysAgo sets the backend's clock back. */
    private fun book(name: String, daysAgo: Long = 0): Date = runBlocking {
        val clinic = clinic(name)
        // Sets the backend's clock back by daysAgo, so a booking made now lies that many days in
        // the past by real time. The finally block puts the real clock back even when the booking
        // fails.
        StandInBackend.backend.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-daysAgo))
        try {
            val slots = GetClinicTimeSlotsUseCase(GetClinicTimeSlotsRepositoryImpl(GetClinicTimeSlotsDataSourceImpl(NetModule.apolloClient())))
            // Tries days 1 to 14 after the backend's today, stopping at the first day that has a
            // slot. With daysAgo = 7, day 1 is six days before the real today, one day after the
            // shifted clock. firstNotNullOf throws if no day in the range has a slot.
            val free = (1..14).firstNotNullOf { day ->
                val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, day - daysAgo.toInt()) }.time
                slots.execute(clinic.distributorId, clinic.locationId, 1, SimpleDateFormat("yyyy/MM/dd", Locale.US).format(date)).data!!.takeIf { it.isNotEmpty() }
            }
            val start = slot.parse(free[0])!!
            BookAppointmentUseCase(BookAppointmentDataSourceImpl(NetModule.apolloClient())).execute(Appointments().apply {
                this.clinic = clinic
                serviceId = 1
                startDateTime = local.format(start)
                // The appointment ends one hour after its start: 3,600,000 ms.
                endDateTime = local.format(Date(start.time + 3600_000))
            }).data!!.data!!
            start
        } finally {
            StandInBackend.backend.clock = Clock.systemDefaultZone()
        }
    }

    /**
     * The appointment list as the backend holds it, read apart from any screen.
     */
    private fun appointments() = runBlocking { GetAppointmentListUseCase(GetAppointmentListRemoteDataSourceImpl(NetModule.apolloClient())).execute().data!! }

    /**
     * Only the names of the clinics the backend keeps as favourites.
     */
    private fun favourites() = runBlocking { GetFavoriteClinicsListUseCase(FavoriteClinicListRepository(NetModule.apolloClient())).execute().data!!.map { it.name } }

    // --- the jobs ---

    /** Scheduled appointments as cards, the visit of last week as the "book again" card and in Recently visited. */
    @Test
    fun scheduledAndRecentlyVisited() {
        val main = AppHost.pairedApp()
        // Booked a week in the past, this visit becomes the last visit; the next booking is
        // upcoming.
        val visit = book("Lakewood Hearing Clinic", daysAgo = 7)
        val next = book("Northside Hearing Center")
        val a = openFromSettings(main)

        val cards = scheduledCards(a)
        // Only the upcoming appointment is a scheduled card; the past one is left out.
        assertEquals(1, cards.size)
        // The date field shows only the day of the month, in the dd format.
        assertEquals(listOf("Hearing Test", "Northside Hearing Center", "1200 Elm Street, Suite 4, Dallas, TX", SimpleDateFormat("dd", Locale.US).format(next)),
            listOf(R.id.appointment_title, R.id.appointment_name, R.id.appointment_address, R.id.appointment_date).map { cards[0].text(it) })
        val section = rowsOf(a, R.id.dashboard_appointment_recycler_view)[0]
        assertEquals(View.VISIBLE, section.findViewById<View>(R.id.dashboard_last_visit_card_layout).visibility)
        assertEquals("Lakewood Hearing Clinic", section.text(R.id.clinic_name))
        assertEquals("Visited on ${SimpleDateFormat("MMM. dd, yyyy", Locale.getDefault()).format(visit)} for a Hearing Test", section.text(R.id.clinic_visit_date))

        click(a, R.id.button_recently_visited)
        assertEquals(listOf("Lakewood Hearing Clinic"), clinicRows(a, 1).map { it.text(R.id.clinic_name) })

        // Book again at the visited clinic.
        click(a, R.id.button_scheduled)
        // The book-again button of the last-visit card opens the booking screen for that visit's
        // clinic.
        rowsOf(a, R.id.dashboard_appointment_recycler_view)[0].tap(R.id.clinic_visit_button)
        assertEquals(R.id.navigation_create_appointment, destination(a))
        assertEquals("Lakewood Hearing Clinic", screen(a).text(R.id.clinic_name))
    }

    /** Clinics near the phone, nearest first; the heart is kept on the backend and shown again in a new visit. */
    @Test
    fun nearbyAndFavouriteClinics() {
        val main = AppHost.pairedApp()
        var a = openFromSettings(main)
        // Nothing booked: no card, no last visit, and the map button stays put.
        assertTrue(scheduledCards(a).isEmpty())
        assertEquals(View.GONE, rowsOf(a, R.id.dashboard_appointment_recycler_view)[0].findViewById<View>(R.id.dashboard_last_visit_card_layout).visibility)
        click(a, R.id.appointments_nav_button)
        assertEquals(R.id.navigation_appointments_dashboard, destination(a))

        click(a, R.id.button_favorites)
        waitFor("no favourites") { a.findViewById<View>(R.id.no_clinic_data_found)?.visibility == View.VISIBLE }
        assertEquals("You have no favorite clinics yet", a.findViewById<TextView>(R.id.dashboard_no_data_found_text).text.toString())

        // Near me waits for the phone's position.
        click(a, R.id.button_near_by)
        // The position arrives only after Near me is tapped, and the list fills once it does.
        fixAt(33.0, -96.75)
        // Four clinics, nearest to the fixed position first.
        val rows = clinicRows(a, 4)
        assertEquals(listOf("Plano Audiology", "Lakewood Hearing Clinic", "Northside Hearing Center", "Fort Worth Hearing Care"), rows.map { it.text(R.id.clinic_name) })
        assertEquals("1.8 Mi", rows[0].text(R.id.clinic_distance))
        rows[1].tap(R.id.clinic_visit_favorite)
        // The heart fills only after the backend answers, so the test waits for it; the backend's
        // own favourite list confirms the change.
        waitFor("the heart") { isFavourite(clinicRows(a, 4)[1]) }
        assertEquals(listOf("Lakewood Hearing Clinic"), favourites())

        // Another visit to the screen asks the backend again.
        a.finish()
        a = openFromSettings(main)
        click(a, R.id.button_favorites)
        val favourite = clinicRows(a, 1)[0]
        assertEquals("Lakewood Hearing Clinic", favourite.text(R.id.clinic_name))
        assertTrue(isFavourite(favourite))
        fixAt(33.0, -96.75)
        favourite.tap(R.id.clinic_visit_favorite)
        // Removing the only favourite empties the list, and the no-data view shows.
        waitFor("the list to empty") { a.findViewById<View>(R.id.no_clinic_data_found).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), favourites())

        // A heart the backend never gets (no connection) stays as it was.
        click(a, R.id.button_near_by)
        clinicRows(a, 4)
        // After this the backend no longer answers. The heart tap below ends with its loader
        // hidden and the heart still empty.
        StandInBackend.stop()
        clinicRows(a, 4)[0].tap(R.id.clinic_visit_favorite)
        waitFor("the answer") { clinicRows(a, 4)[0].findViewById<View>(R.id.clinic_favorite_loader).visibility == View.GONE }
        assertFalse(isFavourite(clinicRows(a, 4)[0]))
    }

    /** The map of the scheduled appointments: one marker for the card shown; cancel and reschedule from the cards. */
    @Test
    fun appointmentsMap() {
        val main = AppHost.pairedApp()
        book("Plano Audiology")
        book("Fort Worth Hearing Care")
        val a = openFromSettings(main)
        // Two future bookings, so two cards.
        assertEquals(2, scheduledCards(a).size)
        click(a, R.id.appointments_nav_button)
        assertEquals(R.id.navigation_appointment_map_view, destination(a))

        lateinit var map: GoogleMap
        // getMapAsync delivers the map through the main looper, so the idle below is needed before
        // map is set.
        a.findViewById<MapView>(R.id.google_map_view).getMapAsync { map = it }
        ShadowLooper.idleMainLooper()
        val plano = clinic("Plano Audiology")
        // There is a single marker, for the card in view, and the camera is centred on that card's
        // clinic.
        assertEquals(listOf("Plano Audiology"), map.markers.map { it.title })
        assertEquals(LatLng(plano.latitude, plano.longitude), map.cameraTarget)
        assertEquals(2, a.findViewById<RecyclerView>(R.id.appointment_recycler_view).adapter!!.itemCount)
        assertEquals("Plano Audiology", mapCard(a, 0).text(R.id.appointment_name))
        // Swiping to the next card moves the marker to its clinic.
        a.findViewById<RecyclerView>(R.id.appointment_recycler_view).smoothScrollToPosition(1)
        // Two seconds of looper time let the smooth scroll settle before the marker is checked.
        AppHost.idle(2)
        assertEquals(listOf("Fort Worth Hearing Care"), map.markers.map { it.title })

        mapCard(a, 0).tap(R.id.appointment_cancel)
        assertEquals(R.id.navigation_review_request_appointment, destination(a))
        assertEquals("Cancel appointment", a.findViewById<TextView>(R.id.appointments_nav_title).text.toString())
        // Back returns from the cancel review to the map, where the reschedule card is tapped
        // next.
        a.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        mapCard(a, 1).tap(R.id.appointment_reschedule)
        assertEquals(R.id.navigation_create_appointment, destination(a))
        assertEquals("Fort Worth Hearing Care", screen(a).text(R.id.clinic_name))
        // Reached from a card's reschedule button, the booking screen runs as a reschedule.
        assertTrue(createModel(a).isReschedule)

        // The list button leads back to the appointment list.
        a.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        click(a, R.id.appointments_nav_button)
        assertEquals(R.id.navigation_appointments_dashboard, destination(a))
    }

    /** An address or ZIP code typed in the search field: the clinics near it on the map and in the list; a blank one is refused. */
    @Test
    fun clinicSearch() {
        // Registers the search text as a place at these coordinates, so the search below finds a
        // position near the clinics.
        Places.add(33.0198, -96.7686, "75093")
        val a = openFromSettings(AppHost.pairedApp())
        val field = a.findViewById<EditText>(R.id.textfield_search)
        fun search(text: String) {
            field.requestFocus()
            field.setText(text)
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            ShadowLooper.idleMainLooper()
        }

        search("   ")
        // While the refusal dialog shows, the destination is the search screen; confirming it
        // returns to the dashboard.
        assertEquals(R.id.navigation_clinics_search, destination(a))
        waitFor("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Please enter address in search box", messageOf(latestAlert()))
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.navigation_appointments_dashboard, destination(a))

        search("75093")
        waitFor("clinics near 75093") { a.findViewById<RecyclerView>(R.id.clinic_list_recycler_view)?.adapter?.itemCount == 4 }
        val rows = rowsOf(a, R.id.clinic_list_recycler_view)
        assertEquals(listOf("Plano Audiology", "Lakewood Hearing Clinic", "Northside Hearing Center", "Fort Worth Hearing Care"), rows.map { it.text(R.id.clinic_name) })
        lateinit var map: GoogleMap
        a.findViewById<MapView>(R.id.google_map_view).getMapAsync { map = it }
        ShadowLooper.idleMainLooper()
        // The map shows one marker for each listed clinic, in the list's order.
        assertEquals(rows.map { it.text(R.id.clinic_name) }, map.markers.map { it.title })
        // "View more" gives the list the map's share of the height.
        click(a, R.id.show_more_button_layout)
        AppHost.idle(1)
        val list = a.findViewById<View>(R.id.clinic_list_recycler_view)
        // After View more, the list's layout weight is 0.6, and the button now reads View map.
        assertEquals(0.6f, (list.layoutParams as android.widget.LinearLayout.LayoutParams).weight, 0.001f)
        assertEquals("View map", a.findViewById<TextView>(R.id.button_view_map).text.toString())

        rowsOf(a, R.id.clinic_list_recycler_view)[1].tap(R.id.clinic_visit_button)
        assertEquals(R.id.navigation_create_appointment, destination(a))
        assertEquals("Lakewood Hearing Clinic", screen(a).text(R.id.clinic_name))
    }

    /** Book: type, open day and free slot from the backend, a note, review, request; the new appointment is listed. */
    @Test
    fun bookAppointment() {
        var a = openFromSettings(AppHost.pairedApp())
        // Here the position is fixed before Near me is tapped, and the nearest clinic to it heads
        // the list.
        fixAt(32.79, -96.80)
        click(a, R.id.button_near_by)
        clinicRows(a, 4)[0].tap(R.id.clinic_visit_button)
        assertEquals("Northside Hearing Center", screen(a).text(R.id.clinic_name))

        val slots = pickTypeAndDay(a)
        val offered = createModel(a).timeSlots!!
        // Each slot title is the part of the backend's slot string after its first space, the time
        // with its AM/PM marker.
        assertEquals(offered.map { it.substringAfter(" ") }, slots.map { it.text(R.id.time_slot_layout_title) })
        slots[1].tap(R.id.select_time_slot_layout)
        a.findViewById<EditText>(R.id.appointment_notes).setText("Bring both aids")
        click(a, R.id.review_and_request_button)
        assertEquals(R.id.navigation_review_request_appointment, destination(a))
        // offered[1] is the slot tapped above, so this is the time the review and the booking must
        // show.
        val start = slot.parse(offered[1])!!
        assertEquals(listOf("Northside Hearing Center", "Hearing Test", SimpleDateFormat("MMMM dd, 'at' hh:mm a", Locale.getDefault()).format(start), "Bring both aids"),
            listOf(R.id.clinic_name, R.id.appointment_type_name_text, R.id.appointment_date_text, R.id.appointment_notes).map { a.findViewById<TextView>(it).text.toString() })

        click(a, R.id.review_and_request_button_title)
        a = reopenedAfterSuccess(a)
        val booked = appointments().single()
        // The backend keeps the start, the note and the clinic as they were entered.
        assertEquals(listOf(start, "Bring both aids", "Northside Hearing Center"), listOf(booked.startTime, booked.note, booked.clinic!!.name))
        // The card shows the time with an "@ " prefix, which is removed before the compare.
        assertEquals(SimpleDateFormat("hh:mm a", Locale.getDefault()).format(start), scheduledCards(a).single().text(R.id.appointment_time).removePrefix("@ "))
    }

    /** Reschedule from a card: the appointment's day and its free slots (its own slot no longer offered), a new time. */
    @Test
    fun rescheduleFromCard() {
        val main = AppHost.pairedApp()
        val start = book("Northside Hearing Center")
        var a = openFromSettings(main)
        scheduledCards(a)[0].tap(R.id.appointment_reschedule)
        assertEquals(R.id.navigation_create_appointment, destination(a))
        // The appointment's type is already filled in, so the test goes straight to the slots
        // without picking a type.
        assertEquals("Hearing Test", a.findViewById<TextView>(R.id.appointment_type_name).text.toString())

        val slots = timeSlots(a)
        val offered = createModel(a).timeSlots!!.map { slot.parse(it)!! }
        // The appointment's own slot is not offered again, and every offered slot lies on the
        // appointment's day, compared by calendar date.
        assertFalse(start in offered)
        assertTrue(offered.all { SimpleDateFormat("yyyyMMdd", Locale.US).let { f -> f.format(it) == f.format(start) } })
        slots.last().tap(R.id.select_time_slot_layout)
        click(a, R.id.review_and_request_button)
        click(a, R.id.review_and_request_button_title)
        a = reopenedAfterSuccess(a)

        // single() shows the booking was moved, not added: the backend holds one appointment, at
        // the last offered slot.
        assertEquals(offered.last(), appointments().single().startTime)
        assertEquals(SimpleDateFormat("hh:mm a", Locale.getDefault()).format(offered.last()), scheduledCards(a).single().text(R.id.appointment_time).removePrefix("@ "))
    }

    /** Cancel from a card: the review screen in its cancel form, the confirmation, and the card is gone. */
    @Test
    fun cancelFromCard() {
        val main = AppHost.pairedApp()
        book("Plano Audiology")
        var a = openFromSettings(main)
        scheduledCards(a)[0].tap(R.id.appointment_cancel)
        assertEquals(R.id.navigation_review_request_appointment, destination(a))
        assertEquals("Cancel appointment", a.findViewById<TextView>(R.id.review_and_request_button_title).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cancel_not_undo_title).visibility)

        click(a, R.id.review_and_request_button_title)
        // Confirms the cancel in the alert that follows the review button.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        a = reopenedAfterSuccess(a)
        assertTrue(appointments().isEmpty())
        assertTrue(scheduledCards(a).isEmpty())
    }

    /** Searches that find no place or no clinic send the user back; a slot taken meanwhile fails the request. */
    @Test
    fun searchMissesAndATakenSlot() {
        // This place has no clinic near it, while a text with no registered place gives Address
        // not found.
        Places.add(64.15, -21.94, "Reykjavik")
        Places.add(33.0198, -96.7686, "75093")
        val a = openFromSettings(AppHost.pairedApp())
        val field = a.findViewById<EditText>(R.id.textfield_search)
        fun search(text: String): String? {
            field.requestFocus()
            field.setText(text)
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // Waits until either an alert shows or the clinic list has rows; search returns the
            // alert's message, or null when the list filled instead.
            waitFor("the search") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true || (a.findViewById<RecyclerView>(R.id.clinic_list_recycler_view)?.adapter?.itemCount ?: 0) > 0 }
            val alert = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } ?: return null
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
            return messageOf(alert)
        }
        assertEquals("Address not found", search("Atlantis"))
        assertEquals("No clinic found", search("Reykjavik"))
        assertEquals(R.id.navigation_appointments_dashboard, destination(a))

        assertEquals(null, search("75093"))
        rowsOf(a, R.id.clinic_list_recycler_view)[0].tap(R.id.clinic_visit_button)
        pickTypeAndDay(a)[0].tap(R.id.select_time_slot_layout)
        click(a, R.id.review_and_request_button)
        // The slot the user picked, the first one offered.
        val taken = slot.parse(createModel(a).timeSlots!![0])!!
        // Another booking takes that same slot first, as the first free slot of that day.
        assertEquals(taken, book("Plano Audiology"))
        click(a, R.id.review_and_request_button_title)
        waitFor("the outcome") { a.supportFragmentManager.fragments.any { it is RequestSuccessDialog } }
        assertEquals("Failure!", a.supportFragmentManager.fragments.first { it is RequestSuccessDialog }.tag)
        // Only the other booking exists, and the app stays on the review screen after the failure.
        assertEquals(listOf(taken), appointments().map { it.startTime })
        assertEquals(R.id.navigation_review_request_appointment, destination(a))
    }
}
