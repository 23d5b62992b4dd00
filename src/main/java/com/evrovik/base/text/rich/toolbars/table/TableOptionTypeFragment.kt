/*
 * Shows a panel of table options for the table cell that currently has focus in a rich text
 * editor. Each time the toolbar view model reports focus on a table cell, the panel is rebuilt
 * with a divider, a back row and three option rows, and each option row shows a check mark when
 * its flag under table_options in the focus value is set. Tapping an option sends the inverted
 * flag to the editor input as a SET_TABLE_OPTIONS action. Every click, back included, then calls
 * optionFragment on the enclosing SingleTableContainerFragment.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.R
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.text.rich.FocusType
import com.evrovik.base.text.rich.TableOptionType
import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.text.rich.ToolbarViewModel
import com.evrovik.base.text.rich.containerScrollView
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.text.rich.wiki.getToolbarViewModel
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.getIconMap
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

open class TableOptionTypeFragment : Fragment() {

    /**
     * Resolved on first use, which happens when the focus observer is registered in onViewCreated.
     */
    private val toolbarViewModel: ToolbarViewModel by lazy { getToolbarViewModel() }
    /**
     * The explicit cast throws ClassCastException if the parent that is found is not a
     * SingleTableContainerFragment.
     */
    private val tablePagerFragment: SingleTableContainerFragment by lifecycleLazy {
        requireFindParentFragment(SingleTableContainerFragment::class.java) as SingleTableContainerFragment
    }

    /**
     * Built once per fragment instance and returned by every onCreateView call, so its children
     * persist until the next focus update clears them.
     */
    private val rootView: LinearLayout by lazy {
        LinearLayout(requireContext()).also {
            it.orientation = LinearLayout.VERTICAL
            it.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The panel enters moving forward along the X axis and returns moving backward along it.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns the prebuilt layout instead of inflating one, so the inflater and container go
        // unused.
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarViewModel.focus.observe(viewLifecycleOwner) {
            // A null focus, or focus on anything other than a table cell, leaves the current rows
            // in place.
            if (it?.type != FocusType.TABLE_CELL) return@observe
            // Clearing first keeps repeated focus updates from stacking duplicate rows.
            rootView.removeAllViews()
            // Full-width divider one pixel high, drawn above the back row.
            rootView.addView(View(context).also {
                it.layoutParams =
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        1
                    )
                it.setBackgroundColor(R.color.base_7.colorRes())
            })
            // Back row: its click calls itemClick with no type, so it only triggers navigation and
            // sends nothing to the editor.
            rootView.addView(TextView(context).also {
                it.layoutParams =
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                it.setPadding(15.dp, 15.dp, 15.dp, 5.dp)
                it.gravity = Gravity.CENTER
                it.text =
                    iconTextSpan(
                        it.context,
                        R.string.go_back.stringRes(),
                        getIconMap()["angle-left-bold"]?.unicode ?: ""
                    )
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    R.dimen.font_size_md.dimenRes()
                )
                it.setOnClickListener {
                    itemClick()
                }
            })
            // A missing focus value is treated as an empty object, so all three flags below fall
            // back to false.
            val value = it.value ?: JSONObject()
            val parser = Parser(ParserData(JsonDsl(), value))
            // directReturn gives null when it cannot produce a Boolean at this path, and null is
            // read as false.
            val headerRow = parser.operation.directReturn(
                "table_options.headerRow",
                Boolean::class
            )
                ?: false
            val headerColumn = parser.operation.directReturn(
                "table_options.headerColumn",
                Boolean::class
            )
                ?: false
            val numberedColumn = parser.operation.directReturn(
                "table_options.numberedColumn",
                Boolean::class
            )
                ?: false

            // Each pair joins a display label with the option key that the click callback
            // receives. The callback below maps that key back to its flag.
            rootView.addView(
                containerScrollView(requireContext(), arrayListOf<Pair<CharSequence, String>>().also {
                    it.add(SpannableStringBuilder().also {
                        it.append(R.string.editor_table_title_row.stringRes())
                        // The check icon is appended only when the flag is set. An unset option
                        // shows its plain label.
                        if (headerRow) {
                            it.append(spaceTextSpan())
                            it.append(
                                rootView.context.iconSpan(
                                    getIconMap()["check"]?.unicode ?: "",
                                    R.color.blue_500.colorRes()
                                )
                            )
                        }
                    } to TableOptionType.HEADER_ROW.value)
                    it.add(SpannableStringBuilder().also {
                        it.append(R.string.editor_table_title_column.stringRes())
                        if (headerColumn) {
                            it.append(spaceTextSpan())
                            it.append(
                                rootView.context.iconSpan(
                                    getIconMap()["check"]?.unicode ?: "",
                                    R.color.blue_500.colorRes()
                                )
                            )
                        }
                    } to TableOptionType.HEADER_COLUMN.value)
                    it.add(SpannableStringBuilder().also {
                        it.append(R.string.editor_table_number_column.stringRes())
                        if (numberedColumn) {
                            it.append(spaceTextSpan())
                            it.append(
                                rootView.context.iconSpan(
                                    getIconMap()["check"]?.unicode ?: "",
                                    R.color.blue_500.colorRes()
                                )
                            )
                        }
                    } to TableOptionType.NUMBERED_COLUMN.value)
                }
                ) {
                    // Uses the flag values captured when this list was built, not a fresh read of
                    // the focus. Any key other than the three listed gives null, and the click is
                    // ignored.
                    val check =
                        when (it) {
                            TableOptionType.HEADER_ROW.value -> headerRow
                            TableOptionType.HEADER_COLUMN.value -> headerColumn
                            TableOptionType.NUMBERED_COLUMN.value -> numberedColumn
                            else -> null
                        }
                    if (check != null) {
                        itemClick(it, check)
                    }
                }.also {
                    // Left padding only, which indents the option rows from the panel edge.
                    it.setPadding(15.dp, 0, 0, 0)
                }
            )
        }
    }

    /**
     * Sends a one-entry object that maps type to the opposite of isChecked. For example, clicking
     * a checked header-row option sends false under its key. A null or empty type skips the editor
     * call. Both arguments have defaults so the back row can call this with none.
     */
    open fun itemClick(type: String? = null, isChecked: Boolean = false) {
        if (!type.isNullOrEmpty()) {
            this.findRichTextEditor()
                .findRichTextEditorInput()
                .actionCall(
                    TheiaActionName.SET_TABLE_OPTIONS.value,
                    JSONObject(mapOf(type to !isChecked))
                )
        }
        // Runs on every click, whether or not an action was sent, and returns control to the
        // container's option view.
        tablePagerFragment.optionFragment()
    }

}
