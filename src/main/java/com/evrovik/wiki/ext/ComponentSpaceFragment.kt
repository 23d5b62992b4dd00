/*
 * Shows a space inside a component screen, hides the inherited app bar and adds a floating delete
 * button over the layout. Pressing the button builds a confirmation message with the space name
 * drawn in the space's own color. On confirmation, it asks the parent component fragment's view
 * model to remove the space. View models are scoped to the enclosing PresentationScaffold instead
 * of this fragment.
 */
package com.evrovik.wiki.ext

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.evrovik.base.components.presentation.PresentationScaffold
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.blendColor
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.requireFindParentFragmentOf
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.wiki.R
import com.evrovik.wiki.SpaceFragment

class ComponentSpaceFragment : SpaceFragment() {
    /**
     * View models obtained through this owner live as long as the enclosing PresentationScaffold,
     * not just this fragment.
     */
    override val viewModelStoreOwner: ViewModelStoreOwner
        get() = requireFindParentFragmentOf(PresentationScaffold::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is assigned after super.onCreate, so any shared element enter transition set there
        // is dropped.
        sharedElementEnterTransition = null
    }

    /**
     * This is resolved lazily on first use, which happens when removal is confirmed. It is null
     * when the parent is not a SpaceComponentFragment, and then confirming does nothing.
     */
    private val componentViewModel: WikiComponentViewModel? by lazy {
        (parentFragment as? SpaceComponentFragment)?.viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The non-null assertion relies on the base class returning a view. The binding it sets up
        // is used right after.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        val appBar: AppBarLayout = binding.appBar
        appBar.gone()

        val parent = binding.root
        parent.addView(FloatingActionButton(view.context).apply {
            // The size, margins and constraints pin a 48 dp button to the bottom-end corner of the
            // root ConstraintLayout, 20 dp from the end and bottom edges. customSize keeps the
            // drawn FAB at the same 48 dp.
            val params = ConstraintLayout.LayoutParams(48.dp, 48.dp)
            params.marginEnd = 20.dp
            params.bottomMargin = 20.dp
            params.endToEnd = PARENT_ID
            params.bottomToBottom = PARENT_ID
            this.layoutParams = params
            customSize = 48.dp
            this.setImageResource(R.drawable.icon_delete_relation)
            // The background tint is a blend of white and red at alpha .1f behind the delete icon.
            backgroundTintList = ColorStateList.valueOf(
                blendColor(
                    colorFrom = colorRes(R.color.white),
                    colorTo = colorRes(R.color.red),
                    alpha = .1f
                )
            )
            applySystemBars(EdgeToEdge.MARGIN_BOTTOM)

            setOnClickListener {
                // Clicks made before the space value is available are ignored.
                val space = spaceViewModel.space.value ?: return@setOnClickListener

                // The message is prefix, then name, then suffix. Only the name is colored: for a
                // space named Team, the span covers characters 0 to 4 of that piece alone.
                val content = SpannableStringBuilder()
                content.append(stringRes(R.string.confirm_remove_agile_space))
                content.append(
                    SpannableString(space.name).apply {
                        setSpan(
                            ForegroundColorSpan(space.color.toColor()),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
                content.append(stringRes(R.string.confirm_remove_agile_space_suffix))

                alter(
                    content,
                    onPositive = {
                        componentViewModel?.removeSpace(space)
                    }
                )
            }
        })
        return view
    }
}
