/*
 * Binds a milestone row: after the base binding it hides the open icon, loads the assignee's
 * avatar from the local user database on a background coroutine, and rebuilds a due-date icon and
 * label. The avatar view is tagged with its milestone so that late lookups do not paint a row that
 * has since been rebound.
 */
package com.evrovik.agile.project

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evrovik.agile.R
import com.evrovik.agile.item.MilestoneItemDefinition
import com.evrovik.agile.item.getPhaseItemLevelLayout
import com.evrovik.agile.model.data.Milestone
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MilestoneItemItemDefinition(private val milestone: Milestone) :
    MilestoneItemDefinition(milestone) {
    override fun bind(itemView: View) {
        super.bind(itemView)

        val linearLayout = itemView.findViewById<LinearLayout>(R.id.linear_layout)
        val avatarView = itemView.findViewById<AvatarView>(R.id.avatar)
        // The tag lets the coroutine detect whether the view was rebound to another milestone
        // before the lookup finished.
        avatarView?.setTag(R.id.avatar, milestone)
        val color = colorRes(R.color.text_muted)
        itemView.findViewById<ImageView>(R.id.open_icon).invisible()

        CoroutineScope(Dispatchers.IO).launch {
            if (avatarView == null) return@launch
            // Runs on the IO dispatcher; sharedRoom is awaited before its userDao is queried with
            // the assignee.
            val user = sharedRoom.await().userDao().getUser(milestone.assignee)
            if (user != null) {
                withContext(Dispatchers.Main) {
                    // Identity comparison with the tag drops stale results for rows now showing a
                    // different milestone.
                    if (avatarView.getTag(R.id.avatar) !== milestone) return@withContext
                    avatarView.visible()
                    avatarView.displayContent(user.displayName, user.avatar)
                }
            } else {
                withContext(Dispatchers.Main) {
                    if (avatarView.getTag(R.id.avatar) !== milestone) return@withContext
                    avatarView.invisible()
                }
            }
        }
        // Cleared before the early return so a reused row does not keep the due icon and text from
        // its previous milestone.
        linearLayout.removeAllViews()
        // A due date of 0 counts as no due date, which leaves the container empty.
        if (milestone.due.date == 0L) return
        val timeIcon = ImageView(linearLayout.context)
        val timeTv = TextView(linearLayout.context)
        timeIcon.id = View.generateViewId()
        timeIcon.setImageResource(R.drawable.icon_time_due)
        linearLayout.addView(timeIcon)
        timeTv.textSize = 14f
        timeTv.setPadding(15, 0, 15, 0)
        timeTv.id = View.generateViewId()
        timeTv.setTextColor(color)
        timeTv.text = timeSeconds2MD(milestone.due.date)
        linearLayout.addView(timeTv)
    }

    override fun getViewCreator(): ((ViewGroup) -> View)? {
        return ::getPhaseItemLevelLayout
    }
}
