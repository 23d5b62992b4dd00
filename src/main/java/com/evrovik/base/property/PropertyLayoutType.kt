/*
 * Lists the two property layout kinds, ROW and FLOW.
 */
package com.evrovik.base.property

enum class PropertyLayoutType {
    ROW,
    FLOW
}
