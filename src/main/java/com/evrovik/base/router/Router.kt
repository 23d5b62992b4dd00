/*
 * Route path strings for demo and work-item screens, plus argument keys used with the work-item
 * detail route.
 */
package com.evrovik.base.router

const val AUTH_ROUTER_DEMO_ONE = "/auth_demo/one"
const val AUTH_ROUTER_DEMO_TWO = "/auth_demo/two"

const val AGILE_DEMO_ONE = "/agile_demo/one"

const val AGILE_WORK_ITEM_DETAIL = "/agile-work-item/detail"
const val AGILE_WORK_ITEM_DETAIL_ID = "id"
const val AGILE_WORK_ITEM_LOCATE_TO = "navigateTo"
