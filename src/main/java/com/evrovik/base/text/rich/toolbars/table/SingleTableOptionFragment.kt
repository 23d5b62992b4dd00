/*
 * Builds the options menu for a single focused table and turns menu clicks into editor commands.
 * On each focus callback the recycler view's data is cleared and refilled in a fixed order:
 * background colour, insert entries, clear cell, split, delete row and column, then table type and
 * delete table, with dividers between the groups. Boolean flags read from the table JSON decide
 * whether the optional insert and split entries appear. Colour and table-type clicks change the
 * page through the parent container, and every other click sends a named action to the rich text
 * editor input.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.R
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import org.json.JSONObject

open class SingleTableOptionFragment : TableOptionFragment() {

    /**
     * Resolved on first use and cast to SingleTableContainerFragment. The colour and table-type
     * clicks go through it to switch the shown page.
     */
    private val tablePagerFragment: SingleTableContainerFragment by lifecycleLazy {
        requireFindParentFragment(SingleTableContainerFragment::class.java) as SingleTableContainerFragment
    }

    /**
     * Looked up on the first action call with plain lazy, then kept for this object's lifetime.
     * Every action method below sends its command through it.
     */
    private val editorInput: RichTextEditorInput by lazy {
        findRichTextEditor(this).findRichTextEditorInput()
    }

    /**
     * Rebuilds the whole menu from the focused table's JSON. The order of the additions here is
     * the on-screen order.
     */
    override fun observeFocusCallback(recyclerView: RecyclerView, tableJson: JSONObject) {
        // Cleared first so repeated focus callbacks replace the menu instead of appending
        // duplicate items.
        recyclerView.data.clear()

        // The lambda receives the background colour string and passes it to colorFragment, which
        // opens the colour page.
        recyclerView.data.add(tableBackgroundItemDefinition(recyclerView.context, tableJson) {
            colorFragment(it)
        })

        recyclerView.data.add(dividerItemDefinition())

        recyclerView.data.addAll(insertItemDefinitions(recyclerView.context, tableJson))

        recyclerView.data.add(dividerItemDefinition())

        // Passed as a bound reference, so a subclass override of clearArea is the one invoked on
        // click.
        recyclerView.data.add(clearAreaItemDefinition(recyclerView.context, ::clearArea))

        recyclerView.data.add(dividerItemDefinition())

        recyclerView.data.addAll(splitItemDefinitions(recyclerView.context, tableJson))

        // No divider precedes the delete group here. When splitting is allowed,
        // splitItemDefinitions already ends with one.
        recyclerView.data.addAll(deleteOrientationItemDefinitions(recyclerView.context))

        recyclerView.data.add(dividerItemDefinition())

        recyclerView.data.addAll(tableOptionItemDefinitions(recyclerView.context, {
            tableTypeFragment()
        }, {
            deleteTable()
        }))


        // A single notification after all additions, so the adapter redraws the fully rebuilt list
        // at once.
        recyclerView.notifyChanged()
    }

    open fun colorFragment(bgColor: String) {
        tablePagerFragment.colorFragment(bgColor)
    }

    open fun tableTypeFragment() {
        tablePagerFragment.tableTypeFragment()
    }

    /**
     * Builds the insert group. The group's first item gets a non-zero first Radius value and its
     * last item a non-zero second value, while middle items get none.
     */
    private fun insertItemDefinitions(context: Context, jsonObject: JSONObject): List<ItemDefinition> {
        val data = mutableListOf<ItemDefinition>()
        val parser = Parser(ParserData(JsonDsl(), jsonObject))
        // A null lookup result falls back to false, which hides the optional row-above and
        // column-left entries.
        val canInsertUp = parser.operation.directReturn("can_insert_up", Boolean::class) ?: false
        val canInsertLeft = parser.operation.directReturn("can_insert_left", Boolean::class) ?: false

        if (canInsertUp) {
            data.add(
                TableOptionItemDefinition(
                    iconTextSpan(
                        context,
                        R.string.editor_table_insert_row_above.stringRes(),
                        iconMap["table-insert-rows-top"]?.unicode ?: ""
                    ),
                    Radius(8.dp(), 0f),
                    itemClick = {
                        insertUp()
                    }
                )
            )
        }

        data.add(
            TableOptionItemDefinition(
                iconTextSpan(
                    context,
                    R.string.editor_table_insert_row_below.stringRes(),
                    iconMap["table-insert-rows-down"]?.unicode ?: ""
                ),
                when {
                    // When canInsertUp is true, row-below is a middle item and gets Radius(0f,
                    // 0f). When it is false, row-below is the first item and takes the 8dp first
                    // value.
                    canInsertUp -> Radius(0f, 0f)
                    else -> Radius(8.dp(), 0f)
                },
                itemClick = {
                    insertDown()
                }
            )
        )

        // The column-left item passes no Radius, so it uses the constructor's default.
        if (canInsertLeft) {
            data.add(
                TableOptionItemDefinition(
                    iconTextSpan(
                        context,
                        R.string.editor_table_insert_column_left.stringRes(),
                        iconMap["table-insert-col-left"]?.unicode ?: ""
                    ),
                    itemClick = {
                        insertLeft()
                    },
                )
            )
        }

        // Column-right is always present and always last, so it carries the closing 8dp value.
        data.add(
            TableOptionItemDefinition(
                iconTextSpan(
                    context,
                    R.string.editor_table_insert_column_right.stringRes(),
                    iconMap["table-insert-col-right"]?.unicode ?: ""
                ),
                Radius(0f, 8.dp()),
                itemClick = {
                    insertRight()
                }
            )
        )

        return data
    }

    /**
     * Returns an empty list when can_split is false or missing, so nothing from this group
     * appears.
     */
    private fun splitItemDefinitions(context: Context, jsonObject: JSONObject): List<ItemDefinition> {
        val data = mutableListOf<ItemDefinition>()
        val parser = Parser(ParserData(JsonDsl(), jsonObject))
        val canSplit = parser.operation.directReturn("can_split", Boolean::class) ?: false

        if (canSplit) {
            data.add(
                TableOptionItemDefinition(
                    iconTextSpan(
                        context,
                        R.string.editor_table_split_cells.stringRes(),
                        iconMap["table-split"]?.unicode ?: ""
                    ),
                    Radius(8.dp(), 8.dp()),
                    itemClick = {
                        splitTable()
                    }
                )
            )
            // The divider sits inside this branch, so no extra separator appears when the split
            // item is hidden.
            data.add(dividerItemDefinition())
        }

        return data
    }

    /**
     * Row and column deletion are always offered, as a two-item group with the first and last
     * Radius values set.
     */
    private fun deleteOrientationItemDefinitions(context: Context): List<ItemDefinition> {
        val data = mutableListOf<ItemDefinition>()

        data.add(
            TableOptionItemDefinition(
                iconTextSpan(context, R.string.editor_table_delete_row.stringRes(), iconMap["table-delete-rows"]?.unicode ?: ""),
                Radius(8.dp(), 0f),
                itemClick = {
                    deleteRow()
                }
            )
        )

        data.add(
            TableOptionItemDefinition(
                iconTextSpan(
                    context,
                    R.string.editor_table_delete_column.stringRes(),
                    iconMap["table-delete-col"]?.unicode ?: ""
                ),
                Radius(0f, 8.dp()),
                itemClick = {
                    deleteColumn()
                }
            )
        )

        return data
    }

    /**
     * Each action method sends one editor action name to the editor input. They are open so
     * subclasses can replace the behaviour.
     */
    open fun clearArea() {
        editorInput.actionCall(TheiaActionName.CLEAR_TABLE_CELL.value)
    }

    open fun insertUp() {
        editorInput.actionCall(TheiaActionName.INSERT_TABLE_ROW_UP.value)
    }

    open fun insertDown() {
        editorInput.actionCall(TheiaActionName.INSERT_TABLE_ROW_DOWN.value)
    }

    open fun insertLeft() {
        editorInput.actionCall(TheiaActionName.INSERT_TABLE_COL_LEFT.value)
    }

    open fun insertRight() {
        editorInput.actionCall(TheiaActionName.INSERT_TABLE_COL_RIGHT.value)
    }

    open fun splitTable() {
        editorInput.actionCall(TheiaActionName.SPLIT_TABLE_CELL.value)
    }

    open fun deleteRow() {
        editorInput.actionCall(TheiaActionName.REMOVE_TABLE_ROW.value)
    }

    open fun deleteColumn() {
        editorInput.actionCall(TheiaActionName.REMOVE_TABLE_COL.value)
    }

    open fun deleteTable() {
        editorInput.actionCall(TheiaActionName.REMOVE_TABLE.value)
    }
}
