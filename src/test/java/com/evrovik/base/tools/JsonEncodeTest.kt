package com.evrovik.base.tools

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

data class EncodedUser(val id: String, val name: String)
data class EncodedComment(val id: String, val user: EncodedUser, val replies: List<EncodedUser>)
data class EncodedText(val text: String, val tags: List<String>, val flags: List<Boolean>)

@RunWith(RobolectricTestRunner::class)
class JsonEncodeTest {

    /** As the comment list sends its comments: renamed fields, values passed through by the processor. */
    @Test
    fun aProcessorThatKeepsTheValuesEncodesNestedObjects() {
        val json = JSONObject(
            EncodedComment("c1", EncodedUser("u1", "Alice"), listOf(EncodedUser("u2", "Bob")))
                .jsonEncode(listOf("id" to "_id")) { _, value -> value }
        )
        assertEquals("c1", json.getString("_id"))
        assertEquals("Alice", json.getJSONObject("user").getString("name"))
        assertEquals("u2", json.getJSONArray("replies").getJSONObject(0).getString("_id"))
    }

    /** A comment's text with quotes, a backslash and a new line, lists of such strings and of flags. */
    @Test
    fun quotesAndFlagsEncodeAsValidJson() {
        val text = "say \"hi\" \\ \nbye"
        val json = JSONObject(EncodedText(text, listOf(text), listOf(true, false)).jsonEncode())
        assertEquals(text, json.getString("text"))
        assertEquals(text, json.getJSONArray("tags").getString(0))
        assertEquals(false, json.getJSONArray("flags").get(1))
    }
}
