package com.evrovik.auth.private_

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.evrovik.auth.SSOViewModel
import com.evrovik.auth.ShareAuthDataViewModel
import org.json.JSONObject

class PrivateSSOViewModel(private val sharedViewModel: ShareAuthDataViewModel) : SSOViewModel() {
    /**
     * The block runs once, when first observed, so it uses the privateServer value at that moment.
     */
    val availableSSO: LiveData<List<JSONObject>> = liveData(viewModelScope.coroutineContext) {
        // Without the list (a failed request) the sign-in screen shows no SSO services.
        emit(try { getAvailableSSOServices(sharedViewModel.privateServer) } catch (e: Exception) { emptyList() })
    }
}
