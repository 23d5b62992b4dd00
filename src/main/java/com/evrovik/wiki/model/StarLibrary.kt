/*
 * Stars a library by handing its id straight to WikiServices.star.
 */
package com.evrovik.wiki.model

internal suspend fun starLibrary(service: WikiServices, libraryId: String) = service.star(libraryId)
