/*
 * Routes a paged comment screen's actions: delete and reaction calls run as authScope coroutines
 * on the shared view model, each passing its foreignKey, while sending goes through the editor
 * view model.
 */
package com.evrovik.base.comment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.tools.removeSharedViewModel
import kotlinx.coroutines.launch

class CommentPagerViewModel(
    val sharedViewModel: SharedCommentPagerViewModel,
    private val editorViewModel: TheiaCommentEditorViewModel,
): ViewModel() {

    val clearEvent = editorViewModel.clearEvent

    fun deleteComment(commentId: String){
        authScope.launch {
            sharedViewModel.deleteComment(sharedViewModel.foreignKey, commentId)
        }
    }

    fun reaction(commentId: String, type: Int, isPut: Boolean){
        authScope.launch {
            sharedViewModel.reaction(sharedViewModel.foreignKey, commentId, type, isPut)
        }
    }

    fun sendComment(content: String){
        editorViewModel.sendComment(content)
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the editor view model stored under the key derived from this foreign key, the
        // same key the pager editor fragment looks up.
        removeSharedViewModel(PagerTheiaCommentEditorFragment.viewModelKey(sharedViewModel.foreignKey))
    }
}
