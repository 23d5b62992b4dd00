/*
 * Shows a list of three project actions (move, archive, delete) and rebuilds it each time
 * ProjectAdvancedViewModel's projectSetting emits. That view model is built with the shared
 * ProjectViewModel, which is looked up by the projectId navigation argument, so the shared one
 * must exist before either lazy property is read. Archive and delete ask for confirmation, show a
 * loading toast and then call the view model. Each message from the view model's event dismisses
 * the toast, shows the text and leaves the project screens. Insets keep the toolbar, the list and
 * the root clear of the system bars and the keyboard.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.R
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.item.AdvancedItemDefinition
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.init
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.advanced.MovementAdapter
import com.evrovik.base.widgets.advanced.moveProject
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.loadingState
import com.elnonia.ui.recyclerview.notifyChanged

class ProjectAdvancedSettingFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(PageToolbarRecyclerViewBinding::class.java, null)

    private val args by navArgs<ProjectAdvancedSettingFragmentArgs>()
    internal val projectViewModel by lazy {
        // If no shared ProjectViewModel is registered under this projectId, a plain Exception is
        // thrown on first access, so reading viewModel or opening the move action would crash.
        getSharedViewModel<ProjectViewModel>(args.projectId) ?: throw Exception()
    }
    /**
     * The factory ignores modelClass and always builds a ProjectAdvancedViewModel. The provider is
     * scoped to this fragment, so the factory runs only when no instance is stored yet, and that
     * instance survives configuration changes.
     */
    internal val viewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    ProjectAdvancedViewModel(projectViewModel) as T
            }
        )[ProjectAdvancedViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entering slides forward along the X axis; returning slides backward along the same axis.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)

        // Bottom padding adds the system bar inset so the last item can scroll above the
        // navigation bar. The bottom margin adds the keyboard height so the keyboard shrinks the
        // list instead of covering it. For example, base padding 0, a 48px bar and an 800px
        // keyboard give padding 48 and margin 800. Returning CONSUMED stops these insets from
        // reaching the list's children.
        binding.recyclerView.doOnApplyWindowInsets { v, windowInsets, padding, margin ->
            val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                padding.bottom + systemBarsInsets.bottom
            )
            (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = margin.bottom + imeInsets.bottom
                v.layoutParams = this
            }

            WindowInsetsCompat.CONSUMED
        }

        // The root takes the left and right system bar insets on top of its original padding. It
        // returns the insets unchanged so the children still receive them.
        binding.root.doOnApplyWindowInsets { v, windowInsets, padding, _ ->
            val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            v.setPadding(
                padding.left + systemBarsInsets.left,
                v.paddingTop,
                padding.right + systemBarsInsets.right,
                v.paddingBottom
            )
            // When the keyboard reports closed, focus is cleared on the root.
            v.doOnImeChanged(windowInsets) { isOpen ->
                if (!isOpen) {
                    v.clearFocus()
                }
            }

            windowInsets
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.init()
        binding.toolbar.title = stringRes(R.string.advanced_setting)
        binding.recyclerView.apply {
            setPadding(dp(15), paddingTop, dp(15), paddingBottom)
            bind(viewModel, this@ProjectAdvancedSettingFragment)
            initLoadingState()
        }

        // Every emission clears the list, marks loading as finished, adds all three items again
        // and redraws once, so no old items are kept.
        viewModel.projectSetting.observe(viewLifecycleOwner) { selectSetting ->
            binding.recyclerView.apply {
                data.clear()
                loadingState = LoadingState.SUCCESS
                data.add(
                    AdvancedItemDefinition(
                        SpannableString(stringRes(R.string.move_project)),
                        selectSetting,
                        stringRes(R.string.move_project_desc)
                    ) {
                        // The adapter gets the current project JSON and the current setting. The
                        // !! throws if projectJson has no value yet. The callback posts the new
                        // setting back into projectSetting, which runs this observer again, so the
                        // list then shows the new selection.
                        moveProject(
                            findFragment<Fragment>(),
                            MovementAdapter(
                                projectViewModel.projectJson.value!!,
                                Application.AGILE,
                                Model.PROJECT,
                                selectSetting
                            ) {
                                viewModel.projectSetting.postValue(it)
                            }
                        )
                    })
                data.add(
                    AdvancedItemDefinition(
                        SpannableString(stringRes(R.string.archive_project)),
                        null,
                        stringRes(R.string.archive_project_desc)
                    ) {
                        // The trailing block runs only after confirmation. The loading toast stays
                        // up until the event observer dismisses it.
                        alter(
                            stringRes(R.string.archive_project_confirm),
                            positiveText = spannableString(stringRes(com.evrovik.base.R.string.sure)).apply {
                                // The span runs from 0 to length, so the whole confirm label turns
                                // red.
                                setSpan(
                                    ForegroundColorSpan(colorRes(com.evrovik.base.R.color.red)),
                                    0,
                                    length,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            }
                        ) {
                            LoadingToast.show(context)

                            viewModel.archiveProject()
                        }
                    })

                data.add(
                    AdvancedItemDefinition(
                        SpannableString(stringRes(R.string.delete_project)).apply {
                            // The whole delete title is red, which marks it apart from the other
                            // two items.
                            setSpan(
                                ForegroundColorSpan(colorRes(R.color.red)),
                                0,
                                length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        },
                        null,
                        stringRes(R.string.delete_project_desc)
                    ) {
                        alter(
                            stringRes(R.string.delete_project_confirm),
                            positiveText = spannableString(stringRes(com.evrovik.base.R.string.sure)).apply {
                                setSpan(
                                    ForegroundColorSpan(colorRes(com.evrovik.base.R.color.red)),
                                    0,
                                    length,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            }
                        ) {
                            LoadingToast.show(context)

                            viewModel.deleteProject()
                        }
                    }
                )

                // A single notify after all three additions redraws the list once per emission.
                notifyChanged()
            }
        }

        // Any message, whether success or failure, closes the loading toast and navigates away.
        // The Toast uses the application context, so it can still show after this fragment is
        // gone.
        viewModel.event.observe(viewLifecycleOwner) { message ->
            LoadingToast.dismiss(context)

            Toast.makeText(
                Elnonia.applicationContext,
                message,
                Toast.LENGTH_SHORT
            ).show()

            // Popping inclusive removes projectFragment as well as this screen, so the user goes
            // back to whatever was below the project.
            findNavController().popBackStack(R.id.projectFragment, true)
        }
    }
}
