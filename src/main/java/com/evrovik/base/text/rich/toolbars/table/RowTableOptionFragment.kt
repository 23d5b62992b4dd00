/*
 * Builds the option list for the row-focused table menu shown inside a RowTablePagerFragment.
 * observeFocusCallback rebuilds the list in a fixed order, with dividers between groups:
 * background color, insert entries, clear area, split or merge, delete row, then table type and
 * delete table. It then notifies the adapter once. Most entries run a TableAction operation and
 * then dismiss the pager dialog. The color and table-type entries switch pages inside the pager
 * instead, and the insert-above entry appears only when the table JSON allows it.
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
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged
import org.json.JSONObject

class RowTableOptionFragment : TableOptionFragment(), TableAction {
    /**
     * Looked up from the parent fragment chain on every access instead of being cached, then
     * exposed through the base pager type.
     */
    override val tablePagerFragment: TablePagerDialogFragment
        get() = requireFindParentFragment(RowTablePagerFragment::class.java) as RowTablePagerFragment

    override fun observeFocusCallback(recyclerView: RecyclerView, tableJson: JSONObject) {
        // Clearing first makes each focus callback replace the list rather than append a second
        // copy of every entry.
        recyclerView.getData().clear()
        recyclerView.getData().add(
            tableBackgroundItemDefinition(recyclerView.context, tableJson) {
                // The color entry does not dismiss the dialog. It hands the value from the
                // definition to the pager, which shows its color page.
                tablePagerFragment.colorFragment(it)
            }
        )
        recyclerView.getData().add(dividerItemDefinition())
        recyclerView.getData().addAll(insertItemDefinitions(recyclerView.context, tableJson))
        recyclerView.getData().add(dividerItemDefinition())
        recyclerView.getData().add(
            clearAreaItemDefinition(recyclerView.context) {
                clearArea()
                tablePagerFragment.dismiss()
            }
        )
        recyclerView.getData().add(dividerItemDefinition())
        recyclerView.getData().addAll(
            splitOrMergeItemDefinition(
                recyclerView.context,
                tableJson,
                {
                    splitTable()
                    tablePagerFragment.dismiss()
                },
                {
                    mergeTable()
                    tablePagerFragment.dismiss()
                }
            )
        )
        recyclerView.getData().add(dividerItemDefinition())
        recyclerView.getData().add(
            deleteRowItemDefinition(recyclerView.context)
        )
        recyclerView.getData().add(dividerItemDefinition())
        recyclerView.getData().addAll(
            tableOptionItemDefinitions(
                recyclerView.context,
                {
                    tablePagerFragment.tableTypeFragment()
                },
                {
                    deleteTable()
                    tablePagerFragment.dismiss()
                }
            )
        )
        // Called once after every item is added, so the adapter refreshes the whole rebuilt list
        // in one pass.
        recyclerView.notifyChanged()
    }

    private fun insertItemDefinitions(context: Context, tableJson: JSONObject): List<ItemDefinition> =
        buildList {
            Parser(ParserData(JsonDsl(), tableJson)).also { parser ->
                val isCanInsertUp = parser.operation.directReturn<Boolean>("can_insert_up") ?: false
                if (isCanInsertUp) {
                    add(
                        TableOptionItemDefinition(
                            charSequence = iconTextSpan(
                                context,
                                stringRes(R.string.editor_table_insert_row_above),
                                iconMap["table-insert-rows-top"]?.unicode ?: ""
                            ),
                            radius = Radius(dp(8), 0f),
                            itemClick = {
                                insertUp()
                                tablePagerFragment.dismiss()
                            }
                        )
                    )
                }
                // Insert-below is always added, and its radius depends on whether insert-above
                // precedes it. With can_insert_up true, above gets Radius(dp(8), 0f) and below
                // gets Radius(0f, dp(8)), so the two share one rounded block. With false, below
                // stands alone with Radius(dp(8), dp(8)).
                add(
                    TableOptionItemDefinition(
                        charSequence = iconTextSpan(
                            context,
                            stringRes(R.string.editor_table_insert_row_below),
                            iconMap["table-insert-rows-down"]?.unicode ?: ""
                        ),
                        radius = if (isCanInsertUp) {
                            Radius(0f, dp(8))
                        } else {
                            Radius(dp(8), dp(8))
                        },
                        itemClick = {
                            insertDown()
                            tablePagerFragment.dismiss()
                        }
                    )
                )
            }
        }

    /**
     * Uses Radius(dp(8), dp(8)), like a stand-alone insert-below entry.
     */
    private  fun deleteRowItemDefinition(context: Context): ItemDefinition =
        TableOptionItemDefinition(
            charSequence = iconTextSpan(
                context,
                stringRes(R.string.editor_table_delete_row),
                iconMap["table-delete-rows"]?.unicode ?: ""
            ),
            radius = Radius(dp(8), dp(8)),
            itemClick = {
                deleteRow()
                tablePagerFragment.dismiss()
            }
        )
}
