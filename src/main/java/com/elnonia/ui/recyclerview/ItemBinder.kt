package com.elnonia.ui.recyclerview

import android.view.View
import android.view.ViewGroup

/**
 * item的布局binder
 */
interface ItemBinder {
    /**
     * 设置自定义的创建view的方法
     * @sample
     * override fun viewCreator(): (ViewGroup) -> View = { parent ->
     *      LayoutInflater.from(parent.context).inflate(R.layout.layout3, parent, false)
     * }
     */
    fun viewCreator(): (ViewGroup) -> View

    fun bind(itemView: View)

    /**
     * Called when a view bound to this binder's item is attached to the window.
     */
    fun attach(itemView: View) {
    }

    /**
     * Called when a view bound to this binder's item is detached from the window.
     */
    fun detach(itemView: View) {
    }

    /**
     * Called after a bind once the list's item animations have finished, while the view still
     * shows this binder's item.
     */
    fun allAnimationsFinished(itemView: View) {
    }

    /**
     * Called when the list recycles a view this binder was bound to.
     */
    fun recycle(itemView: View) {
    }

    /**
     * Defaults to the binder's Kotlin class, so all instances of one class share a type.
     */
    fun type(): Any {
        return this::class
    }
}
