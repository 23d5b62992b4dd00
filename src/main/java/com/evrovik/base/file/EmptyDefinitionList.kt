/*
 * Supplier function that yields an empty definition list whenever invoked.
 */
package com.evrovik.base.file

internal object EmptyDefinitionList : () -> List<FileItemDefinition> {
    override fun invoke(): List<FileItemDefinition> {
        return emptyList()
    }
}
