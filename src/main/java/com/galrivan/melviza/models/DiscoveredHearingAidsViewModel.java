/*
 * Collects hearing aids found during scanning into a static list of HearingAidSet groups that all
 * instances share, pairing left and right aids by their IDs. setDiscoveredHearingAid ignores an
 * aid that is already known, adds it to its partner's set, or starts a new set, and each charging
 * case gets a set of its own. getInstance must run before the other methods, because it creates
 * the LiveData and seeds it with an empty list.
 */
package com.galrivan.melviza.models;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galrivan.melviza.bluetooth.LucidUUID;

import java.util.ArrayList;

public class DiscoveredHearingAidsViewModel extends ViewModel {

    private static DiscoveredHearingAidsViewModel discoveredHearingAidsViewModel;
    private static MutableLiveData<ArrayList<HearingAidSet>> discoveredSets;


    public static DiscoveredHearingAidsViewModel getInstance() {
        if (discoveredHearingAidsViewModel == null) {
            discoveredHearingAidsViewModel = new DiscoveredHearingAidsViewModel();
        }
        if (discoveredSets == null) {
            discoveredSets = new MutableLiveData<>();
            discoveredSets.setValue(new ArrayList<>());
        }
        return discoveredHearingAidsViewModel;
    }


    public MutableLiveData<ArrayList<HearingAidSet>> getDiscoveredSets() {

        return discoveredSets;
    }

    public void setDiscoveredSets(ArrayList<HearingAidSet> set) {
        discoveredSets.postValue(set);

    }

    private static final String TAG = "DiscoveredHearingAidsViewModel";

    public void setDiscoveredHearingAid(HearingAid hearingAid) {
        // Charging cases are matched by Bluetooth address, ignoring case; a case already present
        // in any set is skipped, and otherwise it starts a new set of its own.
        if (hearingAid.getDeviceType() == HearingAid.DeviceType.CHARGING_CASE) {
            for (HearingAidSet set : discoveredSets.getValue()) {
                if (set.getChargingCase() != null && set.getChargingCase().getDevice().getAddress().equalsIgnoreCase(
                        hearingAid.getDevice().getAddress())) {
                    return;
                }
            }
            HearingAidSet set = new HearingAidSet(hearingAid);
            // The new set is appended to the list the LiveData already holds rather than posted,
            // so no new value is dispatched to observers here; the same holds for the add at the
            // end of the method.
            discoveredSets.getValue().add(set);
            Log.wtf(TAG, hearingAid.getDevice().getAddress() + " ADDED TO SET!");

            return;
        }
        int lrAccessory = hearingAid.getBitValue(7, LucidUUID.CHARACTERISTIC_LEFT_RIGHT_ACCESSORY);
        String hearingAidId = hearingAid.getCharacteristicValueString(LucidUUID.CHARACTERISTIC_HEARING_AID_ID);
        Log.wtf(TAG, hearingAid.getDevice().getAddress() + " LEFT/RIGHT " + lrAccessory);
        // An aid whose side bit reads -1 is not added to any set.
        if (lrAccessory != -1) {
            if (discoveredSets.getValue() == null) {
                return;
            }
            // Join an existing set if this aid is already known or is the partner of a known aid
            for (HearingAidSet set : discoveredSets.getValue()) {
                if (set.getLeft() != null) {
                    String left =
                            set.getLeft().getCharacteristicValueString(LucidUUID.CHARACTERISTIC_HEARING_AID_ID);
                    String leftPair =
                            set.getLeft().getCharacteristicValueString(LucidUUID.CHARACTERISTIC_OTHER_HEARING_AID_ID);
                    if (left != null && !left.isEmpty() && left.equals(hearingAidId)) {
                        return;
                    }
                    if (leftPair != null && !leftPair.isEmpty() && leftPair.equals(hearingAidId)) {
                        set.setRight(hearingAid);
                        return;
                    }
                } else if (set.getRight() != null) {
                    String right =
                            set.getRight().getCharacteristicValueString(LucidUUID.CHARACTERISTIC_HEARING_AID_ID);
                    String rightPair =
                            set.getRight().getCharacteristicValueString(LucidUUID.CHARACTERISTIC_OTHER_HEARING_AID_ID);
                    if (right != null && !right.isEmpty() && right.equals(hearingAidId)) {
                        return;
                    }
                    if (rightPair != null && !rightPair.isEmpty() && rightPair.equals(hearingAidId)) {
                        set.setLeft(hearingAid);
                        return;
                    }
                }
            }
            HearingAidSet set = new HearingAidSet();
            // When no set matched, a bit value of 0 starts a set with this aid on the left, and
            // any other value, such as 1, puts it on the right.
            if (lrAccessory == 0) {
                set.setLeft(hearingAid);
            } else {
                set.setRight(hearingAid);
            }
            discoveredSets.getValue().add(set);
        }
    }


}
