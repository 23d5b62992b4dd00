/*
 * One task row in the workload list, built from a single task object of the response. Fields are
 * read once at construction and shown in bind. They are reported through key and content so the
 * list can match and compare rows. A click opens that task's detail screen, with the row used as a
 * shared element.
 */
package com.evrovik.agile.detail.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemWorkloadTaskBinding
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.agile.model.data.getWorkItemTypeByKey
import com.evrovik.base.tools.findParentFragment
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

import org.json.JSONObject

internal class TaskItemViewModel(task: JSONObject) : ItemDefinition {

    val parser = Parser(ParserData(JsonDsl(), task))
    /**
     * Missing strings become empty, so tasks without an id all share the empty key.
     */
    private val id = parser.operation.directReturn("task._id", String::class) ?: ""
    private val type = getWorkItemTypeByKey(parser.operation.directReturn("task.type", Int::class))
    private val wholeIdentifier = parser.operation.directReturn("task.whole_identifier", String::class) ?: ""
    private val title = parser.operation.directReturn("task.title", String::class) ?: ""
    /**
     * The hours logged on the task, or 0.0 when absent. The returned value is widened through
     * Number before its double value is taken.
     */
    private val duration = ((parser.operation.directReturn("durations", Double::class) ?: 0.0) as Number).toDouble()

    override fun viewCreator(): (ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_workload_task, parent, false)
        }
    }

    override fun key() = id

    override fun bind(itemView: View) {
        val binding = ItemWorkloadTaskBinding.bind(itemView)
        // An unknown type gives resource 0, which leaves the icon without a drawable.
        binding.icon.setImageResource(type?.getIcon() ?: 0)
        binding.identifier.text = wholeIdentifier
        binding.title.text = title
        // A duration of 0.0 reads "0h" and 2.5 reads "2.5h". The placeholder never shows, because
        // this value is never null.
        binding.duration.text = duration.hour("h")
        // Must equal the name given to FragmentNavigatorExtras below, so that this row is used as
        // the shared element.
        binding.root.transitionName = id
        binding.apply {
            root.setOnClickListener {
                root.findNavController().let { controller ->
                    (root.findFragment<Fragment>()
                        .findParentFragment(NavHostFragment::class.java) as? NavHostFragment)?.apply {
                            // Sets fade-through on the screen currently shown in the nav host
                            // before navigating. That screen then fades out on leave and fades
                            // back in on return.
                            childFragmentManager.primaryNavigationFragment?.apply {
                                exitTransition = MaterialFadeThrough()
                                reenterTransition = MaterialFadeThrough()
                            }
                        }
                    controller.navigate(
                        workItemDetailDeepLink(id),
                        null,
                        FragmentNavigatorExtras(root to id)
                    )
                }
            }
        }

    }

    /**
     * The id, identifier, title, icon and duration count as content, so a row whose shown values change is treated as changed.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(id),
            ContentItem(wholeIdentifier),
            ContentItem(title),
            ContentItem(type?.getIcon() ?: 0),
            ContentItem(duration)
        )
    }
}
