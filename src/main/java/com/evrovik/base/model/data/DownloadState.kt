/*
 * Assigns the integer codes 0 to 5 to named download states.
 */
package com.evrovik.base.model.data

enum class DownloadState(val value: Int) {
    DOWNLOADING(0),
    CACHE(1),
    DONE(2),
    CACHE_TO_DONE(3),
    FAILED(4),
    PAUSED(5)
}
