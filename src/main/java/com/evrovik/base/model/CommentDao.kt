/*
 * Room data access for comments tied to an element, plus assembly of FullComment graphs. On
 * writes, saveFullComments clears the element's comments and the file rows of each incoming
 * comment, then calls saveFullComment, which stores the comment, its creator, its updater, every
 * reacting user and its attachments. On reads, getFullComments joins each stored Comment to users
 * and files, and getLiveFullComments wraps that query in a TransactionLiveData over the comment
 * and file tables. updateLocalReactionUids edits the reactions list stored on a single comment
 * row.
 */
package com.evrovik.base.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.model.data.Comment
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Reaction
import com.evrovik.base.model.data.toFullComment

@Dao
abstract class CommentDao {

    @Query("SELECT * FROM comment WHERE element = :foreignKey ORDER BY created_at ASC")
    abstract fun getComments(foreignKey: String): List<Comment>

    @Query("SELECT * FROM comment WHERE element = :foreignKey ORDER BY created_at ASC")
    abstract fun getLiveComments(foreignKey: String): LiveData<List<Comment>>

    @Query("SELECT * FROM comment WHERE id = :id")
    abstract fun getCommentById(id: String): Comment

    @Query("SELECT COUNT(id) FROM comment WHERE element = :foreignKey")
    abstract fun getLiveCommentsCount(foreignKey: String): LiveData<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertComment(comment: Comment)

    @Query("DELETE FROM comment WHERE element = :foreignKey")
    abstract fun deleteComments(foreignKey: String)

    @Query("DELETE FROM comment WHERE id = :id")
    abstract fun deleteComment(id: String)

    @Query("UPDATE comment SET reactions = :reactions WHERE id = :id")
    abstract fun updateReactions(id: String, reactions: List<Reaction>)

    @Transaction
    open suspend fun saveFullComment(fullComment: FullComment) {
        // The comment row is inserted with REPLACE, so a comment whose id already exists is
        // overwritten. Users from the creator, the updater and every reaction then go through the
        // user DAO.
        insertComment(fullComment.comment)
        val userDao = SharedRoom.getInstance().userDao()
        fullComment.createdBy?.let { userDao.insertUser(it) }
        fullComment.updatedBy?.let { userDao.insertUser(it) }

        fullComment.fullReactions.forEach {
            for (user in it.users) {
                userDao.insertUser(user)
            }
        }

        val fileDao = getSharedRoom().await().fileDao()
        fileDao.saveFiles(fullComment.attachments, fullComment.comment.id)
    }

    @Transaction
    open suspend fun saveFullComments(fullComments: List<FullComment>, foreignKey: String) {
        // Deleting first removes comments of this element that are absent from the new list. Each
        // incoming comment's file rows are cleared before it is saved, so attachments it no longer
        // has do not remain.
        deleteComments(foreignKey)

        val fileDao = getSharedRoom().await().fileDao()
        fullComments.forEach {
            fileDao.deleteFiles(it.comment.id)
            saveFullComment(it)
        }
    }

    // Adds or removes the current user in the reaction of the given type
    open suspend fun updateLocalReactionUids(commentId: String, type: Int, isPut: Boolean) {
        // This is a read-modify-write on the stored list: the current user's id is added to or
        // removed from the entry of the matching type, and the whole list is written back.
        val uid = getCurrentAuthRecordOnMain().userId

        val comment = getCommentById(commentId)
        val reactions = comment.reactions

        val uids = arrayListOf<String>()

        val index = reactions.indexOfFirst { it.type == type }
        uids.addAll(reactions.firstOrNull { it.type == type }?.userIds ?: emptyList())
        val newReactions = reactions.toMutableList()
        if (index in newReactions.indices) {
            if (isPut) {
                uids.add(uid)
            } else {
                uids.remove(uid)
            }

            // Example: the type-2 entry holds only [u] and u is removed, which leaves no users, so
            // the entry is dropped rather than kept empty.
            if (uids.isEmpty()) {
                newReactions.removeAt(index)
            } else {
                newReactions[index] = Reaction(uids, type)
            }
        } else {
            // With no entry of this type yet, a new one holding only the current user is appended.
            newReactions.add(Reaction(arrayListOf(uid), type))
        }

        updateReactions(commentId, newReactions.toList())
    }

    suspend fun getLiveFullComments(foreignKey: String): TransactionLiveData<List<FullComment>> {
        // The query runs against the shared database and is tied to the comment and file tables.
        return getSharedRoom().await().transactionLiveData("comment", "file") {
            getFullComments(foreignKey)
        }
    }

    @Transaction
    protected open suspend fun getFullComments(foreignKey: String): List<FullComment> {
        val comments = arrayListOf<FullComment>()

        val userDao = getSharedRoom().await().userDao()
        val fileDao = getSharedRoom().await().fileDao()
        getComments(foreignKey).forEach {
            // Users are resolved by uid through the first lambda, and attachments by this
            // comment's id through the second.
            val fullComment = it.toFullComment(
                    { uid -> userDao.getUser(uid) },
                    { fileDao.getFiles(it.id) })
            comments.add(fullComment)
        }

        return comments
    }

}
