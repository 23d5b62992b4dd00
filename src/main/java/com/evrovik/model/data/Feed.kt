/*
 * Holds one parsed feed entry; toFeed fills every field, with defaults for missing ones.
 */
package com.evrovik.model.data

import com.evrovik.base.model.data.Application

class Feed(
    val application: Application,
    val data: ID,
    val eventKey: FeedEvent,
    val from: UID,
    val ids: Array<ID>,
    val recipients: Array<ID>,
    val scope: Int,
    val type: FeedType
)
