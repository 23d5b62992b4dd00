/*
 * FullScreenImageViewModel holds a chosen image uri and exposes the current user from the Room
 * user DAO as non-null LiveData. uploadFile uploads the image, turns the response's "path" into an
 * avatar name, saves it, and fires event.
 */
package com.evrovik.me

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.data.User
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.notNull
import com.evrovik.model.AppRepository
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class FullScreenImageViewModel : ViewModel() {
    val event = EventLiveData<Any>()

    val uri: Var<Uri?> = Var()

    /**
     * Waits for the shared database on the IO dispatcher, then mirrors the DAO's live user for the
     * current auth record's id.
     */
    val me: LiveData<User> = liveData(Dispatchers.IO) {
        val dao = sharedRoom.await().userDao()
        emitSource(dao.getLiveUser(getCurrentAuthRecord().userId))
    }.notNull()

    fun uploadFile() {
        authScope.launch {
            // uri must be set before calling uploadFile; a null value throws here.
            val u = uri.value!!
            val file = FileRepository.uploadCoverFile(u, u.toString(), 2)
            // A null upload result skips both the avatar update and the event.
            if (file != null) {
                val parser = Parser(ParserData(JsonDsl(), file.addition ?: JSONObject()))
                val path = parser.operation.directReturn("path", String::class)
                // If "path" is missing the avatar becomes just ".png"; a path of "a/b" gives
                // "a/b.png".
                val avatar = "${path ?: ""}.png"
                AppRepository.setUserAvatar(avatar)
                event.update()
            }
        }
    }
}
