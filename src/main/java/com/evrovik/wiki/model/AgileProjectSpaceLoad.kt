/*
 * Loads an agile project's space and the pages it references by fetching the project data and
 * parsing it with handlers that write into the caller's holders. The "value" section fills space,
 * and the "references" section fills pages, homePageId and inheritedPages.
 */
package com.evrovik.wiki.model

import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Space
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WikiServices.loadAgileProjectSpace(
    projectId: String,
    space: Var<Space>,
    pages: MutableMap<String, InheritedPage>,
    homePageId: Var<String?>,
    inheritedPages: MutableList<InheritedPage>
): Operation.ThenResult {
    val data = getAgileProjectSpace(projectId = projectId).data
    val parser = Parser(ParserData(JsonDsl(), data))
    parser.invoke("value", AgileProjectSpaceSetter(space))
    // The caller receives the result of the references parse.
    return parser.invoke(
        "references", ReferencesHandler(
            pages = pages,
            homePageId = homePageId,
            inheritedPages = inheritedPages
        )
    )
}
