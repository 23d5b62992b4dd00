/*
 * Holds a parent's id, title, type id and integer identifier.
 */
package com.evrovik.agile.model.data

data class Parent(val id: String, val title: String, val typeId: String, val identifier: Int)
