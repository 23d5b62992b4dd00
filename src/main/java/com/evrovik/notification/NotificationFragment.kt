package com.evrovik.notification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.MainViewModel
import com.evrovik.R
import com.evrovik.base.constants.accountDataStore
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.ReconfigureToolbarInterface
import com.evrovik.databinding.FragmentNotificationBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import org.json.JSONObject

/**
 * Team and user ids make a separate store per account, and both read "null" with no auth record.
 * The name is computed from the auth record current at each access.
 */
val Context.cachedRecentNotificationsDataStore: DataStore<Preferences>
    get() = accountDataStore("cachedRecentNotificationsDataStore")

fun cachedRecentNotificationsKey(): Preferences.Key<String> = stringPreferencesKey("recent_notifications")

/**
 * The notifications tab: the recent notifications (cached, refreshed on start and on each one the
 * socket pushes), an entry to the notification center, and "mark all read" in the toolbar.
 */
class NotificationFragment : Fragment(), ReconfigureToolbarInterface {

    private val binding by FragmentViewBindingProperty(FragmentNotificationBinding::class.java, null)

    private val mainViewModel by activityViewModels<MainViewModel>()

    private val viewModel by viewModels<NotificationViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = NotificationViewModel(mainViewModel) as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.allNotifications.text = stringRes(R.string.notification_center)
        binding.allNotificationsLayer.setOnClickListener {
            parentFragment?.run {
                exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                findNavController().navigate(R.id.action_mainFragment_to_notificationsFragment)
            }
        }
        binding.recyclerView.run {
            applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            clipToPadding = false
            bind(viewModel, this@NotificationFragment)
            initLoadingState()
        }

        viewModel.notifications.observe(viewLifecycleOwner) { showNotifications(it) }
        // A pushed notification refreshes the list (MainViewModel refreshes the unread count).
        viewModel.socketNotifications.observe(viewLifecycleOwner) { viewModel.refreshData() }
    }

    private fun showNotifications(data: JSONObject) {
        val items = arrayListOf<NotificationItemViewModel>()
        Parser(ParserData(JsonDsl(), data)).get("value") {
            val json = currentJson()
            // The row's read action tells the server; the badge then follows the server's count.
            items.add(NotificationItemViewModel(json, viewModel.authScope) { mainViewModel.updateUnread() })
        }
        binding.recyclerView.run {
            getData().clear()
            getData().addAll(items)
            setLoadingState(if (items.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
            // A new notification comes in above the first row, where the diff's update leaves it out
            // of sight; a list that was at its top scrolls back there so the new row shows.
            val atTop = !canScrollVertically(-1)
            notifyChanged { if (atTop) scrollToPosition(0) }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.refreshData()
    }

    override fun reconfigureToolbar(toolbar: Toolbar): Boolean {
        toolbar.menu.run {
            clear()
            add(stringRes(R.string.notification_mark_all_read)).setOnMenuItemClickListener {
                viewModel.markReadAll()
                true
            }
        }
        return true
    }
}
