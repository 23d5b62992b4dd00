/*
 * Builds a parser block that gathers a work item's attachments and links. Attachment entries carry
 * only an id, which is looked up in a cache of already parsed files. Ids missing from the cache
 * are dropped, so the cache has to be filled before this block runs.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.toLink
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal fun workItemAttachmentsAndLinksReader(
    attachmentCache: HashMap<String, File>,
    attachments: MutableList<File>,
    links: MutableList<Link>,
    fullWorkItem: FullWorkItem
): Parser.() -> Unit {
    return {
        get("attachments") {
            // The cache lookup keeps the File object that is already stored rather than building a
            // new one.
            val attachment = attachmentCache[operation.directReturn("attachment_id", String::class) ?: ""]
            if (attachment != null) {
                attachments.add(attachment)
            }
        }
        get("links") {
            // Each link is tagged with the owning work item's id, which is read from fullWorkItem
            // when the block runs.
            links.add(currentJson().toLink(fullWorkItem.workItem.id))
        }
    }
}
