/*
 * Shows a settings screen for one space with three actions: move, archive and delete. The fragment
 * looks up the space's shared view model by the spaceId navigation argument and wraps it in a
 * screen-local view model. It rebuilds the list of action items each time that view model's
 * spaceSetting changes. Archive and delete each ask for confirmation, show a loading toast and
 * call the view model. Any value on its event stream dismisses the toast, shows the message and
 * pops back past the space screen.
 */
package com.evrovik.wiki

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.item.AdvancedItemDefinition
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.init
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.advanced.MovementAdapter
import com.evrovik.base.widgets.advanced.moveProject
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.data.LoadingState

class SpaceAdvancedSettingFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(PageToolbarRecyclerViewBinding::class.java, null)
    private val args by navArgs<SpaceAdvancedSettingFragmentArgs>()
    val spaceViewModel by lazy {
        // Throws if no shared SpaceViewModel is registered under this id, so the screen only works
        // while the space screen's view model exists.
        getSharedViewModel<SpaceViewModel>(args.spaceId) ?: throw Exception()
    }
    val viewModel by lazy {
        // A custom factory is needed because SpaceAdvancedSettingViewModel takes the space view
        // model in its constructor. ViewModelProvider keeps the instance for this fragment, so the
        // factory runs only on the first lookup.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SpaceAdvancedSettingViewModel(spaceViewModel) as T
        }).get(SpaceAdvancedSettingViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enter and return slide along the X axis, with the flag giving the forward or backward
        // direction.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.run {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            // The system bar inset goes into bottom padding, so the last item can scroll clear of
            // the navigation bar. The keyboard inset goes into bottom margin, which shrinks the
            // list to sit above the IME. Both values are added to the padding and margins passed
            // to the callback. Returning CONSUMED stops these insets from reaching the list's
            // children.
            recyclerView.doOnApplyWindowInsets { v, insets, padding, margins ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                v.updatePadding(bottom = padding.bottom + bars.bottom)
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = margins.bottom + ime.bottom
                }
                WindowInsetsCompat.CONSUMED
            }
            // The root takes only the side system bar insets as padding and returns the insets
            // unchanged, so the toolbar and the list still receive them.
            root.doOnApplyWindowInsets { v, insets, padding, _ ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updatePadding(
                    left = padding.left + bars.left,
                    right = padding.right + bars.right
                )
                // When the callback reports false, focus is cleared from the root.
                v.doOnImeChanged(insets) {
                    if (!it) {
                        v.clearFocus()
                    }
                }
                insets
            }
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.init()
        binding.toolbar.title = stringRes(R.string.advanced_setting)

        binding.recyclerView.run {
            // Adds a fixed 15 dp gutter on both sides; the list's inset listener only changes its
            // bottom padding, so the two do not collide.
            updatePadding(left = dp(15), right = dp(15))

            bind(viewModel, this@SpaceAdvancedSettingFragment)
            // The list stays in its loading state until the first spaceSetting value arrives and
            // sets SUCCESS.
            initLoadingState()

            viewModel.spaceSetting.observe(viewLifecycleOwner) {
                setLoadingState(LoadingState.SUCCESS)

                // The items are cleared and rebuilt on every emission, so repeated values never
                // duplicate rows. Only the move item shows the current setting; archive and delete
                // pass null.
                data.clear()
                data.add(
                    AdvancedItemDefinition(
                        SpannableString(stringRes(R.string.space_move)),
                        it,
                        stringRes(R.string.space_move_description)
                    ) {
                        val fragment = findFragment<Fragment>()

                        moveProject(
                            fragment,
                            MovementAdapter(
                                spaceViewModel.spaceJson.value!!,
                                Application.WIKI,
                                Model.SPACE,
                                it
                            ) {
                                // posts the value the move flow hands back into spaceSetting,
                                // which re-runs the observer above and rebuilds all three items
                                // with the new value; postValue also works off the main thread.
                                viewModel.spaceSetting.postValue(it)
                            }
                        )
                    }
                )

                data.add(
                    AdvancedItemDefinition(
                        SpannableString(stringRes(R.string.space_archive)),
                        null,
                        stringRes(R.string.space_archive_description)
                    ) {
                        // Archiving runs only after the confirmation dialog's positive button is
                        // pressed.
                        alter(
                            stringRes(R.string.space_archive_confirm),
                            positiveText = spannableString(stringRes(com.evrovik.base.R.string.sure)).also {
                                // Span 0..length colours the whole confirm label red;
                                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
                                // uncoloured.
                                it.setSpan(
                                    ForegroundColorSpan(colorRes(com.evrovik.base.R.color.red)),
                                    0,
                                    it.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            },
                            onPositive = {
                                LoadingToast.show(context)
                                viewModel.archiveSpace()
                            }
                        )
                    }
                )

                data.add(
                    AdvancedItemDefinition(
                        SpannableString(stringRes(R.string.space_delete)).also {
                            // Only the delete title is coloured red; the move and archive titles
                            // are plain.
                            it.setSpan(
                                ForegroundColorSpan(colorRes(R.color.red)),
                                0,
                                it.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        },
                        null,
                        stringRes(R.string.space_delete_description)
                    ) {
                        alter(
                            stringRes(R.string.space_delete_confirm),
                            positiveText = spannableString(stringRes(com.evrovik.base.R.string.sure)).also {
                                it.setSpan(
                                    ForegroundColorSpan(colorRes(com.evrovik.base.R.color.red)),
                                    0,
                                    it.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            },
                            onPositive = {
                                LoadingToast.show(context)
                                viewModel.deleteSpace()
                            }
                        )
                    }
                )

                // A single refresh after all three items are added, instead of one per insert.
                notifyChanged()
            }
        }

        // Fires for either archive or delete. The toast uses the application context, so it still
        // shows after this fragment is popped. The inclusive popBackStack removes spaceFragment as
        // well. For example, a stack of list → spaceFragment → this screen ends back on the list.
        viewModel.event.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
            Toast.makeText(Elnonia.applicationContext, it, Toast.LENGTH_SHORT).show()
            findNavController().popBackStack(R.id.spaceFragment, true)
        }
    }
}
