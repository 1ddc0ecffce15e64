/*
 * Logs events through FirebaseEvents' three entry points and reads back, in order, what the
 * analytics instance recorded. The test checks that an action is attached only when it is not
 * empty and that a null context logs nothing. It also checks that FirebaseEventData supplies the
 * side, source, selected program and session id.
 */
package com.galrivan.melviza.utils.firebaseHelper

import androidx.test.core.app.ApplicationProvider
import com.galrivan.melviza.models.HearingAidSet
import com.galrivan.melviza.models.Program
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebaseEventsTest {

    @Test
    fun eventsCarryTheirActionAndParameters() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val events = FirebaseAnalytics.getInstance(context).events
        // Clearing first lets the names be compared by position.
        events.clear()

        FirebaseEvents.logEventWithSingleParam("API call", "exception", hashMapOf("error_code" to "timeout"), context)
        FirebaseEvents.logEventWithAction("", "signout_pressed", context)
        // The null context means no event is recorded, so the expected list holds only three
        // names.
        FirebaseEvents.logEventWithAction("left", "no_context", null)

        // Music is the selected program, so it is the one reported; ToggleModeType.LEFT supplies
        // the "left" action.
        val programs = arrayListOf(Program(0, "Everyday"), Program(1, "Music").apply { isSelected = true })
        val data = FirebaseEventData(HearingAidSet(), programs, ToggleModeType.LEFT.value, context, "program")
        data.setSession_id(42L)
        FirebaseEvents.logEventWith(data, "program_changed", context)

        assertEquals(listOf("exception", "signout_pressed", "program_changed"), events.map { it.name })
        assertEquals("timeout", events[0].params.getString("error_code"))
        assertEquals("API call", events[0].params.getString(FirebaseEvents.ACTION))
        // The empty action adds no ACTION key.
        assertFalse(events[1].params.containsKey(FirebaseEvents.ACTION))
        with(events[2].params) {
            assertEquals("left", getString("action"))
            assertEquals("program", getString("source"))
            assertEquals("Music", getString("program"))
            assertEquals(42L, getLong("session_id"))
            // No save timestamp is set here, and none is sent.
            assertNull(getString("save_timestamp"))
        }
    }
}
