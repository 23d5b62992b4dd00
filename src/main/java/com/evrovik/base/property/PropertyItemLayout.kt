/*
 * Arranges title, content and loading views into a row root for each state, and reports a layout
 * type.
 */
package com.evrovik.base.property

import android.view.View
import android.widget.TextView

interface PropertyItemLayout {
    fun normalState(title: TextView, content: View, loading: View): View
    fun loadingState(title: TextView, content: View, loading: View): View
    fun emptyState(title: TextView): View
    fun type(): Any
}
