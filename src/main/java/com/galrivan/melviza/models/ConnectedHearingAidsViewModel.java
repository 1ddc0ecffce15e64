/*
 * Keeps the connected hearing-aid set and the signal strength as LiveData in static fields, so
 * every instance, including the lazily created one from getInstance, shares them. The setters use
 * postValue, which accepts calls from any thread and delivers the value later on the main thread.
 */
package com.galrivan.melviza.models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ConnectedHearingAidsViewModel extends ViewModel {
    private static ConnectedHearingAidsViewModel connectedHearingAidsViewModel;
    private static MutableLiveData<HearingAidSet> set;
    private static MutableLiveData<Integer> rssi = new MutableLiveData<>(0);


    public static ConnectedHearingAidsViewModel getInstance(){
        if (connectedHearingAidsViewModel == null){
            connectedHearingAidsViewModel = new ConnectedHearingAidsViewModel();
        }
        return connectedHearingAidsViewModel;
    }


    /**
     * Created on the first call and seeded with an empty HearingAidSet, which arrives
     * asynchronously through postValue.
     */
    public MutableLiveData<HearingAidSet> getSet(){
        if (set == null){
            set = new MutableLiveData<>();
            set.postValue(new HearingAidSet());

        }
        return set;
    }
    public MutableLiveData<Integer> getRssi(){
        if (rssi == null){
            rssi = new MutableLiveData<>(0);
            rssi.setValue(0);
        }
        return rssi;
    }
    public void setRssi(Integer rssi){
        ConnectedHearingAidsViewModel.rssi.postValue(rssi);
    }
    public void setSet(HearingAidSet set){
        ConnectedHearingAidsViewModel.set.postValue(set);
    }


}
