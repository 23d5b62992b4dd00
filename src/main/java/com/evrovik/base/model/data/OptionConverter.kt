package com.evrovik.base.model.data

import org.json.JSONException
import org.json.JSONObject

class OptionConverter {

    /**
     * Malformed JSON throws JSONException. Missing fields become empty strings.
     */
    @Throws(JSONException::class)
    fun jsonToOption(json: String): Option {
        return JSONObject(json).toOption()
    }

    fun optionToJson(option: Option): String {
        return option.toJson().toString()
    }
}
