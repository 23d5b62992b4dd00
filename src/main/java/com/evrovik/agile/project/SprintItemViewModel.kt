/*
 * Binds one sprint to a reused list row: it fills in the name, date range, progress and a colored
 * state badge, and loads the assignee's avatar from the shared Room database on a background
 * coroutine. The row's transitionName is set to the sprint id and has two uses. The avatar
 * callback compares against it to check that the row still shows this sprint, and the click
 * handler passes it as the shared element when navigating to the sprint's deep link.
 */
package com.evrovik.agile.project

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemSprintBinding
import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.state
import com.evrovik.agile.sprint.SprintFragment
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.timeSeconds2MD
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SprintItemViewModel(private val sprint: Sprint) : ItemDefinition {

    override fun key(): Any {
        return sprint.id
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_sprint, parent, false)
        }
    }

    /**
     * Built on the first bind and reused after that: the start and due seconds, each formatted by
     * timeSeconds2MD, joined with a hyphen.
     */
    private val duration by lazy {
        "${timeSeconds2MD(sprint.start)}-${timeSeconds2MD(sprint.due)}"
    }

    override fun bind(itemView: View) {

        val vvb = ItemSprintBinding.bind(itemView)

        vvb.title.text = sprint.name

        // This must be set before the lookup below starts, because the coroutine compares against
        // it when the query returns.
        vvb.root.transitionName = sprint.id

        // Look up the assignee off the main thread, then show the avatar on the main thread
        vvb.avatar.visibility = View.INVISIBLE
        // The avatar is hidden first so a reused row does not show an earlier sprint's avatar
        // while this query runs.
        CoroutineScope(Dispatchers.IO).launch {
            val user = sharedRoom.await().userDao().getUser(sprint.assignee)
            // If no user is stored for the assignee, the avatar view stays hidden.
            if (null != user) {
                withContext(Dispatchers.Main) {
                    // If the row was bound to another sprint before the query finished, its
                    // transitionName differs and this stale result is dropped.
                    if (vvb.root.transitionName == sprint.id) {
                        vvb.avatar.visibility = View.VISIBLE
                        vvb.avatar.displayContent(user.displayName, user.avatar)
                    }
                }
            }
        }

        vvb.duration.text = duration

        vvb.progressBar.apply {
            setProgressColor(R.color.green.colorRes())
            setProgress(sprint.progress.percent)
        }

        val sprintState = sprint.state
        vvb.state.apply {
            text = sprintState.displayName
            setTextColor(sprintState.color.colorRes())
            val gd = GradientDrawable()
            // Draws a 1dp outline with 2dp rounded corners in the state's color around the state
            // text.
            gd.setStroke(1.dp(), sprintState.color.colorRes())
            gd.cornerRadius = 2.dp().toFloat()
            background = gd
        }

        vvb.root.setOnClickListener {
            it.findNavController().also { navController ->
                it.findCurrentDestinationSetExitAnimation()
                // The clicked row is passed as the shared element under its transitionName, which
                // is the sprint id.
                navController.navigate(
                    SprintFragment.deepLink(sprint.id),
                    null,
                    FragmentNavigatorExtras(it to it.transitionName)
                )
            }
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(sprint.name))
    }
}
