/*
 * Supplies the ticket-specific ways to pick a new property value: product, company and ticket type
 * selects, plus the submitter member, while other keys fall through to the ship-level generator.
 * Each getter parses the current value when it is created, opens a picker on the fragment that
 * owns the view group, and suspends until the picker's callback resumes it. The choice is then
 * turned into an id for the request and a JSON object for the shown property.
 */
package com.evrovik.ship.property

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment

import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toJson
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toJson
import com.evrovik.ship.detail.action.companyMap
import com.evrovik.ship.detail.action.selectCompany
import com.evrovik.ship.detail.action.selectSubmitter
import com.evrovik.ship.detail.action.ticketTypeSelector
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.Company
import com.evrovik.ship.model.data.toJson
import com.evrovik.ship.selector.selectProduct

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class TicketPropertyNewValueGetterGenerator(
    val productId: String,
    property: Property,
    viewGroup: ViewGroup
) : ShipPropertyNewValueGetterGenerator(productId, property, viewGroup) {

    /**
     * Dispatches on the raw key and builds a new getter object on each call, so the parse of the
     * current value repeats every time.
     */
    override fun select(): NewValueGetter<*> {
        return when (property.rawKey) {
            "product_id" -> {
                object : NewValueGetter<Select?> {

                    /**
                     * Parsing runs when the getter is created and writes the result back to
                     * property.parsedValue. With a null value nothing is parsed, parsedValue is
                     * left as it was, and the select is null.
                     */
                    private val select: Select? = property.value?.let { value ->
                        val parsed = property.parseValue(value, Select::class)
                        property.parsedValue = parsed
                        parsed as? Select
                    }

                    /**
                     * Opens the picker at the current product, or at the generator's productId
                     * when none is set, and waits in a cancellable suspension until the callback
                     * hands back the choice.
                     */
                    override suspend fun getNewValue(): Select? = suspendCancellableCoroutine {
                        viewGroup.findFragment<Fragment>()
                            .selectProduct(
                                select?.id ?: productId,
                                select?.name ?: ""
                            ) { selected -> it.resume(selected) }
                    }

                    override fun toRequestValue(newValue: Select?): Any? = newValue?.id
                    override fun toPropertyValue(newValue: Select?): JSONObject =
                        toPropertyValue(newValue?.toJson())
                }
            }

            "company_id" -> {
                object : NewValueGetter<Company?> {

                    private val company: Company? = property.value?.let { value ->
                        val parsed = property.parseValue(value, Company::class)
                        property.parsedValue = parsed
                        parsed as? Company
                    }

                    /**
                     * Unlike the product picker, this waits in a plain suspension, which ends only
                     * when the callback resumes it.
                     */
                    override suspend fun getNewValue(): Company? = suspendCoroutine {
                        selectCompany(viewGroup.findFragment<Fragment>(), 
                            this@TicketPropertyNewValueGetterGenerator.productId,
                            property, company
                        ) { company -> it.resume(company) }
                    }

                    override fun toRequestValue(newValue: Company?): Any? = newValue?.id
                    override fun toPropertyValue(newValue: Company?): JSONObject =
                        toPropertyValue(newValue?.toJson())
                }
            }

            "type_id" -> {
                object : NewValueGetter<Select?> {

                    private val content: Select? = property.value?.let { value ->
                        val parsed = property.parseValue(value, Select::class)
                        property.parsedValue = parsed
                        parsed as? Select
                    }

                    /**
                     * Passes the parsed current type so the selector can start from it.
                     * findFragment's type argument is inferred from ticketTypeSelector's
                     * parameter.
                     */
                    override suspend fun getNewValue(): Select? = suspendCoroutine {
                        ticketTypeSelector(
                            productId, viewGroup.findFragment(), content, property
                        ) { select -> it.resume(select) }
                    }

                    override fun toPropertyValue(newValue: Select?): JSONObject {
                        return toPropertyValue(newValue?.toJson())
                    }

                    override fun toRequestValue(newValue: Select?): Any? = newValue?.id
                }
            }

            else -> super.select()
        }
    }

    /**
     * Only the submitter key gets a custom picker, and every other member property uses the
     * ship-level getter.
     */
    override fun member(): NewValueGetter<User?> {
        if (property.rawKey == "submitter") {
            return object : NewValueGetter<User?> {
                private val user: User? = property.value?.let { value ->
                    val parsed = property.parseValue(value, User::class)
                    property.parsedValue = parsed
                    parsed as? User
                }

                /**
                 * selectSubmitter is given a lambda that loads the submitters rather than a ready
                 * list.
                 */
                override suspend fun getNewValue() = suspendCoroutine<User?> {
                    selectSubmitter(viewGroup.findFragment<Fragment>(), 
                        property,
                        user,
                        {
                            // Falls back to the company tag when no company selector type is stored
                            val type = companyMap["COMPANY_SELECTOR"] ?: "COMPANY_TAG"
                            // Submitters are looked up by product, selector type and the
                            // property's foreignItemId.
                            ShipRepository.getProductSelectorSubmitters(
                                productId, type, property.foreignItemId
                            )
                        }
                    ) { select ->
                        if (select == null) {
                            it.resume(null)
                        } else {
                            it.resume(
                                User(
                                    select.id,
                                    select.name,
                                    select.name,
                                    select.icon ?: "default.png"
                                )
                            )
                        }
                    }
                }

                /**
                 * As with the other getters, the request sends only the id, while the shown value
                 * is the JSON form of the whole user.
                 */
                override fun toRequestValue(newValue: User?) = newValue?.id

                override fun toPropertyValue(newValue: User?) =
                    toPropertyValue(newValue?.toJson())
            }
        }
        return super.member()
    }
}
