/*
 * Builds the column menu of the table toolbar dialog as RecyclerView items, each wired to a table
 * action. When focus reports the table's JSON, the list is rebuilt in fixed groups separated by
 * dividers: background colour, column insert, clear area, split or merge, delete column, and table
 * type or delete table. Action items call the inherited table action and then close the owning
 * ColumnTablePagerFragment. The colour and type items open other pages of that same pager instead.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.R
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged
import org.json.JSONObject

class ColumnTableOptionFragment : TableOptionFragment(), TableAction {
    /**
     * Looked up again on every access, so this fragment must sit under a ColumnTablePagerFragment,
     * and the cast ties it to the column pager.
     */
    override val tablePagerFragment: TablePagerDialogFragment
        get() = requireFindParentFragment(ColumnTablePagerFragment::class.java) as ColumnTablePagerFragment

    override fun observeFocusCallback(recyclerView: RecyclerView, tableJson: JSONObject) {
        // Clearing first lets repeated focus callbacks rebuild the menu instead of appending a
        // second copy.
        recyclerView.data.clear()
        recyclerView.data.add(tableBackgroundItemDefinition(recyclerView.context, tableJson) {
            // Opens the pager's colour page rather than closing the pager, unlike the action items
            // below.
            tablePagerFragment.colorFragment(it)
        })
        recyclerView.data.add(dividerItemDefinition())
        recyclerView.data.addAll(insertItemDefinitions(recyclerView.context, tableJson))
        recyclerView.data.add(dividerItemDefinition())
        recyclerView.data.add(clearAreaItemDefinition(recyclerView.context) {
            clearArea()
            tablePagerFragment.dismiss()
        })
        recyclerView.data.add(dividerItemDefinition())
        recyclerView.data.addAll(splitOrMergeItemDefinition(recyclerView.context, tableJson, {
            splitTable()
            tablePagerFragment.dismiss()
        }, {
            mergeTable()
            tablePagerFragment.dismiss()
        }))
        recyclerView.data.add(dividerItemDefinition())
        recyclerView.data.add(deleteColItemDefinition(recyclerView.context))
        recyclerView.data.add(dividerItemDefinition())
        recyclerView.data.addAll(tableOptionItemDefinitions(recyclerView.context, { tablePagerFragment.tableTypeFragment() }, {
            deleteTable()
            tablePagerFragment.dismiss()
        }))
        // One refresh covers every add above.
        recyclerView.notifyChanged()
    }

    private fun insertItemDefinitions(context: Context, jsonObject: JSONObject): List<ItemDefinition> {
        val items = mutableListOf<ItemDefinition>()
        val parser = Parser(ParserData(JsonDsl(), jsonObject))
        // A missing or null flag counts as false, which leaves only the right insert item.
        val hasLeftColumn = parser.operation.directReturn("can_insert_left", Boolean::class) ?: false
        // Example: with the flag true this returns two items, left with Radius(dp(8), 0f) and
        // right with Radius(0f, dp(8)); with it false, it returns one right item with
        // Radius(dp(8), dp(8)).
        if (hasLeftColumn) {
            items.add(
                TableOptionItemDefinition(
                    context.iconTextSpan(stringRes(R.string.editor_table_insert_column_left), iconMap["table-insert-col-left"]?.unicode ?: ""),
                    Radius(dp(8), 0f),
                    itemClick = {
                        insertLeft()
                        tablePagerFragment.dismiss()
                    })
            )
        }
        // The right item rounds both corners when it is the only insert option
        val radius = if (hasLeftColumn) Radius(0f, dp(8)) else Radius(dp(8), dp(8))
        items.add(
            TableOptionItemDefinition(
                context.iconTextSpan(
                    stringRes(R.string.editor_table_insert_column_right),
                    iconMap["table-insert-col-right"]?.unicode ?: ""
                ),
                radius,
                itemClick = {
                    insertRight()
                    tablePagerFragment.dismiss()
                },
            )
        )
        return items
    }

    /**
     * Delete column stands alone between dividers, so its item rounds both corners.
     */
    private fun deleteColItemDefinition(context: Context): ItemDefinition {
        return TableOptionItemDefinition(
            context.iconTextSpan(stringRes(R.string.editor_table_delete_column), iconMap["table-delete-col"]?.unicode ?: ""),
            Radius(dp(8), dp(8)),
            itemClick = {
                deleteColumn()
                tablePagerFragment.dismiss()
            })
    }
}
