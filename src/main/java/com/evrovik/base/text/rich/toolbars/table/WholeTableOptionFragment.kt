/*
 * Builds the option list shown when a whole table is selected and turns each option into an action
 * on the enclosing pager dialog. observeFocusCallback rebuilds the RecyclerView data in a fixed
 * order: background, copy, clear area, then the table-type and delete items, with dividers between
 * the groups. Every action here that changes the table runs first and then dismisses the pager
 * dialog.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.evrovik.base.R
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged

import org.json.JSONObject

class WholeTableOptionFragment : TableOptionFragment(), TableAction {

    /**
     * This is resolved on every access rather than cached. The cast means it only works when the
     * parent is a WholeTablePagerFragment.
     */
    override val tablePagerFragment: TablePagerDialogFragment
        get() = requireFindParentFragment(WholeTablePagerFragment::class.java) as WholeTablePagerFragment

    override fun observeFocusCallback(recyclerView: RecyclerView, tableJson: JSONObject) {
        // Clearing first means a repeated focus callback replaces the rows instead of appending
        // duplicates.
        recyclerView.data.clear()
        recyclerView.data.add(
            tableBackgroundItemDefinition(recyclerView.context, tableJson) {
                tablePagerFragment.colorFragment(it)
            }
        )
        recyclerView.data.add(dividerItemDefinition())
        recyclerView.data.add(copyItemDefinition(recyclerView.context))
        recyclerView.data.add(dividerItemDefinition())
        recyclerView.data.add(clearAreaItemDefinition(recyclerView.context, ::clearArea))
        recyclerView.data.add(dividerItemDefinition())
        recyclerView.data.addAll(
            tableOptionItemDefinitions(
                recyclerView.context,
                { tablePagerFragment.tableTypeFragment() },
                { deleteTable() }
            )
        )
        // A single notify after all rows are added refreshes the list once.
        recyclerView.notifyChanged()
    }

    private fun copyItemDefinition(context: Context): ItemDefinition {
        val title = stringRes(R.string.copy)
        // If iconMap has no "copy" entry, the title is still shown, just without an icon glyph.
        val unicode = iconMap["copy"]?.unicode ?: ""
        val display = iconTextSpan(context, title, unicode)
        return TableOptionItemDefinition(
            charSequence = display,
            radius = Radius(8.dp, 8.dp),
            itemClick = { copy() }
        )
    }

    override fun clearArea() {
        // This explicitly calls TableAction's implementation. The dialog is closed only after the
        // clear has been issued.
        super<TableAction>.clearArea()
        tablePagerFragment.dismiss()
    }

    override fun deleteTable() {
        super<TableAction>.deleteTable()
        tablePagerFragment.dismiss()
    }

    private fun copy() {
        // The copy is handled by the pager's action call, and the dialog is then dismissed just as
        // it is after clear and delete.
        tablePagerFragment.actionCall(TheiaActionName.COPY_TABLE)
        tablePagerFragment.dismiss()
    }
}
