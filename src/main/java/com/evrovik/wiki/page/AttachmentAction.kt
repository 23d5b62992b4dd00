/*
 * When invoked, opens the files slide, tagged "filesFragment", on the page fragment.
 */
package com.evrovik.wiki.page

class AttachmentAction(private val fragment: PageDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.openSlide("filesFragment", FilesFragmentProvider)
    }
}
