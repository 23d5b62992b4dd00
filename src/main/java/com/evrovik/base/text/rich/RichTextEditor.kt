/*
 * Lets an editor host expose its input and toolbar, so each one can look up the other.
 */
package com.evrovik.base.text.rich

interface RichTextEditor {

    fun findRichTextEditorInput(): RichTextEditorInput

    fun findRichTextEditorToolbar(): RichTextEditorToolbar

}
