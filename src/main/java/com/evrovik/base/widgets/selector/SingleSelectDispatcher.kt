/*
 * Passes one chosen user to the callbacks registered under the fragment's selector id, then
 * dismisses the enclosing UserSelectorFragment if one is found.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.tools.findParentFragment

internal class SingleSelectDispatcher(private val departmentsFragment: UserSelectorDepartmentsFragment) : (MiniUser) -> Unit {
    override fun invoke(user: MiniUser) {
        // Both callback maps are checked, so a selector registered in either one gets the user; an
        // id missing from a map just skips it.
        singleSelectCallbacks[departmentsFragment.selectorId]?.invoke(user)
        singleNullableSelectCallbacks[departmentsFragment.selectorId]?.invoke(user)

        (departmentsFragment.findParentFragment(UserSelectorFragment::class.java) as? UserSelectorFragment)?.dismiss()
    }
}
