/*
 * Lists the notifications of one content type, page by page, for a tab of the notification center.
 * The type arrives as a Serializable argument and is handed to NotificationsContentViewModel
 * through a custom factory. Reaching the list's edge asks for another page. Each emission of
 * notifications replaces every row with a NotificationItemViewModel. Each row gets this view
 * model's authScope and a callback that refreshes the shared unread count in MainViewModel.
 */
package com.evrovik.notification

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
import com.evrovik.MainViewModel
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore
import org.json.JSONObject

/**
 * One filter tab of the notification center: the notifications of its content type, page by page.
 */
class NotificationsContentFragment : Fragment() {

    companion object {
        private const val CONTENT_TYPE = "com.evrovik.notification.NotificationsContentFragment.contentType"

        /**
         * The type is stored as a Serializable and read back with getSerializable when the view
         * model is first needed.
         */
        fun newInstance(contentType: NotificationsContentType) = NotificationsContentFragment().apply {
            arguments = bundleOf(CONTENT_TYPE to contentType)
        }
    }

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    private val mainViewModel by activityViewModels<MainViewModel>()

    /**
     * The factory runs only when no stored instance exists, so the type is read once per view
     * model.
     */
    private val viewModel: NotificationsContentViewModel by lazy {
        val contentType = requireArguments().getSerializable(CONTENT_TYPE) as NotificationsContentType
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                NotificationsContentViewModel(contentType) as T
        })[NotificationsContentViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding.recyclerView
        recyclerView.bind(viewModel, viewLifecycleOwner, Config().apply {
            emptyViewCreator = emptyViewCreator()
            failureViewCreator = failureViewCreator()
        })
        recyclerView.initLoadingState()
        // Reaching the list's edge asks the view model for the next page.
        recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }
        // Both observers are wrapped in NotificationObserver; a null footer state leaves the
        // footer unchanged.
        viewModel.footerState.observe(viewLifecycleOwner, NotificationObserver { state -> state?.let { recyclerView.setEdgeState(it) } })
        viewModel.notifications.observe(viewLifecycleOwner, NotificationObserver { notifications: List<JSONObject>? ->
            val list = notifications.orEmpty()
            recyclerView.apply {
                setLoadingState(if (list.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                data.clear()
                // A notification set read lowers the unread badge to the server's count.
                data.addAll(list.map { NotificationItemViewModel(it, viewModel.authScope) { mainViewModel.updateUnread() } })
                notifyChanged()
            }
        })
    }
}
