package com.evrovik.base.emoji

/**
 * Bundles two callbacks: one taking an emoji string, one for backspace.
 */
class EmojiBoardAdapter(val itemEmojiOnClick: (String)->Unit, val backspaceOnClick: ()->Unit) {
}
