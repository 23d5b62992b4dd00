/*
 * Holds a team's members, name, optional watermark JSON and pricing version.
 */
package com.evrovik.base.lifecycle

import com.evrovik.base.model.data.User

import org.json.JSONObject

data class TeamData(val members: List<User>, val name: String, val watermark: JSONObject?, val pricingVersion: Int)
