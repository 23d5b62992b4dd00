/*
 * Maps each toolbar fragment to its editor, with weakly held keys, so entries go once a fragment
 * is unreachable.
 */
package com.evrovik.base.text.rich

import java.util.WeakHashMap

internal val editors = WeakHashMap<AdvancedRichTextEditorToolBarFragment, RichTextEditor>()
