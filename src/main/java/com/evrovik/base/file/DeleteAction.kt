/*
 * Adapts a definition's delete call into a plain no-argument callback.
 */
package com.evrovik.base.file

internal class DeleteAction(
    private val definition: FileItemDefinition
) : () -> Unit {
    override fun invoke() {
        definition.delete()
    }

}
