/*
 * Unstars a library by handing its id straight to WikiServices.unStar.
 */
package com.evrovik.wiki.model

internal suspend fun unStarLibrary(service: WikiServices, libraryId: String) = service.unStar(libraryId)
