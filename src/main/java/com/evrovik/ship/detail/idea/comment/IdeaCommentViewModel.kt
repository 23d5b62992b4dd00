/*
 * Supplies comment paging for one idea. The comment list, delete, send and reaction calls go to
 * ShipRepository with the idea id as the foreign key. The open-comment event and action are
 * forwarded to a default SharedCommentPagerViewModel, which is located by reflection when this
 * view model is built.
 */
package com.evrovik.ship.detail.idea.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.evrovik.base.comment.CommentParam
import com.evrovik.base.comment.SharedCommentPagerViewModel
import com.evrovik.base.model.CommentElement
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Model
import com.evrovik.ship.model.ShipRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlin.jvm.annotationClass

// Calls the @Default factory declared on the companion object of T.
private inline fun <reified T : Any> findDefault(): T {
    // A type with no companion object gives an empty list, so the loop is skipped and the
    // exception below is thrown. Otherwise the first annotated function whose return type fits T
    // is used, in the order that functions yields them.
    for (function in T::class.companionObject?.functions.orEmpty()) {
        for (annotation in function.annotations) {
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(T::class.createType())
            ) {
                // The companion instance is passed as the receiver argument, so a factory that
                // declares further parameters would make call fail.
                return function.call(T::class.companionObjectInstance) as T
            }
        }
    }
    throw Exception("cannot find default by " + T::class.qualifiedName)
}

class IdeaCommentViewModel(ideaId: String) : ViewModel(), SharedCommentPagerViewModel {

    /**
     * This is resolved eagerly in the constructor, so a missing factory makes creating this view
     * model throw.
     */
    private val defaultImpl: SharedCommentPagerViewModel =
        findDefault<SharedCommentPagerViewModel>()

    override val foreignKey: String = ideaId

    override val application: Application = Application.SHIP

    override val model: Model = Model.IDEA

    /**
     * Because this is lazy, the repository is first queried when something reads the list. The
     * same LiveData is returned on every later read.
     */
    override val fullCommentsLiveData: LiveData<List<FullComment>> by lazy {
        ShipRepository.getFullComments(ideaId)
    }

    override suspend fun deleteComment(foreignKey: String, commentId: String) {
        ShipRepository.deleteComment(foreignKey, commentId)
    }

    override suspend fun sendComment(foreignKey: String, contentParam: CommentParam) {
        ShipRepository.sendComment(foreignKey, contentParam)
    }

    override suspend fun reaction(
        foreignKey: String,
        commentId: String,
        type: Int,
        isPut: Boolean
    ) {
        // Only this call names the element kind, fixed to ideas. Delete and send pass just the
        // foreign key and the payload.
        ShipRepository.reaction(CommentElement.IDEAS, foreignKey, commentId, type, isPut)
    }

    /**
     * The getter reads through to the delegate on each access. Observers therefore see events
     * raised by openComment below, which goes to the same instance.
     */
    override val openCommentEvent: EventLiveData<Unit>
        get() = defaultImpl.openCommentEvent

    override fun openComment() {
        defaultImpl.openComment()
    }
}
