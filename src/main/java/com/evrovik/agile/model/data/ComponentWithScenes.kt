/*
 * Holds a project component together with a list of scenes.
 */
package com.evrovik.agile.model.data

data class ComponentWithScenes(
    val component: ProjectComponent,
    val scenes: List<Scene>
) {
}
