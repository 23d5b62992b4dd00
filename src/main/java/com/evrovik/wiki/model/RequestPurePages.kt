/*
 * Requests one library page listing under the current nextParentId. It updates that reference with
 * the listing's next_parent_id and passes the parsed response to cachePages.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.request
import com.evrovik.wiki.model.data.InheritedPage
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import java.util.LinkedList
import kotlin.jvm.internal.Ref

suspend fun requestPurePages(
    libraryId: String,
    nextParentId: Ref.ObjectRef<String?>,
    purePages: MutableList<InheritedPage>,
    homePageId: Var<String>,
    inheritedPages: LinkedList<InheritedPage>
) {
    request(WikiServices::class) {
        val data = it.getPages(
            libraryId,
            nextParentId.element
        ).data
        Parser(ParserData(JsonDsl(), data)).apply {
            // nextParentId is both input and output. The id read here replaces the one just used,
            // so the next call asks for the following listing.
            nextParentId.apply {
                element = operation.directReturn(
                    "references.next_parent_id",
                    String::class
                )
            }
            cachePages(purePages, homePageId, inheritedPages, this)
        }
    }
}
