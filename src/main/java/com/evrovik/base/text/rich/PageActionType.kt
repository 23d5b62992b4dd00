/*
 * Lists the two page actions, published and saved, that PageActionEvent carries.
 */
package com.evrovik.base.text.rich

enum class PageActionType {
    PAGE_PUBLISHED,
    PAGE_SAVED,
}
