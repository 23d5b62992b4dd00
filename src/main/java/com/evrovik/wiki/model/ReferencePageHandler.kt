/*
 * Parses one referenced page, wraps it as an InheritedPage and indexes it by id in the shared map.
 * A page whose system field equals 1 also becomes the home page.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.toPage
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

internal class ReferencePageHandler(
    private val pages: MutableMap<String, InheritedPage>,
    private val homePageId: Var<String?>,
    private val inheritedPages: MutableList<InheritedPage>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val page = parser.currentJson.toPage()
        val inheritedPage = InheritedPage(page)
        if (parser.operation.directReturn<Int>("system") == 1) {
            homePageId.value = page.id
            // The home page is the same InheritedPage object that is stored in pages, so both
            // collections share it.
            inheritedPages.add(inheritedPage)
        }
        // A duplicate id overwrites the earlier map entry.
        pages[page.id] = inheritedPage
    }
}
