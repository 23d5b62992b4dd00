/*
 * Runs at app startup to configure the X5 web engine and to prepare a web view pool. It first sets
 * loader options and turns off device-identifier and sensitive API access. Then, on an IO
 * coroutine, it either initializes the X5 environment directly or, on arm64 devices, fetches a
 * core package and installs it locally, pre-initializing once the install reports 200. Finally it
 * caps TheiaPool at four and defers its init to the first idle moment of the calling thread's
 * looper.
 */
package com.evrovik.base.webview

import android.content.Context
import android.os.Build
import android.os.Looper
import android.util.Log
import androidx.startup.Initializer
import com.evrovik.base.resource.getResourceFile
import com.evrovik.base.text.rich.theia.TheiaPool
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebViewInitializer : Initializer<WebViewInitializer> {
    override fun create(context: Context): WebViewInitializer {
        val params: MutableMap<String, Any> = HashMap()
        params["use_speedy_classloader"] = true
        params["use_dexloader_service"] = true

        QbSdk.initTbsSettings(params)
        QbSdk.canGetAndroidId(false)
        QbSdk.canGetDeviceId(false)
        QbSdk.canGetSubscriberId(false)
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.disableSensitiveApi()

        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // Devices without arm64-v8a take the plain initX5Environment path, and no listener is
            // registered for them.
            if (!Build.SUPPORTED_ABIS.contains("arm64-v8a")) {
                QbSdk.initX5Environment(context, null)
            } else {
                val cb: TbsListener = object : TbsListener {
                    override fun onDownloadFinish(code: Int) {
                        Log.d("QbSdk", "onDownloadFinish -->下载X5内核完成：$code")
                    }

                    override fun onInstallFinish(code: Int) {
                        Log.d("QbSdk", "onInstallFinish -->安装X5内核进度：$code")
                        // Only code 200 triggers preInit; every other install result is just
                        // logged.
                        if (code == 200) {
                            QbSdk.preInit(context, null)
                        }
                    }

                    override fun onDownloadProgress(progress: Int) {
                        Log.d("QbSdk", "onDownloadProgress -->下载X5内核进度：$progress")
                    }
                }

                QbSdk.setTbsListener(cb)

                // The same value names the package file and is passed to installLocalTbsCore, so
                // both uses change together.
                val state = 46011
                val apk = "tbs_core_${state}_arm64-v8a.apk"
                val path = "https://cdn.vendor.example/mobile/static/$apk"
                val local = getResourceFile(
                    context,
                    apk,
                    path,
                    mapOf(
                        "Referer" to "https://vendor.example"
                    )
                )

                QbSdk.installLocalTbsCore(context, state, local.absolutePath)
            }
        }

        TheiaPool.setMaxPoolSize(4)
        // Returning false removes the handler after its first run, so TheiaPool.init happens once,
        // after queued startup work has drained.
        Looper.myQueue().addIdleHandler {
            TheiaPool.init(context)
            false
        }

        return this
    }

    /**
     * An empty list means androidx.startup imposes no ordering on this initializer.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return ArrayList()
    }
}
