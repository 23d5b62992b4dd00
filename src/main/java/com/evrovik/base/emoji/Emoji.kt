package com.evrovik.base.emoji

/**
 * One emoji group; icons lists that group's emoji strings.
 */
data class Emoji(val groupType: String, val groupName: String, val icons: List<String>)
