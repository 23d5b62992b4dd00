/*
 * Top and bottom visible endpoints of one group; both stay null until a child is seen.
 */
package com.evrovik.base.recyclerview

internal class GroupRange {
    var top: GroupEndpoint? = null
    var bottom: GroupEndpoint? = null
}
