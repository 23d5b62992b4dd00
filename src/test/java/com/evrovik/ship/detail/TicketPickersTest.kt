package com.evrovik.ship.detail

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.User
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.evrovik.base.widgets.dialog.SameWindowDialogFragment
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.ship.detail.ticket.page.RelationIdeaFragment
import com.evrovik.ship.detail.ticket.page.RelationIdeaViewModel
import com.evrovik.ship.detail.ticket.page.TicketPropertyPagerFragment
import com.evrovik.ship.model.data.Company
import com.evrovik.ship.model.data.IdeaProperty
import com.evrovik.ship.model.data.Suite
import com.evrovik.ship.model.data.TicketProperty
import com.evrovik.ship.property.IdeaPropertyNewValueGetterGenerator
import com.evrovik.ship.property.TicketPropertyNewValueGetterGenerator
import com.evrovik.ship.selector.IdeaSelectorFragment
import com.evrovik.ship.selector.IdeaSelectorViewModel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.shipItem

/**
 * The pickers a ticket's (and an idea's) property rows open, each listing what the stand-in holds and handing
 * back the tapped entry; the idea selector from the ticket's related ideas relates the chosen idea.
 */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class TicketPickersTest {

    private val ship = ProjectGraph(R.navigation.nav_ship)

    @After
    fun tearDown() = ship.close()

    /** The row of a list under [fragment] that shows [text]. */
    private fun row(fragment: Fragment, text: String): View? = fragment.view?.let { ship.views(it) }.orEmpty()
        .filterIsInstance<RecyclerView>().flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        .firstOrNull { text in ship.texts(it) }

    /** Asks [getter] for a new value as a property row does, picks [rows] in the picker it opens, and gives the result. */
    private fun <T> pick(host: Fragment, getter: NewValueGetter<T>, vararg rows: String, confirm: Boolean = false): T? = with(ship) {
        val before = all(this.host.childFragmentManager).toSet()
        var done = false
        var result: T? = null
        host.viewLifecycleOwner.lifecycleScope.launch { result = getter.getNewValue(); done = true }
        val picker = waitFor { all(this.host.childFragmentManager).firstOrNull { it !in before && it is SameWindowDialogFragment && it.view != null } }
        // The picker's own model, as its rows drive it (its sheet lists once expanded).
        @Suppress("UNCHECKED_CAST")
        val model = waitFor { runCatching { ViewModelProvider(picker)[ViewModel::class.java] }.getOrNull() } as SelectorViewModel<Any, *>
        model.candidates.observeForever { }
        model.setExpanded(true)
        val candidates = waitFor { model.candidates.value?.takeIf { it.isNotEmpty() } }
        rows.forEach { text -> model.setItemClickEvent(candidates.first { model.candidateToResult(it).name == text }) }
        if (confirm) model.confirmClickEvent()
        waitFor { done.takeIf { it } }
        result
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun eachPickerListsTheStandInsEntriesAndReturnsTheTappedOne() = with(ship) {
        val ticketId = "5f1700000000000000000001"
        val productId = "5f1000000000000000000001"
        navController.navigate(TicketDetailFragment.deepLink(ticketId))
        val detail = waitFor { top as? TicketDetailFragment }
        val page = waitFor { all(detail.childFragmentManager).firstOrNull { it is TicketPropertyPagerFragment && it.view != null } }
        val rows = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun ticket(rawKey: String, type: PropertyType) =
            TicketPropertyNewValueGetterGenerator(productId, TicketProperty(rawKey, rawKey, rawKey, rawKey, type.value, "", ticketId), rows)

        assertEquals("5f1000000000000000000002", pick(page, ticket("product_id", PropertyType.SELECT).select() as NewValueGetter<Select?>, "Portal")?.id)
        assertEquals("5f2b00000000000000000001", pick(page, ticket("company_id", PropertyType.SELECT).select() as NewValueGetter<Company?>, "Acme")?.id)
        // The submitters are the users of the company picked last.
        assertEquals("5f0a00000000000000000003", pick(page, ticket("submitter", PropertyType.MEMBER).member(), "Carol Guest")?.id)
        assertEquals("5f1800000000000000000001", pick(page, ticket("type_id", PropertyType.SELECT).select() as NewValueGetter<Select?>, "Bug")?.id)
        val tags = pick(page, ticket("tags", PropertyType.TAGS).tags() as NewValueGetter<List<Tag>?>, "urgent", confirm = true)
        assertEquals(listOf("5f2a00000000000000000001"), tags?.map { it.id })
        val suite = IdeaPropertyNewValueGetterGenerator(productId,
            IdeaProperty("suite_id", "Suite", "suite_id", "suite_id", PropertyType.SELECT.value, "", "5f1600000000000000000001"), rows)
        assertEquals("5f1300000000000000000001", pick(page, suite.select() as NewValueGetter<Suite?>, "Suite A")?.id)

        // The related ideas page relates an idea picked in the idea selector; the related one is not offered.
        detail.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        val related = waitFor { all(detail.childFragmentManager).firstOrNull { it is RelationIdeaFragment && it.view != null } }
        waitFor { row(related, detail.getString(R.string.relation)) }.performClick()
        val selector = waitFor { top as? IdeaSelectorFragment }
        val offered = ViewModelProvider(selector)[IdeaSelectorViewModel::class.java]
        val ideas = waitFor { offered.ideas.value?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Dark theme", "Export to PDF"), ideas.map { it.idea.title }.sorted())
        // As a tapped row does.
        offered.selectedIdeaMap["idea"] = ideas.first { it.idea.title == "Dark theme" }.idea.id
        selector.requireView().findViewById<View>(R.id.sure).performClick()
        // Back on the detail (whose pages are made anew), the related ideas hold the chosen one.
        val relatedIdeas = ViewModelProvider(detail)[RelationIdeaViewModel::class.java]
        waitFor { relatedIdeas.ideas.value?.takeIf { list -> list.any { it.idea.title == "Dark theme" } } }
        assertEquals(listOf("5f1600000000000000000001", "5f1600000000000000000002"),
            server.shipItem("tickets", ticketId)!!.getAsJsonArray("idea_ids").map { it.asString })
    }
}
