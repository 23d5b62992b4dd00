/*
 * A form variant of the file row that only adds 10 dp horizontal and 8 dp vertical padding before
 * handing all binding to FileItemDefinition.
 */
package com.evrovik.base.components.attachment

import android.view.View
import com.evrovik.base.file.FileItemDefinition
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.tools.dp

internal class FormFileItemDefinition(
    fileWithRecord: FileWithRecord,
    permission: Boolean,
    delete: () -> Unit = {},
    collectAllImageItems: () -> List<FileItemDefinition> = { listOf() }
) : FileItemDefinition(fileWithRecord, permission, delete, collectAllImageItems) {
    override fun bind(itemView: View) {
        // Padding is set before super.bind, so any padding the base binding sets would replace it.
        itemView.setPadding(dp(10), dp(8), dp(10), dp(8))

        super.bind(itemView)
    }
}
