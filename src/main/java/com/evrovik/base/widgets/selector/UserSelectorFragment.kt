/*
 * Opens a user picker dialog and routes its result back through process-wide maps. Each
 * selectUser, selectNullableUser or selectUsers call draws a random UUID tag and stores the
 * adapter and callback under it. It then builds the dialog from the adapter, layers selector flags
 * over its arguments and shows it under that tag. UserSelectorFragment reads those flags lazily,
 * seeds a UserSelectorViewModel with the incoming selection once, and hosts three pages that
 * receive the same id and multi flag. The confirm and clear buttons look the callbacks up again by
 * the dialog's uuid.
 */
package com.evrovik.base.widgets.selector

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentUserSelectorBinding
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.dialog.SameWindowDialogFragment
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import java.util.UUID

/**
 * Registries keyed by the selector tag; being top-level, they are not tied to any one dialog
 * instance, so a recreated dialog still finds its callback under the same key.
 */
val adapters = mutableMapOf<String, UserSelectorAdapter>()
val singleSelectCallbacks = mutableMapOf<String, (MiniUser) -> Unit>()
val singleNullableSelectCallbacks = mutableMapOf<String, (MiniUser?) -> Unit>()
val multiSelectCallbacks = mutableMapOf<String, (List<MiniUser>) -> Unit>()
/**
 * The caller's lambda goes in as the nullable callback and an empty lambda fills the non-null
 * slot, so both single-select maps always get an entry for the tag.
 */
fun Fragment.selectNullableUser(
    adapter: UserSelectorAdapter,
    selectedUser: MiniUser? = null,
    userGroupSelectable: Boolean = false,
    callback: (MiniUser?) -> Unit
) = createSingleUserSelector(adapter, true, selectedUser, userGroupSelectable, {}, callback)

fun Fragment.selectUser(
    adapter: UserSelectorAdapter,
    selectedUser: MiniUser? = null,
    userGroupSelectable: Boolean = false,
    callback: (MiniUser) -> Unit
) = createSingleUserSelector(adapter, false, selectedUser, userGroupSelectable, callback)

private fun Fragment.createSingleUserSelector(
    adapter: UserSelectorAdapter,
    isNullable: Boolean,
    selectedUser: MiniUser? = null,
    userGroupSelectable: Boolean = false,
    callback: (MiniUser) -> Unit = {},
    nullableCallback: (MiniUser?) -> Unit = {}
) {
    // A fresh random tag per call keeps two open selectors from overwriting each other's adapter
    // or callbacks.
    val tag = UUID.randomUUID().toString()
    adapters[tag] = adapter
    singleSelectCallbacks[tag] = callback
    singleNullableSelectCallbacks[tag] = nullableCallback

    val fragment = adapter.onCreateUserSelectorFragment()

    // The adapter's own arguments are copied first, so any selector key written below replaces a
    // same-named one from the adapter.
    Bundle().let { bundle ->
        fragment.arguments?.let { bundle.putAll(it) }

        bundle.putBoolean("UserSelector.multi", false)
        bundle.putBoolean("UserSelector.nullable", isNullable)
        bundle.putParcelable("UserSelector.selectedUser", selectedUser)
        // The key is written only when the adapter has an application; the dialog checks for the
        // key's presence, so its absence reads as null there.
        adapter.application?.let {
            bundle.putInt("UserSelector.application", it)
        }
        bundle.putBoolean("UserSelector.userGroupSelectable", userGroupSelectable)
        fragment.arguments = bundle
    }

    fragment.show(this, tag, true)
}

/**
 * Only the multi-select map gets a callback here, and the preselection travels as a parcelable
 * array under a different key from the single-select case.
 */
fun Fragment.selectUsers(
    adapter: UserSelectorAdapter,
    selectedUsers: Array<MiniUser> = arrayOf(),
    userGroupSelectable: Boolean = false,
    callback: (List<MiniUser>) -> Unit
) {
    val tag = UUID.randomUUID().toString()
    adapters[tag] = adapter
    multiSelectCallbacks[tag] = callback

    val fragment = adapter.onCreateUserSelectorFragment()
    Bundle().let { bundle ->
        fragment.arguments?.let { bundle.putAll(it) }

        bundle.putBoolean("UserSelector.multi", true)
        bundle.putParcelableArray("UserSelector.selectedUsers", selectedUsers)
        adapter.application?.let {
            bundle.putInt("UserSelector.application", it)
        }
        bundle.putBoolean("UserSelector.userGroupSelectable", userGroupSelectable)
        fragment.arguments = bundle
    }

    fragment.show(this, tag, true)
}

/**
 * Plain-function forms for Java callers; the JvmName is needed because each would compile to a
 * static method with the same parameters as its extension counterpart and clash on the JVM.
 */
@JvmName("selectUserOf")
fun selectUser(
    fragment: Fragment,
    adapter: UserSelectorAdapter,
    selected: MiniUser? = null,
    userGroupSelectable: Boolean = false,
    callback: (MiniUser) -> Unit
) = fragment.selectUser(adapter, selected, userGroupSelectable, callback)

@JvmName("selectNullableUserOf")
fun selectNullableUser(
    fragment: Fragment,
    adapter: UserSelectorAdapter,
    selected: MiniUser? = null,
    userGroupSelectable: Boolean = false,
    callback: (MiniUser?) -> Unit
) = fragment.selectNullableUser(adapter, selected, userGroupSelectable, callback)

@JvmName("selectUsersOf")
fun selectUsers(
    fragment: Fragment,
    adapter: UserSelectorAdapter,
    selected: Array<MiniUser> = arrayOf(),
    userGroupSelectable: Boolean = false,
    callback: (List<MiniUser>) -> Unit
) = fragment.selectUsers(adapter, selected, userGroupSelectable, callback)

/**
 * Bottom sheet picking team members from three pages: members, departments and user groups. It is
 * shown by selectUser/selectUsers under a tag that keys its adapter and callbacks.
 */
open class UserSelectorFragment : UnderToolBarBottomDialogFragment() {

    protected val binding: FragmentUserSelectorBinding by FragmentViewBindingProperty(
        FragmentUserSelectorBinding::class.java, null
    )

    // Throws when the arguments carry no UUID entry; the callback lookups below only work if this
    // value equals the tag the maps were filled under.
    val uuid: String by lazy {
        arguments?.getString(SameWindowDialogFragment.UUID) ?: throw Exception("UserSelector need an uuid")
    }

    // Bundle.getBoolean already yields false for a missing key; the elvis only covers absent
    // arguments.
    private val isMulti by lazy { arguments?.getBoolean("UserSelector.multi") ?: false }

    private val isNullable by lazy { arguments?.getBoolean("UserSelector.nullable") ?: false }

    private val userGroupSelectable by lazy {
        arguments?.getBoolean("UserSelector.userGroupSelectable") ?: false
    }

    private val application: Int? by lazy {
        // containsKey is required because getInt returns 0 for a missing key, which could not be
        // told apart from a real application 0.
        arguments?.takeIf { it.containsKey("UserSelector.application") }?.getInt("UserSelector.application")
    }

    /**
     * Owned by this dialog and shared under uuid, where the pages look it up; its onCleared drops
     * the share and the callbacks.
     */
    internal val selectorViewModel: UserSelectorViewModel by lazy {
        // ViewModelProvider returns the retained instance after recreation, so the factory runs
        // only once, while the sharing under uuid repeats for each new fragment instance.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                UserSelectorViewModel(uuid) as T
        }).get(UserSelectorViewModel::class.java).also { saveSharedViewModel(uuid, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = selectorViewModel
        // The incoming selection is taken once; a recreated dialog keeps the model's selection.
        if (savedInstanceState == null) {
            if (isMulti) {
                // Each array element is cast to MiniUser; a missing array gives an empty list,
                // which adds nothing.
                val users = arguments?.getParcelableArray("UserSelector.selectedUsers")
                    ?.map { it as MiniUser }.orEmpty()
                // The initial ids are kept in incomingSelectedIds, a collection separate from the
                // live selection that later edits change.
                viewModel.incomingSelectedIds.addAll(users.map { it.uid })
                viewModel.addSelectedUsers(users)
            } else {
                arguments?.getParcelable<MiniUser>("UserSelector.selectedUser")?.let {
                    viewModel.incomingSelectedIds.add(it.uid)
                    viewModel.addSelectedUser(it)
                }
            }
        }
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.header.apply {
            title.text = stringRes(R.string.user_selector_title)
            close.setOnClickListener { dismiss() }
            selected.gone()
            // Multi is tested first, so the clear button appears only in nullable single-select
            // mode; plain single-select shows neither button.
            when {
                isMulti -> {
                    remove.gone()
                    sure.visible()
                    sure.setOnClickListener {
                        // A null selection value becomes an empty list, and toList hands the
                        // callback a new List rather than the model's value object.
                        multiSelectCallbacks[uuid]?.invoke(selectorViewModel.selectedUsers.value.orEmpty().toList())
                        dismiss()
                    }
                }
                isNullable -> {
                    sure.gone()
                    remove.visible()
                    remove.text = stringRes(R.string.clear)
                    remove.setOnClickListener {
                        singleNullableSelectCallbacks[uuid]?.invoke(null)
                        dismiss()
                    }
                }
                else -> {
                    sure.gone()
                    remove.gone()
                }
            }
        }

        // Read here, since the pages' own properties of the same names would shadow them below.
        val selectorId = uuid
        val multi = isMulti
        val selectorApplication = application
        binding.viewPager.let {
            // Child 0 of a ViewPager2 is its inner RecyclerView.
            (it[0] as RecyclerView).isNestedScrollingEnabled = false
            // The pages are this dialog's child fragments and are rebuilt through createFragment
            // when needed, which is why all their input travels in argument bundles.
            it.adapter = object : FragmentStateAdapter(this) {
                // This count must match the positions handled in createFragment and the tab titles
                // below.
                override fun getItemCount(): Int = 3

                // Position 2, and any other, falls to the groups page, which alone also takes
                // userGroupSelectable.
                override fun createFragment(position: Int): Fragment = when (position) {
                    0 -> UserSelectorMembersFragment().apply {
                        arguments = Bundle().apply {
                            putString("UserSelector.id", selectorId)
                            putBoolean("UserSelector.multi", multi)
                        }
                    }
                    // Only the departments page receives the application, and only when one was
                    // set.
                    1 -> UserSelectorDepartmentsFragment().apply {
                        arguments = Bundle().apply {
                            putString("UserSelector.id", selectorId)
                            putBoolean("UserSelector.multi", multi)
                            selectorApplication?.let { app -> putInt("UserSelector.application", app) }
                        }
                    }
                    else -> UserSelectorGroupsFragment.invoke(selectorId, multi, userGroupSelectable)
                }
            }
        }

        // Titles follow the same position mapping as createFragment; attach must come after the
        // adapter is set, or the mediator throws.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> R.string.user_selector_tab_members.stringRes()
                1 -> R.string.user_selector_tab_departments.stringRes()
                else -> R.string.user_selector_tab_groups.stringRes()
            }
        }.attach()
    }

    override fun onViewPreDraw(view: View) {
        super.onViewPreDraw(view)
        // The member list is held back until the sheet is laid out and expanding.
        selectorViewModel.setExpanded(true)
    }
}
