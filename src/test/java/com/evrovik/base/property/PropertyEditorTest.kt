/*
 * Exercises editing a number property under Robolectric, in a bare AppCompatActivity whose
 * RecyclerView is bound to a default RecyclerViewViewModel. The first test shows a
 * PropertyItemDefinition row, clicks it to open the AlertDialog of NumberNewValueGetter, confirms
 * a new value, and captures the triple passed to the row's NewValueSetter. The second test calls
 * getNewValue directly in lifecycleScope and checks that a number beyond the Int range comes back
 * as a Long. findEditText searches the dialog's view tree for its input.
 */
package com.evrovik.base.property

import android.content.DialogInterface
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.R
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.toPropertyValue
import com.elnonia.common.Elnonia
import com.elnonia.common.default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PropertyEditorTest {

    /**
     * Delegates all of RecyclerViewViewModel to default(), giving bind a view model with no
     * behaviour of its own.
     */
    private class Rows : RecyclerViewViewModel by default()

    @Test
    fun showsTheValueOfAPropertyAndSendsTheNewOne() {
        Elnonia.install(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val recyclerView = RecyclerView(activity)
        /**
         * A fixed 600×800 size lets the RecyclerView lay out its row, so getChildAt(0) finds it.
         */
        activity.setContentView(recyclerView, ViewGroup.LayoutParams(600, 800))
        recyclerView.bind(Rows(), activity)

        val property = Property("points", "Story points", "points", "points", PropertyType.NUMBER.value, "p1", "w1")
            .apply { value = 3.toPropertyValue() }
        var sent: Triple<Any?, JSONObject?, Any?>? = null
        val row = PropertyItemDefinition(
            property, WeakReference(recyclerView), RowPropertyItemLayout(), PropertyItemTextContent("3"),
            NumberNewValueGetter(property, recyclerView), activity
        ).apply {
            // Replaces the setter so the new value is captured here instead of being sent
            // anywhere.
            newValueSetter = object : NewValueSetter {
                override suspend fun setNewValue(newValue: Any?, newPropertyValue: JSONObject?, newRequestValue: Any?) {
                    sent = Triple(newValue, newPropertyValue, newRequestValue)
                }
            }
        }
        recyclerView.data.add(row)
        recyclerView.notifyChanged()
        /**
         * Idling the main looper lets layout and binding run before the row is read.
         */
        shadowOf(Looper.getMainLooper()).idle()

        val item = recyclerView.getChildAt(0)
        assertEquals("Story points", item.findViewById<TextView>(R.id.property_item_title).text.toString())
        assertEquals("3", (item.findViewById<TextView>(R.id.property_item_content)).text.toString())

        item.performClick()
        /**
         * The dialog is shown through posted work, so the looper is idled before looking it up.
         */
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val input = findEditText(dialog.window!!.decorView)
        assertEquals("3", input.text.toString())
        input.setText("5")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(5, sent?.first)
        assertEquals(5, sent?.second?.get("value"))
        /**
         * A value that fits in an Int arrives as Int 5 in all three places, unlike the Long in the
         * next test.
         */
        assertEquals(5, sent?.third)
    }

    @Test
    fun sendsANumberBeyondTheIntRange() {
        Elnonia.install(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val recyclerView = RecyclerView(activity)
        activity.setContentView(recyclerView, ViewGroup.LayoutParams(600, 800))
        val property = Property("points", "Story points", "points", "points", PropertyType.NUMBER.value, "p1", "w1")
        var sent: Any? = null
        // getNewValue suspends until the dialog is answered, so it runs in a coroutine while the
        // test drives the dialog from the main looper.
        activity.lifecycleScope.launch { sent = NumberNewValueGetter(property, recyclerView).getNewValue() }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        findEditText(dialog.window!!.decorView).setText("3000000000")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // 3000000000 is larger than Int.MAX_VALUE (2147483647), so the value must come back as a
        // Long.
        assertEquals(3000000000L, sent)
    }

    /**
     * Searches depth-first. A leaf that is not an EditText fails the ViewGroup cast, and a group
     * with no EditText makes firstNotNullOf throw; runCatching turns both into null for that
     * child. When the whole tree has no EditText, the exception reaches the caller.
     */
    private fun findEditText(view: android.view.View): EditText = view as? EditText
        ?: (view as ViewGroup).let { g -> (0 until g.childCount).firstNotNullOf { runCatching { findEditText(g.getChildAt(it)) }.getOrNull() } }
}
