/*
 * Builds the location of replies by appending the id: location "t" with id "p1" gives "t_p1".
 */
@file:JvmName("PostKt")

package com.evrovik.discuss.model.data

fun Post.replyLocation(): String {
    return "${location}_${id}"
}
