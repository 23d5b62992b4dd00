/*
 * Lists the page kinds with the integer codes that Page.type stores and Page.pageType maps back.
 */
package com.evrovik.wiki.model.data

enum class PageType(val value: Int) {
    PAGE(1), FOLDER(2), SKETCHPAD(3), TABLE(4)
}
