/*
 * Fetches the current user and, inside one preferences edit, caches the raw response and stores
 * the user's locale and timezone. It returns the preferences as they are after the edit.
 */
package com.evrovik.model

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.evrovik.base.auth.framework.cachedMeKey
import com.evrovik.base.auth.framework.getCachedMeDataStore
import com.evrovik.base.tools.LocalUtils
import com.evrovik.base.tools.Localization
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AppServices.loadMe(): Preferences {
    val response = getMe()
    return getCachedMeDataStore(Elnonia.applicationContext).edit {
        val meData = Parser(ParserData(JsonDsl(), response.data))
        // 获取当前用户信息
        val cachedMeKey = cachedMeKey(meData.operation.directReturn("me.uid") ?: "")
        it[cachedMeKey] = response.data.toString()
        // 缓存当前用户时区区域
        LocalUtils.saveLocalization(Elnonia.applicationContext, Localization(meData.operation.directReturn("me.preferences.locale")
            ?: "zh-cn", meData.operation.directReturn("me.preferences.timezone") ?: "Asia/Shanghai"))
    }
}
