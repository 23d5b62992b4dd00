/*
 * Relates the seeded item to another as blocking through the relation pager view model, then
 * detaches it. The pager is built on the detail view model only after that detail has produced
 * workItemWithProps. The relation id needed for the detach is taken from the listed group.
 */
package com.evrovik.agile.detail.page

import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.data.WorkItemRelationType
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** A work item is related (as blocking) and listed under its relation type, then detached. */
@RunWith(RobolectricTestRunner::class)
class WorkItemRelationTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aRelatedWorkItemIsListedUnderItsTypeAndDetached() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val detail = WorkItemDetailViewModel("5f0e00000000000000000001")
        detail.transitionEnd.value = true
        awaitValue(detail.workItemWithProps)
        val relations = RelationPagerViewModel(detail)

        // Relates item …03 to the detail's item under the BLOCK type.
        relations.submitRelationWorkItems(WorkItemRelationType.BLOCK.value, listOf("5f0e00000000000000000003"))
        // Earlier emissions may hold only empty groups, so the wait is for a group with at least
        // one entry.
        val groups = awaitValue(relations.workItemRelationGroups) { groups -> groups.any { it.workItemWithPropsList.isNotEmpty() } }
        assertEquals(listOf(WorkItemRelationType.BLOCK.value), groups.map { it.type })
        // Each entry destructures into the related item and the id of the relation. single() also
        // asserts that only one group and one entry exist.
        val (related, relationId) = groups.single().workItemWithPropsList.single()
        assertEquals("ZEU-3", related.workItem.wholeIdentifier)

        relations.detachRelationWorkItem(relationId)
        // The success flag alone is not enough, so the groups are awaited until each one is empty
        // again.
        awaitValue(relations.isDeleteSuccess) { it }
        awaitValue(relations.workItemRelationGroups) { groups -> groups.all { it.workItemWithPropsList.isEmpty() } }
    }
}
