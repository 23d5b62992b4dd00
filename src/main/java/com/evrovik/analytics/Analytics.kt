/*
 * Thin wrappers that send events and exceptions to the Huawei analytics and crash SDKs.
 */
package com.evrovik.analytics

import android.os.Bundle
import com.huawei.agconnect.crash.AGConnectCrash
import com.huawei.hms.analytics.HiAnalytics
import com.elnonia.common.Elnonia

/**
 * Each call gets the instance through the application context.
 */
fun analytics(event: String, params: Bundle) = HiAnalytics.getInstance(Elnonia.applicationContext).onEvent(event, params)

fun recordException(throwable: Throwable) {
    AGConnectCrash.getInstance().recordException(throwable)
}
