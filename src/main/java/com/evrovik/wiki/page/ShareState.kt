/*
 * Share states. OPENING and CLOSING wait for the server's reply.
 */
package com.evrovik.wiki.page

enum class ShareState {
    CLOSE,
    INIT_OPEN,
    OPENING,
    OPEN,
    CLOSING
}
