/*
 * Holder for a JSON reply; json throws until _json is set, and data starts as an empty object.
 */
package com.evrovik.base.network

import org.json.JSONObject

class Response {

    internal lateinit var _json: JSONObject
    val json: JSONObject get() = _json

    internal var _data = JSONObject()
    val data: JSONObject
        get() = _data

}
