/*
 * Runs WeChat setup at app startup through androidx.startup, passing the context to
 * WeChatShareManager.init.
 */
package com.evrovik.share

import android.content.Context
import androidx.startup.Initializer
import com.evrovik.share.wechat.WeChatShareManager

class ShareInitializer : Initializer<ShareInitializer> {

    override fun create(context: Context): ShareInitializer {
        // init wechat
        WeChatShareManager.init(context)
        return this
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // Empty list: no other initializer has to run before this one.
        return arrayListOf()
    }
}
