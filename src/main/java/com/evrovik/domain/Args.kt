/*
 * Holds the argument key under which a work item id is passed.
 */
package com.evrovik.domain

object Args {
    const val WORK_ITEM_SHIP_WORK_ITEM_ID = "WorkItemShipPagerFragment.workItemId"
}
