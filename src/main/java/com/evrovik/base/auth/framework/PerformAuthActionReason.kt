/*
 * Serializable so a reason can travel as an Intent extra.
 */
package com.evrovik.base.auth.framework

import java.io.Serializable

enum class PerformAuthActionReason :
    Serializable {
    GetCurrentAuthRecord,
    CurrentAuthRecordReset
}
