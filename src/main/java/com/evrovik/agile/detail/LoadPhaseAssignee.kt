/*
 * Shows a phase item's current assignee: looks the user up by its assignee id in the shared Room
 * database, then fills the avatar and name on the main thread.
 */
package com.evrovik.agile.detail

import android.widget.TextView

import com.evrovik.agile.model.data.PhaseItem
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadPhaseAssignee(
    phaseItem: PhaseItem,
    avatarView: AvatarView,
    assigneeNameTextView: TextView,
    defaultName: TextView,
    assigneeDescriptionTextView: TextView
) {
    // With no matching user it returns and leaves the views untouched; the lookup runs on the
    // caller's dispatcher, and only the view updates switch to Main.
    val user = sharedRoom.await().userDao().getUser(phaseItem.assignee) ?: return
    withContext(Dispatchers.Main) {
        avatarView.displayContent(user.displayName, user.avatar)
        assigneeNameTextView.setText(user.displayName)
        defaultName.invisible()
        assigneeDescriptionTextView.visible()
    }
}
