/*
 * Inflates the project-setting action item view for a parent, using the parent's layout params
 * without attaching it, so the list can add it later.
 */
package com.evrovik.agile.project

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R

object ProjectSettingActionItemCreator : Function1<ViewGroup, View> {
    override operator fun invoke(
        parent: ViewGroup
    ): View =
        LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.item_project_setting_actions,
                parent,
                false
            )
}
