/*
 * Load state of a pager page: loading, succeeded or failed.
 */
package com.evrovik.base.widgets

enum class PagerState {
    LOADING,
    SUCCESS,
    FAILED
}
