/*
 * Builds a reaction bar inside a FrameLayout from three fixed widgets in the inflated layout,
 * extra widgets for other reaction types found in the data, and a trailing add button that opens
 * ReactionMenuFragment. bindReactionBoard wires the fixed click handlers once and observes the
 * LiveData. Each emission runs loadContent, which resets the counts, removes the views it added
 * before and rebuilds them from the new list. Clicks report a type and the new selected state
 * through sendReaction.
 */
package com.evrovik.base.emoji

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.evrovik.base.R
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.databinding.FragmentReactionBoardBinding
import com.evrovik.base.model.data.Reaction
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes

fun FrameLayout.bindReactionBoard(
    hostFragment: Fragment,
    liveData: LiveData<List<Reaction>>,
    sendReaction: (type: Int?, selected: Boolean?) -> Unit
) {
    val binding = FragmentReactionBoardBinding.inflate(hostFragment.layoutInflater)

    with(binding) {
        // Each fixed widget sends the opposite of its hasClicked, read at click time, so a tap
        // toggles the user's reaction.
        thumbsUp.setOnClickListener { sendReaction(ReactionType.THUMBS_UP.value, !thumbsUp.hasClicked) }
        heart.setOnClickListener { sendReaction(ReactionType.HEART.value, !heart.hasClicked) }
        hooray.setOnClickListener { sendReaction(ReactionType.HOORAY.value, !hooray.hasClicked) }
    }

    // Observation is tied to the view lifecycle, so it stops when the host's view is destroyed; a
    // null list is treated as empty.
    liveData.observe(hostFragment.viewLifecycleOwner) { it ->
        loadContent(binding, this, sendReaction, hostFragment, it ?: arrayListOf())
    }

    addView(binding.root)
}

/**
 * Maps a stored type number back to its enum; an unknown number falls back to THUMBS_UP.
 */
private fun getReactionType(type: Int): ReactionType = when (type) {
    ReactionType.THUMBS_UP.value -> ReactionType.THUMBS_UP
    ReactionType.THUMBS_DOWN.value -> ReactionType.THUMBS_DOWN
    ReactionType.HEART.value -> ReactionType.HEART
    ReactionType.HOORAY.value -> ReactionType.HOORAY
    ReactionType.LAUGH.value -> ReactionType.LAUGH
    ReactionType.CONFUSED.value -> ReactionType.CONFUSED
    else -> ReactionType.THUMBS_UP
}

private fun loadContent(
    binding: FragmentReactionBoardBinding,
    layout: FrameLayout,
    sendReaction: (type: Int?, isReversal: Boolean?) -> Unit,
    fragment: Fragment,
    list: List<Reaction>
) {
    // Zeroing first means a type missing from the new list no longer shows its old count.
    binding.thumbsUp.setCount(0, false)
    binding.heart.setCount(0, false)
    binding.hooray.setCount(0, false)

    // Keep the three built-in reactions, drop the ones added on a previous load
    while (binding.flexBox.childCount > 3) {
        binding.flexBox.removeViewAt(3)
    }

    val userId = getCurrentAuthRecordOnMain().userId

    // Only the first entry of each type is used; the widget shows as selected when the current
    // user's id is in that entry's userIds.
    list.firstOrNull { it.type == ReactionType.THUMBS_UP.value }?.apply {
        binding.thumbsUp.setCount(this.userIds.size, this.userIds.contains(userId))
    }

    list.firstOrNull { it.type == ReactionType.HEART.value }?.apply {
        binding.heart.setCount(this.userIds.size, this.userIds.contains(userId))
    }

    list.firstOrNull { it.type == ReactionType.HOORAY.value }?.apply {
        binding.hooray.setCount(this.userIds.size, this.userIds.contains(userId))
    }

    // associateBy leaves one view per type, ordered by each type's first appearance, built from
    // the last entry of that type.
    list.filter {
        it.type in arrayListOf(
            ReactionType.THUMBS_DOWN.value,
            ReactionType.LAUGH.value,
            ReactionType.CONFUSED.value
        )
    }
        .associateBy { getReactionType(it.type) }
        .forEach { entry ->
            binding.flexBox.apply {
                val view = ReactionWidget(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = 5.dp
                        leftMargin = 5.dp
                        rightMargin = 5.dp
                    }
                    setSvgPath(entry.key.path)
                    val hasClicked = entry.value.userIds.contains(userId)

                    setCount(entry.value.userIds.size, hasClicked)

                    // hasClicked is fixed when the view is built; the next emission rebuilds the
                    // view with a fresh value.
                    setOnClickListener { sendReaction(entry.key.value, !hasClicked) }
                }

                addView(view)
            }
        }

    // The add button is appended after the dynamic widgets, so the removal loop above also clears
    // it on the next load.
    binding.flexBox.addView(AppCompatCheckBox(layout.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(26.dp, 26.dp).apply {
            topMargin = 5.dp
            leftMargin = 5.dp
            rightMargin = 5.dp
        }
        this.buttonDrawable = null
        this.background = R.drawable.bg_actives.drawableRes()
        this.setPadding(0, 1.dp, 0, 0)
        val drawable = R.drawable.bg_reaction.drawableRes()
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            this.setCompoundDrawables(null, drawable, null, null)
        }
        // The menu's callback unchecks the box on every call and sends only when both arguments
        // are non-null, inverting the reported state so a reaction the user already has is
        // removed.
        this.setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                ReactionMenuFragment(list) { it, itemHasClicked ->
                    view.isChecked = false
                    if (it != null && itemHasClicked != null) {
                        sendReaction(it, !itemHasClicked)
                    }
                }.show(fragment, binding.holder, "reaction_menu")
            }
        }
    })
}
