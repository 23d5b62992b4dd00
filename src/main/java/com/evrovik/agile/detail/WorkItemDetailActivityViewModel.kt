/*
 * Holds whether the entry transition has ended; postValue lets transitionEnd be called from any
 * thread.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WorkItemDetailActivityViewModel : ViewModel() {
    val enterTransitionEnd = MutableLiveData<Boolean>(false)

    fun transitionEnd() {
        enterTransitionEnd.postValue(true)
    }
}
