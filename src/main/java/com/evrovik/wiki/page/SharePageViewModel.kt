/*
 * Runs the page-sharing switch as a five-state machine in shareState and copies each settled
 * result into the parent PageDetailViewModel's isShared. switchState moves one step forward or
 * back. A forward step from CLOSE or OPEN sends a request through setPageDetailSharedState, whose
 * coroutine then calls switchState(true) on success or switchState(false) on failure, which ends
 * OPENING or CLOSING. The other methods send share settings for the same pageId.
 */
package com.evrovik.wiki.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Expired
import com.evrovik.wiki.model.data.SharedSetting
import com.evrovik.wiki.page.ShareState.*
import kotlinx.coroutines.launch

class SharePageViewModel(private val pageViewModel: PageDetailViewModel) : ViewModel() {

    val sharedSetting = MutableLiveData<SharedSetting>()

    val shareState = MutableLiveData<ShareState>()

    init {
        // If isShared has no value yet, nothing is posted, and switchState ignores the empty
        // state.
        pageViewModel.isShared.value?.let {
            shareState.postValue(if (it) INIT_OPEN else CLOSE)
            if (it) {
                // Sends the enable request again for a page that is already shared. INIT_OPEN then
                // becomes OPEN on success or CLOSE on failure.
                setPageDetailSharedState(enable = true, isInit = true)
            }
        }
    }

    fun switchState(forward: Boolean) {
        val new = when (shareState.value) {
            CLOSE -> {
                if (forward) {
                    setPageDetailSharedState(enable = true)
                    OPENING
                } else {
                    null
                }
            }

            OPENING -> {
                if (forward) {
                    OPEN
                } else {
                    CLOSE
                }
            }

            OPEN -> {
                if (forward) {
                    setPageDetailSharedState(enable = false)
                    CLOSING
                } else {
                    null
                }
            }

            CLOSING -> {
                if (forward) {
                    CLOSE
                } else {
                    OPEN
                }
            }

            INIT_OPEN -> if (forward) {
                OPEN
            } else {
                CLOSE
            }

            else -> null
        }

        // Only the settled states CLOSE and OPEN update isShared. OPENING and CLOSING leave it as
        // it is.
        if (new != null) {
            shareState.postValue(new)
            when (new) {
                CLOSE -> false
                OPEN -> true
                else -> null
            }?.let {
                pageViewModel.isShared.postValue(it)
            }
        }
    }

    private fun setPageDetailSharedState(enable: Boolean, isInit: Boolean = false) {
        authScope.launch {
            try {
                sharedSetting.postValue(
                    WikiRepository.setPageDetailSharedState(pageViewModel.pageId, enable)
                )


                // A call that is not the init call always advances, for example OPENING to OPEN.
                // The init call advances only while the state is still INIT_OPEN.
                if (shareState.value == INIT_OPEN || !isInit) {
                    switchState(true)
                }

            } catch (e: Exception) {
                switchState(false)
            }
        }
    }

    fun setPageDetailSharedConfig(enableExpired: Boolean, enablePwd: Boolean) {
        authScope.launch {
            sharedSetting.postValue(
                WikiRepository.setPageDetailSharedConfig(
                    pageViewModel.pageId,
                    if (enableExpired) 1 else 0,
                    if (enablePwd) 1 else 0
                )
            )
        }
    }

    fun resetExpiredPwd() {
        authScope.launch { sharedSetting.postValue(WikiRepository.resetExpiredPwd(pageViewModel.pageId)) }
    }

    fun setExpiredDate(dateMillis: Long, timeMillis: Int) {
        authScope.launch {
            WikiRepository.setExpiredDate(pageViewModel.pageId, Expired(dateMillis, timeMillis))
        }
    }
}
