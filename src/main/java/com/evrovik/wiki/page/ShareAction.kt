/*
 * When invoked, opens the share slide, tagged "SharePageFragment", built by
 * SharePageFragmentProvider.
 */
package com.evrovik.wiki.page

class ShareAction(private val fragment: PageDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.openSlide("SharePageFragment", SharePageFragmentProvider)
    }
}
