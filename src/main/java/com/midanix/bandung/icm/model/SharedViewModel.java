/*
 * Passes a one-way signal: one component calls the trigger method and observers of the LiveData
 * receive true.
 */
package com.midanix.bandung.icm.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SharedViewModel extends ViewModel {
    private MutableLiveData<Boolean> triggerMethod = new MutableLiveData<>();

    public LiveData<Boolean> getTriggerMethod() {
        return triggerMethod;
    }

    /**
     * Always sets true, so this works as a signal and not a toggle; setValue must run on the main
     * thread.
     */
    public void triggerMethodInFragmentViewPager() {
        triggerMethod.setValue(true);
    }

}
