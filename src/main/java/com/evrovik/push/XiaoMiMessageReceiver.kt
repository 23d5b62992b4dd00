/*
 * Handles Xiaomi push registration results and sends a successful token to the server in a
 * background coroutine.
 */
package com.evrovik.push

import android.content.Context
import com.evrovik.base.tools.loge
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class XiaoMiMessageReceiver : PushMessageReceiver() {
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        // Only a successful register command with result code 0 is handled, and other results are
        // ignored.
        if (message != null && message.command == "register" && message.resultCode == 0L) {
            val miToken = message.commandArguments.firstOrNull()
            if (!miToken.isNullOrEmpty()) {
                loge("miToken received")
                // This scope is detached, so the upload outlives this callback and any exception
                // is dropped.
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        PushRepository.registerPushToken(Platform.XIAO_MI, miToken)
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
    }
}
