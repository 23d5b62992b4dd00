/*
 * Base view model for comment areas, holding the permitOpen flag and leaving the comment count to
 * subclasses.
 */
package com.evrovik.base.widgets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

abstract class CommentAreaViewModel : PagerViewModel() {

    internal val permitOpen = MutableLiveData(true)

    @Volatile
    private var requestedPermit = true

    fun permitOpen(permit: Boolean) {
        // requestedPermit catches a change whose postValue has not yet landed in permitOpen.value.
        // If the value is true, permitOpen(false) then permitOpen(true) posts both times, because
        // requestedPermit is already false.
        if (permitOpen.value != permit || requestedPermit != permit) {
            requestedPermit = permit
            permitOpen.postValue(permit)
        }
    }

    abstract fun getCommentCount(): LiveData<Int>
}
