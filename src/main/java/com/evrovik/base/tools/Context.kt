/*
 * Two Context extensions. One opens an activity from the background by posting a high-priority
 * notification whose full-screen intent launches it. The other builds an android.resource URI from
 * a resource id's package, type and entry names.
 */
package com.evrovik.base.tools

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.evrovik.base.R

@SuppressLint("ObsoleteSdkInt")
fun Context.startBackgroundActivity(intent: Intent) {
    val nm = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls share one PendingIntent, and
    // each call replaces its extras with those of the latest intent.
    val pi = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT)
    val channelId = "bridgeChannel"
    // Notification channels exist only from API 26; on older versions the builder's priority
    // setting takes their place.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = NotificationChannel(
            channelId,
            "Start Background Activity Notification Channel",
            NotificationManager.IMPORTANCE_HIGH
        )
        nm.createNotificationChannel(notificationChannel)
    }
    val notification = NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle("启动Activity")
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setFullScreenIntent(pi, true) // 不需要点击，直接唤起
        .build()
    // The fixed id 0 means each call replaces the notification posted by the previous call.
    nm.notify(0, notification)
}

fun Context.resourceUri(resourceId: Int): Uri {
    val resources = resources
    return Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(resources.getResourcePackageName(resourceId))
        .appendPath(resources.getResourceTypeName(resourceId))
        .appendPath(resources.getResourceEntryName(resourceId))
        .build()
}
