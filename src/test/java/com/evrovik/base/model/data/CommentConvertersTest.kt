/*
 * Checks under Robolectric that toFullComment turns comment JSON into a FullComment with authors,
 * reactions and attachments resolved, and that ReactionsTypeConverter turns a list of reactions
 * into its stored string and back without loss.
 */
package com.evrovik.base.model.data

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommentConvertersTest {

    @Test
    fun commentJsonBecomesFullCommentAndReactionsSurviveTheColumn() {
        val alice = User("u1", "alice", "Alice", "a.png")
        val json = JSONObject(
            """
            {"_id": "c1", "content": [{"type": "paragraph", "children": [{"text": "hi"}]}],
             "created_at": 10, "created_by": "u1", "updated_by": "u9", "is_deleted": 0,
             "reactions": [{"type": 3, "uids": ["u1", "u9"]}],
             "attachments": [{"_id": "f1", "title": "a.png", "created_at": 5}]}
            """
        )
        // The lookup finds only "u1", so "u9", the updater and the second reacting user, resolves
        // to null.
        val fullComment = json.toFullComment("page1") { mapOf("u1" to alice)[it] }
        with(fullComment) {
            assertEquals("page1", comment.foreignKey)
            assertEquals(10L, comment.createdAt)
            // Rich content is kept as its JSON text.
            assertEquals(json.getJSONArray("content").toString(), comment.content)
            assertEquals(alice, createdBy)
            // Unknown users give no author and drop out of the reaction's users, not of its ids.
            assertNull(updatedBy)
            assertEquals(listOf("u1", "u9"), fullReactions.single().reaction.userIds)
            // Only resolved users appear, so "u9" drops out here while it stays in the reaction's
            // userIds above.
            assertEquals(listOf(alice), fullReactions.single().users)
            // Attachments are stored under the comment they belong to.
            assertEquals(listOf("f1" to "c1"), attachments.map { it.id to it.foreignKey })
        }

        val converter = ReactionsTypeConverter()
        // The second reaction has an empty user list, so the round trip must keep empty lists as
        // well.
        val reactions = listOf(Reaction(listOf("u1", "u2"), 1), Reaction(emptyList(), 6))
        assertEquals(reactions, converter.stringToReactions(converter.reactionToString(reactions)))
    }
}
