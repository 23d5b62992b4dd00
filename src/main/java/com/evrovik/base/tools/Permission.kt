/*
 * Checks and requests runtime permissions. A request stores its continuation in
 * permissionRequestDataMap under a random UUID. It then adds a PermissionRequestFragment that
 * carries this UUID as an argument.
 */
package com.evrovik.base.tools

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.elnonia.common.Elnonia
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

/**
 * This map is keyed by request UUID and shared at file level without synchronization.
 */
internal val permissionRequestDataMap = mutableMapOf<String, PermissionRequestData>()

/**
 * 检查权限是否已授予
 *
 * @param permission, 权限名
 */
fun hasPermission(permission: String): Boolean {
    // The check uses the application context and the app's own package, so it needs no activity.
    return Elnonia.applicationContext.run {
        packageManager.checkPermission(
            permission,
            packageName
        ) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * 申请权限
 *
 * @param permission 权限名
 * @return 权限是否已授予
 */
suspend fun FragmentActivity.permission(permission: String): Boolean = suspendCoroutine { cont ->
    val uuid = UUID.randomUUID().toString()
    permissionRequestDataMap[uuid] = PermissionRequestData(cont, permission)
    supportFragmentManager.beginTransaction().run {
        add(PermissionRequestFragment().apply {
            arguments = Bundle().apply { putString("UUID", uuid) }
        }, "PermissionRequestFragment")
        // Allowing state loss lets the fragment be added even after the activity has saved its
        // state.
        commitAllowingStateLoss()
    }
}
