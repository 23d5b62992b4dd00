/*
 * Shows a form for registering or updating a workload and sends it through
 * RegisterWorkloadViewModel. The view model emits a map of form items; loadContent rebuilds the
 * recycler view rows from it on each emission, and each row's click handler writes changes back
 * through the view model's update methods. The confirm menu item calls register, and two observers
 * handle the result: one shows or hides a loading toast, and the other parses the response. That
 * response shows either a dialog for a day over its hour limit or the outcome passed to
 * RegisterResultHandler.
 */
package com.evrovik.workload

import android.app.DatePickerDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.model.data.BroadObjectType
import com.evrovik.base.tools.alterBuilder
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.State
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.dialog.ExpandableAction
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import com.evrovik.workload.databinding.FragmentRegisterWorkloadBinding
import com.evrovik.workload.model.data.Workload
import com.evrovik.workload.tools.WorkloadSetting
import com.evrovik.workload.tools.correct
import com.evrovik.workload.tools.transform
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.data.LoadingState
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar

/**
 * Needs a "uuid" string argument, and can take an optional "itemType" argument that locks the
 * object type chosen in the form.
 */
class RegisterWorkLoadFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentRegisterWorkloadBinding::class.java, null)

    internal val uuid: String by lazy {
        // Throws when the argument is missing, so reading uuid or viewModel before arguments are
        // set fails.
        arguments?.getString("uuid") ?: throw Exception()
    }

    /**
     * The factory runs only when the provider has no stored RegisterWorkloadViewModel for this
     * fragment, so the uuid is passed once and the instance outlives configuration changes.
     */
    internal val viewModel: RegisterWorkloadViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                RegisterWorkloadViewModel(uuid) as T
        })[RegisterWorkloadViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter slides forward along the X axis, and return slides backward.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
        // A given item type locks the type selection
        arguments?.getString("itemType")?.takeIf { it.isNotBlank() }?.let {
            // The type stays locked even when findByKey finds no match; in that case the view
            // model's type is just not updated.
            viewModel.isTypeLocked = true
            BroadObjectType.findByKey(it)?.let { type ->
                viewModel.updateBroadObjectType(type)
            }
        }
        // Adds the navigation bar height to the list's bottom padding so the last rows can scroll
        // clear of it.
        binding.recyclerView.doOnApplyWindowInsets { view, insets, padding, _ ->
            view.updatePadding(bottom = padding.bottom + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            insets
        }
        // Adds the keyboard (IME) height to the root's bottom padding so the form moves up above
        // the soft keyboard.
        binding.root.doOnApplyWindowInsets { view, insets, padding, _ ->
            view.updatePadding(bottom = padding.bottom + insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
            insets
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.apply {
            init()
            title = stringRes(R.string.register_workload)
            inflateMenu(R.menu.menu_register_workload)
            menu.findItem(R.id.confirm).apply {
                // Colors the whole confirm title, from index 0 to its length, with the primary
                // color.
                title = SpannableStringBuilder().apply {
                    append(SpannableString(stringRes(R.string.confirm)).apply {
                        setSpan(ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
                }
                // Returning true marks the click as handled. Each tap starts a new register call.
                setOnMenuItemClickListener {
                    viewModel.register()
                    true
                }
            }
        }

        binding.recyclerView.apply {
            bind(viewModel, this@RegisterWorkLoadFragment)
            layoutManager = RegisterWorkloadLayoutManager(context)
            initLoadingState()
        }

        // Each emitted map replaces all rows through loadContent.
        viewModel.sourceLiveData.observe(viewLifecycleOwner, ::loadContent)

        viewModel.sourceLiveData.observe(viewLifecycleOwner, ::loadContent)

        // Only LOADING and FINISHED change the toast; every other state is ignored.
        viewModel.registerEvent.observe(viewLifecycleOwner) {
            when (it) {
                State.LOADING -> LoadingToast.show(context)
                State.FINISHED -> {
                    LoadingToast.dismiss(context)
                }
                else -> Unit
            }
        }

        viewModel.registerResponse.observe(viewLifecycleOwner) {
            // Reads the "value" field of the raw response and branches on its JSON type.
            Parser(ParserData(JsonDsl(), it)).apply {
                "value" { value: Any ->
                    if (value is JSONArray) {
                        // An array "value" is the days, checked for limits.
                        alertAnyExceedLimit(value, viewModel.workloadWithSetting.setting)
                    } else if (value is JSONObject) {
                        // An object "value" carries is_success and its audit_report.
                        RegisterResultHandler(this@RegisterWorkLoadFragment)(Parser(ParserData(JsonDsl(), value)))
                    }
                }
            }
        }
    }

    // Shows a dialog for the first day that exceeds the limit
    internal fun alertAnyExceedLimit(byRegisterDays: JSONArray, setting: WorkloadSetting) {
        // Walks the days in array order and stops at the first with exceed_limit true, so at most
        // one dialog appears per response. Each element must be a JSONObject or the cast throws.
        for (index in 0 until byRegisterDays.length()) {
            val parser = Parser(ParserData(JsonDsl(), byRegisterDays[index] as JSONObject))
            // A missing flag counts as not exceeded, so that day is skipped.
            val exceedLimit = parser.operation.directReturn("exceed_limit", Boolean::class) ?: false
            if (!exceedLimit) continue
            // Missing hour figures default to 0.0. A missing available figure therefore selects
            // the short title message.
            val availableHour = parser.operation.directReturn("man_hour.available_for_register", Double::class) ?: 0.0
            // The fallback is the current time in seconds, which matches the timeSeconds2MD
            // formatting below.
            val dateTimeMillis = parser.operation.directReturn("date", Long::class)
                ?: (System.currentTimeMillis() / 1000)
            val registeredHour = parser.operation.directReturn("man_hour.registered", Double::class) ?: 0.0

            // No remaining capacity (available 0.0 or less) shows only the date. Otherwise the
            // message lists registered and available hours, converted with transform(setting),
            // with 0 shown when correct() yields null.
            val content = if (availableHour <= 0.0) {
                stringRes(R.string.workload_upper_limit_alert_title,
                    dateTimeMillis.timeSeconds2MD())
            } else {
                stringRes(R.string.workload_upper_limit_alert_desc,
                    dateTimeMillis.timeSeconds2MD(),
                    registeredHour.transform(setting).correct() ?: 0,
                    setting.unit(),
                    availableHour.transform(setting).correct() ?: 0,
                    setting.unit()
                )
            }
            // A non-null record means an existing workload is being edited, and the dialog
            // receives that as a flag.
            val isUpdateWorkload = viewModel.record != null
            RegisterResponseDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("RegisterResponseDialogFragment.register_days_args", content)
                    putBoolean("RegisterResponseDialogFragment.is_update_workload_args", isUpdateWorkload)
                }
            }.show(childFragmentManager, null)
            break
        }
    }

    /**
     * Rows follow the map's iteration order. Keys not matched below add no row.
     */
    private fun loadContent(items: Map<String, FormItem>) {
        binding.recyclerView.apply {
            setLoadingState(LoadingState.SUCCESS)
            // Clearing first keeps repeated emissions from stacking duplicate rows.
            data.clear()
            items.forEach { (_, item) ->
                when (item.key) {
                    "work_category_id" -> {
                        // The category list is read when the rows are built. Each tap builds a new
                        // dialog with one action per category.
                        val categories = viewModel.workloadWithSetting.setting.workCategories
                        data.add(OptionItemDefinition(item) { view ->
                            ListExpandableDialogFragment().apply {
                                categories.forEach { category ->
                                    actions.add(ExpandableAction(category.name) {
                                        this@RegisterWorkLoadFragment.viewModel.updateWorkCategory(category)
                                    })
                                }
                            }.show(view)
                        })
                    }
                    "work_content" -> data.add(DescriptionItemDefinition(item, viewLifecycleOwner) {
                        viewModel.updateDescription(it)
                    })
                    "foreignId" -> {
                        // The item's extra must be a Workload for the hour rows to show values.
                        // Otherwise they receive null.
                        val workload = item.extra as? Workload
                        // Passes true as the second argument only when there is no record, meaning
                        // a new registration.
                        data.add(BroadObjectChooserItemDefinition(item, viewModel.record == null) {
                            ForeignTypeClickHandler(items, this@RegisterWorkLoadFragment)(it)
                        })
                        data.add(HourItemDefinition(stringRes(R.string.estimated),
                            workload?.estimated.correct(),
                            viewModel.workloadWithSetting.setting))
                        data.add(HourItemDefinition(stringRes(R.string.register_workload_option_reported),
                            workload?.reported.correct(),
                            viewModel.workloadWithSetting.setting))
                        val reportDouble = workload?.reported
                        val remainingDouble = workload?.remaining
                        // A missing figure or a non-positive total gives 0.0 progress, which also
                        // avoids dividing by zero.
                        if (reportDouble == null || remainingDouble == null || remainingDouble + reportDouble <= 0) {
                            data.add(ProgressItemDefinition(0.0))
                        } else {
                            // Example: reported 3.0 and remaining 1.0 give 3.0 / 4.0 = 0.75.
                            val progress = reportDouble / (remainingDouble + reportDouble)
                            data.add(ProgressItemDefinition(progress))
                        }
                    }
                    "foreign_type" -> {
                        // The click handler is always attached, but selectBroadObjectType returns
                        // at once when the type is locked.
                        data.add(BroadObjectChooserItemDefinition(item, true) { view ->
                            selectBroadObjectType(
                                view,
                                viewModel.isTypeLocked) { type ->
                                viewModel.updateBroadObjectType(type)
                            }
                        })
                    }
                    "register_date" -> data.add(OptionItemDefinition(item) {
                        // Starts from now, or from requestValue read as seconds, for example 86400
                        // becomes 86400000 ms.
                        val calendar = Calendar.getInstance().apply {
                            (item.requestValue as? Number)?.let { seconds ->
                                timeInMillis = seconds.toLong() * 1000
                            }
                        }
                        DatePickerDialog(context, { _, year, month, dayOfMonth ->
                            calendar.set(year, month, dayOfMonth)
                            viewModel.updateDate(calendar.timeInMillis)
                        },
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show()
                    })
                    "duration" -> data.add(OptionItemDefinition(item) {
                        // Both hour fields share this editor and differ only by the key passed on.
                        // A null value opens an empty field.
                        setWorkloadOverviewValue(item.title, context, (item.requestValue ?: "").toString(), item.key)
                    })
                    "expect_remaining_man_hour" -> data.add(OptionItemDefinition(item) {
                        setWorkloadOverviewValue(item.title, context, (item.requestValue ?: "").toString(), item.key)
                    })
                    else -> Unit
                }
            }
            notifyChanged()
        }
    }

    /**
     * The positive button hands the entered text, the key ("" when null) and this fragment to
     * OverviewValueAction. Negative and cancel do nothing.
     */
    private fun setWorkloadOverviewValue(title: String?, context: Context, number: String, requestKey: String?) {
        val text = doubleEditText(context, number)
        val builder = alterBuilder(context,
            onNegative = {},
            onPositive = {
                OverviewValueAction(text, requestKey.orEmpty(), this)()
            })
        builder.setTitle(title)
        builder.setView(text)
        builder.setOnCancelListener { }
        builder.create().show()
    }

    private fun selectBroadObjectType(
        view: View,
        isLocked: Boolean,
        callback: (BroadObjectType) -> Unit
    ) {
        // A locked type opens no dialog, so the tap has no visible effect.
        if (isLocked) return
        ListExpandableDialogFragment().apply {
            // Offers one action per BroadObjectType entry, in declaration order.
            BroadObjectType.entries.forEach { type ->
                actions.add(ExpandableAction(broadObjectTypeContent(type)) {
                    callback(type)
                })
            }
        }.show(view)
    }

    companion object {
        /**
         * Builds the query names "uuid" and "itemType", which match the argument keys read by uuid
         * and onCreateView. transitionName defaults to foreignId. A null argument is written into
         * the string template as the text "null".
         */
        fun deepLink(
            uuid: String,
            foreignId: String?,
            transitionName: String? = foreignId,
            itemType: String? = null
        ): Uri = Uri.parse(
            "evrovik://workload/register_workload?uuid=$uuid&foreignId=$foreignId" +
                    "&transitionName=$transitionName&itemType=$itemType"
        )
    }

}
