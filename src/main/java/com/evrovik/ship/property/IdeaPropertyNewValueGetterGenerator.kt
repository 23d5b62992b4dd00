/*
 * Builds the value picker for three keys of an idea's properties: "product_id", "review_id" and
 * "suite_id". Any other key falls back to the parent generator. Each branch first parses the
 * stored value into a Select or Suite and caches it on property.parsedValue. It then returns a
 * NewValueGetter whose getNewValue opens a picker on the fragment hosting viewGroup and suspends
 * until the picker's callback delivers a choice. The chosen object is turned into its id for the
 * request and into JSON for the stored property value.
 */
package com.evrovik.ship.property

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommon
import com.evrovik.base.widgets.toJson
import com.evrovik.ship.detail.action.selectSuites
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.Suite
import com.evrovik.ship.model.data.toJson as toIdeaJson
import com.evrovik.ship.selector.selectProduct
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.json.JSONObject

/**
 * productId is passed on to the parent and also used here as the fallback product and as the key
 * for loading reviews.
 */
class IdeaPropertyNewValueGetterGenerator(val productId: String,property: Property, viewGroup: ViewGroup):ShipPropertyNewValueGetterGenerator(productId,property,viewGroup){
    override fun select(): NewValueGetter<*> {
        // Each matching branch returns its own getter, so execution only continues past this block
        // for keys not listed here.
        when(property.rawKey){
            "product_id" -> {
                // parse the current value and cache it on the property
                val select: Select? = property.value?.let { value ->
                    property.parseValue(value, Select::class).also { property.parsedValue = it } as? Select
                }
                // If nothing was parsed, the picker opens on the generator's productId with an
                // empty name.
                return object : NewValueGetter<Select?> {
                    override suspend fun getNewValue(): Select? {
                        return suspendCancellableCoroutine { cont ->
                            viewGroup.findFragment<Fragment>().selectProduct(select?.id ?: productId,select?.name ?: ""){ cont.resume(it) }
                        }
                    }
                    override fun toRequestValue(newValue: Select?): Any? {
                        // A null choice gives a null request value rather than throwing.
                        return newValue?.id
                    }

                    override fun toPropertyValue(newValue: Select?): JSONObject {
                        return newValue?.toJson().toPropertyValue()
                    }

                }
            }
            "review_id" -> {
                // The as? cast yields null when parseValue returns something other than a Select,
                // so the picker then opens with nothing preselected.
                val select: Select? = property.value?.let { value ->
                    property.parseValue(value, Select::class).also { property.parsedValue = it } as? Select
                }
                return object : NewValueGetter<Select?> {
                    override suspend fun getNewValue(): Select? {
                        // The adapter gets the current selection and loads its list lazily through
                        // getData; the coroutine resumes with whatever the callback passes.
                        return suspendCancellableCoroutine { cont ->
                            viewGroup.findFragment<Fragment>().selectCommon(
                                CommonSelectorAdapter(
                                    true,
                                    true,
                                    property = property,
                                    selected = select,
                                    null,
                                    requestCollection = { getData() },
                                    callback =  {cont.resume(it)},
                                )
                            )
                        }
                    }
                    override fun toRequestValue(newValue: Select?): Any? {
                        return newValue?.id
                    }

                    override fun toPropertyValue(newValue: Select?): JSONObject {
                        return newValue?.toJson().toPropertyValue()
                    }
                    /**
                     * Reviews are always fetched for the generator's productId, not for any
                     * product chosen in the product picker.
                     */
                    suspend fun getData(): List<Select> {
                        return ShipRepository.getShipReviews(productId)
                    }
                }
            }
            "suite_id" -> {
                // This branch parses into a Suite rather than a Select, so Suite's own id and JSON
                // conversions apply below.
                val suite: Suite? = property.value?.let { value ->
                    property.parseValue(value, Suite::class).also { property.parsedValue = it } as? Suite
                }
                return object : NewValueGetter<Suite?> {
                    override suspend fun getNewValue(): Suite? {
                        return suspendCancellableCoroutine { cont ->
                            selectSuites(viewGroup.findFragment<Fragment>(), productId, property, suite) { cont.resume(it) }
                        }
                    }
                    override fun toRequestValue(newValue: Suite?): Any? {
                        return newValue?.id
                    }

                    override fun toPropertyValue(newValue: Suite?): JSONObject {
                        // This uses Suite's toJson, imported as toIdeaJson, not the widget toJson
                        // that the Select branches call.
                        return newValue?.toIdeaJson().toPropertyValue()
                    }

                }
            }
            else -> {}
        }
        // Reached only for keys not handled above.
        return super.select()

    }
}
