/*
 * Pairs one component with the list of scenes that belong to it.
 */
package com.evrovik.ship.model.data

data class ComponentWithScenes(
    val component: Component,
    val scenes: List<Scene>
)
