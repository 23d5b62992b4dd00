/*
 * Does the same as the component variant, but fetches metadata for a sprint.
 */
package com.evrovik.agile.model

suspend fun AgileServices.saveProjectPropertiesMetadataForSprint(projectId: String, sprintId: String) =
        getPropertiesMetadataForSprint(projectId, sprintId).let {
            AgileRepository.savePropertiesMetadata(it)
        }
