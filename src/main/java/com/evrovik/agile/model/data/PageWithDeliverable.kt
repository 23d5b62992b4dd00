/*
 * Holds a page's id and name together with the id of its space.
 */
package com.evrovik.agile.model.data

data class PageWithDeliverable(val id: String, val name: String, val spaceId: String)
