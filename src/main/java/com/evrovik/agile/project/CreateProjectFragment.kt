/*
 * A dialog for creating a project, whose screen is a single list of a category picker, an overview
 * form, the chosen members and an add-member button. Each emission of viewModel.sourceLiveData
 * clears and rebuilds that list, and each item's callback sends its edit back into
 * CreateProjectViewModel, which then emits the next state. Tapping the create menu item calls
 * createProject, and createEvent reports progress that shows a loading toast and closes the dialog
 * when finished. The binding and its window-inset handling are set up lazily on first access in
 * onCreateView.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.authScope
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.agile.R
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.databinding.PageToolbarRecyclerViewBinding
import com.evrovik.base.item.AddUserItemDefinition
import com.evrovik.base.item.UserItemDefinition
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.close
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.configureSize
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.init
import com.evrovik.base.tools.State
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.advanced.SpaceCategoryItemDefinition
import com.evrovik.base.widgets.selector.AllUserSelectorAdapter
import com.evrovik.base.widgets.selector.GroupUserSelectorAdapter
import com.evrovik.base.widgets.selector.IncomingSelectedStrategy
import com.evrovik.base.widgets.selector.OrganizationType
import com.evrovik.base.widgets.selector.selectGroupUser
import com.evrovik.base.widgets.selector.selectUsers
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.data.LoadingState

class CreateProjectFragment : DialogFragment() {

    /**
     * The inset listeners are attached once, inside the lazy initializer, so they exist before the
     * view is returned from onCreateView.
     */
    private val binding by lazy {
        PageToolbarRecyclerViewBinding.inflate(layoutInflater).apply {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            // The bottom padding adds the system bar inset to the padding passed into the
            // callback, so the last item clears the navigation bar; for example 8 plus 48 gives
            // 56. The bottom margin adds the keyboard inset, so the list ends above the keyboard.
            recyclerView.doOnApplyWindowInsets { v, insets, padding, margins ->
                val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                v.setPadding(
                    v.paddingLeft,
                    v.paddingTop,
                    v.paddingRight,
                    padding.bottom + systemBarInsets.bottom
                )
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = margins.bottom + imeInsets.bottom
                }

                // This listener returns CONSUMED, while the root listener below returns the insets
                // unchanged.
                WindowInsetsCompat.CONSUMED
            }
            // The root takes only the left and right system bar insets as padding, because the
            // toolbar and the list handle the top and bottom edges themselves.
            root.doOnApplyWindowInsets { v, insets, padding, _ ->
                val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                v.setPadding(
                    padding.left + systemBarInsets.left,
                    v.paddingTop,
                    padding.right + systemBarInsets.right,
                    v.paddingBottom
                )

                // When the keyboard hides, focus is cleared, so any focused field in the form
                // loses its cursor.
                v.doOnImeChanged(insets) { visible ->
                    if (!visible) {
                        v.clearFocus()
                    }
                }

                insets
            }
        }
    }
    val viewModel: CreateProjectViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This animates the dialog's entry from the shared element that opened it.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.run {
            title = R.string.create_project.stringRes()
            init { close() }
            inflateMenu(R.menu.menu_create_project)
            // The create item's title is a span that colours the whole text, from 0 to its length,
            // with the primary colour.
            menu.findItem(R.id.create).let { item ->
                val spannableStringBuilder = SpannableStringBuilder()
                val colorSpanText =
                    SpannableString(R.string.menu_item_create_project.stringRes()).apply {
                        setSpan(
                            ForegroundColorSpan(R.color.colorPrimary.colorRes()),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                spannableStringBuilder.append(colorSpanText)

                item.title = spannableStringBuilder

                // The result of the click arrives later through createEvent, not here; returning
                // true marks the click as handled.
                item.setOnMenuItemClickListener {
                    viewModel.createProject()
                    return@setOnMenuItemClickListener true
                }
            }
        }

        binding.recyclerView.run {
            setPadding(dp(15), paddingTop, dp(15), paddingBottom)

            // The adapter is tied to the view model and this fragment. It starts in the loading
            // state until sourceLiveData first emits.
            bind(viewModel, this@CreateProjectFragment)
            initLoadingState()

            // A row-direction flexbox with start justification lets the user items wrap onto
            // several lines instead of one long row.
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
        }

        // Each emission rebuilds the list in a fixed order: the category selector, the overview
        // form, one item per selected user, and the add button.
        viewModel.sourceLiveData.observe(viewLifecycleOwner, { config ->
            val selectedUser = config.selectedUser
            val meCategories = config.meCategories
            val currentCategory = config.currentCategory

            binding.recyclerView.run {
                getData().clear()
                // Setting SUCCESS replaces the loading state, since real items follow.
                setLoadingState(LoadingState.SUCCESS)

                getData().add(SpaceCategoryItemDefinition(currentCategory, meCategories) {
                    viewModel.refreshSelectedCategory(it)
                })
                // The form reads the view model's requestMap, and each edit is saved under its tag
                // through saveEditText.
                getData().add(ProjectOverviewItemDefinition(viewModel.requestMap) { tag: String, text: String ->
                    viewModel.saveEditText(tag, text)
                })
                // If there is no auth record, currentUserId is null, so the flag is true for every
                // user. Otherwise only the signed-in user's own item gets false.
                val currentUserId = tryGetCurrentAuthRecord()?.userId
                selectedUser.forEach { user ->
                    getData().add(
                        UserItemDefinition(
                            user,
                            user.id != currentUserId
                        ) { viewModel.removeUser(user) })
                }

                // The selection is read from sourceLiveData when the button is clicked, not from
                // the config captured above. It falls back to an empty array when there is no
                // value.
                getData().add(AddUserItemDefinition {
                    //已选用户
                    val selectedUsers = viewModel.sourceLiveData.value?.selectedUser?.map {
                        it.toMiniUser()
                    }?.toTypedArray() ?: emptyArray()

                    // For the TEAM category, the picker searches all users and shows the users
                    // already chosen as unselectable. Any other category opens a group picker
                    // limited to that category's id. Both pickers add the picked users by uid.
                    if (currentCategory.id == OrganizationType.TEAM.value) {
                        selectUsers(
                            findFragment<Fragment>(),
                            AllUserSelectorAdapter(
                                authScope = viewModel.authScope,
                                incomingSelectedStrategy = IncomingSelectedStrategy.UN_SELECTABLE
                            ),
                            selectedUsers
                        ) { users ->
                            viewModel.addUsers(users.map { it.uid })
                        }
                    } else {
                        selectGroupUser(
                            findFragment<Fragment>(),
                            GroupUserSelectorAdapter(
                                currentCategory.id,
                                viewModel.authScope
                            ),
                            selectedUsers
                        ) { users ->
                            viewModel.addUsers(users.map { it.uid })
                        }
                    }
                })

                // One change notification follows the whole rebuild, because the list was cleared
                // and refilled.
                notifyChanged()
            }
        })

        // Only LOADING and FINISHED are handled here; any other state does nothing.
        viewModel.createEvent.observe(viewLifecycleOwner) {
            when (it) {
                State.LOADING -> {
                    LoadingToast.show(context)
                }
                State.FINISHED -> {
                    LoadingToast.dismiss(context)
                    // The success toast uses the application context, so it does not depend on
                    // this dialog, which is closed right after.
                    Toast.makeText(
                        Elnonia.applicationContext,
                        com.evrovik.base.R.string.create_success.stringRes(),
                        Toast.LENGTH_SHORT
                    ).show()
                    close()
                }
                else -> {}
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The size is set in onStart, when the dialog is being shown.
        configureSize()
    }

    override fun onResume() {
        super.onResume()

        // transitionEnd is posted on every resume, not only the first one.
        viewModel.transitionEnd.postValue(true)
    }
}
