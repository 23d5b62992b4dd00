/*
 * Expandable toolbar dialog that hosts a newly created AddMoreDialogFragment.
 */
package com.evrovik.base.text.rich.toolbars

class AddMoreExpandableDialogFragment : TheiaToolBarDialogFragment() {
    override fun getContainerFragment(): AddMoreDialogFragment {
        return AddMoreDialogFragment()
    }
}
