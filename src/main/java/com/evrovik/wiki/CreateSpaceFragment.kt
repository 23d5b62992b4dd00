/*
 * A full-screen dialog for creating a space. It shows the view model's source state as a wrapping
 * list: a category picker, an overview form, the selected users and, when allowed, an add-user
 * entry. Each emission of sourceLiveData clears and rebuilds the whole list, so item callbacks
 * only forward edits back to the view model, which emits a new state. The toolbar menu starts
 * creation, and createEvent drives a loading toast and closes the dialog when it finishes.
 */
package com.evrovik.wiki

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.findFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.authScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.transition.MaterialContainerTransform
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
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class CreateSpaceFragment : DialogFragment() {
    /**
     * Because the binding is a lazy val, it is built on first access from onCreateView and kept
     * for the fragment's lifetime. Later onCreateView calls return the same root, and the inset
     * listeners below are attached only once.
     */
    private val binding: PageToolbarRecyclerViewBinding by lazy {
        PageToolbarRecyclerViewBinding.inflate(layoutInflater).apply {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            // The bottom padding follows the system bar inset, so the last items can scroll clear
            // of the navigation bar. The bottom margin follows the keyboard height. For example, a
            // 48px bar and an 800px keyboard give padding of initial+48 and margin of initial+800.
            recyclerView.doOnApplyWindowInsets { v, windowInsets, initialPadding, initialMargins ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                v.updatePadding(bottom = initialPadding.bottom + systemBars.bottom)
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = initialMargins.bottom + ime.bottom
                }
                WindowInsetsCompat.CONSUMED
            }
            // Root takes only the left and right system bar insets and keeps its current top and
            // bottom padding, because the toolbar and list handle those edges. It returns the
            // insets unchanged rather than consuming them.
            root.doOnApplyWindowInsets { v, windowInsets, initialPadding, _ ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(
                    initialPadding.left + systemBars.left,
                    v.paddingTop,
                    initialPadding.right + systemBars.right,
                    v.paddingBottom
                )
                // When the callback reports false, focus is cleared, so a text field does not stay
                // focused once the keyboard is gone.
                v.doOnImeChanged(windowInsets) {
                    if (!it) {
                        v.clearFocus()
                    }
                }
                windowInsets
            }
        }
    }

    private val viewModel: CreateSpaceViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives the dialog a Material container transform for its shared element entry.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the root of the lazily built binding; the inflater and container arguments are
        // not used.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.apply {
            title = stringRes(R.string.create_space)
            init {
                close()
            }
            inflateMenu(R.menu.menu_create_space)

            val menuItem = menu.findItem(R.id.create)

            // The create item's title is colored colorPrimary across its whole length, from 0 to
            // length. The span is exclusive at both ends.
            val spannableStringBuilder = SpannableStringBuilder()
            val okText = SpannableString(stringRes(R.string.menu_item_create_space))
            okText.setSpan(
                ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                0,
                okText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.append(okText)
            menuItem.title = spannableStringBuilder

            // The click only asks the view model to create the space; the result arrives through
            // createEvent. Returning true marks the click as handled.
            menuItem.setOnMenuItemClickListener {
                viewModel.createSpace()
                true
            }
        }

        binding.recyclerView.apply {
            // Sets 15dp horizontal padding and keeps whatever top and bottom padding the view
            // already has.
            setPadding(15.dp, paddingTop, 15.dp, paddingBottom)
            bind(viewModel, this@CreateSpaceFragment)
            initLoadingState()
            // A flexbox row laid out from the start, so items wrap onto new lines and are aligned
            // to the left.
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
        }

        viewModel.sourceLiveData.observe(viewLifecycleOwner) { config ->
            val selectedUser = config.selectedUser
            val permission = config.permission
            val meCategories = config.meCategories
            val currentCategory = config.currentCategory
            binding.recyclerView.apply {
                // Clearing first makes each emission replace the list instead of appending to it.
                // notifyChanged at the end refreshes the adapter once.
                data.clear()
                setLoadingState(LoadingState.SUCCESS)
                data.add(SpaceCategoryItemDefinition(
                    currentCategory = currentCategory,
                    meCategories = meCategories
                ) {
                    viewModel.refreshSelectedCategory(it)
                })
                // The overview is editable only with permission and when the category is not USER.
                // For example, permission true with the USER category gives false. Edits go
                // through saveEditText, and the view model's requestMap is passed in again on
                // every rebuild.
                data.add(SpaceOverviewItemDefinition(
                    permission = permission && currentCategory.id != OrganizationType.USER.value,
                    requestMap = this@CreateSpaceFragment.viewModel.requestMap
                ) { key, value ->
                    viewModel.saveEditText(key, value)
                })
                // With no auth record, userId is null and every listed user is removable.
                // Otherwise, the current user's own entry cannot be removed.
                val userId = tryGetCurrentAuthRecord()?.userId
                selectedUser.forEach {
                    data.add(UserItemDefinition(
                        user = it,
                        removable = it.id != userId
                    ) {
                        viewModel.removeUser(it)
                    })
                }
                // The add-user entry uses the same condition as the editable overview.
                if (currentCategory.id != OrganizationType.USER.value && permission) {
                    data.add(AddUserItemDefinition {
                        // Reads the selected users at click time rather than the captured list,
                        // and converts them to mini users to mark as already selected. If the
                        // LiveData has no value yet, an empty array is used.
                        val mutType =
                            viewModel.sourceLiveData.value?.selectedUser?.map { it.toMiniUser() }
                                ?.toTypedArray() ?: emptyArray()
                        // TEAM picks from all users, and users passed in as already selected
                        // cannot be selected. Any other category picks from the group whose id is
                        // the category id. Both paths add the chosen uids.
                        if (currentCategory.id == OrganizationType.TEAM.value) {
                            selectUsers(
                                fragment = findFragment(),
                                adapter = AllUserSelectorAdapter(
                                    authScope = viewModel.authScope,
                                    incomingSelectedStrategy = IncomingSelectedStrategy.UN_SELECTABLE,
                                ),
                                selected = mutType
                            ) { list ->
                                viewModel.addUsers(list.map { item ->
                                    item.uid
                                })
                            }
                        } else {
                            selectGroupUser(
                                fromFragment = findFragment(),
                                adapter = GroupUserSelectorAdapter(
                                    groupId = currentCategory.id,
                                    authScope = viewModel.authScope
                                ),
                                selectedUsers = mutType,
                            ) { list ->
                                viewModel.addUsers(list.map { item ->
                                    item.uid
                                })
                            }
                        }
                    })
                }
                notifyChanged()
            }
        }
        // LOADING shows the loading toast. FINISHED dismisses it, shows a success toast using the
        // application context and closes the dialog. Other states do nothing.
        viewModel.createEvent.observe(viewLifecycleOwner) {
            when (it) {
                State.FINISHED -> {
                    LoadingToast.dismiss(context)
                    Toast.makeText(
                        Elnonia.applicationContext,
                        stringRes(R.string.create_space_success),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    close()
                }
                State.LOADING -> {
                    LoadingToast.show(context)
                }
                else -> {}
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after super.onStart().
        configureSize()
    }

    override fun onResume() {
        super.onResume()
        // Posts true on every resume. Because postValue is used, observers receive it on the main
        // thread afterwards, not during this call.
        viewModel.transitionEnd.postValue(true)
    }
}
