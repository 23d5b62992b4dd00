/*
 * A two-step bottom dialog: step 0 shows the scope picker and step 1 the member list, each as a
 * MovementPageFragment swapped into the child container. The MovementViewModel, built from the
 * uuid and the adapter in movementMap, holds the chosen scope, the default users and the move's
 * state. A UserRecyclerViewModel, kept here per chosen scope, holds the members picked in step 1.
 * When the move finishes, the adapter's callback gets the chosen category and the dialog closes.
 */
package com.evrovik.base.widgets.advanced

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentMovementBinding
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.State
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.dialog.SameWindowDialogFragment
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import com.evrovik.base.widgets.selector.AllUserSelectorAdapter
import com.evrovik.base.widgets.selector.GroupUserSelectorAdapter
import com.evrovik.base.widgets.selector.OrganizationType
import com.evrovik.base.widgets.selector.selectUsers
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * Moves a project to another scope in two steps: the scope first, then the members who keep
 * access. Opened by moveProject with the MovementAdapter stored under its uuid.
 */
class MovementFragment : UnderToolBarBottomDialogFragment() {

    private val binding by FragmentViewBindingProperty(FragmentMovementBinding::class.java, null)

    /**
     * Reading this without the UUID argument throws. movementAdapter and viewModel both read it,
     * so the dialog cannot start without one.
     */
    internal val uuid: String by lazy {
        arguments?.getString(SameWindowDialogFragment.UUID) ?: throw Exception("MovementFragment need a uuid")
    }

    private val movementAdapter: MovementAdapter by lazy {
        // The adapter must be in movementMap under the uuid before the view model is first read;
        // otherwise this throws.
        movementMap[uuid] ?: throw Exception("can not find a MovementAdapter with $uuid in movementMap")
    }

    internal val viewModel: MovementViewModel by lazy {
        // The factory only runs when the fragment's store has no MovementViewModel yet, and it
        // passes in the uuid and adapter.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MovementViewModel(uuid, movementAdapter) as T
        }).get(MovementViewModel::class.java)
    }

    /**
     * Members of the scope chosen in the first step; replaced when another scope is chosen.
     */
    internal var userViewModel: UserRecyclerViewModel? = null
        private set

    private var step = 0

    /**
     * The category id that userViewModel was built for, compared on entering step 1 to decide
     * whether to rebuild it.
     */
    private var userScopeId: Any? = null

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setOnClickListener { dismiss() }
        binding.last.setOnClickListener { showStep(0) }
        binding.add.setOnClickListener { addUsers() }
        binding.sure.setOnClickListener {
            if (step == 0) {
                // Step 1 opens only once both the scope config and the default users have loaded;
                // until then the tap does nothing.
                if (viewModel.sourceLivedata.value != null && viewModel.defaultUsers.value != null) showStep(1)
            } else {
                viewModel.selectedUsers.clear()
                viewModel.selectedUsers.addAll(userViewModel?.selectedUsers?.value.orEmpty())
                viewModel.moveScope()
            }
        }
        viewModel.defaultUsers.observe(viewLifecycleOwner) { }
        viewModel.meUser.observe(viewLifecycleOwner) { }
        viewModel.moveEvent.observe(viewLifecycleOwner) {
            when (it) {
                State.LOADING -> LoadingToast.show(context)
                State.FINISHED -> {
                    LoadingToast.dismiss(context)
                    // The callback gets the category chosen in step 0, read from the config before
                    // the dialog closes.
                    viewModel.sourceLivedata.value?.let { config -> movementAdapter.callback(config.currentCategory) }
                    dismiss()
                }
                else -> {}
            }
        }
        // A new instance starts at step 0, so it opens on the scope step; a recreated view keeps
        // the current step.
        showStep(step)
    }

    private fun showStep(step: Int) {
        this.step = step
        if (step == 0) {
            binding.title.text = stringRes(R.string.movement_scope)
            binding.last.gone()
            binding.add.gone()
            binding.sure.text = stringRes(R.string.movement_next)
        } else {
            // With no chosen category the method returns here, before the title, buttons and page
            // change.
            val category = viewModel.sourceLivedata.value?.currentCategory ?: return
            // Members picked earlier are kept while going back and forth, as long as the same
            // scope stays chosen. A different scope id replaces the model and its picks.
            if (userViewModel == null || userScopeId != category.id) {
                userScopeId = category.id
                userViewModel = UserRecyclerViewModel(category.id, viewModel)
            }
            binding.title.text = stringRes(R.string.members)
            binding.last.visible()
            binding.add.visible()
            binding.sure.text = stringRes(R.string.sure)
        }
        childFragmentManager.commit {
            replace(binding.fragmentContainerView.id, MovementPageFragment().apply {
                arguments = Bundle().apply { putInt(MovementPageFragment.STEP, step) }
            })
        }
    }

    private fun addUsers() {
        val userViewModel = userViewModel ?: return
        val groupId = viewModel.sourceLivedata.value?.currentCategory?.id ?: return
        // TEAM and USER scopes pick from all users. Any other scope id is treated as a group and
        // picks from that group's users.
        val adapter = if (groupId == OrganizationType.TEAM.value || groupId == OrganizationType.USER.value) {
            AllUserSelectorAdapter(viewModel.authScope)
        } else {
            GroupUserSelectorAdapter(groupId, viewModel.authScope)
        }
        // The current picks are passed in as the selector's starting selection, and the result is
        // added to userViewModel.
        selectUsers(this, adapter, userViewModel.selectedUsers.value.orEmpty().toTypedArray()) { users ->
            userViewModel.addUsers(users)
        }
    }
}

/**
 * One step of MovementFragment: the scope row, or the members list.
 */
class MovementPageFragment : Fragment() {
    companion object {
        const val STEP = "MovementPageFragment.step"
    }

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    /**
     * The parent is cast each time this is read, so this page only works as a child of
     * MovementFragment.
     */
    private val movementFragment get() = parentFragment as MovementFragment

    private val holderViewModel by lazy { ViewModelProvider(this).get(OrganizationRecyclerViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding.recyclerView
        val viewModel = movementFragment.viewModel
        recyclerView.bind(holderViewModel, viewLifecycleOwner)
        // A missing STEP argument or a null bundle shows the scope page.
        if (arguments?.getInt(STEP) == 1) {
            val userViewModel = movementFragment.userViewModel ?: return
            userViewModel.selectedUsers.observe(viewLifecycleOwner) { users ->
                val me = viewModel.meUser.value ?: return@observe
                // Rows are rebuilt from scratch on each change. Nothing shows until meUser has a
                // value, because each row needs it.
                recyclerView.getData().clear()
                users.forEach { user ->
                    recyclerView.getData().add(MemberItemDefinition(me, user) { userViewModel.removeUser(user) })
                }
                recyclerView.notifyChanged()
            }
        } else {
            viewModel.sourceLivedata.observe(viewLifecycleOwner) { config ->
                recyclerView.getData().clear()
                // The scope page is a single row holding the chosen category and the user's
                // categories; picking one goes to updateCurrentCategory.
                recyclerView.getData().add(
                    SpaceCategoryItemDefinition(config.currentCategory, config.meCategories) {
                        viewModel.updateCurrentCategory(it)
                    }
                )
                recyclerView.notifyChanged()
            }
        }
    }
}
