/*
 * Creates, for a given parent, a failure-state view inflated without attaching it, whose hint text
 * (empty by default) is set when the layout contains that view.
 */
package com.evrovik.base.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.base.R

class FailureViewCreator(private val errorHint: CharSequence = "") : (ViewGroup) -> View {
    override fun invoke(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_loading_state_failure, parent, false).apply {
                findViewById<TextView>(R.id.hint)?.text = errorHint
            }
    }
}
