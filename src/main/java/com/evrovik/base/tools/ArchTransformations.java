package com.evrovik.base.tools;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class ArchTransformations {
    interface CheckChange<X> {
        /**
         * @return true if the new value should be emitted, false to ignore it.
         * */
        boolean check(X old, X ne);
    }

    /**
     * @return A new LiveData that always emits the first value and afterwards only values accepted by the checker.
     */
    public static <X> LiveData<X> distinctUntilChanged(LiveData<X> source, CheckChange<X> checker) {
        final MediatorLiveData<X> outputLiveData = new MediatorLiveData<>();
        outputLiveData.addSource(source, new Observer<X>() {
            boolean mFirstTime = true;

            @Override
            public void onChanged(X currentValue) {
                // The baseline is the last emitted value, not the last source value, so a rejected
                // value never becomes the next "old".
                X previousValue = outputLiveData.getValue();
                // The flag skips the checker on the first value. Otherwise the checker would get
                // the empty output's null as "old".
                if (mFirstTime || checker.check(previousValue, currentValue)) {
                    mFirstTime = false;
                    outputLiveData.setValue(currentValue);
                }
            }
        });
        return outputLiveData;
    }
}
