/*
 * Adapts a page detail view model to the shared comment pager contract for wiki pages. Sending,
 * deleting and reacting go to WikiRepository, and the comment list is read as LiveData from the
 * shared Room database, keyed by the page id. Opening the comment view is handed to a default
 * implementation found by reflection on the interface's companion object. That lookup runs when
 * the instance is built and throws if nothing matches.
 */
package com.evrovik.wiki.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.comment.CommentParam
import com.evrovik.base.comment.SharedCommentPagerViewModel
import com.evrovik.base.model.CommentElement
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.sharedRoom
import com.evrovik.wiki.model.WikiRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class SharedPageCommentPagerViewModel(pageDetailViewModel: PageDetailViewModel) : SharedCommentPagerViewModel {
    // Looks up the companion function annotated with @Default that returns a SharedCommentPagerViewModel
    private val delegate: SharedCommentPagerViewModel = run {
        // Takes the first companion function that has @Default and returns a subtype of the
        // interface, and calls it with the companion instance as receiver; with no companion the
        // safe calls give null and nothing is scanned.
        SharedCommentPagerViewModel::class.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(SharedCommentPagerViewModel::class.createType())
                ) {
                    return@run function.call(SharedCommentPagerViewModel::class.companionObjectInstance) as SharedCommentPagerViewModel
                }
            }
        }
        // Reached only when no function matched, so building this view model fails.
        throw Exception("cannot find default by ${SharedCommentPagerViewModel::class.qualifiedName}")
    }

    /**
     * Fixed when the view model is built, so a later pageId change is not picked up.
     */
    override val foreignKey: String = pageDetailViewModel.pageId

    override suspend fun sendComment(foreignKey: String, contentParam: CommentParam) {
        WikiRepository.sendComment(foreignKey, contentParam)
    }

    override suspend fun deleteComment(foreignKey: String, commentId: String) {
        WikiRepository.deleteComment(foreignKey, commentId)
    }

    override suspend fun reaction(foreignKey: String, commentId: String, type: Int, isPut: Boolean) {
        // Reactions are tagged as belonging to pages.
        WikiRepository.reaction(CommentElement.PAGES, foreignKey, commentId, type, isPut)
    }

    override val application: Application = Application.WIKI
    override val model: Model = Model.PAGE
    /**
     * Runs in authScope's context; emitSource forwards the DAO's LiveData, so later database
     * changes reach observers.
     */
    override val fullCommentsLiveData: LiveData<List<FullComment>> = liveData(pageDetailViewModel.authScope.coroutineContext) {
        val fullComments = sharedRoom.await().commentDao().getLiveFullComments(pageDetailViewModel.pageId)
        emitSource(fullComments)
    }


    /**
     * The event and openComment both use the delegate, so observers see each openComment call.
     */
    override val openCommentEvent: EventLiveData<Unit>
        get() = delegate.openCommentEvent

    override fun openComment() {
        delegate.openComment()
    }
}
