/*
 * Shows a two-row list for choosing language and timezone, and saves the choice through the view
 * model. Each time the view model's localization value changes, the rows are rebuilt. Timezone
 * options come from a bundled JSON resource and are labelled in Chinese or English to match the
 * current language. Each row opens a selector that writes a new Localization back into that same
 * LiveData, which triggers another rebuild. A toolbar save shows a loading toast, and the save
 * event then either applies the setting and recreates the activity or reports failure.
 */
package com.evrovik.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.fragment.app.viewModels
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.R
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.LocalUtils
import com.evrovik.base.tools.Localization
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.init
import com.evrovik.base.tools.map
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommon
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
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONObject

class LocalizationSettingFragment : Fragment() {

    private val binding: PageToolbarRecyclerViewBinding by FragmentViewBindingProperty(
        PageToolbarRecyclerViewBinding::class.java,
        null
    )
    private val viewModel: LocalizationSettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both transitions slide along the X axis; true is the forward direction on entry and
        // false plays it reversed when the fragment is popped.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the toolbar is padded for the top system bar.
        binding.toolbar.applySystemBars(EdgeToEdge.PADDING_TOP)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.init()
        binding.toolbar.title = stringRes(R.string.language_and_timezone)

        binding.toolbar.inflateMenu(R.menu.menu_localization)
        // Returning true consumes the click. On failure the saveEvent observer dismisses the
        // loading toast; on success the activity is recreated instead.
        binding.toolbar.menu.findItem(R.id.save).setOnMenuItemClickListener {
            viewModel.saveLocalization()
            LoadingToast.show(binding.toolbar.context)
            true
        }

        binding.recyclerView.bind(viewModel, this)
        binding.recyclerView.initLoadingState()

        // Every emission clears the rows first. A null value leaves the list empty but still
        // marked as loaded.
        viewModel.localization.observe(viewLifecycleOwner) {
            binding.recyclerView.getData().clear()
            binding.recyclerView.setLoadingState(LoadingState.SUCCESS)

            if (it == null) {
                binding.recyclerView.notifyChanged()
                return@observe
            }

            val timezones = mutableListOf<Select>()
            val stream = binding.recyclerView.resources.openRawResource(com.evrovik.base.R.raw.timezones)
            // The buffer is sized by available() on the raw resource and filled with a single
            // read.
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            stream.close()

            val json = String(buffer, Charsets.UTF_8)
            // Timezone names are taken in the currently selected language
            JSONArray(json).map { item ->
                val parser = Parser(ParserData(JsonDsl(), item as JSONObject))
                // Each JSON entry becomes a Select whose id is its "code" field. Its name is
                // "name_locales.zh-cn" when the current language is "zh-cn" and
                // "name_locales.en-us" otherwise, with any missing field becoming an empty string.
                timezones.add(
                    Select(
                        parser.operation.directReturn("code", String::class) ?: "",
                        "",
                        if (it.language == "zh-cn") parser.operation.directReturn("name_locales.zh-cn", String::class)
                            ?: "" else parser.operation.directReturn("name_locales.en-us", String::class) ?: ""
                    )
                )
            }

            val languages = listOf(
                Select("zh-cn", "", "简体中文"), Select("en-us", "", "English")
            )

            // An unknown language falls back to the first entry, "zh-cn". An unknown timezone
            // falls back to "Asia/Shanghai" with an empty name, so its row shows a blank value.
            val language = languages.firstOrNull { s -> s.id == it.language } ?: languages[0]
            val timezone =
                timezones.firstOrNull { s -> s.id == it.timezone } ?: Select("Asia/Shanghai", "", "")

            // Choosing a language keeps the current timezone, and choosing a timezone keeps the
            // current language. Assigning the new value re-runs this observer, so the rows redraw
            // with the new pick. A null selection changes nothing.
            val pickLanguage: () -> Unit = {
                selectCommon(
                    binding.recyclerView.findFragment(),
                    CommonSelectorAdapter(true, false, null, language, languages) { select ->
                        if (select != null) {
                            viewModel.localization.value = Localization(select.id, it.timezone)
                        }
                    }
                )
            }
            val pickTimezone: () -> Unit = {
                selectCommon(
                    binding.recyclerView.findFragment(),
                    CommonSelectorAdapter(true, false, null, timezone, timezones) { select ->
                        if (select != null) {
                            viewModel.localization.value = Localization(it.language, select.id)
                        }
                    }
                )
            }

            // Rows are added in a fixed order: language first, then timezone.
            binding.recyclerView.getData().add(
                BindItemDefinition(stringRes(R.string.language), language.name, pickLanguage)
            )
            binding.recyclerView.getData().add(
                BindItemDefinition(stringRes(R.string.timezone), timezone.name, pickTimezone)
            )

            binding.recyclerView.notifyChanged()
        }

        // On true, the current localization is applied through the application context and the
        // activity is recreated so the new language takes effect. If localization is null, nothing
        // happens. False and null both take the failure branch.
        viewModel.saveEvent.observe(viewLifecycleOwner) {
            if (it == true) {
                viewModel.localization.value?.let { localization ->
                    LocalUtils.updateLocalization(
                        Elnonia.applicationContext,
                        localization
                    )
                    activity?.let { a -> ActivityCompat.recreate(a) }
                }
            } else {
                LoadingToast.dismiss(context)
                Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
