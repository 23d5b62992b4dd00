/*
 * Base fragment that connects a view model's filter and sort behaviour to a PresentationActionBar
 * and saves the action data whenever it changes. In onViewCreated it binds the bar with an
 * anonymous filter adapter. That adapter sends generator creation to overridable hooks and passes
 * filter results to the view model. The fragment then observes actionData and saves each non-null
 * value. Subclasses provide actionViewModel and may override the generators, showSort and
 * onSortClick.
 */
package com.evrovik.base.components.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.authScope
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.property.NewValueGetterGenerator
import com.evrovik.base.property.PropertyComponentGenerator
import com.evrovik.base.property.PropertyItemContentGenerator
import com.evrovik.base.property.PropertyItemContentMeta
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.base.property.filter.Operation
import com.evrovik.base.property.filter.PropertyFilterAdapter
import com.evrovik.base.widgets.selector.AllUserSelectorAdapter
import com.evrovik.base.widgets.selector.UserSelectorAdapter

abstract class PresentationActionFragment<
        T : PresentationActionViewModel<R>,
        R : PresentationActionData,
        >(
) : Fragment() {
    /**
     * Built lazily on first access, which in this class is the bind call in onViewCreated.
     */
    val presentationActionBar: PresentationActionBar by lazy {
        PresentationActionBar(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // showSort() is read once here and onSortClick is passed as a function reference, so the
        // bar keeps whatever was true when the view was created.
        presentationActionBar.bind(
            actionViewModel,
            object : PropertyFilterAdapter {
                override fun createContentGenerator(
                    property: Property,
                    operation: Operation
                ): PropertyComponentGenerator<PropertyItemContentMeta> {
                    return createContentGeneratorForFilter(property, operation)
                }

                override fun createNewValueGetterGenerator(
                    property: Property,
                    operation: Operation,
                    parent: ViewGroup
                ): PropertyComponentGenerator<NewValueGetter<*>> {
                    return createNewValueGetterGeneratorForFilter(property, operation, parent)
                }

                override suspend fun getProperties(): List<Property> {
                    return actionViewModel.getProperties()
                }

                // A null list clears all conditions and ignores logic; any list, even an empty
                // one, replaces the conditions and combines them with logic.
                override fun callback(conditions: List<Condition>?, logic: ConditionLogic) {
                    if (conditions == null) {
                        actionViewModel.resetActionDataConditions()
                    } else {
                        actionViewModel.setNewActionDataConditions(conditions, logic)
                    }
                }
            },
            showSort(),
            ::onSortClick
        )

        val actionData = actionViewModel.actionData
        // The observer is tied to the view lifecycle, so saving stops when the view is destroyed
        // and starts again for each new view.
        actionData.observe(viewLifecycleOwner) { data ->
            if (data == null) return@observe
            actionViewModel.saveActionData(data)
        }
    }

    open fun createContentGeneratorForFilter(
        property: Property,
        operation: Operation
    ): PropertyComponentGenerator<PropertyItemContentMeta> {
        return PropertyItemContentGenerator(property)
    }

    open fun createNewValueGetterGeneratorForFilter(
        property: Property,
        operation: Operation,
        parent: ViewGroup
    ) : PropertyComponentGenerator<NewValueGetter<*>> {
        // Only the user selector is customized, so user-valued filter properties offer all users
        // available through the view model's authScope.
        return object : NewValueGetterGenerator(property, parent) {
            override fun userSelectorAdapter(): UserSelectorAdapter {
                return AllUserSelectorAdapter(
                    actionViewModel.authScope
                )
            }
        }
    }

    /**
     * Must be ready by onViewCreated, because both the bind call and the observer read it there.
     */
    abstract val actionViewModel: T

    /**
     * Defaults to true, which tells the bar to show sorting.
     */
    open fun showSort(): Boolean {
        return true
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun onSortClick() {

    }
}
