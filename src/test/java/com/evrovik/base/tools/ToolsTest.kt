/*
 * Checks the shared helpers of the tools package: time formatting from Unix seconds, colour
 * parsing and alpha, number and string formatting, reflection-based JSON encoding and reading,
 * saving a response body to a file, and permission strings. setUp forces the default time zone to
 * UTC and tearDown restores it, so every expected date string is fixed whatever zone the machine
 * uses.
 */
package com.evrovik.base.tools

import android.app.Application
import com.elnonia.common.Elnonia
import com.evrovik.base.GlobalPermission
import com.evrovik.base.Watermark
import com.evrovik.base.WikiGlobalPermission
import com.evrovik.base.toWatermark
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    /**
     * Captured when the test instance is built, which is before setUp changes the default, so
     * tearDown can put back the machine's zone.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        Elnonia.install(RuntimeEnvironment.getApplication() as Application)
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    @Test
    fun timestampsFormatBySecondsAndType() {
        val t = 1700000000 // 2023-11-14 22:13:20 UTC
        // The type argument picks the precision. 1 gives the year, 2 the year and month, none the
        // date, 11 the date with the hour and ":00", and 12 hours and minutes.
        assertEquals("2023", t.timeSeconds(1))
        assertEquals("2023-11", t.timeSeconds(2))
        assertEquals("2023-11-14", t.timeSeconds())
        assertEquals("2023-11-14 22:00", t.timeSeconds(11))
        assertEquals("2023-11-14 22:13", timeSeconds(t, 12))
        // Milliseconds are not seconds: the placeholder text, or an exception.
        assertEquals("None", 1700000000000L.timeSeconds())
        // Given a millisecond Long, timeSeconds2MD throws rather than returning text, and
        // timeSeconds2MDhm throws on a Double.
        assertTrue(runCatching { 1700000000000L.timeSeconds2MD() }.isFailure)
        assertTrue(runCatching { 1.5.timeSeconds2MDhm() }.isFailure)
        // Dates of the current year leave the year out.
        val now = System.currentTimeMillis() / 1000
        // The expected text is formatted in the default zone, which setUp made UTC, the same zone
        // the helper formats in.
        assertEquals(SimpleDateFormat("MM-dd").format(Date(now * 1000)), timeSeconds2MD(now))
        assertEquals("2023-11-14 22:13", t.timeSeconds2MDhm())
        assertEquals("2023 Q4", t.timeSecondsQuarter())
        assertEquals("2023 Q1", 1675209600.timeSecondsQuarter()) // 2023-02-01
        // The hour has no leading zero. 1700039100 is 119100 s past 1699920000, one day of 86400 s
        // plus 32700 s, which is 9 h 5 min.
        assertEquals("9:05", 1700039100.timeSecondsHm()) // 09:05 UTC
        // 1700000000000 ms lies 80000000 ms (22:13:20) after midnight UTC at 1699920000000. The
        // end of that day is midnight plus 86400000 ms minus one.
        assertEquals(1699920000000L, getStartOfDayInMillis(t * 1000L))
        assertEquals(1700006399999L, getEndOfDayInMillis(t * 1000L))
    }

    @Test
    fun coloursParseBlendAndTakeAlpha() {
        // 0.5 × 255 = 127.5 truncates to 0x7F; getColorWithAlpha takes the alpha first, withAlpha
        // the colour first.
        assertEquals(0x7F112233, getColorWithAlpha(0.5f, 0xFF112233.toInt()))
        // Alphas outside 0..1 are clamped: 1.5 gives 0xFF and -1 gives 0x00.
        assertEquals(0xFF112233.toInt(), withAlpha(0x00112233, 1.5f))
        assertEquals(0x00112233, 0xFF112233.toInt().withAlpha(-1f))
        assertEquals(0xFF123456.toInt(), "#123456".toColor())
        assertEquals(0x7F123456, "#123456".toColor(0.5f))
        // Text that does not parse as a colour yields opaque grey 0xFFAAAAAA instead of throwing.
        assertEquals(0xFFAAAAAA.toInt(), "not a colour".toColor())
        assertEquals(0xFFAAAAAA.toInt(), "".toColor())
        // Blending is linear per channel and always opaque.
        assertEquals(0xFF3F3F3F.toInt(), 0x00000000.blendColor(0x80FFFFFF.toInt(), 0.25f))
    }

    @Test
    fun stringsRoundTripAndRead() {
        val text = "你好, gzip ✓"
        // A non-ASCII round trip checks that compressing and decompressing use the same text
        // encoding.
        assertEquals(text, text.gzip().unGzip())
        // Input that is not gzip data gives an empty string, not an exception.
        assertEquals("", "not gzip".unGzip())
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5("abc"))
        // Only zeros after a decimal point are dropped, and the point goes with them, so "300"
        // keeps its zeros.
        assertEquals("3", "3.00".removeEndZero())
        assertEquals("3.5", "3.50".removeEndZero())
        assertEquals("300", "300".removeEndZero())
        // 1500 becomes 1.5 with suffix k, and 2500000 becomes 2.5 with m.
        assertEquals("1.5k", 1500.toCompactNumberStr())
        assertEquals("2.5m", 2500000.toCompactNumberStr())
        // Halves round away from zero in both directions.
        assertEquals(3, 2.5f.floatToInt())
        assertEquals(-3, (-2.5f).floatToInt())
        assertEquals("0 B", readableSize(0))
        // Sizes step by 1024: 1536 B is 1.5 KB, and 1048576 B is exactly 1 MB, shown without a
        // fraction.
        assertEquals("1.5 KB", 1536L.readableSize())
        assertEquals("1 MB", 1048576L.readableSize())
        assertTrue("https://app.example/a?b=1".isURL())
        assertFalse("not a link".isURL())
        // The extension is matched without regard to case.
        assertEquals("image/png", mime("PNG"))
    }

    /**
     * Item combines a null field, a number list, a nested object and a boolean, so one encode
     * covers each rule.
     */
    class Item(val name: String?, val ids: List<Int>, val child: Child?, val flag: Boolean)
    class Child(val value: Long)

    @Test
    fun jsonEncodesAndReads() {
        val encoded = JSONObject(
            Item(null, listOf(1, 2), Child(7), true)
                .jsonEncode(overrideFieldNames = listOf("flag" to "is_flag"), filterFieldNames = listOf("child"))
        )
        // Null fields are left out, numbers in lists are quoted.
        assertFalse(encoded.has("name") || encoded.has("child") || encoded.has("flag"))
        assertEquals("[\"1\",\"2\"]", encoded.getJSONArray("ids").toString())
        assertEquals(true, encoded.get("is_flag"))
        /**
         * The value is read as Number and widened, because the parser may return it as Int or
         * Long.
         */
        assertEquals(7L, (JSONObject(jsonEncode(Child(7))).get("value") as Number).toLong())

        /**
         * toMap converts nested objects to maps and arrays to lists all the way down, keeping
         * numbers as the Ints the parser gave.
         */
        val map = JSONObject("""{"a":1,"b":{"c":[{"d":"x"},2]}}""").toMap()
        assertEquals(1, map["a"])
        assertEquals(mapOf("c" to listOf(mapOf("d" to "x"), 2)), map["b"])

        val watermark = JSONObject("""{"is_enabled":1,"content":"x","type":2,"scopes":[3,"a"]}""").toWatermark()
        assertEquals(Watermark(1, 0, "x", Watermark.Type.CONTENT, listOf(3, 0, -2)), watermark)
        /**
         * An empty object still yields a watermark, with USER_INFO as its type.
         */
        assertEquals(Watermark.Type.USER_INFO, JSONObject("{}").toWatermark().type)
    }

    /** Man-hours as the workload calendar shows them: whole numbers bare, others as they are. */
    @Test
    fun wholeNumbersLoseTheirFractionOnly() {
        // assertEquals compares boxed objects, so this passes only if 3.0 comes back as the Int 3,
        // not a Double.
        assertEquals(3, 3.0.toIntOrSelf())
        assertEquals(3.05, 3.05.toIntOrSelf())
    }

    @Test
    fun savedResponseResumesAtItsStartPoint() {
        val file = File.createTempFile("download", ".part")
        // Start 0 writes from the beginning. The next call starts at byte 5, right after "hello",
        // and writes on from there.
        saveResponseToFile("hello".toResponseBody(), file, 0)
        "-world".toResponseBody().saveResponseToFile(file, 5)
        assertEquals("hello-world", file.readText())
        // A fresh download overwrites the whole file.
        "new".toResponseBody().saveResponseToFile(file)
        assertEquals("new", file.readText())
        file.delete()
    }

    @Test
    fun permissionsReadOneCharacterPerConstant() {
        // A '1' for the constant grants it, and a null string grants nothing.
        assertTrue(GlobalPermission.CONFIGURATION_SETTINGS.isPermitted("010"))
        assertFalse(GlobalPermission.CREATE_PROJECT.isPermitted("010"))
        assertFalse(GlobalPermission.QUERY_ADMIN.isPermitted(null))
        assertTrue(WikiGlobalPermission.CREATE_SPACE.isPermitted("10"))
        assertFalse(WikiGlobalPermission.CONFIGURATION_SETTINGS.isPermitted("10"))
        // The interface's own rule turns a string too short for the constant into false.
        assertFalse(PlainPermission.SECOND.isPermitted("1"))
    }

    /**
     * Relies only on the interface's default isPermitted, and with just two constants, SECOND
     * needs a second character.
     */
    enum class PlainPermission : com.evrovik.base.EvroVikPermission { FIRST, SECOND }
}
