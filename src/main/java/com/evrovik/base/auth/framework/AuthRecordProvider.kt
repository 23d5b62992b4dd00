package com.evrovik.base.auth.framework

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Serves content://<auth_provider_authority>/current_auth_record from AuthRoom: query gives the
 * current record (null when there is none), insert stores a record and makes it current, delete
 * drops the current record. Each write notifies the Uri, which AuthTools observes.
 */
class AuthRecordProvider : ContentProvider() {

    private val authRoom get() = AuthRoom.instance

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? = authRoom.authDao.getCurrentAuthRecordTransaction()

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val authRecord = values?.toAuthRecord() ?: return null
        authRoom.runInTransaction {
            // addAuthRecord keeps an existing row, so the old row goes first and a new token wins.
            authRoom.authDao.deleteAuthRecord(authRecord.teamId, authRecord.userId)
            authRoom.authDao.setCurrentAuthRecordTransaction(authRecord)
        }
        context?.contentResolver?.notifyChange(uri, null)
        return uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val count = authRoom.runInTransaction<Int> {
            authRoom.authDao.getCurrentAuthRecordKeys()?.let {
                authRoom.authDao.deleteAuthRecord(it.teamId, it.userId)
            }
            authRoom.authDao.deleteCurrentAuthRecord()
        }
        context?.contentResolver?.notifyChange(uri, null)
        return count
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null
}
