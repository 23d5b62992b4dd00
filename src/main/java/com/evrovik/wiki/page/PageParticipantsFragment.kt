package com.evrovik.wiki.page

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.components.participants.ParticipantsFragment
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.selector.selectUsers
import com.evrovik.wiki.selector.SpaceUserSelectorAdapter

/**
 * The reader's participants slide: the page's participants, removable, and "add" picks space members.
 */
class PageParticipantsFragment : ParticipantsFragment<PageParticipantsViewModel>() {

    private val detailFragment get() = requireParentFragment() as PageDetailFragment

    override val viewModel: PageParticipantsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PageParticipantsViewModel(detailFragment.viewModel) as T
        })[PageParticipantsViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.toastStartEvent.observe(viewLifecycleOwner) { LoadingToast.show(context) }
        viewModel.toastEndEvent.observe(viewLifecycleOwner) { LoadingToast.dismiss(context) }
        participantsBinding.header.sure.setOnClickListener {
            val selected = viewModel.participants.value.orEmpty().toTypedArray()
            selectUsers(SpaceUserSelectorAdapter(detailFragment.args.spaceId), selected) { users ->
                viewModel.addParticipants(users.map { it.uid })
            }
        }
    }
}
