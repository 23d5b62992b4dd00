/*
 * Thin wrapper forwarding a notification id unchanged to setNotificationRead.
 */
package com.evrovik.model

import com.evrovik.base.network.Response

suspend fun AppServices.markNotificationRead(notificationId: String): Response {
    return setNotificationRead(notificationId)
}
