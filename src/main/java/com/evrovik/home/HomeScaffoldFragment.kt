package com.evrovik.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.MainViewModel
import com.evrovik.R
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.evrovik.databinding.FragmentHomeScaffoldBinding
import com.evrovik.notification.NotificationItemViewModel
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The home's "works / notifications / mine" screen. Its type is the label the home row carried;
 * the title opens a menu of the other types, and the content below follows the chosen one.
 */
class HomeScaffoldFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentHomeScaffoldBinding::class.java, null)

    /**
     * Holds the single required "type" string; reading it throws if the argument is missing or
     * null.
     */
    private val args: HomeScaffoldFragmentArgs by navArgs()

    /**
     * Lazy, so args is read only after the fragment has its arguments; ViewModelProvider reuses
     * the stored instance on recreation, so the factory and args.type only matter on the first
     * access.
     */
    private val viewModel: HomeScaffoldViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeScaffoldViewModel(args.type) as T
        })[HomeScaffoldViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same X-axis shared-axis pair as the other screens: forward when entering, backward
        // when returning.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a top margin is applied for the system bars.
        binding.root.applySystemBars(EdgeToEdge.MARGIN_TOP)
        binding.back.setOnClickListener { findNavController().navigateUp() }
        // The dialog gets the current type so it can mark it, and a chosen type is written only
        // inside dismiss's callback; the write then reaches the scaffoldType observer below.
        binding.title.setOnClickListener { title ->
            ScaffoldExpandableDialogFragment().apply {
                arguments = bundleOf(ScaffoldExpandableDialogFragment.SELECTED_TITLE to viewModel.scaffoldType.value)
                itemClick = { type -> dismiss { viewModel.scaffoldType.value = type } }
            }.show(this, title)
        }
        // Runs for the seeded type and again for every later pick.
        viewModel.scaffoldType.observe(viewLifecycleOwner) { type ->
            binding.title.text = type
            // The content is replaced only when the type changes, so a recreated view keeps its page.
            if (type == viewModel.currentType && childFragmentManager.findFragmentById(R.id.frame_layout) != null) {
                return@observe
            }
            // Stored before the replace so the check above can skip the same type on the next
            // delivery.
            viewModel.currentType = type
            val content: Fragment = when (type) {
                stringRes(R.string.home_scaffold_works) -> TodosFragment()
                stringRes(R.string.home_scaffold_notification) -> PendingNotificationsFragment()
                else -> MyBelongingsFragment.newInstance(MineTypeMap[type] ?: "mine")
            }
            // Replace drops whichever page was in frame_layout before; using childFragmentManager
            // ties the pages to this fragment's lifetime.
            childFragmentManager.beginTransaction().replace(R.id.frame_layout, content).commit()
        }
    }
}

/** The works to do, the scaffold's "works" page. */
class TodosFragment : Fragment() {
    private val viewModel: TodosViewModel by lazy { ViewModelProvider(this)[TodosViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view as RecyclerView
        // Empty and failure views come from the shared creators, so these pages look the same as
        // the other lists.
        recyclerView.bind(viewModel, viewLifecycleOwner, Config().apply {
            emptyViewCreator = emptyViewCreator()
            failureViewCreator = failureViewCreator()
        })
        recyclerView.initLoadingState()
        viewModel.todos.observe(viewLifecycleOwner) { todos ->
            recyclerView.apply {
                setLoadingState(if (todos.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                data.clear()
                data.addAll(todos.map { TodoWorkItemDefinition(it) })
                notifyChanged()
            }
        }
        // Called after the observer is attached.
        viewModel.onRefresh()
    }
}

/** The pending notifications, the scaffold's "notifications" page. */
class PendingNotificationsFragment : Fragment() {
    private val viewModel: PendingNotificationViewModel by lazy {
        ViewModelProvider(this)[PendingNotificationViewModel::class.java]
    }
    /**
     * Activity-scoped MainViewModel, the same instance other screens use for the unread count.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view as RecyclerView
        recyclerView.bind(viewModel, viewLifecycleOwner, Config().apply {
            emptyViewCreator = emptyViewCreator()
            failureViewCreator = failureViewCreator()
        })
        recyclerView.initLoadingState()
        viewModel.pendingNotifications.observe(viewLifecycleOwner) { notifications ->
            recyclerView.apply {
                setLoadingState(if (notifications.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                data.clear()
                // Each row is handed this view model's authScope and a callback that refreshes the
                // shared unread count through MainViewModel.
                data.addAll(notifications.map { NotificationItemViewModel(it, viewModel.authScope) { mainViewModel.updateUnread() } })
                notifyChanged()
            }
        }
    }
}
