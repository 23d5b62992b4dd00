/*
 * Binds one sprint row like its parent item and also sends row taps to the supplied callback. Its
 * bind does not call the parent bind; it sets the title, avatar, dates, progress and state badge
 * itself, then attaches the click listener. The avatar lookup runs on the IO dispatcher, and its
 * result is applied on the main thread only while the row's transition name still equals this
 * sprint's id.
 */
package com.evrovik.agile.project.components.sprint

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemSprintBinding
import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.getState
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.timeSeconds2MD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SprintItemClickViewModel(
    private val sprint: Sprint,
    private val itemClick: () -> Unit
) : SprintItemViewModel(sprint) {

    /**
     * Computed once per instance on first use and reused on later binds; for example, start and
     * due each go through timeSeconds2MD and are joined with a single hyphen.
     */
    private val duration: String by lazy {
        timeSeconds2MD(sprint.start) + "-" + timeSeconds2MD(sprint.due)
    }

    override fun bind(itemView: View) {
        ItemSprintBinding.bind(itemView).apply {
            title.text = sprint.name
            // The transition name also serves as the marker that the avatar coroutine checks, so
            // it must be set before the launch below.
            root.transitionName = sprint.id

            // Look up the assignee in the local database and show the avatar on the main thread
            avatar.visibility = View.INVISIBLE
            // A new unattached scope is created on every bind, so nothing cancels this lookup when
            // the row is reused; only the id check below decides whether the result is applied.
            CoroutineScope(Dispatchers.IO).launch {
                val user = sharedRoom.await().userDao().getUser(sprint.assignee)
                // If no user is stored, the avatar stays hidden.
                withContext(Dispatchers.Main) {
                    // A row rebound to another sprint meanwhile is left alone.
                    if (user != null && root.transitionName == sprint.id) {
                        avatar.displayContent(user.displayName, user.avatar)
                        avatar.visibility = View.VISIBLE
                    }
                }
            }

            duration.text = this@SprintItemClickViewModel.duration

            progressBar.apply {
                setProgressColor(colorRes(R.color.green))
                progress = sprint.progress.percent
            }

            state.apply {
                val sprintState = sprint.getState()
                setText(sprintState.displayName)
                setTextColor(colorRes(sprintState.color))
                background = GradientDrawable().apply {
                    setStroke(1.dp, colorRes(sprintState.color))
                    cornerRadius = 2.dp.toFloat()
                }
            }

            // The listener is replaced on every bind, so a reused row invokes only the callback of
            // the sprint bound last.
            root.setOnClickListener {
                itemClick()
            }
        }
    }
}
