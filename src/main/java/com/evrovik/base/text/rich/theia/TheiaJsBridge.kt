/*
 * Receives event strings that the editor page posts through the JavaScript interface. It parses
 * each one as a JSONObject and then, on the main thread, reads its "name" field. It hands the
 * whole event object to the `JsEventCallback` method that matches that name.
 */
package com.evrovik.base.text.rich.theia

import android.webkit.JavascriptInterface

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * 编辑器前端进行的回调
 *
 * 可以获知用户编辑的相关内容,实现一系列联动功能
 *
 * API具体类别
 * [BridgeEvent.ON_CHANGE]
 * [BridgeEvent.ON_HEIGHT_CHANGE]
 * [BridgeEvent.ON_ACTIVES_CHANGE]
 * */
class TheiaJsBridge(
    private val callback: JsEventCallback,
) : TheiaJsInterfaceBridge {

    @JavascriptInterface
    override fun onEvent(res: String) {
        try {
            // Parsing happens on the calling thread. A malformed string is caught below, printed,
            // and nothing is dispatched.
            val event = JSONObject(res)
            // Each event gets its own scope on `Dispatchers.Main` so callbacks can touch views.
            // Exceptions thrown inside the coroutine do not reach this try.
            CoroutineScope(Dispatchers.Main).launch {
                val operation = Parser(ParserData(JsonDsl(), event)).operation
                val type = operation.directReturn("name", String::class) ?: ""

                // A missing name becomes "", which matches no branch, so that event, like any
                // unknown name, is dropped.
                when (type) {
                    BridgeEvent.ON_CHANGE.value -> {
                        callback.onChange(event)
                    }

                    BridgeEvent.ON_VALUE_CHANGE.value -> {
                        callback.onValueChange(event)
                    }

                    BridgeEvent.ON_ACTIVES_CHANGE.value -> {
                        // 点击了不同的内容
                        callback.onActivesChange(event)
                    }

                    BridgeEvent.ON_MENTION.value -> {
                        callback.onMention(event)
                    }

                    BridgeEvent.ON_HEIGHT_CHANGE.value -> {
                        callback.onHeightChange(event)
                    }

                    BridgeEvent.ON_RELATE_WORK_ITEM.value -> {
                        callback.onRelateWorkItem(event)
                    }

                    BridgeEvent.ON_IMAGE_CLICK.value -> {
                        callback.onImageClick(event)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

}
