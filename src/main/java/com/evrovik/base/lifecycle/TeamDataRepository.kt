/*
 * Fetches the team record from the server, sorts its bots and members into team users and guests,
 * and stores both in the shared Room database. Parsing walks the response under "value" with the
 * Parser DSL, filling local lists and variables. Only after parsing finishes are the users, guests
 * and available application ids written out. The application ids are cached in the
 * available-applications DataStore as one comma-joined string. The call returns a TeamData holding
 * the team users (bots included), the team name, the watermark JSON and the pricing version.
 */
package com.evrovik.base.lifecycle

import androidx.datastore.preferences.core.edit
import com.evrovik.base.auth.framework.currentAuthRecordObservable
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserWithLocation
import com.evrovik.base.model.data.availableApplicationsDataStore
import com.evrovik.base.model.data.cachedAvailableTabKey
import com.evrovik.base.model.data.toUser
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.evrovik.base.tools.forEach
import com.elnonia.common.Elnonia
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

object TeamDataRepository {
     suspend fun getTeamData(): TeamData {
         return request(TeamDataServices::class) {
             val services = this
             val users = mutableListOf<User>()
             val guests = mutableListOf<User>()
             val availableApplications = mutableListOf<String>()
             var teamName = ""
             // Stays -1 when the response has no pricing_version, matching the fallback used in
             // the parse below.
             var pricingVersion = -1
             val watermark = Var<JSONObject>()
             val data = services.getTeamData().data
             with(Parser(ParserData(JsonDsl(), data))) {
                 "value"{
                     "available_applications".get {
                         // A missing application id falls back to 0, so it is still cached, as
                         // "0".
                         val application = operation.directReturn("application", Int::class) ?: 0
                         availableApplications.add(application.toString())
                     }
                     "bots".get {
                         val id = operation.directReturn("uid", String::class) ?: ""
                         val avatar = operation.directReturn("avatar", String::class) ?: ""
                         val authRecord = currentAuthRecordObservable.value
                         // The avatar path is appended to the portal image directory under the
                         // current auth record's static base URL.
                         val avatarUrl = authRecord?.staticBaseUrl + "/static/portal/assets/images/$avatar"
                         // Bots go into the same list as non-guest members, so they are saved and
                         // returned as team users.
                         users.add(
                             User(
                                 id = id,
                                 name = operation.directReturn("name", String::class) ?: "",
                                 displayName = operation.directReturn("display_name", String::class) ?: "",
                                 avatar = avatarUrl,
                             )
                         )
                     }
                     "members".get {
                         var isGuest = false
                         // a member holding the guest role id is stored as a guest
                         compareTo("role_ids") { value ->
                             (value as? JSONArray)?.forEach { roleId ->
                                 if (roleId == "000000000000000000000003") {
                                     isGuest = true
                                 }
                             }
                         }
                         // Each member is converted from its whole JSON object. Guests are kept
                         // apart because they are stored under a "guest" location and left out of
                         // the returned TeamData.
                         if (!isGuest) {
                             users.add(currentJson().toUser())
                         } else {
                             guests.add(currentJson().toUser())
                         }
                     }
                     teamName = operation.directReturn("name", String::class) ?: ""

                     "security" {
                         "watermark" {
                             watermark.value = currentJson()
                         }
                     }
                     pricingVersion = operation.directReturn("pricing_version", Int::class) ?: -1
                 }
             }
             // The database is awaited only after parsing, so every write below sees the complete
             // lists.
             val userDao = sharedRoom.await().userDao()
             userDao.saveTeamUsers(users)
             userDao.insertUsers(guests)
             // Each guest gets a UserWithLocation tagged "guest", and the list is saved under that
             // same location.
             userDao.saveUserWithLocationList(guests.map { UserWithLocation(it.id, "guest") }, "guest")
             // Application ids are stored as one string; for example, ids 1 and 3 become "1,3".
             Elnonia.applicationContext.availableApplicationsDataStore.edit { pref ->
                 pref[cachedAvailableTabKey()] = availableApplications.joinToString(",")
             }
             // Only team users are returned; guests appear solely in the database writes above.
             TeamData(users, teamName, watermark.value, pricingVersion)
         }
     }
}
