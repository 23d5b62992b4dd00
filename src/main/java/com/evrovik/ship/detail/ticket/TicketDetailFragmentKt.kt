package com.evrovik.ship.detail.ticket

import com.evrovik.base.router.ticketDetailDeepLink
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.base.text.DataLinkReplacement
import com.evrovik.base.text.DataLinkSpan
import com.evrovik.base.tools.findParentFragment

/**
 * Tag under which the ticket comment area fragment is registered and looked up.
 */
const val TICKET_COMMENT_AREA_FRAGMENT_TAG = "ticketCommentAreaFragment"

// Matches ticket links of the form [#<type>-<24 hex id>|<part>|<part>]
val ticketReplacement by lazy {
    DataLinkReplacement(
        Regex("""\[#(epic|feature|story|task|bug|affairs)-[0-9a-f]{24}\|[^]]*\|[^]]*]""")
    ) {
        // A match such as "[#task-<id>|A|B]" splits into "[#task-<id>", "A" and "B]". All the
        // pieces after the first are joined back, so a part that itself contains "|" stays whole.
        val dataLinks = it.value.split("|")
        if (dataLinks.size < 3) return@DataLinkReplacement emptyArray()

        // "[#task-<id>" splits into "[#task" and the 24-character id.
        val targetInfo = dataLinks[0].split("-")
        if (targetInfo.size < 2) return@DataLinkReplacement emptyArray()

        val id = targetInfo[1]
        // The last piece still carries the closing bracket, so this gives "A|B]".
        val text = dataLinks.drop(1).joinToString("|")
        arrayOf(
            // Drop the closing bracket of the link
            DataLinkSpan(text.substring(0, text.length - 1)),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Reuses an existing transition name, otherwise falls back to the id. The deep
                    // link and the shared-element extras must both receive this same name.
                    widget.transitionName = widget.transitionName ?: id
                    val navController = widget.findNavController()
                    // Fade the current page out while the ticket detail opens
                    (widget.findFragment<Fragment>()
                        .findParentFragment(NavHostFragment::class.java) as? NavHostFragment)
                        ?.childFragmentManager?.primaryNavigationFragment?.apply {
                            exitTransition = MaterialFadeThrough()
                            reenterTransition = MaterialFadeThrough()
                        }
                    navController.navigate(
                        ticketDetailDeepLink(id, transitionName = widget.transitionName),
                        null,
                        FragmentNavigatorExtras(
                            widget to widget.transitionName
                        )
                    )
                }

                // Left empty so the default ClickableSpan link color and underline are not
                // applied.
                override fun updateDrawState(ds: TextPaint) {}
            }
        )
    }
}
