/*
 * Shows a popup with one SVG icon per ReactionType, placed next to an anchor view, with a tinted
 * background on the types the current user already reacted with. findTargetView builds the icon
 * row and plays a short pop animation on each icon in turn. onViewCreated waits one frame so sizes
 * are known, moves the dialog next to the anchor and then runs the base setup. An icon tap reports
 * its type and whether the user had it, then calls dismiss(), which reports (null, null) to the
 * same callback, so one tap yields two calls.
 */
package com.evrovik.base.emoji

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.R
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.databinding.FragmentReactionMenuBinding
import com.evrovik.base.model.data.Reaction
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.dialog.ContainerTransformDialogFragment
import com.elnonia.common.Elnonia

class ReactionMenuFragment(
    private val reactionList: List<Reaction>,
    private val sendReaction: (type: Int?, selected: Boolean?) -> Unit
) : ContainerTransformDialogFragment() {

    private val reactions = ReactionType.values()
    private val binding: FragmentReactionMenuBinding by FragmentViewBindingProperty(
        FragmentReactionMenuBinding::class.java,
        null
    )

    override var backgroundColor: Int = R.color.white.colorRes()
    override var backgroundAlpha: Float = 0f

    override fun onCreateContentView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_expandable_dialog, parent, false).apply {
                // A tap on the content view that no child consumes closes the dialog.
                setOnClickListener { dismiss() }
            }
    }

    override fun findTargetView(contentView: View): View {
        val expandableDialog = contentView.findViewById<FrameLayout>(R.id.expandable_dialog)

        with(binding.root) {
            val animators: MutableList<Animator> = mutableListOf()
            reactions.forEach { reactionType ->
                val path = reactionType.path
                val widget = SVGImageView(context)

                var hasClicked = false

                // hasClicked is true only when the user's id is in the first reaction entry of
                // this type; types absent from the list stay unhighlighted.
                if (reactionList.map { it.type }.contains(reactionType.value)) {
                    val userId = getCurrentAuthRecordOnMain().userId
                    hasClicked = reactionList.firstOrNull { it.type == reactionType.value }?.userIds?.contains(userId) ?: false
                }

                widget.setOnClickListener {
                    // Passes the current state, not its inverse; the board's callback does the
                    // inversion.
                    sendReaction(reactionType.value, hasClicked)
                    dismiss()
                }

                widget.layoutParams = LinearLayout.LayoutParams(30.dp, 30.dp).apply {
                    setMargins(4.dp, 4.dp, 4.dp, 4.dp)
                }
                val gd = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 4.dp.toFloat()

                    // Selected types get a tinted rounded background, and the rest stay white.
                    if (hasClicked) {
                        setColor("#266699FF".toColor())
                    } else {
                        setColor(R.color.white.colorRes())
                    }
                }
                widget.background = gd
                widget.setPadding(4.dp, 4.dp, 4.dp, 4.dp)
                // The icon is read from the app assets at the enum's path and parsed before the
                // stream is closed.
                val stream = Elnonia.applicationContext.assets.open(path)
                widget.setSVG(SVG.getFromInputStream(stream))
                stream.close()
                // Each icon scales to 1.4x and back over 24 ms each way, so with sequential play
                // icon n (from 0) starts about 120 + 48·n ms after start().
                val animator = ObjectAnimator.ofPropertyValuesHolder(
                    widget,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.4f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.4f)
                )
                animator.duration = 24
                animator.repeatCount = 1
                animator.repeatMode = ObjectAnimator.REVERSE

                animators.add(animator)

                addView(widget)
            }

            AnimatorSet().apply {
                playSequentially(animators)
                startDelay = 120
                start()
            }
        }

        expandableDialog.addView(binding.root)

        return expandableDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        removeSelfPreActivitySaveInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Posting defers positioning until after layout, so the dialog's width and height are
        // measured; super.onViewCreated runs only after the margins are set.
        view.post {
            updateDialogLayoutParams(view)
            super.onViewCreated(view, savedInstanceState)
        }
    }

    private fun updateDialogLayoutParams(view: View) {
        // Without an anchor view the dialog keeps its layout position.
        val stubView = fromView ?: return
        val expandableDialog = view.findViewById<FrameLayout>(R.id.expandable_dialog)!!
        val expandableDialogParams = expandableDialog.layoutParams as ViewGroup.MarginLayoutParams

        val location = IntArray(2)
        // The anchor's window coordinates give its edges; for example left 900, top 400 and size
        // 60×40 give right 960 and bottom 440.
        stubView.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val right = left + stubView.width
        val bottom = top + stubView.height
        with(expandableDialogParams) {
            // Example: view width 1080, anchor left 900 and width 60, menu width 300. Since 180 ≤
            // 300, leftMargin = 960 − 300 = 660.
            if (view.width - left <= expandableDialog.width) {
                leftMargin = right - expandableDialog.width
            } else {
                leftMargin = left
            }

            // When more than the menu's height remains below the anchor's top, the menu sits 5dp
            // below the anchor. Otherwise its bottom is 5dp above the anchor's bottom.
            if (view.height - top > expandableDialog.height) {
                // Example: view height 2000, anchor top 400 and bottom 440, menu height 100; since
                // 1600 > 100, topMargin = 440 + 5dp.
                topMargin = bottom + 5.dp
            } else {
                topMargin = bottom - expandableDialog.height - 5.dp
            }
        }

        // Reassigning layoutParams requests a new layout with the changed margins.
        expandableDialog.layoutParams = expandableDialogParams
    }

    override fun dismiss() {
        // Lets the board uncheck its add button whenever the menu closes through this method.
        sendReaction(null, null)
        super.dismiss()
    }
}
