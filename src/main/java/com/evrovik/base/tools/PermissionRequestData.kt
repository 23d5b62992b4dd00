/*
 * Pairs a pending permission request's continuation with the permission name.
 */
package com.evrovik.base.tools

import kotlin.coroutines.Continuation

internal class PermissionRequestData(
    val continuation: Continuation<Boolean>,
    val permission: String
)
