/*
 * Base for one overview card in a recycler list. viewCreator inflates a shared card and nests the
 * subclass's body in its frame under a fixed id. bind fills the title and settings button, resets
 * the card to its common state, then calls bindContentView with that body, so a subclass can
 * switch the state afterwards. setState records the state at once, but applies its constraint set
 * only after a card has been bound.
 */
package com.evrovik.agile.project.components.overview

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemProjectOverviewBinding
import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.base.tools.ConstraintLoadingState
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

abstract class OverViewItemDefinition(
    private val projectWidget: ProjectWidget,
    private val settingClick: (view: View, definition: OverViewItemDefinition) -> Unit
) : ItemDefinition {
    /**
     * Set in bind to the card last bound, and used by setState to apply layout changes.
     */
    val constraintLayout: Var<ConstraintLayout> = Var()

    private val _state = Var<ConstraintLoadingState>()
    /**
     * Reads as LOADING until a state is first stored.
     */
    private val state: ConstraintLoadingState
        get() = _state.value ?: ConstraintLoadingState.LOADING

    override fun key(): Any = projectWidget.id

    /**
     * bind uses the fixed id on the subclass view to find it again inside the frame.
     */
    override fun viewCreator(): (parent: ViewGroup) -> View = {
        ItemProjectOverviewBinding.inflate(LayoutInflater.from(it.context), it, false).also { binding ->
            binding.frameLayout.addView(contentViewCreator().invoke(binding.frameLayout).also { view ->
                view.id = R.id.item_overview_placeholder_content
            })
        }.root.apply {
            z = 56.dp().toFloat()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outlineSpotShadowColor = R.color.base_4.colorRes()
            }
            loadLayoutDescription(R.xml.item_overview_common_state)
        }
    }

    /**
     * The name and uuid come first, followed by whatever the subclass contributes.
     */
    override fun content(): Array<ContentItem<*>> = buildList {
        add(ContentItem(projectWidget.name))
        add(ContentItem(projectWidget.uuid))
        contentViewContent()?.also {
            addAll(it)
        }
    }.toTypedArray()

    abstract fun contentViewCreator(): (parent: ViewGroup) -> View

    abstract fun contentViewContent(): List<ContentItem<*>>

    /**
     * Expects the view made by viewCreator; any other root type fails the cast.
     */
    override fun bind(itemView: View) {
        (itemView as ConstraintLayout).also {
            it.transitionName = projectWidget.id
            this.constraintLayout.value = it
        }.run {
            findViewById<TextView>(R.id.title)?.text = projectWidget.name
            findViewById<AppCompatImageView>(R.id.setting).setOnClickListener {
                clickSetting(itemView)
            }

            // Storing COMMON first makes the getter return COMMON, so every bind starts from the
            // common layout before bindContentView runs. For example, an empty text widget then
            // moves the card to EMPTY.
            this@OverViewItemDefinition._state.value = ConstraintLoadingState.COMMON
            setState(state)

            val contentView =
                findViewById<FrameLayout>(R.id.frame_layout).findViewById<View>(R.id.item_overview_placeholder_content)
            bindContentView(contentView)
        }
    }

    abstract fun bindContentView(itemView: View)

    // The layout switch is posted so it runs after the current layout pass.
    open fun setState(state: ConstraintLoadingState) {
        _state.value = state
        constraintLayout.value?.post {
            constraintLayout.value?.also {
                // ERROR reuses the common constraint set; only LOADING and EMPTY have their own.
                when(state) {
                    ConstraintLoadingState.COMMON, ConstraintLoadingState.ERROR -> R.id.overview_common
                    ConstraintLoadingState.LOADING-> R.id.overview_loading
                    ConstraintLoadingState.EMPTY -> R.id.overview_empty
                    else -> R.id.overview_common
                }.also { viewId ->
                    it.setState(viewId, 0, 0)
                }
            }
        }
    }

    open fun clickSetting(view: View) = settingClick(view, this)
}
