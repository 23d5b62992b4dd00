/*
 * Base bottom dialog for table editing that shows one page at a time inside a fixed-height panel
 * with rounded top corners. onCreateBottomContentView builds the panel and its single
 * FragmentContainerView, then onViewCreated shows the options page. After that, optionFragment,
 * colorFragment and tableTypeFragment swap in the pages that subclasses supply. Pages report edits
 * through actionCall, which wraps them in an Argument and passes it to the callback stored in the
 * shared table select map under this dialog's uuid; onDestroy removes that entry.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.core.view.plusAssign
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import com.evrovik.base.R
import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.hideKeyboard
import com.evrovik.base.widgets.dialog.BottomDialogFragment2

abstract class TablePagerDialogFragment : BottomDialogFragment2() {
    open val container: ConstraintLayout by lazy {
        ConstraintLayout(requireContext()).also {
            // Fixed height of 550dp whatever the content; the width follows the parent.
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 550.dp)
        }
    }

    // Key under which the dialog's callback was registered in the table select map
    private val uuid by lazy {
        // Throws if the arguments lack this key, so the dialog must be shown with a uuid set.
        arguments?.getString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid") ?: throw Exception()
    }
    /**
     * Resolved on the first actionCall and kept after that, so a later removal from the map does
     * not affect it; throws if the map has no entry for uuid.
     */
    private val callback by lazy {
        getTableSelectMap()[uuid] ?: throw Exception()
    }

    fun actionCall(actionName: TheiaActionName, vararg args: Any?) {
        callback.invoke(Argument(actionName, *args))
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        // Lets children draw into the container's padding instead of being clipped at it.
        container.clipToPadding = false
        val backgroundDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Eight values give x and y radii for each corner, clockwise from top-left: the top
            // corners are rounded by 10dp and the bottom corners stay square.
            cornerRadii = floatArrayOf(
                10.dp.toFloat(), 10.dp.toFloat(),
                10.dp.toFloat(), 10.dp.toFloat(),
                0f, 0f,
                0f, 0f
            )
            setColor(colorRes(R.color.base_7))
        }
        container.background = backgroundDrawable
        container.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
        val context = container.context
        container += FragmentContainerView(context).apply {
            id = View.generateViewId()
            // MATCH_CONSTRAINT with all four edges tied to the parent makes each page fill the
            // panel below the 15dp top margin.
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                topMargin = 15.dp
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        return container
    }

    override fun onStart() {
        // Each time insets are applied to the container, the keyboard is hidden from it and the
        // insets are returned unchanged.
        container.doOnApplyWindowInsets { v, insets, _, _ ->
            v.hideKeyboard()
            insets
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        optionFragment()
    }

    /**
     * Id of the container's first child, the FragmentContainerView added in
     * onCreateBottomContentView; calling any page method before that view exists fails with an
     * index error.
     */
    private val frameLayoutId get() = container[0].id

    fun optionFragment() {
        // replace removes the current page, so only one page is attached; the fragment's simple
        // class name becomes its tag.
        childFragmentManager.commit {
            val tableOptionFragment = getTableOptionFragment()
            replace(
                frameLayoutId,
                tableOptionFragment,
                tableOptionFragment::class.simpleName
            )
        }
    }

    fun colorFragment(color: String) {
        childFragmentManager.commit {
            val tableColorFragment = getTableColorFragment()
            replace(
                frameLayoutId,
                tableColorFragment.also {
                    // The new color page receives the given color string in its arguments.
                    it.arguments = Bundle().apply {
                        putString("TableBackGroundColorFragment.colorType", color)
                    }
                },
                tableColorFragment::class.simpleName
            )
        }
    }

    fun tableTypeFragment() {
        childFragmentManager.commit {
            val tableTypeFragment = getTableTypeFragment()
            replace(
                frameLayoutId,
                tableTypeFragment,
                tableTypeFragment::class.simpleName
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this dialog's callback from the shared map so the map does not keep it after the
        // dialog is gone.
        getTableSelectMap().remove(uuid)
    }

    abstract fun getTableOptionFragment(): Fragment

    abstract fun getTableTypeFragment(): Fragment

    abstract fun getTableColorFragment(): Fragment
}
