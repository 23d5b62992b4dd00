/*
 * When invoked, asks the page fragment to take its screenshot.
 */
package com.evrovik.wiki.page

class SharePictureAction(private val fragment: PageDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.screenShot()
    }
}
