/*
 * Handles Room data access for users and for user_with_location rows, which link a user id to a
 * location string such as "team". Room generates the abstract queries and inserts, and the open
 * methods combine them. saveTeamUsers stores the users, then replaces the "team" links through
 * saveUserWithLocationList, which must delete before it inserts. getMe looks up the signed-in
 * user, and getLiveUsersByLocation wraps the location join in a result built on the shared
 * database.
 */
package com.evrovik.base.model

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserWithLocation
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.Response
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

@Dao
abstract class UserDao {

    /**
     * REPLACE makes a row with the same primary key overwrite the stored one instead of failing
     * with a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUsers(users: List<User>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUser(user: User)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserWithLocation(userWithLocation: List<UserWithLocation>)

    @Query("SELECT * FROM user WHERE id = :id LIMIT 1")
    abstract fun getLiveUser(id: String): LiveData<User>

    @Query("SELECT * FROM user")
    abstract fun getLiveAllUsers(): LiveData<List<User>>

    @Query("SELECT * FROM user")
    abstract fun getAllUsers(): List<User>

    /**
     * Ids with no stored row are just missing from the result, so the list can be shorter than
     * ids.
     */
    @Query("SELECT * FROM user WHERE id IN(:ids)")
    abstract fun getUsers(ids: List<String>): List<User>

    /**
     * Returns null when no user has this id.
     */
    @Query("SELECT * FROM user WHERE id = :id LIMIT 1")
    abstract fun getUser(id: String): User?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserWithLocationList(userWithLocationList: List<UserWithLocation>)

    @Query("DELETE FROM user_with_location WHERE location = :location")
    abstract fun deleteUserWithLocationListByLocation(location: String)

    /**
     * This is an inner join, so users with no link to the location are left out.
     */
    @Query(
        "SELECT user.*, user_with_location.*  FROM " +
                "user JOIN user_with_location ON user_with_location.userId = user.id " +
                "WHERE user_with_location.location = :location"
    )
    abstract fun getUsersByLocation(location: String): List<User>

    @Delete
    abstract fun deleteUserWithLocation(userWithLocation: UserWithLocation)

    @Deprecated("user saveTeamUsers")
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTeamUser(users: List<User>)

    open fun saveTeamUsers(users: List<User>) {
        this.insertUsers(users)
        val teamLocation = "team"
        val userList = users.map { UserWithLocation(it.id, teamLocation) }

        // The same location string is used to build the links and to clear the old ones, so
        // earlier "team" links are removed first.
        saveUserWithLocationList(userList, teamLocation)
    }

    /**
     * Stores the signed-in user from the data of an account/me response, its "me" object.
     */
    open fun saveMe(response: Response) {
        Parser(ParserData(JsonDsl(), response.data)).invoke("me") {
            saveMe(currentJson.toUser())
        }
    }

    open fun saveMe(user: User) = insertUser(user)

    @WorkerThread
    suspend fun getMe(): User? {
        // Uses the user id from the current auth record, and the result is null if that user was
        // never stored.
        val userId = getCurrentAuthRecord().userId
        return this.getUser(userId)
    }

    open suspend fun getLiveUsersByLocation(location: String): TransactionLiveData<List<User>> {
        val db = sharedRoom.await()
        // These are both tables the join reads, and they are passed to transactionLiveData with
        // the query block.
        val tables = arrayOf("user", "user_with_location")
        return transactionLiveData(db, tables) {
            this@UserDao.getUsersByLocation(location)
        }
    }

    // Replaces every stored entry of the given location with the new list.
    open fun saveUserWithLocationList(userWithLocationList: List<UserWithLocation>, location: String) {
        // The delete must come first, because inserting first and then deleting by location would
        // erase the rows just written.
        this.deleteUserWithLocationListByLocation(location)
        this.insertUserWithLocationList(userWithLocationList)
    }

}
