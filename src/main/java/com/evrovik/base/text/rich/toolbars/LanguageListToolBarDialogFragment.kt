/*
 * Toolbar dialog for the language list: its container is 200 dp wide and wraps its content height,
 * and it hosts a new LanguageListDialogFragment.
 */
package com.evrovik.base.text.rich.toolbars

import android.view.ViewGroup
import com.evrovik.base.tools.dp

class LanguageListToolBarDialogFragment : TheiaToolBarDialogFragment() {

    override fun initContainerLayoutParams(): ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(200.dp(), ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun getContainerFragment(): LanguageListDialogFragment = LanguageListDialogFragment()
}
