/*
 * Binds one version row in a recycler list: the version id is the item key, and the displayed
 * fields are exposed as content items. bind fills the title, date range, progress and counts
 * immediately. It then starts two IO coroutines that look up the assignee and the stage, and
 * applies their results on Main only if the view still carries this version's id as its transition
 * name. Clicking the row navigates to the version screen by deep link, with a shared-element
 * transition keyed on that same transition name.
 */
package com.evrovik.agile.project

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemVersionBinding
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.agile.version.VersionFragment
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.toColor
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VersionItemViewModel(private val version: Version) : ItemDefinition {

    /**
     * Built once per item on first use. A null start or publishedAt leaves that side empty, so a
     * null start shows "-" followed by the end date, and both null shows just "-".
     */
    private val duration by lazy {
        "${version.start?.timeSeconds2MD() ?: ""}-${version.publishedAt?.timeSeconds2MD() ?: ""}"
    }

    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_version, it, false)
    }

    override fun key(): Any? {
        return version.id
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(version.name),
            ContentItem(version.start),
            ContentItem(version.publishedAt),
            ContentItem(version.progress),
            ContentItem(version.stageId),
            ContentItem(version.assignee),
            ContentItem(version.featureCount),
            ContentItem(version.storyCount),
            ContentItem(version.bugCount)
        )
    }

    override fun bind(itemView: View) {
        val binding = ItemVersionBinding.bind(itemView)

        // The transition name also marks which version this recycled view currently shows. The
        // coroutines compare against it, so a late result for a previous item is dropped.
        binding.root.transitionName = version.id

        binding.title.text = version.name

        // The user lookup runs on IO and only touches views on Main. If no user matches, the
        // avatar stays hidden. A null assignee is queried as an empty id.
        binding.avatar.visibility = View.INVISIBLE
        // Each bind starts its own coroutine, and rebinding the view to another version does not
        // cancel it. That is why the result is checked against the transition name before the
        // views are touched.
        CoroutineScope(Dispatchers.IO).launch {
            sharedRoom.await().userDao().getUser(version.assignee ?: "")?.let {
                withContext(Dispatchers.Main) {
                    if (binding.root.transitionName == version.id) {
                        binding.avatar.displayContent(it.displayName, it.avatar)
                        binding.avatar.visibility = View.VISIBLE
                    }
                }
            }
        }

        binding.duration.text = duration

        binding.progressBar.apply {
            // The color is reapplied on every bind. Progress is only set when the version has one.
            setProgressColor(colorRes(R.color.green))
            version.progress?.let { setProgress(it) }
        }

        binding.state.let { state ->
            state.text = ""
            state.background = null
            CoroutineScope(Dispatchers.IO).launch {
                // A null stageId is queried as an empty id, the same way the assignee lookup
                // handles a null assignee.
                agileRoom.await().stageDao().getStageById(version.stageId ?: "")?.let {
                    withContext(Dispatchers.Main) {
                        if (binding.root.transitionName != version.id) return@withContext
                        state.text = it.name
                        state.setTextColor(it.color.toColor())
                        // The stage color drives both the text and a thin outline with slightly
                        // rounded corners, and a new drawable is built on each bind.
                        val gradientDrawable = GradientDrawable()
                        gradientDrawable.setStroke(dp(1), it.color.toColor())
                        gradientDrawable.cornerRadius = dp(2).toFloat()
                        state.background = gradientDrawable
                    }
                }
            }
        }

        binding.featureCount.let {
            it.text = version.featureCount.toString()
            // Called after the text is set because the width depends on the new length. For
            // example, "7" or "42" get the fixed width, while "128" wraps its content.
            updateWidth(it)
        }

        binding.storyCount.let {
            it.text = version.storyCount.toString()
            updateWidth(it)
        }

        binding.bugCount.let {
            it.text = version.bugCount.toString()
            updateWidth(it)
        }

        binding.root.setOnClickListener {
            val navController = it.findNavController()

            // The exit animation is set on the current destination before navigating so that it
            // applies to the screen being left.
            it.findCurrentDestinationSetExitAnimation()

            // The extras pair the clicked row with its transition name, which is the version id,
            // so the destination can match it as a shared element.
            navController.navigate(
                VersionFragment.deepLink(version.id),
                null,
                FragmentNavigatorExtras(it to it.transitionName)
            )
        }
    }

    // Counts longer than two characters wrap their content; shorter ones get a fixed two-digit width.
    private fun updateWidth(textView: TextView) {
        textView.layoutParams.also {
            it.width = if (textView.text.length > 2) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                (2 * maxNumberWidth).toInt()
            }
        }.let {
            // Reassigning the params makes the view request a new layout. Changing the width on
            // the existing object alone would not do that.
            textView.layoutParams = it
        }
    }
}
