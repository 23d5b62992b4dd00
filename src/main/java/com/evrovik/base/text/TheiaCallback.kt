/*
 * Receives the edited text from the editor page and is closed when the editor is left.
 */
package com.evrovik.base.text

import java.io.Closeable

interface TheiaCallback : Closeable {
    fun callback(content: String)
}
