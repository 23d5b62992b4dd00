/*
 * Contract for one property cell: a type key, creating a view and binding it with a lifecycle
 * owner, a diff list, and attach and recycle hooks that do nothing unless overridden.
 */
package com.evrovik.base.property

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.elnonia.ui.recyclerview.ContentItem

interface PropertyItemContent {

    fun type(): Any

    fun createContentView(parent: ViewGroup): View

    fun bindContent(contentView: View, lifecycleOwner: LifecycleOwner)

    fun attach(contentView: View, lifecycleOwner: LifecycleOwner) {}

    fun diff(): List<ContentItem<*>>

    fun recycle(contentView: View) {}
}
