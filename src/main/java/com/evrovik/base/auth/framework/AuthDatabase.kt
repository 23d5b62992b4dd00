/*
 * Reads the content-provider authority once from the app's manifest meta-data, caches it, and
 * builds the current auth record URI from it.
 */
package com.evrovik.base.auth.framework

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.elnonia.common.Elnonia

private const val CURRENT_AUTH_RECORD_STABLE_ID = "1"

@Volatile
private var authority: String? = null

private val authorityLock = Any()

/**
 * A missing meta-data entry throws before caching, so the next call retries the lookup.
 */
fun authProviderAuthority(context: Context): String = synchronized(authorityLock) {
    authority ?: run {
        authority = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData.getString(
            "auth_provider_authority"
        ) ?: throw Exception("找不到authProviderAuthority,检查manifest和build.gradle")
        authority!!
    }
}

fun currentAuthRecordUri(context: Context = Elnonia.applicationContext): Uri = Uri.parse(
    "content://${authProviderAuthority(context)}/current_auth_record"
)
