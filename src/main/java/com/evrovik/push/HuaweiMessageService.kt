/*
 * Receives a new push token from the HMS service and passes it to PushRepository tagged as the
 * Huawei platform. If an auth record is already present, registration starts at once in
 * globalAuthScope. Otherwise an observer waits for the first non-null record, registers the token,
 * then removes itself.
 */
package com.evrovik.push

import android.os.Bundle
import com.huawei.hms.push.HmsMessageService
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.CurrentAuthRecordObserver
import com.evrovik.base.auth.framework.currentAuthRecordObservable
import com.evrovik.base.auth.framework.globalAuthScope
import kotlinx.coroutines.launch

class HuaweiMessageService: HmsMessageService() {

    override fun onNewToken(token: String?, bundle: Bundle?) {
        super.onNewToken(token, bundle)
        token ?: return
        if (currentAuthRecordObservable.value != null) {
            globalAuthScope.launch {
                PushRepository.registerPushToken(Platform.HUA_WEI, token)
            }
        } else {
            val observer = object : CurrentAuthRecordObserver {
                override fun onChanged(oldValue: AuthRecord?, newValue: AuthRecord?) {
                    if (newValue != null) {
                        // Captured here because inside the launch block this refers to the
                        // CoroutineScope receiver, not the observer.
                        val self = this
                        globalAuthScope.launch {
                            PushRepository.registerPushToken(Platform.HUA_WEI, token)
                            currentAuthRecordObservable.remove(self)
                        }
                    }
                }
            }
            currentAuthRecordObservable.addObserver(observer)
        }
    }
}
