/*
 * ArrayList whose single-argument add inserts at the front, so iteration visits the newest element
 * first.
 */
package com.evrovik.base.widgets.dialog

internal class ReverseArrayList<T> : ArrayList<T>() {
    override fun add(element: T): Boolean {
        add(0, element)
        return true
    }
}
