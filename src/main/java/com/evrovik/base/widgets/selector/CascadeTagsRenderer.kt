/*
 * Rebuilds the row of path tags in the flexbox from a list of Cascade items each time it is
 * invoked. Every tag is a rounded, single-line TextView that keeps its Cascade as the view tag,
 * which PickedTextUpdater later reads to restyle tags without rebuilding them. The fragment's
 * setPickedText applies the picked styling. The tag whose id matches the last id of the view
 * model's currentPath is marked picked.
 */
package com.evrovik.base.widgets.selector

import android.graphics.drawable.GradientDrawable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.transition.TransitionManager
import com.google.android.flexbox.FlexboxLayout
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentCascadeSelectorBinding
import com.evrovik.base.model.data.Cascade
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes

internal class CascadeTagsRenderer(
    private val binding: FragmentCascadeSelectorBinding,
    private val fragment: CascadeSelectorFragment,
    private val model: CascadeSelectorViewModel
) :
    (List<Cascade>) -> Unit {
    override fun invoke(list: List<Cascade>) {

        binding.apply {

            flexBox.let { flexboxLayout ->


                flexboxLayout.removeAllViews()
                // The previous tags have already been removed; the delayed transition on
                // scrollView animates the layout change that follows.
                TransitionManager.beginDelayedTransition(scrollView)

                // An empty list shows one untagged placeholder. PickedTextUpdater skips it because
                // its tag is not a Cascade.
                if (list.isEmpty()) {
                    val textView = TextView(flexboxLayout.context).apply {
                        setTextColor(colorRes(R.color.base_5))
                        text = stringRes(R.string.no_data_available)
                    }
                    flexboxLayout.addView(textView)
                } else {


                    list.forEach { cascade ->
                        val textView = TextView(flexboxLayout.context).apply {
                            tag = cascade
                            movementMethod = LinkMovementMethod.getInstance()
                            val flexboxLp = FlexboxLayout.LayoutParams(
                                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                                FlexboxLayout.LayoutParams.WRAP_CONTENT
                            )
                            flexboxLp.marginEnd = 10.dp()

                            layoutParams = flexboxLp
                            background = GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                cornerRadius = 4.dp().toFloat()
                                setColor(colorRes(R.color.base_7))
                            }

                            setSingleLine()
                            setPadding(10.dp(), 5.dp(), 10.dp(), 5.dp())
                            setTextColor(colorRes(R.color.text_base))


                            // Only the tag whose id equals the last id in currentPath is picked,
                            // so a null or empty path picks none.
                            val checked = model.currentPath.value?.lastOrNull() == cascade.id

                            fragment.setPickedText(this, cascade, checked)


                        }

                        flexboxLayout.addView(textView)

                    }
                    // Posted so that the scroll runs after the new tags are laid out, which brings
                    // the rightmost tag into view.
                    scrollViewFlex.post { scrollViewFlex.fullScroll(View.FOCUS_RIGHT) }

                }
            }
        }
    }
}
