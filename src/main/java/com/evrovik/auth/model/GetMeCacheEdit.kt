package com.evrovik.auth.model

import androidx.datastore.preferences.core.MutablePreferences
import com.evrovik.base.auth.framework.cachedMeKey
import com.evrovik.base.network.Response
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

// Stores the raw "me" payload under the key of the uid it contains.
@JvmSynthetic
internal fun MutablePreferences.storeMeCache(response: Response) {
    // If "me.uid" cannot be read, the key is built from an empty string instead of failing.
    val meUid = Parser(ParserData(JsonDsl(), response.data)).operation
        .directReturn<String>("me.uid") ?: ""
    val key = cachedMeKey(meUid)
    // Stores all of data as text, not only the me object.
    this[key] = response.data.toString()
}
