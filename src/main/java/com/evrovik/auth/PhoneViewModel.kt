/*
 * Holds the selected area as observable state, starting at areas[0].
 */
package com.evrovik.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evrovik.auth.model.data.Area

class PhoneViewModel(sharedViewModel: ShareAuthDataViewModel) : ViewModel() {

    val area = MutableLiveData(areas[0])

    fun selectArea(area: Area) {
        // postValue works from any thread, and the main thread delivers the value to observers
        // later.
        this.area.postValue(area)
    }

}
