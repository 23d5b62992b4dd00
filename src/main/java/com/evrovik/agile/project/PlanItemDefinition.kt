/*
 * Binds one plan row in a phase tree. After the base binding, it looks up the assignee in the
 * shared Room database on an IO coroutine and shows or hides the avatar on the main thread. It
 * then rebuilds the date strip from icon and text pairs. A companion map keyed by avatar view
 * keeps each view's lookup job, so rebinding a reused view cancels its earlier lookup first.
 */
package com.evrovik.agile.project

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.agile.item.PhaseItemDefinition
import com.evrovik.agile.item.getPhaseItemLevelLayout
import com.evrovik.agile.model.data.PhaseType
import com.evrovik.agile.model.data.Plan
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.WeakHashMap

/**
 * Takes level first and plan second, and passes them to the base constructor in the reverse order.
 */
open class PlanItemDefinition(level: Int = 0, plan: Plan, childrenItems: MutableList<Plan>, openedPlanIdSet: HashSet<String>, openListener: () -> Unit): PhaseItemDefinition(plan, level, childrenItems, openedPlanIdSet, openListener) {

    override fun bind(itemView: View) {
        super.bind(itemView)

        val readableTextColor = colorRes(R.color.text_muted)

        val avatarView = itemView.findViewById<AvatarView>(R.id.avatar)
        // Cancelling the job from an earlier bind of this same view keeps a slower, older lookup
        // from showing the wrong assignee on a reused row.
        avatarView?.let { avatarJobs.remove(it)?.cancel() }
        val avatarJob = CoroutineScope(Dispatchers.IO).launch {
            // A layout without an avatar view still launches the coroutine, which then exits here
            // and does nothing.
            avatarView?:return@launch

            sharedRoom.await().userDao().getUser(plan.assignee)?.let {
                withContext(Dispatchers.Main) {
                    visible(avatarView)
                    avatarView.displayContent(it.displayName, it.avatar)
                }
            }?: withContext(Dispatchers.Main) {
                invisible(avatarView)
            }
        }
        avatarView?.let { avatarJobs[it] = avatarJob }

        val linearLayout = itemView.findViewById<LinearLayout>(R.id.linear_layout)
        // Clearing first keeps rebinds from stacking date views; a milestone without a valid due
        // date leaves this strip empty.
        linearLayout.removeAllViews()

        if (plan.typeId == PhaseType.MILESTONE.id) {
            // A valid date is nonzero and has exactly ten digits, so 1700000000 passes, while 0 or
            // 1700000000000 returns early.
            if (plan.due.date == 0L || plan.due.date.toString().length != 10) {
                return
            }

            ImageView(linearLayout.context).let {
                it.id = View.generateViewId()
                it.setImageResource(R.drawable.icon_time_due)
                linearLayout.addView(it)
            }

            TextView(linearLayout.context).also {
                it.textSize = 14f
                it.setPadding(15, 0, 15, 0)

                it.id = View.generateViewId()
                it.setTextColor(readableTextColor)
                it.text = plan.due.date.timeSeconds2MD()
                linearLayout.addView(it)
            }

        } else {

            // This is the milestone check negated; start and due are tested separately, so either
            // can appear alone.
            if (!(plan.start.date == 0L || plan.start.date.toString().length != 10)) {
                ImageView(linearLayout.context).let {
                    it.id = View.generateViewId()
                    it.setImageResource(R.drawable.icon_time_start)
                    linearLayout.addView(it)
                }

                TextView(linearLayout.context).also {
                    it.textSize = 14f

                    it.id = View.generateViewId()
                    it.setTextColor(readableTextColor)
                    it.setPadding(15, 0, 15, 0)

                    it.text = plan.start.date.timeSeconds2MD()
                    linearLayout.addView(it)
                }
            }

            if (!(plan.due.date == 0L || plan.due.date.toString().length != 10)) {
                ImageView(linearLayout.context).let {
                    it.id = View.generateViewId()
                    it.setImageResource(R.drawable.icon_time_due)
                    linearLayout.addView(it)
                }

                TextView(linearLayout.context).also {
                    it.textSize = 14f
                    it.setPadding(15, 0, 15, 0)
                    it.id = View.generateViewId()
                    it.setTextColor(readableTextColor)
                    it.text = plan.due.date.timeSeconds2MD()
                    linearLayout.addView(it)
                }
            }
        }
    }

    /**
     * Builds each row from its parent with the leveled phase layout.
     */
    override fun getViewCreator(): ((parent: ViewGroup) -> View) = {
        it.getPhaseItemLevelLayout()
    }

    companion object {
        /**
         * All instances share this map; its weak keys let entries for views no longer referenced
         * elsewhere be collected.
         */
        private val avatarJobs = WeakHashMap<View, Job>()
    }
}
