/*
 * Fetches a project's trash property metadata and saves the response through AgileRepository.
 */
package com.evrovik.agile.model

suspend fun AgileServices.saveProjectPropertiesMetadataForTrash(
    projectId: String
) = getPropertiesMetadataForTrash(
    projectId = projectId
).let {
    AgileRepository.savePropertiesMetadata(
        response = it
    )
}
