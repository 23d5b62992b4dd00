/*
 * Runs at app start through androidx.startup. It starts the GrowingIO tracker with fixed CDP
 * settings and debug off, then registers an observer that mirrors the signed-in user id into the
 * tracker whenever the current auth record changes.
 */
package com.evrovik.auth

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.growingio.android.sdk.track.CdpTrackConfiguration
import com.growingio.android.sdk.track.GrowingTracker
import com.evrovik.base.auth.framework.currentAuthRecordObservable
import com.elnonia.common.ElnoniaInitializer

/**
 * auth 模块初始化器，仅初始化必须的逻辑
 */
class AuthModuleInitializer : Initializer<AuthModuleInitializer> {
    /**
     * Started by androidx.startup at app launch, after ElnoniaInitializer.
     */
    override fun create(context: Context): AuthModuleInitializer {
        // The tracker takes an Application, so the given context's application context is cast.
        val application = context.applicationContext as Application
        /**
         * 初始化 GrowingTracker
         */
        GrowingTracker.startWithConfiguration(
            application,
            CdpTrackConfiguration(
                "YOUR_GROWINGIO_ACCOUNT_ID",
                "YOUR_GROWINGIO_URL_SCHEME"
            ).setDataCollectionServerHost("https://collector.example")
                .setDataSourceId("YOUR_GROWINGIO_DATA_SOURCE_ID")
                .setDebugEnabled(false)
        )
        // Registered after the tracker has started, because the observer calls
        // GrowingTracker.get(). A null record clears the login id; any other record sets its
        // userId.
        currentAuthRecordObservable.addObserver { _, authRecord ->
            if (authRecord == null) {
                GrowingTracker.get().cleanLoginUserId()
            } else {
                GrowingTracker.get().setLoginUserId(authRecord.userId)
            }
        }
        return this
    }

    /**
     * ElnoniaInitializer is listed here so androidx.startup runs it first.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(ElnoniaInitializer::class.java)
    }
}
