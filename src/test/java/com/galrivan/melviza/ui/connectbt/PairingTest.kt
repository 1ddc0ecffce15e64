package com.galrivan.melviza.ui.connectbt

import androidx.navigation.fragment.NavHostFragment
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.utils.SharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PairingTest {

    /** First pairing: scan list → pair → bonded, read, saved → the main tabs. */
    @Test
    fun firstPairingOpensTheMainTabs() {
        val main = AppHost.pairedApp()
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.navigation_volume, nav.currentDestination!!.id)
        assertEquals(HearingAidDevices.left.address, SharedPrefs.getString(main, SharedPrefs.LEFT_HEARING_AID_ADDRESS))
        assertEquals(HearingAidDevices.right.address, SharedPrefs.getString(main, SharedPrefs.RIGHT_HEARING_AID_ADDRESS))
        val set = ConnectedHearingAidsViewModel.getInstance().set.value!!
        assertEquals(9, set.left.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL))
    }

    /** With devices listed, the scan list stays past the minute that ends an empty search. */
    @Test
    fun devicesFoundKeepTheScanList() {
        val main = AppHost.scanList()
        AppHost.idle(60)
        assertEquals(R.id.discover, AppHost.destination(main))
    }

    /** Connect before a set is chosen does nothing: the app stays on the scan list. */
    @Test
    fun connectWithNothingSelectedStaysOnTheScanList() {
        val main = AppHost.scanList()
        AppHost.press(main.findViewById(R.id.device_pair_button), 50)
        assertEquals(R.id.discover, AppHost.destination(main))
    }
}
