/*
 * Handles a picked assignee id by running two independent coroutines. One looks the user up in the
 * shared Room database on IO and, if found, fills the avatar and name views on Main. The other
 * saves the assignee through AgileRepository in the view model's authScope. Neither waits for the
 * other.
 */
package com.evrovik.agile.detail

import android.widget.TextView
import androidx.lifecycle.authScope

import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AssigneeSelectListener(
    private val avatarView: AvatarView,
    private val fragment: PhaseItemDetailFragment,
    private val assigneeNameTextView: TextView,
    private val defaultName: TextView,
    private val assigneeDescriptionTextView: TextView
) : ((userId: String) -> Unit) {

    override fun invoke(selectUserId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // When no user matches, the views stay unchanged, but the save below is still
            // launched.
            val user = sharedRoom.await().userDao().getUser(selectUserId) ?: return@launch
            withContext(Dispatchers.Main) {
                avatarView.displayContent(user.displayName, user.avatar)
                assigneeNameTextView.setText(user.displayName)
                defaultName.invisible()
                assigneeDescriptionTextView.visible()
            }
        }
        fragment.viewModel.authScope.launch(Dispatchers.Default) {
            AgileRepository.setPhaseAssignee(fragment.phaseItemId, selectUserId)
        }
    }
}
