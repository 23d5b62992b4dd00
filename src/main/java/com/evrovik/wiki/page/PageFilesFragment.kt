package com.evrovik.wiki.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.file.FileItemDefinition
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.wiki.WikiPermission
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The reader's files slide: a title row and the page's attachments; deleting needs the page edit permission.
 */
class PageFilesFragment : Fragment() {

    private val detailFragment get() = requireParentFragment() as PageDetailFragment

    private val viewModel: PageFilesViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PageFilesViewModel(detailFragment.args.pageId) as T
        })[PageFilesViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view as RecyclerView
        recyclerView.bind(viewModel, this)
        recyclerView.initLoadingState()
        val permission = detailFragment.viewModel.getPagePermission(WikiPermission.PAGE_EDIT)
        viewModel.fileWithRecordList.observe(viewLifecycleOwner) { files ->
            recyclerView.data.clear()
            recyclerView.data.add(TitleItemDefinition())
            files.forEach { file ->
                recyclerView.data.add(FileItemDefinition(file, permission, {
                    LoadingToast.show(context)
                    viewModel.deleteAttachment(file.file.id)
                }))
            }
            recyclerView.setLoadingState(if (files.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
            recyclerView.notifyChanged()
        }
        viewModel.dismissToastEvent.observe(viewLifecycleOwner) { LoadingToast.dismiss(context) }
    }
}
