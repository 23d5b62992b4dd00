/*
 * Team entry whose id is read from the JSON key "_id".
 */
package com.evrovik.auth.model.data

import com.elnonia.json.annotation.SerializedName

class Team {
    @SerializedName("_id")
    lateinit var id: String
    lateinit var name: String

}
