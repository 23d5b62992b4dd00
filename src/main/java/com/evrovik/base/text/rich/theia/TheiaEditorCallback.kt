/*
 * Hands content back through callback; TheiaEditorActivity closes it when finishing.
 */
package com.evrovik.base.text.rich.theia

import java.io.Closeable

interface TheiaEditorCallback : Closeable {
    fun callback(content: String)
}
