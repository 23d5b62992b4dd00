/*
 * Reads the content provider authority once from the app's manifest meta-data, caches it, and
 * builds the URI for the current auth record from it.
 */
@file:JvmName("AuthDatabaseKt")

package com.evrovik.base.auth.framework

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

import com.elnonia.common.Elnonia

private const val CURRENT_AUTH_RECORD_STABLE_ID = "1"

@Volatile private var authority: String? = null
private val authorityLock: Any = Any()
internal fun authProviderAuthority(context: Context): String
{
    // The lock means only the first caller runs the lookup, and later callers get the cached
    // value. A missing meta-data key throws instead of caching null.
    synchronized(authorityLock) {
        if (authority == null) {
            val info =
                context
                    .packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            authority =
                info.metaData.getString("auth_provider_authority")
                    ?: throw Exception("找不到authProviderAuthority,检查manifest和build.gradle")
        }
        return authority!!
    }
}
internal fun currentAuthRecordUri(context: Context = Elnonia.applicationContext): Uri {
    return Uri.parse("content://${authProviderAuthority(context)}/current_auth_record")
}
