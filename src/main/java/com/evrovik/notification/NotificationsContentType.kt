/*
 * Lists notification content categories; Serializable so values can be serialized.
 */
package com.evrovik.notification

import java.io.Serializable

enum class NotificationsContentType : Serializable {
    ALL, UNREAD, PENDING, AT_ME, ASSIGN_ME, NOTIFY_ME, STATE_CHANGED, AGILE, WIKI, SHIP, DISCUSS
}
