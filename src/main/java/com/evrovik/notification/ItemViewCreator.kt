/*
 * Inflates the item_notification layout with the parent's context and layout params but does not
 * attach it, so the caller must attach the view itself.
 */
package com.evrovik.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.R

object ItemViewCreator : (ViewGroup) -> View {

    override fun invoke(parent: ViewGroup): View {

        return LayoutInflater.from(parent.context)
            .inflate(
                /* resource = */ R.layout.item_notification,
                /* root = */ parent,
                /* attachToRoot = */ false
            )
    }
}
