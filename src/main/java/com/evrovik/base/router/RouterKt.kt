/*
 * Holds route paths and query key names, plus builders that compose deep-link Uris for work items,
 * ideas, tickets, posts and replies. Each builder joins strings and appends values as given.
 * transitionName defaults to the id.
 */
@file:JvmName("RouterKt")

package com.evrovik.base.router

import android.net.Uri

// demo
const val AGILE_DEMO_ONE = "/agile_demo/one"

const val AUTH_ROUTER_DEMO_ONE = "/auth_demo/one"
const val AUTH_ROUTER_DEMO_TWO = "/auth_demo/two"

// 工作项详情
const val AGILE_WORK_ITEM_DETAIL = "/agile-work-item/detail"

// 工作项详情 跳转目标
const val AGILE_WORK_ITEM_LOCATE_TO = "navigateTo"

// 工作项详情 工作项ID
const val AGILE_WORK_ITEM_DETAIL_ID = "id"

fun workItemDetailDeepLink(
    id: String,
    locateTo: String? = null,
    transitionName: String = id,
): Uri {
    val deepLink = StringBuilder()
    deepLink.append("evrovik://agile/workitem?id=${id}")
    // let returns the non-null builder, so the elvis branch runs only when locateTo is null.
    locateTo?.let { deepLink.append("&locateTo=$it") } ?: deepLink.append("&locateTo=")
    deepLink.append("&transitionName=$transitionName")
    return Uri.parse(deepLink.toString())
}

/**
 * Same shape as the work-item builder, under the ship host with the idea_item path.
 */
fun ideaDetailDeepLink(
    id: String,
    locateTo: String? = null,
    transitionName: String = id,
): Uri {
    val deepLink = StringBuilder()
    deepLink.append("evrovik://ship/idea_item?id=${id}")
    locateTo?.let { deepLink.append("&locateTo=$it") } ?: deepLink.append("&locateTo=")
    deepLink.append("&transitionName=$transitionName")
    return Uri.parse(deepLink.toString())
}

/**
 * Same shape again, with the ticket_item path.
 */
fun ticketDetailDeepLink(
    id: String,
    locateTo: String? = null,
    transitionName: String = id,
): Uri {
    val deepLink = StringBuilder()
    deepLink.append("evrovik://ship/ticket_item?id=${id}")
    locateTo?.let { deepLink.append("&locateTo=$it") } ?: deepLink.append("&locateTo=")
    deepLink.append("&transitionName=$transitionName")
    return Uri.parse(deepLink.toString())
}

fun postDeepLink(
    id: String,
    transitionName: String = id,
): Uri {
    val deepLink = StringBuilder()
    deepLink.append("evrovik://discuss/post2?id=${id}")
    deepLink.append("&transitionName=$transitionName")
    return Uri.parse(deepLink.toString())
}

fun replyDeepLink(
    id: String,
    parentId: String,
    transitionName: String = id,
): Uri {
    val deepLink = StringBuilder()
    deepLink.append("evrovik://discuss/reply2?id=${id}&parentId=$parentId")
    deepLink.append("&transitionName=$transitionName")
    return Uri.parse(deepLink.toString())
}
