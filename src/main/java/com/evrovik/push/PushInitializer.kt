/*
 * An androidx.startup initializer picks a vendor push SDK from the device manufacturer. Each time
 * the current auth record changes to non-null, it obtains that channel's token and passes it to
 * PushRepository with the matching Platform. Huawei and Honor fetch the HMS token directly. OPPO
 * and vivo receive tokens through SDK callbacks and register them in a fresh Default-dispatcher
 * scope. Xiaomi and every unlisted manufacturer use MiPush. create only installs the observer and
 * returns itself.
 */
package com.evrovik.push

import android.content.Context
import android.os.Build
import androidx.startup.Initializer
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.huawei.hms.aaid.HmsInstanceId
import com.evrovik.base.auth.framework.currentAuthRecordObservable
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.tools.logd
import com.evrovik.base.tools.loge
import com.vivo.push.PushClient
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushInitializer: Initializer<PushInitializer> {
    override fun create(context: Context): PushInitializer {
        // Locale.ROOT keeps the lowercasing independent of the device language, so the when
        // branches below match the same way under every locale.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        println("pcpush, manufacturer: $manufacturer")

        // Register the vendor push channel once a user is signed in
        currentAuthRecordObservable.addObserver { _, newValue ->
            if (newValue != null) {
                // The observer is not removed, so every change to a non-null record launches a
                // fresh registration for the same manufacturer.
                globalAuthScope.launch {
                    when (manufacturer) {
                        "honor", "huawei" -> {
                            try {
                                val appId = "YOUR_HMS_APP_ID"
                                // getToken runs inside the coroutine and any exception is caught
                                // and logged. A null or empty result is not registered here;
                                // tokens delivered to the service go through
                                // HuaweiMessageService.onNewToken.
                                val token = HmsInstanceId.getInstance(context)
                                    .getToken(appId, "HCM")
                                loge("hmsToken: $token")
                                if (!token.isNullOrEmpty()) {
                                    PushRepository.registerPushToken(Platform.HUA_WEI, token)
                                }
                            } catch (e: Exception) {
                                loge("get token failed, $e")
                            }
                        }
                        "xiaomi" -> {
                            registerMiPush(context)
                        }
                        "oppo" -> {
                            // Devices without Heytap push support stop here; return@launch ends
                            // only this coroutine, not the observer.
                            if (!HeytapPushManager.isSupportPush(context)) {
                                loge("oppoPush unSupport")
                                return@launch
                            }
                            val appKey = "YOUR_OPPO_APP_KEY";
                            val appSecret = "YOUR_OPPO_APP_SECRET";
                            // init is called before register, which reports the registration ID
                            // asynchronously through the callback object below.
                            HeytapPushManager.init(context, true)
                            HeytapPushManager.register(context, appKey, appSecret, object : ICallBackResultService {
                                override fun onRegister(responseCode: Int, registerID: String?) {
                                    if (!registerID.isNullOrEmpty()) {
                                        loge("oppoToken: $registerID")
                                        // onRegister is not a suspend context, so a new
                                        // Default-dispatcher scope runs the suspend call.
                                        // Exceptions from it are swallowed without logging.
                                        CoroutineScope(Dispatchers.Default).launch {
                                            try {
                                                PushRepository.registerPushToken(Platform.OPPO, registerID)
                                            } catch (_: Exception) {

                                            }
                                        }
                                    }
                                }

                                // The remaining callbacks take no action; only onRegister carries
                                // the token.
                                override fun onUnRegister(responseCode: Int) {

                                }

                                override fun onGetPushStatus(responseCode: Int, status: Int) {

                                }

                                override fun onSetPushTime(responseCode: Int, s: String?) {

                                }

                                override fun onGetNotificationStatus(responseCode: Int, status: Int) {

                                }

                                override fun onError(responseCode: Int, s: String?) {

                                }
                            })
                        }
                        "vivo" -> {
                            val pushClient = PushClient.getInstance(context)
                            // Only a state of 0 proceeds; the registration ID is then read back
                            // from the client.
                            pushClient.turnOnPush { state ->
                                if (state == 0) {
                                    val regId = PushClient.getInstance(context).regId
                                    loge("vivoToken: $regId")
                                    CoroutineScope(Dispatchers.Default).launch {
                                        try {
                                            PushRepository.registerPushToken(Platform.VIVO, regId)
                                        } catch (_: Exception) {

                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            // Unlike the xiaomi branch, this fallback switches to the main thread
                            // before calling registerMiPush.
                            withContext(Dispatchers.Main) {
                                registerMiPush(context)
                            }
                        }
                    }
                }
            }
        }

        return this
    }

    /**
     * Registers with MiPush, then routes the SDK's log output to logd with a miPushLog prefix. The
     * two-argument log drops its throwable.
     */
    private fun registerMiPush(context: Context) {
        val appId = "YOUR_MIPUSH_APP_ID"
        val appKey = "YOUR_MIPUSH_APP_KEY"
        MiPushClient.registerPush(context, appId, appKey)
        val loggerInterface = object : LoggerInterface {
            override fun setTag(tag: String) {
                // ignore
            }

            override fun log(content: String, throwable: Throwable) {
                logd("miPushLog: $content")
            }

            override fun log(content: String) {
                logd("miPushLog: $content")
            }
        }
        Logger.setLogger(context, loggerInterface)
    }

    /**
     * An empty list means no other initializer has to run first.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return arrayListOf()
    }
}
