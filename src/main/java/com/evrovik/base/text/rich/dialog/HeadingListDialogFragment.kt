/*
 * Builds a scrolling vertical list with one text row per entry of headingList, and applies the
 * tapped heading to the editor input before closing the enclosing dialog. Row style depends on
 * position: index 0 keeps the default color and weight at 18sp, while indexes 1 to 4 are bold with
 * sizes from 28 down to 22. A tap requires the parent fragment to be a SameWindowDialogFragment.
 */
package com.evrovik.base.text.rich.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.evrovik.base.R
import com.evrovik.base.text.rich.Heading
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.dialog.SameWindowDialogFragment

class HeadingListDialogFragment: androidx.fragment.app.Fragment() {
    private val editorInput: RichTextEditorInput by lazy { findRichTextEditor().findRichTextEditorInput() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ScrollView(context).apply {
            removeAllViews()
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            addView(LinearLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                removeAllViews()
                orientation = LinearLayout.VERTICAL
                // The index drives the styling below; each item is a pair of heading value and
                // title.
                for ((index, item) in headingList.withIndex()) {
                    val (heading, title) = item
                    addView(TextView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                        setPadding(dp(25), dp(15), dp(15), dp(15))

                        // Row 0 is left unstyled so it reads as normal body text.
                        if(index != 0) {
                            setTextColor(colorRes(R.color.text_base))
                            setTypeface(null, Typeface.BOLD)
                        }

                        // For example, index 2 (Heading.TWO) gets 26f; index 0 and any index past
                        // 4 fall back to 18f.
                        val size = when(index) {
                            1 -> 28f
                            2 -> 26f
                            3 -> 24f
                            4 -> 22f
                            else -> 18f
                        }
                        textSize = size
                        gravity = Gravity.CENTER_VERTICAL
                        text = title
                        // Each listener captures its own row's heading value.
                        setOnClickListener { headingClick(heading) }
                    })
                }
            })
        }
    }

    private fun headingClick(heading: String) {
        editorInput.setHeading(heading)
        // requireParentFragment throws if there is no parent, and the cast throws if the parent is
        // another type.
        val fragment = requireParentFragment() as SameWindowDialogFragment
        fragment.dismiss()
    }

    /**
     * Array order sets both row order and the index used for sizes, so inserting an entry shifts
     * every later style. The titles are looked up once, when the companion is first initialized.
     */
    companion object { val headingList = arrayOf(
            Heading.ZERO.value to stringRes(R.string.editor_heading_main),
            Heading.ONE.value to stringRes(R.string.editor_heading_1),
            Heading.TWO.value to stringRes(R.string.editor_heading_2),
            Heading.THREE.value to stringRes(R.string.editor_heading_3),
            Heading.FOUR.value to stringRes(R.string.editor_heading_4)
    )
    }
}
