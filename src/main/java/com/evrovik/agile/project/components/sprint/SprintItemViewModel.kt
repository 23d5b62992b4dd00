/*
 * Describes one sprint as a recycler item. key gives the sprint id, viewCreator inflates
 * item_sprint, bind fills the row and content exposes the sprint name. bind sets the title, date
 * range, progress and state badge synchronously. The assignee avatar is fetched from the local
 * database on the IO dispatcher and applied on the main thread. The avatar view's tag carries the
 * sprint id, so a late result can tell whether the view has since been bound to another sprint.
 */
package com.evrovik.agile.project.components.sprint

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemSprintBinding
import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.getState
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.timeSeconds2MD
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class SprintItemViewModel(
    private val sprint: Sprint
) : ItemDefinition {

    override fun key(): Any {
        return sprint.id
    }

    /**
     * Passing false leaves attaching the view to the list. The parent is supplied only so the
     * layout's parameters resolve against it.
     */
    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_sprint, it, false)
    }

    /**
     * Lazily built once per item from start and due, each formatted by timeSeconds2MD and
     * separated by a hyphen; later binds of the same item reuse the string.
     */
    private val duration: String by lazy {
        timeSeconds2MD(sprint.start) + "-" + timeSeconds2MD(sprint.due)
    }

    override fun bind(itemView: View) {
        ItemSprintBinding.bind(itemView).apply {
            title.text = sprint.name
            root.transitionName = sprint.id

            // Look up the assignee in the local database and show the avatar on the main thread
            avatar.visibility = View.INVISIBLE
            // The tag must be written before the launch. A later bind to a different sprint
            // overwrites it, and the main-thread check below then compares unequal and leaves the
            // avatar alone.
            avatar.tag = sprint.id
            CoroutineScope(Dispatchers.IO).launch {
                val user = sharedRoom.await().userDao().getUser(sprint.assignee)
                // When no user is stored for the assignee, the avatar stays hidden.
                if (user != null) {
                    // The thread switch happens only when a user was found, so a missing user
                    // costs no main-thread work.
                    withContext(Dispatchers.Main) {
                        // Skip the write if the row has since been bound to another sprint.
                        if (avatar.tag == sprint.id) {
                            avatar.displayContent(user.displayName, user.avatar)
                            avatar.visibility = View.VISIBLE
                        }
                    }
                }
            }

            duration.text = this@SprintItemViewModel.duration

            progressBar.apply {
                setProgressColor(colorRes(R.color.green))
                progress = sprint.progress.percent
            }

            state.apply {
                val sprintState = sprint.getState()
                setText(sprintState.displayName)
                setTextColor(colorRes(sprintState.color))
                // A fresh drawable on each bind gives the badge a 1dp outline and 2dp corners in
                // the state's color, matching the text color set above.
                background = GradientDrawable().apply {
                    setStroke(
                        1.dp,
                        colorRes(sprintState.color)
                    )
                    cornerRadius = 2.dp.toFloat()
                }
            }
        }
    }

    /**
     * Only the sprint name is exposed as content, so dates, progress and state are not part of it.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(sprint.name))
}
