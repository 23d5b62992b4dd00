/*
 * Orders inherited pages by ascending page position when sorting.
 */
package com.evrovik.wiki.model

import com.evrovik.wiki.model.data.InheritedPage

class PagePositionComparator : Comparator<InheritedPage> {
    override fun compare(o1: InheritedPage, o2: InheritedPage): Int {
        return compareValues(o1.page.position, o2.page.position)
    }

}
