/*
 * Stores and reads discussion posts in Room, each with keyed properties linked through the
 * post_property_relation table, plus comments, participant users and groups saved through other
 * DAOs reached via sharedRoom. Writes go through saveFullPost or saveFullPosts, which first drop a
 * post's old property links, then insert links, properties and posts with REPLACE. Reads rebuild a
 * PostWithProps by joining properties to a post and turning them into a map by key. The live
 * variants pass the same reads to transactionLiveData along with the three table names.
 */
package com.evrovik.discuss.model.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.transactionLiveData
import com.evrovik.base.tools.loge
import com.evrovik.discuss.model.data.FullPost
import com.evrovik.discuss.model.data.Post
import com.evrovik.discuss.model.data.PostProperty
import com.evrovik.discuss.model.data.PostPropertyRelation
import com.evrovik.discuss.model.data.PostWithProps
import com.evrovik.discuss.model.data.replyLocation

/**
 * Room generates the abstract methods; the open methods combine them inside transactions.
 */
@Dao
abstract class PostDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProperty(property: PostProperty)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProperties(properties: List<PostProperty>)
    /**
     * Only the map values are stored, so each property's own key is what ends up in the row.
     */
    private fun insertProperties(properties: Map<String, PostProperty>) {
        insertProperties(properties.map { it.value })
    }

    @Query("delete from post where id = :id")
    abstract fun deletePost(id: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPostPropertyRelations(relations: List<PostPropertyRelation>)

    /**
     * Only the links for this post and location go; the property rows themselves remain.
     */
    @Query("delete from post_property_relation where post_id =:postId and post_location = :postLocation")
    abstract fun deletePostPropertyRelations(postId: String, postLocation: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPost(post: Post)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPosts(posts: List<Post>)

    @Query("delete from post where location = :location")
    abstract fun deletePosts(location: String)

    /**
     * Yields the properties whose key is linked to the given post id and location.
     */
    @Query(
        """
        select post_property.* from 
        post_property 
        inner join post_property_relation on post_property.property_key = post_property_relation.property_key
        and post_property_relation.post_id = :postId and post_location = :postLocation
    """
    )
    abstract fun getProperties(postId: String, postLocation: String): List<PostProperty>

    @Query("select * from post where id = :id and location = :location limit 1")
    abstract fun getPost(id: String, location: String): Post?

    @Query("select * from post where location = :location")
    abstract fun getPosts(location: String): List<Post>

    /**
     * Deleting the old links before inserting new ones means a property dropped from fullPost no
     * longer shows up when the post is read back.
     */
    @Transaction
    open suspend fun saveFullPost(fullPost: FullPost) {
        val list = mutableListOf<PostPropertyRelation>()
        val post = fullPost.post

        deletePostPropertyRelations(post.id, post.location)

        fullPost.properties.forEach {
            list.add(PostPropertyRelation(post.id, post.location, it.key))
        }

        insertPostPropertyRelations(list)
        insertProperties(fullPost.properties)
        insertPost(fullPost.post)
        // Comments, users and groups go through DAOs obtained from sharedRoom, each awaited in
        // turn.
        sharedRoom.await().commentDao().saveFullComments(fullPost.fullComments, post.id)
        sharedRoom.await().userDao().insertUsers(fullPost.userParticipants)
        sharedRoom.await().userGroupDao().insertUserGroups(fullPost.groupParticipants)
        // With deleteOldData left true, every post at the reply location is deleted before these
        // replies are inserted; replies are saved with their comments but not their own replies.
        saveFullPosts(fullPost.replies, fullPost.post.replyLocation())
    }

    @Transaction
    open suspend fun saveFullPosts(fullPosts: List<FullPost>, location: String, deleteOldData: Boolean = true) { // location和fullPost本身的location不一致，属于调用错误
        // Rows are collected per post first so that each table gets a single bulk insert.
        val list = mutableListOf<Post>()
        val propertyList = mutableListOf<PostProperty>()
        val relationList = mutableListOf<PostPropertyRelation>()
        val deleteProperties = mutableListOf<PostPropertyRelation>()
        val comments = mutableListOf<Pair<List<FullComment>, String>>()

        fullPosts.forEach { fullPost ->
            val post = fullPost.post
            if (post.location != location) {
                loge("Post ${post.id} 的location和将要存入的location不一致，请注意")
            }
            // Only the post id and location matter here; they pick which links get deleted below.
            deleteProperties.add(PostPropertyRelation(post.id, post.location, ""))
            relationList.addAll(fullPost.properties.map { PostPropertyRelation(post.id, post.location, it.key) })
            propertyList.addAll(fullPost.properties.map { it.value })
            list.add(post)
            comments.add(Pair(fullPost.fullComments, fullPost.post.id))
        }

        // Links are cleared using each post's own location, but posts are cleared using the
        // location argument. When deleteOldData is false, nothing is removed and REPLACE
        // overwrites only matching rows.
        if (deleteOldData) {
            deleteProperties.forEach {
                deletePostPropertyRelations(it.postId, it.postLocation)
            }
            deletePosts(location)
        }

        insertPostPropertyRelations(relationList)
        insertProperties(propertyList)
        insertPosts(list)
        comments.forEach {
            sharedRoom.await().commentDao().saveFullComments(it.first, it.second)
        }
    }

    /**
     * A later duplicate key wins, e.g. two properties keyed "a" leave only the second.
     */
    private fun toMap(list: List<PostProperty>): Map<String, PostProperty> {
        val map = mutableMapOf<String, PostProperty>()

        list.forEach {
            map[it.key] = it
        }

        return map
    }

    @Transaction
    protected open fun getPostWithProps(id: String, location: String): PostWithProps? {
        // Returns null when no post matches both id and location.
        val post = getPost(id, location) ?: return null
        return PostWithProps(post, toMap(getProperties(id, location).filter { it.postId == id }))
    }

    suspend fun getLivePostWithProperties(id: String, location: String):
            TransactionLiveData<PostWithProps> {
        // The block reruns getPostWithProps to supply a fresh value.
        return discussRoom.await().transactionLiveData("post_property", "post", "post_property_relation") {
            getPostWithProps(id, location)
        }
    }

    @Transaction
    open fun getPostWithPropsList(location: String): List<PostWithProps> {
        val list = mutableListOf<PostWithProps>()
        val allPosts = getPosts(location)

        allPosts.forEach { post ->
            val properties = getProperties(post.id, post.location).filter { it.postId == post.id }
            list.add(PostWithProps(post, toMap(properties)))
        }

        return list
    }

    suspend fun getLivePostWithPropsList(location: String): TransactionLiveData<List<PostWithProps>> {
        // Wraps getPostWithPropsList for the location in the same way as the single-post live
        // read.
        return discussRoom.await().transactionLiveData("post_property", "post", "post_property_relation") {
            getPostWithPropsList(location)
        }
    }
}
