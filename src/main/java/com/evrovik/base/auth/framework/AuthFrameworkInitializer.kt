package com.evrovik.base.auth.framework

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import androidx.startup.Initializer

import com.elnonia.common.ElnoniaInitializer

internal class AuthFrameworkInitializer: Initializer<AuthFrameworkInitializer> {
    /**
     * The observer watches only this exact Uri, not its descendants, because of the false
     * argument.
     */
    override fun create(context: Context): AuthFrameworkInitializer {
        context.contentResolver?.apply {
            registerContentObserver(currentAuthRecordUri(context), false, authContentObserver)
        }
        val intent = Intent()
        intent.component = ComponentName(authServerPackage, AuthServerService::class.java.name)
        // On connect, the queued actions are taken out of the set (under its lock, as performAuth
        // adds to it from other threads) and run once. Later reconnects then run only what was
        // queued since.
        context.bindService(intent, object: ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                synchronized(authFrameworkInitializerPendingActions) {
                    authFrameworkInitializerPendingActions.toList().also { authFrameworkInitializerPendingActions.clear() }
                }.forEach {
                    it.invoke()
                }
            }
            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE)
        return this
    }
    /**
     * androidx.startup creates ElnoniaInitializer before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>>
    {
        return listOf(ElnoniaInitializer::class.java)
    }
}
