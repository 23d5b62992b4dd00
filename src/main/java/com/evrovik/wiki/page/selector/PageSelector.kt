/*
 * Runs a page-picking round trip between fragments. selectPages stores the callback and the
 * preselected ids in shared maps under a fresh random key, then opens the selector by a deep link
 * that carries that key. pageSelectorSure later uses the same key to deliver the chosen pages and
 * navigate back. The entries are removed in PageSelectorViewModel.onCleared, not here.
 */
package com.evrovik.wiki.page.selector

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.tools.findCurrentDestination
import com.evrovik.wiki.model.data.Page
import java.util.UUID

val callbacks = mutableMapOf<String, (pages: List<Page>) -> Unit>()
val sourceDestinations = mutableMapOf<String, Int>()
val outerSelectedPageIdsMap = mutableMapOf<String, Collection<String>>()

fun Fragment.selectPages(
    selectedPageIds: Collection<String> = emptyList(), // 已选中的页面
    callback: (pages: List<Page>) -> Unit
) {
    val uuid = UUID.randomUUID().toString()

    callbacks[uuid] = callback
    outerSelectedPageIdsMap[uuid] = selectedPageIds

    (findCurrentDestination())?.apply {
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    val navController = findNavController()

    // The source destination is recorded only when a current destination exists; without it,
    // pageSelectorSure still runs the callback but does not navigate.
    navController.currentDestination?.id?.let { sourceDestinations[uuid] = it }

    navController.navigate(PageSelectorFragment.deepLink(uuid))
}

fun Fragment.pageSelectorSure(uuid: String, selectedPages: List<Page>) {
    val callback = callbacks[uuid]

    callback?.invoke(selectedPages)

    val sourceDestination = sourceDestinations[uuid]

    sourceDestination?.let {
        findNavController().popBackStack(it, false)
    }
}
