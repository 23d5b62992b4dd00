/*
 * Lists five item kinds as plain constants, with no data or behaviour.
 */
package com.evrovik.agile.project

enum class ItemType {
    TITLE,
    DATE,
    STATE,
    MEMBER,
    SELECTED_TREE
}
