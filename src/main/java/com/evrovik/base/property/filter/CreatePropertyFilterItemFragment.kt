/*
 * Shows a bottom dialog in which the user picks a property, then an operation for it, then, unless
 * the operation is EMPTY or EXISTS, a value, and finally asks the view model to add the resulting
 * filter item. The companion's invoke puts the filter and create ids into the arguments and
 * registers the callback in createCallbacks under the create id. The lazy properties read those
 * ids back, and the dialog's own view model is built from them. The shared filter view model,
 * found by filter id, supplies the loaded properties. LiveData for property, operation and valued
 * property drives the labels, the value row's visibility and the rendered value.
 */
package com.evrovik.base.property.filter

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentCreatePropertyFilterItemBinding
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.loge
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.LoadingFragment
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommon
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bottom dialog for creating a filter item; expects the filterId and createId arguments.
 */
internal class CreatePropertyFilterItemFragment : UnderToolBarBottomDialogFragment() {
    companion object {
        private const val FILTER_ID = "CreatePropertyFilterItemFragment.filterId"
        private const val PROPERTY_ID = "CreatePropertyFilterItemFragment.propertyId"
        private const val CREATE_ID = "CreatePropertyFilterItemFragment.createId"

        /**
         * Builds the dialog for filterId. A fresh random UUID string becomes the create id, so
         * each instance has its own key in both the arguments and createCallbacks. Callers must go
         * through this function, because the lazy ids throw when the arguments are missing.
         */
        operator fun invoke(
            filterId: String,
            callback: (filterItem: FilterItem) -> Unit,
        ): CreatePropertyFilterItemFragment {
            val fragment = CreatePropertyFilterItemFragment()
            val createId = java.util.UUID.randomUUID().toString()
            fragment.arguments = Bundle().apply {
                putString(FILTER_ID, filterId)
                putString(CREATE_ID, createId)
            }
            // A Bundle can't carry a lambda, so the callback is kept in createCallbacks under the
            // create id, which the view model also receives.
            createCallbacks[createId] = callback
            return fragment
        }
    }

    private val binding by FragmentViewBindingProperty(FragmentCreatePropertyFilterItemBinding::class.java, null)

    internal val filterId: String by lazy {
        // Throws when the dialog was built without this argument. The first read happens when
        // viewModel or filterViewModel is first used.
        arguments?.getString(FILTER_ID) ?: throw Exception()
    }

    internal val createId: String by lazy {
        arguments?.getString(CREATE_ID) ?: throw Exception()
    }

    internal val viewModel: CreateFilterItemViewModel by lazy {
        // The factory ignores modelClass and always builds CreateFilterItemViewModel from both
        // ids. Because the model is scoped to this fragment, the provider returns the same
        // instance for as long as the fragment's store lives.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CreateFilterItemViewModel(filterId, createId) as T
        }).get(CreateFilterItemViewModel::class.java)
    }

    internal val filterViewModel: PropertyFilterViewModel by lazy {
        // Throws when getSharedViewModel gives nothing for this filter id or gives a different
        // type.
        getSharedViewModel(filterId) as? PropertyFilterViewModel ?: throw Exception()
    }

    override var backgroundAlpha = 0.1f

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading overlay covers stateContainer, and its id is kept so the properties observer
        // below can hide it.
        val loadingId = LoadingFragment.show(this, binding.stateContainer.id)

        binding.header.close.apply {
            val padding = dp(14)
            setPadding(padding, padding, padding, padding)
            setImageResource(R.drawable.icon_arrow_backward)
            setOnClickListener {
                dismiss()
            }
        }

        binding.header.title.setText(stringRes(R.string.create_property_filter_item))

        // No check is made here, so addFilterItem runs even when property or operation is still
        // unset.
        binding.header.sure.setOnClickListener {
            viewModel.addFilterItem()
            dismiss()
        }

        binding.propertyLayout.setOnClickListener {
            selectCommon(
                CommonSelectorAdapter(conditionCollection = viewModel.getSelectableProperties()) {
                    viewModel.saveSelectedProperty(it?.id)
                }
            )
        }

        binding.operationLayout.setOnClickListener {
            val ops = viewModel.getSelectableOperations()
            // Null means no property is chosen yet. An empty list means the chosen property has no
            // supported operation, so its key, type and name are logged before the toast.
            when {
                ops == null -> toast(stringRes(R.string.please_select_property))
                ops.isEmpty() -> {
                    val property = viewModel.property.value
                    loge(
                        "property: key=${property?.key} type=${property?.type} name=${property?.name}"
                    )
                    toast(stringRes(R.string.unsupported_property))
                }
                else -> {
                    selectCommon(
                        CommonSelectorAdapter(conditionCollection = ops.map { Select(it.id, "", it.title) }) {
                            viewModel.saveSelectedOperation(it?.id)
                        }
                    )
                }
            }
        }

        binding.valueLayout.setOnClickListener {
            val property = viewModel.property.value
            val operation = viewModel.operation.value

            // Tapping the value row does nothing until both property and operation are chosen.
            if (property == null || operation == null) {
                return@setOnClickListener
            }

            // The property is converted for the operation in VALUE_GETTER mode. If no adapter is
            // registered for this filter id, or the generated object is not a NewValueGetter,
            // getter is null and the launched block does nothing.
            val truePropertyPair = property.transformTrueTypeProperty(operation, TransformType.VALUE_GETTER)
            val getter = adapters[filterId]?.createNewValueGetterGenerator(
                truePropertyPair, operation, binding.valueLayout
            )?.generate() as? NewValueGetter<*>

            // Runs in the view's lifecycle scope, so a pending pick is cancelled when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                getter?.saveValue(newProperty = truePropertyPair, originOp = operation)
            }
        }

        filterViewModel.properties.observe(viewLifecycleOwner) {
            // Hide is called on every emission, and the first one removes the overlay.
            LoadingFragment.hide(this, loadingId)
        }

        viewModel.property.observe(viewLifecycleOwner) { property ->
            binding.propertyName.text = property?.name ?: SpannableStringBuilder().apply {
                append(
                    spannableString(
                        stringRes(R.string.please_select),
                        ForegroundColorSpan(colorRes(R.color.base_5))
                    )
                )
            }
        }

        viewModel.operation.observe(viewLifecycleOwner) { operation ->
            binding.operationName.text = operation?.title ?: SpannableStringBuilder().apply {
                append(
                    spannableString(
                        stringRes(R.string.please_select),
                        ForegroundColorSpan(colorRes(R.color.base_5))
                    )
                )
            }
            // EMPTY and EXISTS take no value, so the value row is hidden for them and shown for
            // every other operation.
            if (operation == Operation.EMPTY || operation == Operation.EXISTS) {
                binding.valueLayout.gone()
            } else {
                binding.valueLayout.visible()
            }
        }

        // Each new valued property rebuilds the value content from scratch.
        viewModel.valuedProperty.observe(viewLifecycleOwner) { property ->
            setContentView(property)
        }
    }

    /**
     * Picks a value for newProperty, the property converted for originOp, and shows it on the
     * chosen property. The request value is kept by the filter view model under the property key.
     */
    private suspend fun NewValueGetter<*>.saveValue(newProperty: Property, originOp: Operation) {
        // The star-projected receiver is cast to NewValueGetter<Any?> so that setPropertyValue can
        // accept it.
        @Suppress("UNCHECKED_CAST")
        newProperty.setPropertyValue(this as NewValueGetter<Any?>, filterViewModel)
        // A value picked for another operation than the current one is dropped.
        if (viewModel.operation.value != originOp) return
        // Copies the currently selected property instead of mutating the object held by the
        // LiveData, taking only value from the converted property. The result is null if no
        // property is selected.
        viewModel.updateValuedProperty(viewModel.property.value?.copy()?.also { it.value = newProperty.value })
    }

    private fun setContentView(property: Property?) {
        // Old content is cleared first. If no adapter exists for the filter id, the container is
        // left empty with no placeholder.
        binding.valueContent.removeAllViews()
        val adapter = adapters[filterId] ?: return
        val operation = viewModel.operation.value

        // Content renders only when the property has a value and an operation is set. Otherwise
        // the "nothing" placeholder is shown.
        if (property?.value != null && operation != null) {
            val truePropertyPair = property.transformTrueTypeProperty(operation, TransformType.CONTENT)
            val meta = adapter.createContentGenerator(truePropertyPair, operation).generate()
            // When the generator or the transformer yields null, nothing is added and the
            // container stays empty.
            val content = meta?.run { adapter.createContentMetaTransformer().transform(this) }
            content?.run {
                val contentView = createContentView(binding.valueContent)
                // Both view kinds are pushed to the end edge so the value lines up opposite its
                // label.
                if (contentView is TextView) {
                    contentView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                } else if (contentView is FlexboxLayout) {
                    contentView.justifyContent = JustifyContent.FLEX_END
                }
                bindContent(contentView, viewLifecycleOwner)
                binding.valueContent.addView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        } else {
            TextView(context).apply {
                text = stringRes(R.string.nothing)
                // The size from dimenRes is applied as pixels.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_base))
                gravity = Gravity.END
                setTextColor(colorRes(R.color.base_5))
            }.also {
                binding.valueContent.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }
}
