/*
 * Holds a comment editor's state in LiveData: the editor content as a JSON string, selected pages,
 * attachments and an optional reply target. sendComment packs these into a CommentParam and hands
 * it, with the foreign key, to the shared pager view model. It then fires the clear event, deletes
 * each attachment's local copy and empties the list. removeReply restores the empty content string
 * and drops the reply target. getContentBase64 encodes the "content" array of the current content.
 */
package com.evrovik.base.comment

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.data.File
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.Pair
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and calls it.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // The first companion function with the Default annotation and a suitable return type wins; no
    // companion or no match ends at the exception below.
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The matching function must take no arguments besides its receiver, since call
                // supplies only the companion instance.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by " + kClass.qualifiedName)
}

/**
 * The delegate is looked up by reflection once for each new instance.
 */
class TheiaCommentEditorViewModel(
    val sharedCommentViewModel: SharedCommentPagerViewModel
) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    val pages = MutableLiveData<List<JSONObject>>()
    val attachments = MutableLiveData<List<File>>()
    val clearEvent = EventLiveData()

    val actives = EventLiveData<String>()

    /**
     空 content
     */
    val contentWithEmpty =
        MutableLiveData<String>("{\"is_empty\":true,\"content\":[{\"type\":\"paragraph\",\"key\":\"XZwMQ\",\"children\":[{\"text\":\"\"}]}]}")

    /**
     * first is sent as the reply id; second is not read here, and null means no reply.
     */
    val replyComment = MutableLiveData<Pair<String, String>?>(null)

    fun removeReply() {
        // postValue applies later on the main thread, so reading value right after may still see
        // the old content.
        contentWithEmpty.postValue("{\"is_empty\":true,\"content\":[{\"type\":\"paragraph\",\"key\":\"XZwMQ\",\"children\":[{\"text\":\"\"}]}]}")
        replyComment.postValue(null)
    }

    fun sendComment(content: String) {
        authScope.launch {
            val foreignKey = sharedCommentViewModel.foreignKey
            val files = attachments.value
            // A null from directReturn becomes "", keeping one id per page; unset pages gives a
            // null list.
            val pageIds = pages.value?.map { page ->
                Parser(ParserData(JsonDsl(), page)).operation
                    .directReturn("_id", String::class) ?: ""
            }
            val id = replyComment.value?.first
            val param = CommentParam(content, files, pageIds, id)
            sharedCommentViewModel.sendComment(foreignKey, param)

            clearEvent.update()

            // Local copies sit under "comment_upload_" plus the foreign key, e.g. key 42 gives
            // "comment_upload_42".
            attachments.value?.let {
                for (file in it) {
                    FileRepository.deleteLocalAttachmentFromObject(
                        "comment_upload_" + sharedCommentViewModel.foreignKey, file.id
                    )
                }
            }

            attachments.postValue(listOf())
        }
    }

    fun onActivesChanged(actives: String) {
        this.actives.update(actives)
    }

    /**
     * Base64 of the "content" array of the current editor content.
     */
    fun getContentBase64(): String {
        // JSONObject throws JSONException when the stored content is not valid JSON.
        val content = contentWithEmpty.value?.let {
            JSONObject(it)
        }?.let { json ->
            var contentArray: JSONArray? = null
            // contentArray stays null when "content" is absent or is not a JSONArray.
            Parser(ParserData(JsonDsl(), json)).compareTo("content") {
                if (it is JSONArray) {
                    contentArray = it
                }
            }
            contentArray
        }
        // DEFAULT flags wrap output at 76 characters and end it with a newline.
        return Base64.encodeToString(content?.toString()?.toByteArray(), Base64.DEFAULT)
    }

}
