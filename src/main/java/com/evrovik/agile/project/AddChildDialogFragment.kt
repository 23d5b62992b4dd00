package com.evrovik.agile.project

import androidx.fragment.app.Fragment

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
