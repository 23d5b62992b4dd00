/*
 * Provides Room access to user_group rows: lookups by one id or by a list of ids, and inserts that
 * overwrite any row with the same primary key.
 */
package com.evrovik.base.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evrovik.base.model.data.UserGroup

@Dao
abstract class UserGroupDao {

    @Query("select * from user_group where id in(:ids)")
    abstract fun getUserGroups(ids: List<String>): List<UserGroup>

    /**
     * Returns null when no group has this id.
     */
    @Query("select * from user_group where id  = :id limit 1")
    abstract fun getUserGroup(id: String): UserGroup?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserGroup(userGroup: UserGroup)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserGroups(userGroups: List<UserGroup>)
}
