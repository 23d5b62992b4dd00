package com.evrovik.agile.project

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evrovik.agile.selectMultiWorkItem
import com.evrovik.base.tools.toast

// Selector adapters keyed by work item id, picked up by the dialog's view model.
val childSelectorMap = HashMap<String, ChildItemAddSelectorAdapter>()

inline fun <reified T : AddChildDialogFragment> addChildItem(
  navHost: Fragment,
  workItemId: String,
  hint: String,
  adapter: ChildItemAddSelectorAdapter
) {
  // Register before showing, because the view model looks the adapter up by workItemId. A repeat
  // call with the same id replaces the earlier adapter.
  childSelectorMap[workItemId] = adapter

  (T::class.java.newInstance() as? AddChildDialogFragment)?.let { dialog ->
    dialog.arguments = AddChildDialogFragmentArgs(hint, workItemId).toBundle()
    // Tag joins the id and the host class, e.g. "42_ProjectFragment".
    dialog.show(navHost, workItemId + '_' + navHost::class.simpleName, false)
  }
}

/**
 * The add-child dialog: a title typed in creates a child work item of the adapter's type; "choose
 * existing" (when [selectAble]) picks work items to attach. Subclasses give the view model that
 * does both for their kind of parent.
 */
abstract class AddChildDialogFragment : BaseAddChildBottomDialogFragment() {

  /** The navigation arguments of [AddChildDialogFragmentArgs], read from [args]. */
  val Bundle?.workItemId: String
    get() = AddChildDialogFragmentArgs.fromBundle(requireArguments()).workItemId

  private val viewModel: AddChildDialogViewModel by lazy {
    ViewModelProvider(this, object : ViewModelProvider.Factory {
      @Suppress("UNCHECKED_CAST")
      override fun <T : ViewModel> create(modelClass: Class<T>): T = initViewModel<AddChildDialogViewModel>() as T
    })[AddChildDialogViewModel::class.java]
  }

  abstract fun selectAble(): Boolean

  abstract fun <VM : AddChildDialogViewModel> initViewModel(): VM

  fun show(host: Fragment, tag: String?, addToBackStack: Boolean) {
    show(host.childFragmentManager, tag)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.choose.visibility = if (selectAble()) View.VISIBLE else View.GONE
    viewModel.isAddSucceed.observe(viewLifecycleOwner) { message ->
      toast(message)
      viewModel.adapter?.submitCallback?.invoke()
      binding.editAdd.clearFocus()
      close()
    }
  }

  override fun sureClickCallBack(text: String) {
    viewModel.submitEditContent(text)
  }

  override fun selectMoreClickCallBack() {
    selectMultiWorkItem(findNavController(), true, { query ->
      @Suppress("UNCHECKED_CAST")
      viewModel.getWorkItems(query.filterValues { it != null } as Map<String, Any>)
    }) { workItems ->
      viewModel.addPhaseChildWorkItemWithList(workItems.map { it.workItem.id })
    }
  }
}
