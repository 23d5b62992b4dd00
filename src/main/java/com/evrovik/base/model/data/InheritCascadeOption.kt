/*
 * Forms a tree of cascade options, where each node holds its child nodes.
 */
package com.evrovik.base.model.data

class InheritCascadeOption(
    val option: Cascade,
    val children: List<InheritCascadeOption>
) {
}
