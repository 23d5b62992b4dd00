/*
 * Backs a post-creation screen. It loads the topics the user may post in and holds the title
 * emoji, description, attachments and participant list as grouped LiveData. When createPost's
 * checks pass, it sends these to DiscussRepository. The participant list starts with the current
 * user, read from the shared Room database and also stored in me, and addUsers rebuilds the list
 * around that user. Recycler-view behaviour is delegated to an instance found by reflection while
 * the object is built, and createEvent fires once a create request has returned.
 */
package com.evrovik.discuss

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.data.MiniUserType
import com.evrovik.base.model.data.User
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toMap
import com.evrovik.base.widgets.Select
import com.evrovik.discuss.model.DiscussRepository
import com.evrovik.discuss.model.data.Topic
import com.evrovik.discuss.model.data.toSelect
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.toGroup
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Finds the @Default factory in the companion object of RecyclerViewViewModel and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.let { companion ->
        for (function in companion.functions) {
            for (annotation in function.annotations) {
                // A function qualifies only if it carries @Default and returns a
                // RecyclerViewViewModel subtype; the first match is called with the companion
                // instance as its receiver.
                if (annotation.annotationClass == Default::class &&
                        function.returnType.isSubtypeOf(kClass.createType())) {
                    return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    // Reached when there is no companion or no matching function, so constructing
    // CreatePostViewModel fails while creating its delegate.
    throw Exception("cannot find default by " + kClass.qualifiedName)
}

/**
 * topicIdentifier chooses the initially selected topic; when it is null, the first permitted topic
 * is used.
 */
class CreatePostViewModel(private val topicIdentifier: String?) : ViewModel(),
        RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * Only module code can set this, and createPost sends nothing while it is null.
     */
    var title: String? = null
        internal set

    /**
     * Topics without the DISCUSS_POST_CREATE permission are dropped, so only topics the user can
     * post in reach the topic selector.
     */
    private val topics = liveData<List<Topic>>(authScope.coroutineContext) {
        val topics = DiscussRepository.getTopics().filter {
            DiscussPermission.DISCUSS_POST_CREATE.isPermitted(it.permissions)
        }
        emit(topics)
    }

    val titleGroup = MutableLiveData<String>(null).toGroup()

    /**
     * An empty topic list maps to null, which createPost then rejects. With topics a and b and
     * identifier b, b is selected; an identifier that is not in the list passes null from find to
     * toSelect.
     */
    val topic = topics.map { topics ->
        if (topics.isNotEmpty()) {
            if (topicIdentifier != null) {
                topics.find { it.identifier == topicIdentifier }.toSelect()
            } else {
                topics[0].toSelect()
            }
        } else {
            null
        }
    }.toGroup()

    val content = MutableLiveData<String>(null).toGroup("CreateDescriptionGroupId")

    /**
     * The value follows the stored file list under this foreign key, so files added or removed
     * elsewhere show up here.
     */
    val attachments = liveData(authScope.coroutineContext) {
        emitSource(FileRepository.getFileWithDownloadRecordList("CreateAttachmentForeignKey"))
    }

    /**
     * Assigned only when getMe finds a user; addUsers reads it, so addUsers throws if it runs
     * before that or when no such user exists.
     */
    lateinit var me: User

    val selectedUsers = mutable(liveData<MutableList<User>>(authScope.coroutineContext) {
        sharedRoom.await().userDao().getMe()?.let {
            me = it
            emit(mutableListOf<User>().apply {
                add(0, it)
            })
        }
    }).toGroup()

    /**
     * Replaces the whole selection with the queried users. It drops at most one copy of the
     * current user and reinserts it at index 0, so a result of x, me, y becomes me, x, y.
     */
    internal fun addUsers(userIds: List<String>) {
        authScope.launch {
            sharedRoom.await().userDao().getUsers(userIds).toMutableList().apply {
                val iterator = iterator()

                while (iterator.hasNext()) {
                    if (iterator.next().id == me.id) {
                        iterator.remove()
                        break
                    }
                }

                add(0, me)

                selectedUsers.postValue(this)
            }
        }
    }

    /**
     * Removes the first user with a matching id from the existing list in place and reposts that
     * same list; nothing happens before the list has loaded.
     */
    internal fun removeUser(user: User) {
        selectedUsers.value?.apply {
            val iterator = iterator()
            while (iterator.hasNext()) {
                if (iterator.next().id == user.id) {
                    iterator.remove()
                    break
                }
            }
            selectedUsers.postValue(this)
        }
    }

    internal fun setTitleEmoji(emoji: String?) {
        titleGroup.postValue(emoji)
    }

    internal fun setCurrentTopic(select: Select) {
        topic.postValue(select)
    }

    val createEvent = EventLiveData<Unit>()

    /**
     * The title is checked before the topic, and each failure shows a toast and sends nothing.
     */
    fun createPost() {
        when {
            title == null -> {
                Toast.makeText(Elnonia.applicationContext, stringRes(R.string.post_title_cannot_be_empty), Toast.LENGTH_SHORT).show()
            }
            topic.value == null -> {
                Toast.makeText(Elnonia.applicationContext, stringRes(R.string.post_topic_cannot_be_empty), Toast.LENGTH_SHORT).show()
            }
            else -> {
                authScope.launch {
                    val topicId = topic.value!!.id
                    val requestBody = mutableMapOf<String, Any?>().apply {
                        put("title", title)
                        // Each selected user becomes a USER-typed entry holding its id; the value
                        // is null if the list never loaded.
                        put("participants", selectedUsers.value?.map {
                            mapOf("type" to MiniUserType.USER.value, "id" to it.id)
                        })
                        titleGroup.value?.let { put("emoji", it) }
                        content.value?.let { contentJson ->
                            put("content", mutableListOf<Map<String, Any?>>().apply {
                                // The content string must be a JSON array whose elements are
                                // objects; each element is converted to a map.
                                JSONArray(contentJson).forEach { jsonObject ->
                                    add((jsonObject as JSONObject).toMap())
                                }
                            })
                        }
                        attachments.value?.let { files ->
                            put("attachments", files.map {
                                mapOf("type" to 1, "value" to it.file.id)
                            })
                        }
                    }
                    // The cast changes only the static type, so null values such as participants
                    // can still be sent.
                    @Suppress("UNCHECKED_CAST")
                    DiscussRepository.createPost(topicId, requestBody as Map<String, Any>, "")
                    val roomdatabase = sharedRoom.await()
                    roomdatabase.fileDao().deleteFiles("create_post")
                    // Fires only after createPost and the file deletion have returned without
                    // throwing.
                    createEvent.update()
                }
            }
        }
    }

    override fun onCleared() {
        // Attachment records under this key are deleted only if attachments were ever loaded.
        // authScope is already closed when onCleared runs, so the account's global scope does the
        // delete.
        if (attachments.value != null) {
            globalAuthScope.launch {
                sharedRoom.await().fileDao().deleteFiles("CreateAttachmentForeignKey")
            }
        }
        super.onCleared()
    }
}
