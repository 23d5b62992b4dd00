/*
 * Emoji board hosted inside a TheiaCommentEditorFragment that sends picked emoji and backspace
 * straight to the parent's editor input, throwing when the parent is any other fragment.
 */
package com.evrovik.base.comment

import com.evrovik.base.emoji.EmojiBoardFragment

class EditorEmojiBoardFragment : EmojiBoardFragment() {
    private val editorFragment: TheiaCommentEditorFragment
        get() = parentFragment as? TheiaCommentEditorFragment ?: throw Exception()

    override fun emojiItemClick(icon: String) {
        editorFragment.editorInput.insertEmoji(icon)
    }

    override fun backspace() {
        editorFragment.editorInput.deleteBackward()
    }
}
