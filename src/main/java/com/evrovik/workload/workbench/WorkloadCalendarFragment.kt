/*
 * Shows workload report groups as rows in a recycler view, fed by a view model shared with the
 * enclosing presentation scaffold. Each response arrives paired with a setting. The handler first
 * indexes the work item types found under references, then reads the group items under value. Each
 * group item becomes a row definition holding an entity (id, type icon and color, identifier,
 * title), its man hours and the setting. Loading-state emissions are mirrored on the list, and
 * filter value getters use the view model's auth scope.
 */
package com.evrovik.workload.workbench

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.authScope
import com.evrovik.base.components.presentation.PresentationScaffold
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.Property
import com.evrovik.base.network.currentJson
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.property.PropertyComponentGenerator
import com.evrovik.base.property.filter.Operation
import com.evrovik.base.tools.requireFindParentFragmentOf
import com.evrovik.workload.property.WorkloadPropertyFilterNewValueGetterGenerator
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import org.json.JSONArray
import org.json.JSONObject

class WorkloadCalendarFragment : WorkloadActionFragment() {

    // Shared with the enclosing PresentationScaffold under a fixed key
    private val viewModel: WorkloadCalendarViewModel by lazy {
        // Using the parent scaffold as the store owner, with the fixed key "workloadCalendar",
        // means every fragment under the same scaffold that asks for this key gets one shared
        // instance. The factory runs only when that instance does not exist yet.
        val owner: ViewModelStoreOwner = requireFindParentFragmentOf<PresentationScaffold>()
        val provider = ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = WorkloadCalendarViewModel() as T
        })
        provider.get("workloadCalendar", WorkloadCalendarViewModel::class.java)
    }

    /**
     * The base action fragment uses this property for its actions, so actions and the list share
     * state.
     */
    override val actionViewModel: WorkloadCalendarViewModel
        get() = viewModel

    override fun showSort(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.recyclerView) {
            bind(viewModel, this@WorkloadCalendarFragment)

            // The list shows LOADING until the first response or loading-state emission replaces
            // it.
            initLoadingState(LoadingState.LOADING)
        }

        viewModel.responseWithSetting.observe(viewLifecycleOwner) { values ->
            val (json, setting) = values

            // work item type id -> type json, used for the icon and color of each entity
            val types = mutableMapOf<Any?, JSONObject>()
            val items = arrayListOf<JSONObject>()

            // Parses only the data part of the response, not the setting.
            val parser = Parser(ParserData(JsonDsl(), json.data))

            parser("references") {
                invoke("lookups") {
                    get("work_item_types") {
                        // Keys are raw _id values and are matched by equals, so a type lookup
                        // works only when an item's "type" has the same JSON type as this _id.
                        types[operation.directReturn("_id", Any::class)] = currentJson()
                    }
                }
            }

            parser("value") {
                invoke("report") {
                    get("group_items") {
                        items.add(currentJson())
                    }
                }
            }

            with(binding.recyclerView) {
                // Clearing first makes each new emission replace the rows rather than append to
                // them.
                data.clear()

                // With no group items the state is EMPTY, but the empty list is still added and
                // notified, so stale rows are gone.
                if (items.isEmpty()) {
                    setLoadingState(LoadingState.EMPTY)
                }
                else {
                    setLoadingState(LoadingState.SUCCESS)
                }

                data.addAll(
                    items.map { item ->
                        val dimension by lazy {
                            // The parser is built on first use in the dimension_entity block
                            // below, and that same parser later reads man_hour.
                            Parser(ParserData(JsonDsl(), item))
                        }

                        // These values stay empty strings when dimension_entity or any of its
                        // fields is missing.
                        var id = ""
                        var icon = ""
                        var color = ""
                        var identifier = ""
                        var title = ""

                        dimension("dimension_entity") {
                            id = operation.directReturn("_id", String::class) ?: ""

                            // A type id with no match in the lookups leaves icon and color empty.
                            types[operation.directReturn("type", Any::class)]?.let { typeJson ->
                                val type = Parser(ParserData(JsonDsl(), typeJson))
                                icon = type.operation.directReturn("icon", String::class) ?: ""
                                color = type.operation.directReturn("color", String::class) ?: ""
                            }

                            identifier = operation.directReturn("whole_identifier", String::class) ?: ""

                            title = operation.directReturn("title", String::class) ?: ""
                        }

                        val entity = BroadObject(id, icon, color, identifier, title)

                        // A missing man_hour counts as 0.0 hours.
                        WorkloadCalenderItemDefinition(entity, dimension.operation.directReturn("man_hour", Double::class) ?: 0.0, setting) {
                            dimension.compareTo("by_register_days") {
                                // Only a JSON array of register days opens the days view; any
                                // other value does nothing on tap.
                                if (it is JSONArray) {
                                    WorkloadCalendarDaysFragment(it, setting, entity).show(this@WorkloadCalendarFragment)
                                }
                            }
                            WorkloadCalendarDaysFragment()
                        }
                    }
                )

                notifyChanged()
            }
        }

        viewModel.loadingState.observe(viewLifecycleOwner) {
            // Null emissions are ignored, so the current state stays as it is.
            it ?: return@observe

            with(binding.recyclerView) {
                setLoadingState(it)
            }
        }
    }

    /**
     * Filter value getters get the view model's auth scope.
     */
    override fun createNewValueGetterGeneratorForFilter(
        property: Property,
        operation: Operation,
        parent: ViewGroup
    ): PropertyComponentGenerator<NewValueGetter<*>> =
        WorkloadPropertyFilterNewValueGetterGenerator(viewModel.authScope, property, parent)
}
