package com.evrovik.agile.detail.page

import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.project.ChildItemAddSelectorAdapter
import com.evrovik.agile.project.childSelectorMap
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import standin.agileSeedWorkItem

/** The add-child dialog creates a child and attaches an existing item; the children tab detaches one. */
@RunWith(RobolectricTestRunner::class)
class WorkItemChildrenTest {

    private val server = StandInServer()
    private val parent = "5f0e00000000000000000001"
    private val runbook = "5f0e00000000000000000002"

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aChildIsCreatedAnotherAttachedAndOneDetached() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val detail = WorkItemDetailViewModel(parent)
        detail.transitionEnd.value = true
        awaitValue(detail.workItemWithProps)

        // Registers a selector for the parent with the project id and the task type's id as a
        // string. The dialog's second argument joins that same project id and the parent id with a
        // dash.
        childSelectorMap[parent] = ChildItemAddSelectorAdapter("5f0d00000000000000000002", WorkItemType.TASK.id.toString())
        val dialog = RelationChildDialogViewModel(parent, "5f0d00000000000000000002-$parent")
        dialog.submitEditContent("Book the room")
        // Any value counts as the first add's result. The link below waits for the value "Linked"
        // in particular.
        awaitValue(dialog.isAddSucceed)
        dialog.addPhaseChildWorkItemWithList(listOf(runbook))
        awaitValue(dialog.isAddSucceed) { it == "Linked" }

        val children = ChildrenPagerViewModel(detail)
        children.getChildren()
        // Waits until both children appear, the newly created one and the linked runbook.
        val listed = awaitValue(children.children) { it.size == 2 }
        assertEquals(setOf("ZEU-2", "ZEU-72"), listed.map { it.workItem.wholeIdentifier }.toSet())
        // The created child is the one that is not ZEU-2. Its record at the server must carry the
        // typed title.
        assertEquals("Book the room", server.agileSeedWorkItem(listed.single { it.workItem.wholeIdentifier == "ZEU-72" }.workItem.id)?.get("title")?.asString)

        children.detachChildrenWorkItem(runbook)
        awaitValue(children.isDetachSuccess) { it }
        // Gson's get returns null only for a missing member, so the runbook's record must no
        // longer hold parent_id at all.
        assertNull(server.agileSeedWorkItem(runbook)?.get("parent_id"))
    }
}
