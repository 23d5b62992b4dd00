/*
 * Declares the Retrofit endpoint that TeamDataRepository calls to load the team.
 */
package com.evrovik.base.lifecycle

import com.evrovik.base.network.Response
import retrofit2.http.GET

interface TeamDataServices {

    @GET("/api/typhon/team")
    suspend fun getTeamData(): Response
}
