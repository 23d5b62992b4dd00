package com.evrovik.share.wechat

import android.content.Context
import com.evrovik.share.WeChat_App_Id
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Registers the app with WeChat once at start-up, so later shares can go through the WeChat app.
 */
object WeChatShareManager {
    fun init(context: Context) {
        WXAPIFactory.createWXAPI(context.applicationContext, WeChat_App_Id, true).registerApp(WeChat_App_Id)
    }
}
