/*
 * Turns a content meta into the matching content object by checking its subtype and calling that
 * subtype's create method. Every create method is open, so a subclass can replace one mapping
 * while transform keeps dispatching. A null result means the item has no content to show.
 */
package com.evrovik.base.property

open class DefaultPropertyItemContentMetaTransformer : PropertyItemContentMetaTransformer {

    override fun transform(meta: PropertyItemContentMeta): PropertyItemContent? {
        // Metas of any type not listed here give null rather than an error.
        return when (meta) {
            is PropertyItemTextContentMeta -> createTextContent(meta)
            is PropertyItemUsersContentMeta -> createUsersContent(meta)
            is PropertyItemTagsContentMeta -> createTagsContent(meta)
            is PropertyItemRichTextContentMeta -> createRichTextContent(meta)
            is PropertyItemProgressContentMeta -> createProgressContent(meta)
            else -> null
        }
    }

    open fun createTextContent(meta: PropertyItemTextContentMeta): PropertyItemContent? {
        // A meta with null text yields no content, not an empty text item.
        val data = meta.text ?: return null
        return PropertyItemTextContent(data, meta.truncateAt)
    }

    open fun createUsersContent(meta: PropertyItemUsersContentMeta): PropertyItemContent? {
        val users = meta.users
        // An empty user list yields null; the tags method below applies the same rule to an empty
        // tag list.
        if (users.isEmpty()) return null
        return PropertyItemUsersContent(users, meta.single)
    }

    open fun createTagsContent(meta: PropertyItemTagsContentMeta): PropertyItemContent? {
        val tags = meta.tags
        if (tags.isEmpty()) return null
        return PropertyItemTagsContent(tags, meta.single)
    }

    /**
     * Rich text and progress have no emptiness check, so these metas always produce content.
     */
    open fun createRichTextContent(meta: PropertyItemRichTextContentMeta): PropertyItemContent? {
        return PropertyItemRichTextContent(meta.key, meta.content, meta.dataMode)
    }

    open fun createProgressContent(meta: PropertyItemProgressContentMeta): PropertyItemContent? {
        return PropertyItemProgressContent(meta.progress)
    }


}
