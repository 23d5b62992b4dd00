package com.evrovik.base.auth

import android.app.Application
import android.content.ComponentName
import android.os.Binder
import androidx.test.core.app.ApplicationProvider
import com.elnonia.common.Elnonia
import com.evrovik.base.auth.framework.AuthFrameworkInitializer
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.AuthRecordProvider
import com.evrovik.base.auth.framework.AuthServerService
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the start does for the auth framework under Robolectric: the provider from the manifest
 * and AuthFrameworkInitializer. Static state outlives a test, so it starts signed out.
 */
fun startAuthFramework() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    Elnonia.install(app)
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AuthServerService::class.java), Binder())
    Robolectric.setupContentProvider(AuthRecordProvider::class.java, "com.evrovik.auth.provider")
    AuthFrameworkInitializer().create(app)
    runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
}

fun authRecord(userId: String, token: String, baseUrl: String = "http://127.0.0.1/") =
    AuthRecord("team1", userId, token, baseUrl, baseUrl, baseUrl, "", baseUrl)

/** The cache follows the provider on the auth worker thread. */
fun awaitCachedRecord(expected: AuthRecord?) {
    val end = System.currentTimeMillis() + 30_000
    while (tryGetCurrentAuthRecord() != expected && System.currentTimeMillis() < end) Thread.sleep(10)
}
