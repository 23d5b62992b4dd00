package com.evrovik.ship.product

import androidx.navigation.NavController
import java.util.UUID

/**
 * Adapters are keyed by a random UUID string, so only that string has to travel in the deep link.
 */
val createIdeaMap = mutableMapOf<String, CreateIdeaAdapter>()

fun NavController.createIdea(adapter: CreateIdeaAdapter) {
    val uuid = UUID.randomUUID().toString()

    // The adapter is stored before navigating so the destination can find it by uuid.
    createIdeaMap[uuid] = adapter

    navigate(CreateIdeaFragment.deepLink(uuid))
}

/**
 * The create screen's view model, built from the uuid the screen was opened with.
 */
internal fun createViewModelFunction(fragment: CreateIdeaFragment): () -> CreateIdeaViewModel =
    { CreateIdeaViewModel(fragment.args.uuid) }
