/*
 * Builds the editors that ask the user for a new value of a select, priority, multi-select or tags
 * property of one product. Each getter reads the current property.value when it is built, stores
 * the parsed result in property.parsedValue, and uses it to preselect items. getNewValue then
 * suspends while a selector from the fragment that hosts viewGroup is shown, and resumes with
 * whatever that selector passes to its callback. The chosen items are turned into JSON for the
 * property value and into ids for the request. Options come from the options array of a
 * ShipProperty or, failing that, of a FormProperty.
 */
package com.evrovik.ship.property

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toJson
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.network.currentJson
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.property.NewValueGetterGenerator
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.CommonsSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommon
import com.evrovik.base.widgets.selectCommons
import com.evrovik.base.widgets.toJson as selectToJson
import com.evrovik.base.widgets.toSelect
import com.evrovik.base.widgets.selector.UserSelectorAdapter
import com.evrovik.ship.detail.action.selectTags
import com.evrovik.ship.model.data.ShipProperty
import com.evrovik.ship.selector.ProductUserSelectorAdapter
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject

open class ShipPropertyNewValueGetterGenerator(
    private val productId: String,
    property: Property,
    val viewGroup: ViewGroup
) : NewValueGetterGenerator(property, viewGroup) {
    override fun select(): NewValueGetter<*> {
        // Parsing runs once, when select() is called, not on each getNewValue; if the stored value
        // does not parse to a Select, the cast gives null and nothing is preselected.
        val select = property.value?.let {
            property.parsedValue = property.parseValue(it, Select::class)
            property.parsedValue as? Select
        }
        return object : NewValueGetter<Select?> {
            /**
             * A cancellable suspension, so cancelling the caller's coroutine abandons the wait;
             * the adapter's callback resumes it with the chosen Select or null.
             */
            override suspend fun getNewValue(): Select? = suspendCancellableCoroutine {
                viewGroup.findFragment<Fragment>().selectCommon(
                    CommonSelectorAdapter(
                        conditionCollection = selectParseOptions(),
                        selected = select,
                        property = property,
                        callback = it::resume
                    )
                )
            }

            override fun toPropertyValue(newValue: Select?): JSONObject = newValue?.selectToJson().toPropertyValue()
            /**
             * The request carries only the id of the chosen option, or null when nothing is
             * chosen.
             */
            override fun toRequestValue(newValue: Select?): Any? = newValue?.id
        }
    }

    /**
     * A priority is picked among its options, as a select is.
     */
    override fun priority(): NewValueGetter<*> = select()

    /**
     * Options are read from a ShipProperty first and then from a FormProperty; with neither, or
     * with no options array, the list is empty. Entries that are not JSONObjects are skipped, and
     * each kept entry becomes a Select styled by property.optionStyle.
     */
    private fun selectParseOptions(): MutableList<Select> = mutableListOf<Select>().apply {
        val options = (property as? ShipProperty)?.options ?: (property as? FormProperty)?.options
        options?.apply {
            for (i in 0 until length()) {
                val json = get(i)
                if (json is JSONObject) {
                    add(Parser(ParserData(JsonDsl(), json)).currentJson().toSelect(property.optionStyle))
                }
            }
        }
    }

    override fun multiSelect(): NewValueGetter<*> {
        val selects = property.value?.let {
            property.parsedValue = property.parseValue(it, List::class)
            property.parsedValue as? List<Select>
        }
        return object : NewValueGetter<List<Select>?> {

            /**
             * Unlike select, this waits in a plain suspendCoroutine, and an absent current value
             * preselects an empty set.
             */
            override suspend fun getNewValue(): List<Select> = suspendCoroutine {
                viewGroup.findFragment<Fragment>().selectCommons(
                    CommonsSelectorAdapter(
                        conditionCollection = multiSelectParseOptions(),
                        property = property,
                        selected = selects ?: setOf(),
                        callback = it::resume
                    )
                )
            }

            /**
             * A null choice becomes an empty array; for two chosen options the array holds two
             * property-value objects, and the whole array is wrapped once more.
             */
            override fun toPropertyValue(newValue: List<Select>?): JSONObject =
                JSONArray(newValue?.map { select -> select.selectToJson().toPropertyValue() } ?: listOf<JSONObject>())
                    .toPropertyValue()

            /**
             * The ids keep the order of the chosen list.
             */
            override fun toRequestValue(newValue: List<Select>?): Any? = newValue?.map { it.id }
        }
    }

    /**
     * Options are built exactly as in selectParseOptions.
     */
    private fun multiSelectParseOptions(): MutableList<Select> = mutableListOf<Select>().apply {
        val options = (property as? ShipProperty)?.options ?: (property as? FormProperty)?.options
        options?.apply {
            for (i in 0 until length()) {
                val json = get(i)
                if (json is JSONObject) {
                    add(Parser(ParserData(JsonDsl(), json)).currentJson().toSelect(property.optionStyle))
                }
            }
        }
    }

    /**
     * The current tags are parsed when tags() builds this object, and fall back to an empty list
     * when there is no value or it is not a List.
     */
    override fun tags(): NewValueGetter<*> = object : NewValueGetter<List<Tag>?> {
        val tags = property.value?.let {
            property.parsedValue = property.parseValue(it, List::class)
            property.parsedValue as? List<Tag>
        } ?: listOf<Tag>()

        // Each tag is serialized and wrapped on its own before the array itself is wrapped; a null
        // list gives an empty array.
        override fun toPropertyValue(newValue: List<Tag>?): JSONObject =
            JSONArray().apply {
                newValue?.forEach {
                    put(it.toJson().toPropertyValue())
                }
            }.toPropertyValue()

        override fun toRequestValue(newValue: List<Tag>?): Any? = newValue?.map { it.id }
        // selectTags gets the product and the current tags so it can mark them, and resumes this
        // call with the new list.
        override suspend fun getNewValue(): List<Tag> = suspendCoroutine {
            selectTags(viewGroup.findFragment(),productId, property, tags, it::resume)
        }
    }

    /**
     * The user picker is limited to the users of this product.
     */
    override fun userSelectorAdapter(): UserSelectorAdapter = ProductUserSelectorAdapter(productId)

}
