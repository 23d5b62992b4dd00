/*
 * Pairs a display name with an href string for a link.
 */
package com.evrovik.agile.model.data

data class LinkType(val name: String, val href: String)
