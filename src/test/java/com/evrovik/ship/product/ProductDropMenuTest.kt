package com.evrovik.ship.product

import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The product page's drop menu of the ideas component's scenes. */
@RunWith(RobolectricTestRunner::class)
class ProductDropMenuTest {

    private val app = shipGraph()

    @After
    fun tearDown() = app.close()

    @Test
    fun theDropMenuListsTheScenesAndARowShowsItsIdeas() {
        with(app) {
            // The ideas component's drop menu lists its scenes as a tree; a row shows that scene's ideas.
            host.navController.navigate(ProductFragment.deepLink("MOB", "5f1000000000000000000001"))
            val ideas = waitFor { all().filterIsInstance<ProductComponentFragment>().firstOrNull()?.takeIf { it.view != null } }
            val menu = waitFor {
                (ideas.binding.dropMenuContentLayout.getChildAt(0) as? RecyclerView)?.takeIf { texts(it).any { t -> "Suite A" in t } }
            }
            menu.getChildAt(0).performClick()
            val chosen = ideas.viewModel.presentations.value!!.first { it.name == "Suite A" }.id
            waitFor { ideas.childFragmentManager.fragments.firstOrNull { it is IdeasFragment }?.tag?.takeIf { it == chosen } }
        }
    }
}
