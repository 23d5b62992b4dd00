/*
 * Shows an expandable dialog whose body is a FragmentContainerView holding the fragment from
 * getContainerFragment. The dialog treats the nearest enclosing WikiEditorFragment as its parent
 * and uses that fragment's root view as its container view.
 */
package com.evrovik.base.text.rich.toolbars

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView

import com.evrovik.base.text.rich.wiki.WikiEditorFragment
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.dialog.ExpandableDialogFragment

abstract class TheiaToolBarDialogFragment : ExpandableDialogFragment() {

    /**
     * By default the body is 400dp wide and wraps its content; subclasses can override this.
     */
    open fun initContainerLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(400.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialogContentView(dialog: FrameLayout): View {
        val context = dialog.context
        val containerView = FragmentContainerView(context)
        // The generated id lets the child transaction find this container; replace swaps out any
        // fragment already in it.
        val containerId = View.generateViewId()
        containerView.id = containerId
        containerView.layoutParams = initContainerLayoutParams()
        childFragmentManager.beginTransaction()
            .replace(containerId, getContainerFragment())
            .commit()
        return containerView
    }

    override fun onGetParentFragment(fromFragment: Fragment): Fragment {
        // A failed lookup throws here, so the dialog must be shown from inside a
        // WikiEditorFragment.
        return fromFragment.requireFindParentFragment<WikiEditorFragment>()!!
    }

    override fun onGetContainerView(parentFragment: Fragment): View? {
        // This is null before the parent's view is created or after it is destroyed.
        return parentFragment.view
    }

    abstract fun getContainerFragment(): Fragment

}
