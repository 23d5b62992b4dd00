package com.evrovik.base.text.rich.theia

import android.webkit.JavascriptInterface

/**
 * View初始化的时候,进行的配置
 * <br/>
 * 在mobile端的初始化过程中,编辑器通过 [JS_INTERFACE_INIT] 读取配置.
 * */
class TheiaInitInterface(
    private val config: TheiaConfig = TheiaConfig()
) {

    /**
     * 输出Config In JSON
     * */
    @JavascriptInterface
    fun config(): String {
        return config.toJson().toString()
    }

}
