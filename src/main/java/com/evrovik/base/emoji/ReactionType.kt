/*
 * Enumerates the supported reactions, each pairing a numeric value with the asset path of its SVG
 * icon.
 */
package com.evrovik.base.emoji

enum class ReactionType(val value: Int, val path: String) {
    THUMBS_UP(1, "reaction/thumbs-up.svg"),
    THUMBS_DOWN(2, "reaction/thumbs-down.svg"),
    HEART(3, "reaction/heart.svg"),
    HOORAY(4, "reaction/hooray.svg"),
    LAUGH(5, "reaction/laugh.svg"),
    CONFUSED(6, "reaction/confused.svg"),
}
