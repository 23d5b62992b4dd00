/*
 * Shows one project version as a list row: it inflates item_version, fills in the name, date range
 * and progress right away, then looks up the assignee and the stage in local databases on IO
 * threads. Each lookup posts its result back on the main thread. Before writing, it checks that
 * the avatar's tag still holds this version id, so a recycled row never shows another version's
 * data. A click on the row opens the version screen by deep link, with the row as the shared
 * element.
 */
package com.evrovik.agile.project.components.release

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

open class VersionItemViewModel(private val version: Version) : ItemDefinition {
    /**
     * Each end is formatted only when present, so a version with neither date shows just "-".
     * Being lazy, the text is built once per item, not on every bind.
     */
    private val duration by lazy {
        "${version.start?.let { timeSeconds2MD(it) } ?: ""}-${version.publishedAt?.let { timeSeconds2MD(it) } ?: ""}"
    }

    private fun TextView.updateWidth() {
        val layoutParams = layoutParams as ViewGroup.LayoutParams
        layoutParams.width =
            if (text.length > 2) ViewGroup.LayoutParams.WRAP_CONTENT else (2 * maxNumberWidth).toInt()
        this.layoutParams = layoutParams
    }


    override fun viewCreator(): (ViewGroup) -> View {
        return fun(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_version, parent, false)
        }
    }

    /**
     * The row's content is only the version name.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(version.name)
        )
    }

    /**
     * Rows are identified by version id, the same value used for the tag and the transition name.
     */
    override fun key(): Any {
        return version.id
    }

    override fun bind(itemView: View) {
        val viewBinding = ItemVersionBinding.bind(itemView)
        // FragmentNavigatorExtras pairs the row with this name when navigating, so the transition
        // animates this exact row.
        viewBinding.root.transitionName = version.id
        // The lookups below write only while the row still shows this version (subclasses
        // change the transition name).
        viewBinding.avatar.tag = version.id

        viewBinding.title.text = version.name

        CoroutineScope(Dispatchers.IO).launch {
            // A missing assignee is looked up as an empty id. When no user is found, the avatar is
            // left as it was.
            val user = sharedRoom.await().userDao().getUser(version.assignee ?: "")
            if (user != null) {
                withContext(Dispatchers.Main) {
                    // This check runs on the main thread after the IO lookup, because the view may
                    // have been rebound to a different version in the meantime.
                    if (viewBinding.avatar.tag == version.id) {
                        viewBinding.avatar.displayContent(user.displayName, user.avatar)
                    }
                }
            }
        }
        viewBinding.duration.text = duration
        with(viewBinding.progressBar) {
            setProgressColor(colorRes(R.color.green))
            // A null progress leaves the bar's current value untouched.
            version.progress?.let { setProgress(it) }
        }

        val stateTextView = viewBinding.state

        CoroutineScope(Dispatchers.IO).launch {
            // The stage's single color drives both the text and a 1dp outline with 2dp corners,
            // giving a badge in the stage color.
            val stage = agileRoom.await().stageDao().getStageById(version.stageId ?: "")
            if (stage != null) {
                withContext(Dispatchers.Main) {
                    if (viewBinding.avatar.tag == version.id) with(stateTextView) {
                        text = stage.name
                        setTextColor(stage.color.toColor())

                        val drawable = GradientDrawable()   //定义内部形状
                        drawable.setStroke(dp(1), stage.color.toColor())   //设置边框的大小和颜色
                        drawable.setCornerRadius(dp(2).toFloat()) //设置GradientDrawable的四个角为半径2dp的弧形。
                        background = drawable
                    }
                }
            }
        }

        viewBinding.root.setOnClickListener {
            // The exit animation is set on the current destination before navigate is called, so
            // it applies to the screen being left.
            val controller = it.findNavController()
            it.findCurrentDestinationSetExitAnimation()
            controller
                .navigate(
                    VersionFragment.deepLink(version.id),
                    null,
                    FragmentNavigatorExtras(it to it.transitionName)
                )
        }
    }
}
