/*
 * Runs the inherited language handling, then dismisses the enclosing
 * LanguageListToolBarDialogFragment, so choosing a language also closes the toolbar dialog.
 */
package com.evrovik.base.text.rich.toolbars

import com.evrovik.base.tools.requireFindParentFragment

class LanguageListDialogFragment : LanguageListFragment() {
    override fun languageClick(language: String) {
        super.languageClick(language)
        (requireFindParentFragment(LanguageListToolBarDialogFragment::class.java) as LanguageListToolBarDialogFragment).dismiss()
    }
}
