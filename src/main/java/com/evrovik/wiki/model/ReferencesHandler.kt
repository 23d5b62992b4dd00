/*
 * Sends each entry of the references "pages" section to a ReferencePageHandler that shares the
 * caller's pages map, home page holder and inherited list, so one pass fills all three.
 */
package com.evrovik.wiki.model

import com.evrovik.wiki.model.data.InheritedPage
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

internal class ReferencesHandler(
    private val pages: MutableMap<String, InheritedPage>,
    private val homePageId: Var<String?>,
    private val inheritedPages: MutableList<InheritedPage>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.get(
            "pages", ReferencePageHandler(
                pages = pages,
                homePageId = homePageId,
                inheritedPages = inheritedPages
            )
        )
    }
}
