package com.evrovik.auth

import android.content.Context
import com.ss.android.larksso.IGetDataCallback
import com.ss.android.larksso.LarkSSO

/**
 * Asks the Lark app to authorize [appId]; the authorization code comes back through [callback].
 */
internal fun larkSSO(context: Context, appId: String, callback: IGetDataCallback) {
    LarkSSO.inst().startSSOVerify(context, appId, callback)
}
