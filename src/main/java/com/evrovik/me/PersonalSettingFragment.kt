/*
 * Displays the signed-in account's basic profile as rows in a recycler view and saves edits from a
 * toolbar action. When `profile` emits, `loadContent` rebuilds the rows from the JSON and seeds
 * the view model's `requestMap` with the current name and gender. The editable rows' callbacks
 * write changes back into that same map. Tapping the toolbar item shows a loading toast and asks
 * the view model to save. `saveEvent` then dismisses the toast, shows a success message and pops
 * back.
 */
package com.evrovik.me

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.R
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.init
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.data.LoadingState
import org.json.JSONObject

class PersonalSettingFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(PageToolbarRecyclerViewBinding::class.java, null)
    private val viewModel by viewModels<PersonalSettingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forward transitions use `true` and backward ones use `false`, so the slide direction
        // along X reverses when the user returns.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.apply {
        // The toolbar gets top padding equal to the status bar inset, so its content is not drawn
        // under the system bar.
        toolbar.applySystemBars(EdgeToEdge.PADDING_TOP)
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            toolbar.init()
            toolbar.title = stringRes(R.string.basic_info)
            // The menu comes from the agile module, and only its `create` item is used here,
            // relabelled below.
            toolbar.inflateMenu(com.evrovik.agile.R.menu.menu_create_project)
            toolbar.menu.findItem(com.evrovik.agile.R.id.create).apply {
                // The `sure` label is coloured `colorPrimary` over its whole length, from 0 to
                // `length`.
                title = SpannableStringBuilder().apply {
                    append(SpannableString(stringRes(R.string.sure)).apply {
                        setSpan(
                            ForegroundColorSpan(colorRes(com.evrovik.agile.R.color.colorPrimary)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    })
                }
                setOnMenuItemClickListener {
                    LoadingToast.show(toolbar.context)
                    // The loading toast stays up until the `saveEvent` observer below dismisses
                    // it.
                    viewModel.savePersonalSetting()
                    true
                }
            }
            binding.recyclerView.apply {
                // The view model passed here implements `RecyclerViewViewModel` through the
                // delegate built in `PersonalSettingViewModel`.
                bind(viewModel, this@PersonalSettingFragment)
                setPadding(0, dp(15), 0, 0)
                // The list starts in the loading state, and `loadContent` switches it to SUCCESS
                // once the profile arrives.
                initLoadingState()
            }
        }

        viewModel.apply {
            // Because the observer is tied to `viewLifecycleOwner`, a recreated view re-observes
            // `profile`, receives its latest value and rebuilds the rows.
            profile.observe(viewLifecycleOwner, { loadContent(it) })
            saveEvent.observe(viewLifecycleOwner, {
                LoadingToast.dismiss(context)
                Toast.makeText(
                    Elnonia.applicationContext,
                    stringRes(R.string.edit_basic_info_success),
                    Toast.LENGTH_SHORT
                ).show()
                // Navigation happens only after a save event, so the screen stays open until the
                // save coroutine finishes.
                findNavController().navigateUp()
            })
        }
    }

    /**
     * Builds five rows from the profile JSON, in this order: name, gender, department, job title
     * and employee number.
     */
    private fun loadContent(data: JSONObject) {
        binding.apply {
            // Clearing first keeps repeated emissions from stacking duplicate rows.
            recyclerView.getData().clear()
            recyclerView.setLoadingState(LoadingState.SUCCESS)

            val parser = Parser(ParserData(JsonDsl(), data))
            // A missing `value.display_name` becomes "", so the row and the request both show an
            // empty name.
            val name = parser.operation.directReturn("value.display_name", String::class) ?: ""
            // Seeding the map means a save without edits still sends the loaded name, and the row
            // callback overwrites it when the user edits.
            viewModel.requestMap["display_name"] = name
            recyclerView.getData().add(PersonItemDefinition(
                stringRes(R.string.setting_name),
                name
            ) {
                viewModel.requestMap["display_name"] = it
            })
            val department = parser.operation.directReturn("references.department.name", String::class) ?: ""
            val job = parser.operation.directReturn("references.job.name", String::class) ?: ""
            // Unlike the string fields, gender is not defaulted, so a missing value stays null and
            // is stored as null in `requestMap`.
            val gender = parser.operation.directReturn("value.gender", Int::class)
            viewModel.requestMap["gender"] = gender
            recyclerView.getData().add(PersonGenderItemDefinition(gender) {
                viewModel.requestMap["gender"] = it
            })
            // Department, job title and employee number rows get no callback, so edits to them
            // never reach `requestMap`.
            recyclerView.getData()
                .add(PersonItemDefinition(stringRes(R.string.department), department))
            recyclerView.getData().add(PersonItemDefinition(stringRes(R.string.job_title), job))
            recyclerView.getData().add(PersonItemDefinition(
                stringRes(R.string.job_number),
                parser.operation.directReturn("value.employee_number", String::class) ?: ""
            ))
            // Notifying once after all adds refreshes the whole list in a single step.
            recyclerView.notifyChanged()
        }
    }
}
