/*
 * Shows a dialog listing the workflow conditions passed in its arguments. It reads a JSON array
 * string and a type label, and for each array item it reads the "workflow_rules" array. From that
 * array it builds a title with the rule count inside a rounded blue highlight. It then fills the
 * addCondition container with rule descriptions, putting a heading before the first rule of each
 * rule type. onCreateDialog runs init before attaching the binding root, so the views are already
 * filled when the dialog shows.
 */
package com.evrovik.base.widgets.inoperable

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
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentInoperableBinding
import com.evrovik.base.text.RoundBackgroundColorSpan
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

class InoperableFragment : DialogFragment() {

    companion object {
        const val CONDITION = "InoperableFragment.condition"
        const val TYPE = "InoperableFragment.type"
    }

    /**
     * Raw JSON text stored under CONDITION; when arguments or the key are missing it is null, and
     * init leaves the title and list as inflated.
     */
    private val jsonArray by lazy { arguments?.getString(CONDITION) }

    /**
     * Label inserted into the title text between the first two workflow strings.
     */
    private val type by lazy { arguments?.getString(TYPE) }

    /**
     * Inflated once on first access, so init and setContentView work on the same view tree.
     */
    private val binding by lazy { FragmentInoperableBinding.inflate(layoutInflater) }


    /**
     * Touching outside does not close the dialog, and the transparent window background lets the
     * layout's own background show.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        init()
        return AppCompatDialog(requireContext()).apply {
            setCanceledOnTouchOutside(false)
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun init() {
        binding.sure.setOnClickListener { dismiss() }

        // An item that is not a JSONObject is replaced by an empty one. Each item with rules
        // overwrites the title and clears the list again, so with several such items only the last
        // one stays visible.
        jsonArray?.also { condition ->
            JSONArray(condition).forEach { conditionItem ->
                Parser(ParserData(JsonDsl(), conditionItem as? JSONObject ?: JSONObject())).compareTo("workflow_rules") {
                    val array = it as JSONArray
                    // With three rules the title reads: change_1 text, type, change_2 text, a
                    // highlighted "3", then change_3 text.
                    binding.title.text = SpannableStringBuilder().apply {
                        append(stringRes(R.string.workflow_change_1) + " ")
                        append(type)
                        append(" " + stringRes(R.string.workflow_change_2) + " ")
                        append(
                            SpannableString(array.length().toString()).apply {
                                // The span covers every digit of the count, for example 0 to 2 for
                                // "12", with a tinted blue background and blue text.
                                setSpan(
                                    RoundBackgroundColorSpan(
                                        colorRes(R.color.blue_500).withAlpha(
                                            0.1f
                                        ),
                                        colorRes(R.color.blue_500),
                                        dp(8),
                                        dp(8)
                                    ),
                                    0,
                                    array.length().toString().length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                        )
                        append(" " + stringRes(R.string.workflow_change_3))
                    }

                    // Cleared first so that earlier views do not pile up when another item
                    // rebuilds the list.
                    binding.addCondition.removeAllViews()
                    // Holds the types that already have a heading. Headings follow the order in
                    // which types first appear, so types 1, 2, 1 give permission heading, rule,
                    // property heading, rule, rule; the last type-1 rule sits under the property
                    // heading.
                    val typeSet = mutableSetOf<Int>()

                    // Each rule element is cast straight to JSONObject.
                    array.forEach { data ->
                        Parser(ParserData(JsonDsl(), data as JSONObject)).apply {
                            val description =
                                operation.directReturn("description", String::class).orEmpty()
                            invoke("rule") {
                                // A rule with no type counts as type 1.
                                val type = operation.directReturn("type", Int::class) ?: 1
                                if (!typeSet.contains(type)) {
                                    val typeTitle = TextView(binding.addCondition.context)
                                    typeTitle.layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    typeTitle.setTextColor(colorRes(R.color.base_3))
                                    // Only top padding, which separates each heading from the
                                    // rules above it.
                                    typeTitle.setPadding(0, dp(10), dp(0), dp(0))
                                    typeTitle.setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        dimenRes(R.dimen.font_size_base).toFloat()
                                    )

                                    // Type 1 gets the permission heading; every other value gets
                                    // the property heading.
                                    typeTitle.text =
                                        stringRes(if (type == 1) R.string.workflow_permission else R.string.workflow_property)

                                    binding.addCondition.addView(typeTitle)
                                    typeSet.add(type)
                                }
                                val content = TextView(binding.addCondition.context)
                                content.layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                content.setTextColor(colorRes(R.color.text_base))
                                // Five dp above and below each description spaces the rules apart.
                                content.setPadding(dp(0), dp(5), dp(0), dp(5))
                                content.text = description
                                content.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    dimenRes(R.dimen.font_size_md).toFloat()
                                )

                                binding.addCondition.addView(content)
                            }
                        }
                    }
                }
            }
        }

    }

}
