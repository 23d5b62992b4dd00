/*
 * Lazily inflates a fragment's view binding by calling the binding class's static
 * inflate(LayoutInflater) through reflection, and caches it for one view lifecycle. Each inflation
 * registers an observer whose onDestroy passes the binding to the optional callback, unregisters
 * itself and clears the cache, so the next read inflates again.
 */
package com.evrovik.base.tools

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingProperty<T: ViewBinding>(
    private val bindingClass: Class<T>,
    private val lastBeforeDestroy: ((binding: T) -> Unit)?
): ReadOnlyProperty<Fragment, T> {
    @Volatile
    private var binding: T? = null
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return binding ?: run {
            // Reading viewLifecycleOwner throws when the fragment has no view, so read this
            // property only while the view exists.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(BindingLifecycleObserver())
            bindingClass.getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, thisRef.layoutInflater).let {
                @Suppress("UNCHECKED_CAST")
                it as T
            }.apply {
                binding = this
            }
        }
    }

    private inner class BindingLifecycleObserver : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            binding?.let {
                lastBeforeDestroy?.invoke(it)
            }
            owner.lifecycle.removeObserver(this)
            binding = null
        }
    }
}
