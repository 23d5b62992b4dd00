/*
 * Exercises the JSON parser's DSL over one fixed object: dotted paths, typed reads with number
 * conversion, defaults, into with fallback keys, nested blocks and arrays, then JsonDsl.parse
 * building classes named by SerializedName into lists and sets.
 */
package com.elnonia.json

import com.elnonia.common.kotlin.Var
import com.elnonia.json.annotation.SerializedName
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ParserTest {

    /**
     * "size" is above the Int maximum of 2147483647, so it only fits a Long; "value" mixes objects
     * with a plain string for the skipping case.
     */
    private val json = JSONObject(
        """{"code":200,"size":3000000000,"rate":1.5,"flag":true,"me":{"uid":"u1","team":{"name":"T"}},
           "value":[{"_id":"a","n":1},"skip",{"_id":"b","n":2}],"nil":null,"login_token":"tok"}"""
    )
    private val parser = Parser(ParserData(JsonDsl(), json))

    @Test
    fun pathsTypedReadsAndMissingKeys() = with(parser) {
        assertEquals("u1", operation.directReturn("me.uid", String::class))
        assertEquals("T", find<String>("me.team.name"))
        // Numbers convert to the asked number type; other types give null.
        assertEquals(200L, operation.directReturn("code", Long::class))
        // 1.5 read as Int gives 1, so the fraction is dropped.
        assertEquals(1, operation.directReturn("rate", Int::class))
        assertEquals(3000000000L, "size" by 0L)
        assertNull(operation.directReturn("code", String::class))
        // "me.uid" is a string, so a path that goes on past it gives null instead of failing.
        assertNull(operation.directReturn("me.uid.x", String::class))
        assertNull(get<String>("nil"))
        assertEquals("", get("missing").ofType(String::class).orToBe(""))
        assertEquals(true, parser["flag"].directReturn<Boolean>())

        // into sets only what is there; "a" / "b" takes the first key present.
        val token = Var("old")
        operation.into("missing", token::value, String::class)
        assertEquals("old", token.value)
        // "access_token" is absent, so the second key of the pair, "login_token", supplies "tok".
        operation.into("access_token" / "login_token", token::value, String::class)
        assertEquals("tok", token.value)

        val raw = Var<Any?>("x")
        // The block still runs for a missing key and gets null, which replaces "x".
        compareTo("missing") { raw.value = it }
        assertNull(raw.value)
    }

    @Test
    fun objectsAndArrays() = with(parser) {
        val ids = mutableListOf<String>()
        // Array items that are not objects are skipped.
        get("value") { ids += "_id" by "" }
        assertEquals(listOf("a", "b"), ids)

        var team = ""
        "me" { "team" { team = "name" by "" } }
        assertEquals("T", team)
        "missing" { team = "called" }
        assertEquals("T", team)
    }

    class Team {
        @SerializedName("_id")
        lateinit var id: String
        var name: String? = null
    }

    class Teams {
        @SerializedName("pass_token")
        var passToken: String? = null
        var teams: List<Team>? = null
    }

    @Test
    fun buildsObjectsFromJson() {
        val teams = JsonDsl().parse(
            JSONObject("""{"pass_token":"p","teams":[{"_id":"1","name":"A"},{"_id":"2"}]}"""),
            Teams::class
        ) as Teams
        assertEquals("p", teams.passToken)
        assertEquals(listOf("1", "2"), teams.teams!!.map { it.id })
        // The second team has no "name", so its nullable field stays null, while id is set for
        // both.
        assertNull(teams.teams!![1].name)
        // The built object keeps its JSON for parse { }.
        var token: String? = null
        teams.parse { token = "pass_token" by "" }
        assertEquals("p", token)
    }

    class Labels {
        var names: Set<String>? = null
    }

    @Test
    fun buildsSetsFromArrays() {
        val labels = JsonDsl().parse(JSONObject("""{"names":["a","b","a"]}"""), Labels::class) as Labels
        // The repeated "a" collapses in the Set, leaving two entries.
        assertEquals(setOf("a", "b"), labels.names)
    }
}
