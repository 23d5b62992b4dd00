/*
 * Independent Context helpers for platform tasks: launching an activity through a full-screen
 * notification, building resource URIs, finding the wrapped activity, reading night mode, opening
 * links, checking connectivity and reading the version name. Functions with a default context read
 * Elnonia.activityContext and fall back to its applicationContext when that throws.
 */
package com.evrovik.base.tools

import android.app.Activity
import android.content.ActivityNotFoundException
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import androidx.annotation.AnyRes
import androidx.core.app.NotificationCompat
import com.evrovik.base.R
import com.elnonia.common.Elnonia

/**
 * bridge page open
 */
fun Context.startBackgroundActivity(intent: Intent) {
    val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls with matching intents reuse one
    // PendingIntent and replace its extras with the newest ones.
    val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

    // Channels exist only from API 26, and creating a channel whose id already exists leaves it
    // unchanged, so repeating this on every call does not reset it.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        val notificationChannel = NotificationChannel("bridgeChannel", "Start Background Activity Notification Channel", NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    // The channel id must match the one created above, or the notification has no channel on API
    // 26+.
    val notification = NotificationCompat.Builder(this, "bridgeChannel")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("启动Activity")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setFullScreenIntent(pendingIntent, true)
            .build()

    // Notification id 0 makes each call replace the previous notification rather than add another;
    // the full-screen intent is what opens the activity.
    notificationManager.notify(0, notification)
}

/**
 * res id to uri
 */
fun Context.resourceUri(@AnyRes resourceId: Int): Uri {
    val res = resources
    return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(res.getResourcePackageName(resourceId))
            .appendPath(res.getResourceTypeName(resourceId))
            .appendPath(res.getResourceEntryName(resourceId))
            .build()
}

/**
 * activity
 */
inline fun <reified T: Activity> Context.findActivity(): T? {
    // Activity is itself a ContextWrapper, so the check inside the loop catches it before
    // unwrapping, and a plain Context at the end of the chain gives null. The is T test needs
    // reified T, hence inline.
    var context = this
    while (context is ContextWrapper) {
        if (context is T) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * dark mode
 */
fun isDarkMode(
    context: Context = try {
        Elnonia.activityContext
    } catch (e: Exception) {
        Elnonia.applicationContext
    }
): Boolean {
    // Masking keeps only the night bits of uiMode, so other mode bits such as the UI type do not
    // affect the result.
    return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

/**
 * Opens url in the browser or whatever app handles it; false when no app can.
 */
fun Context.browse(url: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Outside an activity the intent needs a task of its own.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Only ActivityNotFoundException becomes false; any other exception from startActivity
    // propagates.
    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

@JvmName("browseOf")
fun browse(context: Context, url: String) = context.browse(url)

/**
 * True while the active network can reach the internet.
 */
fun Context.isNetworkAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network, activeNetwork is null, getNetworkCapabilities returns null, and the
    // result is false.
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/**
 * The app's versionName from its package info, null when it cannot be read.
 */
fun versionName(context: Context = Elnonia.applicationContext): String? = try {
    // Flags 0 request no extra package data; versionName can itself be null if the package
    // declares none.
    context.packageManager.getPackageInfo(context.packageName, 0).versionName
} catch (e: PackageManager.NameNotFoundException) {
    null
}
