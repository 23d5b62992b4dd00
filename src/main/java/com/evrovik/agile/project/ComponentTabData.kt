/*
 * Bundles a project component with a list of scenes, the same fields as ComponentWithScenes.
 */
package com.evrovik.agile.project

import com.evrovik.agile.model.data.ProjectComponent
import com.evrovik.agile.model.data.Scene

data class ComponentTabData(val component: ProjectComponent, val scenes: List<Scene>) {
}
