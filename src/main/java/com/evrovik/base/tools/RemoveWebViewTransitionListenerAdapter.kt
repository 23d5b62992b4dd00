/*
 * Hides the WebViews inside a fragment's view while a transition runs and shows them again when it
 * ends. Weak references let the fragment and the WebViews be garbage-collected during the
 * transition.
 */
package com.evrovik.base.tools

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import java.lang.ref.WeakReference

class RemoveWebViewTransitionListenerAdapter(fragment: Fragment) : TransitionListenerAdapter() {

    private val weakFragment = WeakReference(fragment)

    private val webViews = arrayListOf<WeakReference<WebView>>()

    /**
     * Depth-first search that records each WebView without looking inside it and descends into
     * every other ViewGroup.
     */
    private fun findWebViews(viewGroup: ViewGroup) {
        (0 until viewGroup.childCount).forEach { index ->
            val child = viewGroup.getChildAt(index)
            if (child is WebView) {
                webViews.add(WeakReference(child))
            } else if (child is ViewGroup) {
                findWebViews(child)
            }
        }
    }

    override fun onTransitionStart(transition: Transition) {
        super.onTransitionStart(transition)
        val fragment = weakFragment.get()
        (fragment?.view as? ViewGroup)?.let { findWebViews(it) }
        webViews.forEach { it.get()?.invisible() }
    }

    override fun onTransitionEnd(transition: Transition) {
        super.onTransitionEnd(transition)
        // References that have already been cleared are skipped.
        webViews.forEach { it.get()?.visible() }
    }

}
