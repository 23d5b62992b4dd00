package com.evrovik.base.widgets.selector

import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.tools.findParentFragment

/**
 * Single-select pick: notify both callback maps registered under this selector id, then close the
 * selector.
 */
internal class SingleSelectDispatcher(private val departmentsFragment: UserSelectorDepartmentsFragment) : (MiniUser) -> Unit {
    override fun invoke(it: MiniUser) {
        singleSelectCallbacks[departmentsFragment.selectorId]?.invoke(it)
        singleNullableSelectCallbacks[departmentsFragment.selectorId]?.invoke(it)

        (departmentsFragment.findParentFragment(UserSelectorFragment::class.java) as? UserSelectorFragment)?.dismiss()
    }
}
