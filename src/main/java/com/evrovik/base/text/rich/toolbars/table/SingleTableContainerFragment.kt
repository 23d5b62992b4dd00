/*
 * Hosts the single-table menu pages in one FragmentContainerView built in code, swapping child
 * fragments in it. The option page appears once the view exists, and the color picker or
 * table-type page replaces it on request. Each swap tags the new child with its class's simple
 * name.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView

class SingleTableContainerFragment : Fragment() {
    /**
     * Created lazily on first use, which is onCreateView, because requireContext needs the
     * fragment to be attached.
     */
    private val container: FragmentContainerView by lazy {
        FragmentContainerView(requireContext()).apply {
            // A generated id is required because every replace call targets the container by id.
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = this.container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because replace is used, recreating the view shows the option page again rather than
        // stacking a second copy.
        optionFragment()
    }

    fun optionFragment() {
        // commit schedules the transaction instead of running it at once, so the new page appears
        // asynchronously.
        childFragmentManager.beginTransaction().also {
            it.replace(
                container.id,
                SingleTableOptionFragment(),
                SingleTableOptionFragment::class.simpleName
            )
        }.commit()
    }

    fun colorFragment(color: String) {
        childFragmentManager.beginTransaction().also {
            it.replace(container.id, TableColorPickerFragment().apply {
                arguments = Bundle().apply {
                    // The current color travels in the arguments under this key for the picker
                    // page to read.
                    putString("TableBackGroundColorFragment.colorType", color)
                }
            }, TableColorPickerFragment::class.simpleName)
        }.commit()
    }

    fun tableTypeFragment() {
        childFragmentManager.beginTransaction().also {
            it.replace(container.id, TableOptionTypeFragment(), TableOptionTypeFragment::class.simpleName)
        }.commit()
    }
}
