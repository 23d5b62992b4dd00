// Stand-in for Tencent X5 (TBS) com.tencent.smtt.sdk.CookieManager: hands on to android.webkit.CookieManager.
package com.tencent.smtt.sdk

import android.webkit.ValueCallback

class CookieManager private constructor() {

    fun removeAllCookies(callback: ValueCallback<Boolean>?) =
        android.webkit.CookieManager.getInstance().removeAllCookies(callback)

    companion object {
        @JvmStatic
        fun getInstance() = CookieManager()
    }
}
