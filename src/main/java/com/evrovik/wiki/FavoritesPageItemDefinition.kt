/*
 * A favorites-list page row that passes its page, level, children and opened-ids holder unchanged
 * to PageItemDefinition.
 */
package com.evrovik.wiki

import androidx.lifecycle.MutableLiveData
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Page

class FavoritesPageItemDefinition(
    page: Page,
    level: Int,
    children: List<InheritedPage>,
    openedIds: MutableLiveData<HashSet<String>>,
) : PageItemDefinition(page, level, children, openedIds)
