/*
 * Binds the same overview row as SpaceOverviewItemDefinition, then hides the members text, when
 * the layout has one, after the base binding has run.
 */
package com.evrovik.wiki

import android.view.View
import android.widget.TextView
import com.evrovik.base.tools.invisible

class SpaceSettingOverviewItemDefinition(
    permission: Boolean,
    requestMap: Map<String, String>,
    saveChangedText: ((title: String, description: String) -> Unit)
) : SpaceOverviewItemDefinition(permission, requestMap, saveChangedText) {
    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.findViewById<TextView>(R.id.members)?.invisible()
    }
}
