/*
 * Adds a check mark to the participant row after the base binding runs. The mark shows for every
 * member except the signed-in user, found by comparing the user's id with the member's uid.
 */
package com.evrovik.base.widgets.advanced

import android.view.View
import android.widget.ImageView
import com.evrovik.base.R
import com.evrovik.base.components.participants.ParticipantItemDefinition
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.User

class MemberItemDefinition(
    private val meUser: User,
    private val miniUser: MiniUser,
    remove: () -> Unit,
) : ParticipantItemDefinition(miniUser,remove) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        val checkedImageView = itemView.findViewById<ImageView?>(R.id.checked)
        // The lookup is nullable, so a layout without this view is left unchanged instead of
        // failing.
        checkedImageView?.visibility = if (meUser.id != miniUser.uid) View.VISIBLE else View.GONE
    }
}
