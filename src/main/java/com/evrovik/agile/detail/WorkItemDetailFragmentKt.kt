/*
 * Defines a lazily built replacement rule that turns inline work item tokens in text into two
 * spans: a styled label and a click handler. The replacement splits the match on "|", takes the
 * type and id from the first piece, and looks up a WorkItemType by key to choose a colour and an
 * icon. If no type matches, it falls back to a plain label. The click handler names the widget for
 * a shared-element transition, sets fade-through transitions on the fragment currently shown, then
 * navigates through a deep link.
 */
package com.evrovik.agile.detail

import android.graphics.Color
import android.graphics.Rect
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.text.DataLinkReplacement
import com.evrovik.base.text.DataLinkSpan
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findParentFragment
import com.elnonia.common.Elnonia

private const val COMMENT_AREA_FRAGMENT_TAG = "commentAreaFragment"

// Matches work item links of the form "[#type-objectId|name|...]"
val workItemReplacement by lazy {
    // The regex allows only the listed type keys and an id of exactly 24 lowercase hex digits, so
    // tokens with uppercase hex never match.
    DataLinkReplacement(
        regex = Regex("\\[#(epic|feature|story|task|bug|affairs)-[0-9a-f]{24}\\|[^]]*\\|[^]]*]"),
        replacement = { matchResult ->
            val v = matchResult.value.split("|")
            if (v.size < 3) emptyArray()
            else {
                // v[0] looks like "[#bug-<id>". Splitting it on "-" gives "[#bug" and the id,
                // because none of the allowed type keys contain a hyphen.
                val l = v[0].split("-")
                if (l.size < 2) emptyArray()
                else {
                    // substring(2) strips the leading "[#", so "[#story" becomes "story".
                    val type = l[0].substring(2)
                    val id = l[1]
                    // This drops the closing "]". For example, "[#bug-<id>|Crash|abc]" splits into
                    // "[#bug-<id>", "Crash" and "abc]", giving the name "Crash|abc"; all pieces
                    // after the first are joined, so a part that itself contains "|" stays whole.
                    val name = v.drop(1).joinToString("|").dropLast(1)
                    // A type with no matching key gives null, which selects the plain DataLinkSpan
                    // further down.
                    val workItemType = WorkItemType.values().find { it.key == type }
                    // Two spans come back in order: the display span, then the clickable one. The
                    // empty arrays above return no spans.
                    arrayOf(
                        workItemType?.let {
                            DataLinkSpan(
                                text = name,
                                textColor = Color.parseColor(it.color),
                                icon =
                                it.getIcon()?.let {
                                    ContextCompat
                                        .getDrawable(
                                            Elnonia.applicationContext,
                                            it
                                        )
                                        ?.mutate()
                                        ?.apply {
                                            // The bounds are set here to 16.dp on each side.
                                            bounds = Rect(0, 0, 16.dp, 16.dp)
                                        }
                                }
                            )
                        } ?: DataLinkSpan(text = name),
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // Any existing transition name is kept; otherwise the id is used.
                                // This has to happen before navigate, because the name is passed
                                // to both the deep link and the extras.
                                widget.transitionName = widget.transitionName ?: id
                                val controller = widget.findNavController()
                                (findParentFragment(
                                    widget.findFragment<Fragment>(),
                                    NavHostFragment::class.java
                                ) as? NavHostFragment)
                                    ?.childFragmentManager
                                    ?.primaryNavigationFragment
                                    ?.apply {
                                        // The fragment being left fades through on exit and again
                                        // on return. If there is no NavHostFragment ancestor or no
                                        // primary fragment, the chain does nothing and navigation
                                        // still happens.
                                        exitTransition = MaterialFadeThrough()
                                        reenterTransition = MaterialFadeThrough()
                                    }
                                // There are no NavOptions; the extras map the widget to its
                                // transition name for the shared-element animation.
                                controller
                                    .navigate(
                                        workItemDetailDeepLink(id, transitionName = widget.transitionName),
                                        null,
                                        FragmentNavigatorExtras(Pair(widget, widget.transitionName))
                                    )
                            }

                            // The empty override stops ClickableSpan's default link colour and
                            // underline, which would otherwise paint over the DataLinkSpan
                            // styling.
                            override fun updateDrawState(ds: TextPaint) {
                                // Leaves the text paint unchanged
                            }
                        }
                    )
                }
            }
        }
    )
}
