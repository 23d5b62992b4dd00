/*
 * Sets up the X5 web engine at app startup through androidx.startup. Engine and privacy options
 * are set synchronously, then a background IO coroutine either installs a bundled arm64-v8a core
 * from assets or lets the engine initialise its own environment. The pool is seeded right after
 * the coroutine is launched, so create returns before the core install has finished.
 */
package com.evrovik.webview

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.startup.Initializer
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebViewInitializer : Initializer<WebViewInitializer> {
    override fun create(context: Context): WebViewInitializer {
        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)

        QbSdk.canGetAndroidId(false)
        QbSdk.canGetDeviceId(false)
        QbSdk.canGetSubscriberId(false)

        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.disableSensitiveApi()

        CoroutineScope(Dispatchers.IO).launch {
            if (Build.SUPPORTED_ABIS.contains("arm64-v8a")) {
                // arm64-v8a CPU 架构使用本地 X5 内核（QbSdk）
                QbSdk.setTbsListener(object : TbsListener {
                    override fun onDownloadFinish(code: Int) {
                        Log.d("QbSdk", "onDownloadFinish -->下载X5内核完成：$code")
                    }

                    override fun onInstallFinish(code: Int) {
                        Log.d("QbSdk", "onInstallFinish -->安装X5内核进度：$code")
                        // Pre-initialisation runs only when installation reports code 200; other
                        // codes are only logged.
                        if (code == 200) {
                            QbSdk.preInit(context, null)
                        }
                    }

                    override fun onDownloadProgress(progress: Int) {
                        Log.d("QbSdk", "onDownloadProgress -->下载X5内核进度：$progress")
                    }

                })

                // The asset is copied into filesDir/tbs only when the target file is missing, so
                // later launches reuse the earlier copy.
                val file = context.assets.open("tbs_core_45713_arm64-v8a.apk").buffered().use {
                    val dir = File(context.filesDir, "tbs")
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }

                    val file = File(dir, "tbs_core_45713_arm64-v8a.apk")
                    if (!file.exists()) {
                        file.outputStream().use { output ->
                            it.copyTo(output)
                        }
                    }

                    file
                }

                // 内核版本号取自文件名中的第三段
                val path = file.absolutePath
                // For "tbs_core_45713_arm64-v8a.apk", splitting on "_" gives tbs, core, 45713 and
                // arm64-v8a.apk, so index 2 yields 45713.
                QbSdk.installLocalTbsCore(context, path.split("/").last().split("_")[2].toInt(), path)
            } else {
                // 非 arm64-v8a CPU 架构初始化 X5 环境
                QbSdk.initX5Environment(context, null)
            }
        }

        WebViewPool.init(context)

        return this
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
