/*
 * Receives JSON event strings from JavaScript and forwards each one to a single
 * WikiJsEventCallback method chosen by the event's "name". The string is parsed on the calling
 * bridge thread. A coroutine on Dispatchers.Main then extracts "data" and the name and runs at
 * most one callback. Malformed JSON is only printed, and a name that matches no ActionEvent does
 * nothing.
 */
package com.evrovik.base.text.rich.wiki

import android.webkit.JavascriptInterface

import com.evrovik.base.network.currentJson
import com.evrovik.base.text.rich.ActionEvent
import com.evrovik.base.text.rich.theia.TheiaJsInterfaceBridge
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class WikiJsBridge(private val callback: WikiJsEventCallback) : TheiaJsInterfaceBridge {

    @JavascriptInterface
    override fun onEvent(event: String) {
        // This try covers only the parse and the launch. Exceptions thrown later inside the
        // coroutine are not caught here.
        try {
            val eventJson = JSONObject(event)
            // Dispatch the event to the callback by its name on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                val parser = Parser(ParserData(JsonDsl(), eventJson))
                // The holder stays null when the event has no "data" object.
                val dataJsonVar = Var<JSONObject>()
                parser("data") {
                    dataJsonVar.value = currentJson()
                }
                // The empty-object fallback means every data callback receives a non-null
                // JSONObject.
                val dataJson = dataJsonVar.value ?: JSONObject()
                // A missing name falls back instead of being null, so the comparisons below run
                // without null checks.
                val name = parser.operation.directReturn("name", String::class) ?: ""
                // The branches are tested in order and each returns on a match. For example, an
                // event carrying the OPEN_PAGE name and {"id":"1"} as data calls
                // onOpenPage({"id":"1"}).
                if (name == ActionEvent.ON_CHANGE.value) {
                    // ON_CHANGE is the only branch that receives the whole event object rather
                    // than its data part.
                    callback.onChange(eventJson)
                    return@launch
                }
                if (name == ActionEvent.OPEN_PAGE.value) {
                    callback.onOpenPage(dataJson)
                    return@launch
                }
                if (name == ActionEvent.OPEN_WORK_ITEM.value) {
                    callback.onOpenWorkItem(dataJson)
                    return@launch
                }
                if (name == ActionEvent.OPEN_TEST_CASE.value) {
                    callback.onOpenTestCase(dataJson)
                    return@launch
                }
                if (name == ActionEvent.OPEN_IDEA.value) {
                    callback.onOpenIdea(dataJson)
                    return@launch
                }
                if (name == ActionEvent.OPEN_TICKET.value) {
                    callback.onOpenTicket(dataJson)
                    return@launch
                }
                if (name == ActionEvent.OPEN_OBJECTIVE.value) {
                    callback.onOpenObjective(dataJson)
                    return@launch
                }
                if (name == ActionEvent.PREVIEW_IMAGE.value) {
                    callback.onPreviewImage(dataJson)
                    return@launch
                }
                if (name == ActionEvent.ON_TABLE_ROW_SELECT.value) {
                    callback.onTableRowSelect(dataJson)
                    return@launch
                }
                if (name == ActionEvent.ON_TABLE_COL_SELECT.value) {
                    callback.onTableColSelect(dataJson)
                    return@launch
                }
                if (name == ActionEvent.ON_TABLE_SELECT.value) {
                    callback.onTableSelect(dataJson)
                    return@launch
                }
                if (name == ActionEvent.ON_TABLE_DESELECT.value) {
                    callback.onTableDeselect(dataJson)
                    return@launch
                }
                if (name == ActionEvent.ON_ONLINE.value) {
                    callback.onOnline(dataJson)
                    return@launch
                }
                if (name == ActionEvent.ON_OFFLINE.value) {
                    callback.onOffline(dataJson)
                    return@launch
                }
                if (name == ActionEvent.ON_PAGE_PUBLISHED.value) {
                    // This recomputes the same fallback that dataJson already holds, so the result
                    // is equal.
                    callback.onPagePublished(dataJsonVar.value ?: JSONObject())
                    return@launch
                }
                if (name == ActionEvent.ON_PAGE_SAVED.value) {
                    callback.onPageSaved(dataJson)
                    return@launch
                }
            }
        } catch (exception: Exception) {
            // Parse failures are only logged, and the JavaScript side gets no signal back.
            exception.printStackTrace()
        }

    }

}
