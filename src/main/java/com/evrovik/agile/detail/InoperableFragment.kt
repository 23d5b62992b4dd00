/*
 * Shows a modal dialog that explains which workflow rules block a change to a work item, using a
 * JSON string and item fields taken from the fragment arguments. onCreateDialog calls init first,
 * which fills the lazily inflated binding, and then sets that same binding as the dialog content.
 * init builds a title from the item reference and the rule count, then adds one heading per rule
 * type and one text row per rule description.
 */
package com.evrovik.agile.detail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import com.evrovik.agile.R
import com.evrovik.base.databinding.FragmentInoperableBinding
import com.evrovik.base.text.RoundBackgroundColorSpan
import com.evrovik.base.text.toDataLinkSpanned
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.withAlpha
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

class InoperableFragment: DialogFragment() {
    /**
     * Argument bundle keys. Each lazy property below reads its string once, on first access, and
     * is null when the key is absent.
     */
    companion object {
        const val CONDITION = "InoperableFragment.condition"
        const val TYPE = "InoperableFragment.type"
        const val ID = "InoperableFragment.id"
        const val IDENTIFIER = "InoperableFragment.identifier"
        const val NAME = "InoperableFragment.name"
    }

    /**
     * When this is null, the rule section is skipped entirely and the title keeps its layout
     * default.
     */
    private val jsonArray by lazy {
        arguments?.getString(CONDITION)
    }

    private val type by lazy {
        arguments?.getString(TYPE)
    }

    private val id by lazy {
        arguments?.getString(ID)
    }

    private val identifier by lazy {
        arguments?.getString(IDENTIFIER)
    }

    private val name by lazy {
        arguments?.getString(NAME)
    }

    /**
     * Created once per fragment instance, so init and onCreateDialog work on the same views.
     */
    private val binding by lazy {
        FragmentInoperableBinding.inflate(layoutInflater)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        init()
        return AppCompatDialog(requireContext()).apply {
            // Taps outside the dialog do not close it; the sure button calls dismiss.
            setCanceledOnTouchOutside(false)
            setContentView(binding.root)
            // The window background is made transparent so that only the inflated layout draws the
            // dialog's visible background.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun init() {
        binding.sure.setOnClickListener { dismiss() }
        // The bracketed text is built from the arguments and passed to toDataLinkSpanned; for
        // example type "task" and id "12" give "[#task-12|…|…]".
        val spanned = "[#$type-$id|$identifier|$name]".toDataLinkSpanned(listOf(workItemReplacement))
        jsonArray?.let { json ->
            JSONArray(json).forEach {
                // An element that is not a JSONObject is parsed as an empty object instead of
                // throwing.
                val obj = (it as? JSONObject) ?: JSONObject()
                Parser(ParserData(JsonDsl(), obj)).apply {
                    "workflow_rules".compareTo { rules ->
                        val array = rules as JSONArray
                        // The title is replaced each time this block runs, so with several
                        // elements the last one's rule count is the one shown.
                        binding.title.text = SpannableStringBuilder().apply {
                            append("${R.string.workflow_change_1.stringRes()} ")
                            append(spanned)
                            append(" ${R.string.workflow_change_2.stringRes()} ")
                            // The count is wrapped in a rounded background span covering all its
                            // digits; for example 12 rules give "12" with the span over 0 to 2.
                            append(SpannableString(array.length().toString()).apply {
                                setSpan(
                                    RoundBackgroundColorSpan(
                                        R.color.blue_500.colorRes().withAlpha(0.1f),
                                        R.color.blue_500.colorRes(),
                                        8.dp(),
                                        8.dp()
                                    ),
                                    0,
                                    array.length().toString().length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE

                                )
                            })
                            append(" ${R.string.workflow_change_3.stringRes()}")
                        }
                        // Clears rows from any earlier run so that headings and descriptions are
                        // not duplicated.
                        binding.addCondition.removeAllViews()
                        // rule types whose section title has already been added
                        val parsed = mutableSetOf<Int>()
                        // Each rule always adds one description row, and adds a heading before it
                        // only the first time its type appears.
                        array.forEach { rule ->
                            Parser(ParserData(JsonDsl(), rule as JSONObject)).apply {
                                // A missing description still produces a row, but with empty text.
                                val description = "description".directReturn<String>() ?: ""
                                "rule" {
                                    // A missing type counts as 1, so the rule falls under the
                                    // permission heading.
                                    val type = "type".directReturn<Int>() ?: 1
                                    if (!parsed.contains(type)) {
                                        val title = TextView(binding.addCondition.context)
                                        title.layoutParams = ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        )
                                        title.setTextColor(R.color.base_3.colorRes())
                                        // The top padding separates each group heading from the
                                        // rows above it.
                                        title.setPadding(0, 10.dp(), 0.dp(), 0.dp())
                                        title.setTextSize(
                                            TypedValue.COMPLEX_UNIT_PX,
                                            R.dimen.font_size_base.dimenRes()
                                        )
                                        // Type 1 gets the permission heading, and any other value
                                        // gets the property heading.
                                        title.text =
                                            if (type == 1) R.string.workflow_permission.stringRes() else R.string.workflow_property.stringRes()
                                        binding.addCondition.addView(title)
                                        // Records the type so that later rules of the same type
                                        // skip creating a heading.
                                        parsed.add(type)
                                    }
                                    val descriptionTextView =
                                        TextView(binding.addCondition.context).apply {
                                            layoutParams = ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                            )
                                            setTextColor(R.color.text_base.colorRes())
                                            // Vertical padding of 5 on each side spaces
                                            // consecutive descriptions apart.
                                            setPadding(0.dp(), 5.dp(), 0.dp(), 5.dp())
                                            text = description
                                            setTextSize(
                                                TypedValue.COMPLEX_UNIT_PX,
                                                R.dimen.font_size_md.dimenRes()
                                            )
                                        }
                                    // Rows are appended in the order the rules appear in the
                                    // array.
                                    binding.addCondition.addView(descriptionTextView)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
