/*
 * Lets a ViewPager2 show fragments from subclasses, supplied through newFragment. Once each page's
 * view exists, it searches that view tree for every RecyclerView and adds an item decoration to
 * it. On every draw, that decoration hides the view of the kanban's selected item holder. The
 * kanban reference is shared state: while it is null, or has no selected holder, the decoration
 * changes nothing. The observation is tied to the fragment, so it stops when the fragment is
 * destroyed.
 */
package com.elnonia.ui.kanban.adapter

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elnonia.ui.kanban.widget.Kanban

abstract class KanbanPagerAdapter :
    FragmentStateAdapter {
    constructor(fragment: Fragment) : super(fragment)
    constructor(activity: FragmentActivity) : super(activity)
    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : super(fragmentManager, lifecycle)

    internal var kanban: Kanban? = null

    abstract fun newFragment(position: Int): Fragment

    override fun createFragment(position: Int): Fragment {
        val fragment = newFragment(position)
        // Runs each time the fragment gets a new view lifecycle owner, so every newly created view
        // gets its own decorations.
        fragment.viewLifecycleOwnerLiveData.observe(fragment, object: Observer<LifecycleOwner?> {
            override fun onChanged(viewLifecycle: LifecycleOwner?) {
                // A null owner means the view has been destroyed, so there is nothing to search.
                if(viewLifecycle == null) {
                    return
                }
                val topView = fragment.view
                if(topView is ViewGroup) {
                    findRecyclerViewAndPerform(topView) { recyclerView ->
                        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                            override fun onDraw(
                                c: Canvas,
                                parent: RecyclerView,
                                state: RecyclerView.State
                            ) {
                                // Runs after the normal decoration drawing, so the selected item
                                // is hidden again on every frame for as long as the kanban reports
                                // it.
                                super.onDraw(c, parent, state)
                                // 隐藏当前选中的item
                                kanban?.selectedItemViewHolder?.itemView?.visibility = View.INVISIBLE
                            }
                        })
                    }
                }
            }
        })
        return fragment
    }

    /**
     * Depth-first search whose root is never tested itself; a found RecyclerView is passed to
     * action and not searched further, so lists nested inside it get no decoration.
     */
    private fun findRecyclerViewAndPerform(viewGroup: ViewGroup, action: (recyclerView: RecyclerView) -> Unit) {
        viewGroup.children.forEach { child ->
            if(child is RecyclerView) {
                action.invoke(child)

            } else if(child is ViewGroup) {
                findRecyclerViewAndPerform(child, action)
            }
        }
    }
}
