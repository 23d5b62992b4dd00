/*
 * Shows an emoji board in a bottom dialog. onCreateBottomContentView builds a rounded, tinted
 * container and places an EmojiBoardFragment into it under a tag. onResume finds that fragment by
 * the same tag to hide the keyboard and restyle its backspace button, so the tag string in both
 * methods must match.
 */
package com.evrovik.base.emoji

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.widgets.dialog.BottomDialogFragment2

/**
 * The callback gets the emoji string on a tap and null on backspace. The dialog dismisses after
 * either. The callback cannot be kept in the saved state: a board built again after a restore
 * has none, and a tap only dismisses it.
 */
class GlobalEmojiBoardFragment(
    private val selectEmoji: (emoji: String?) -> Unit = {}
) : BottomDialogFragment2() {

    // Both values are zero; the visible sheet color comes from the tinted drawable set on the
    // content view.
    override var backgroundColor: Int = 0

    override var backgroundAlpha: Float = 0f

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        val contentView = FrameLayout(bottomContentLayout.context)
        contentView.apply {
            applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
            // The container needs an id because the child fragment transaction below replaces by
            // view id.
            id = View.generateViewId()
            // -1 is MATCH_PARENT, so the sheet spans the full width at a fixed 350dp height.
            layoutParams = ViewGroup.LayoutParams(
                -1, dp(350)
            )

            background = ContextCompat.getDrawable(context, R.drawable.shape_bottom_sheet_background)
                ?.mutate()?.apply {
                    setTint(colorRes(R.color.base_7))
                }

            setPadding(0, dp(15), 0, 0)
        }

        childFragmentManager.beginTransaction()
            .apply {
                replace(
                    contentView.id, emojiBoardFragment(adapter = EmojiBoardAdapter(
                        itemEmojiOnClick = { emoji ->
                            selectEmoji(emoji)
                            dismiss()
                        }, backspaceOnClick = {
                            selectEmoji(null)
                            dismiss()
                        })
                    ),
                    "global_emoji_board"
                )
            }
            .commit()
        return contentView
    }

    override fun onResume() {
        super.onResume()
        val emojiFragment = childFragmentManager.findFragmentByTag("global_emoji_board")
            .let { it as? EmojiBoardFragment }

        // This is skipped when no fragment with that tag is found or when it is of another type.
        emojiFragment?.run {
            val controller by lazy {
                ViewCompat.getWindowInsetsController(binding.root)
            }
            controller?.hide(WindowInsetsCompat.Type.ime())

            binding.backspace.apply {
                setBackgroundColor(colorRes(R.color.white))
                setImageDrawable(drawableRes(R.drawable.icon_emoji_clear))
            }
        }
    }
}
