/*
 * Fetches properties metadata for one project component and has AgileRepository save it.
 */
package com.evrovik.agile.model

suspend fun AgileServices.saveProjectPropertiesMetadata(
        projectId: String,
        componentKey: String,
        componentId: String
) = getPropertiesMetadata(projectId, componentKey, componentId).let {
    AgileRepository.savePropertiesMetadata(it)
}
