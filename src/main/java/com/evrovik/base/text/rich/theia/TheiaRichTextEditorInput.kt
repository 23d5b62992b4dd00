/*
 * Connects the generic rich-text input API to a Theia editor running in a WebView. Editing
 * commands become bridge calls through theiaCall or the plugin actionCall on a WebView that is
 * created on first use. Events from the page come back through InputJsEventCallback: it parses
 * active-format lists itself and passes the other events to open hooks that subclasses can
 * override. Inserting an image first stores a callback in the shared uploadCallbacks map under the
 * image's uri and then shows the upload fragment. When that callback receives the uploaded file,
 * it inserts the image's URL.
 */
package com.evrovik.base.text.rich.theia

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.text.rich.Active
import com.evrovik.base.text.rich.ActiveType
import com.evrovik.base.text.rich.InputFocusNode
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.text.rich.WikiPluginActionName
import com.evrovik.base.text.rich.wiki.actionCall
import com.evrovik.base.tools.forEach
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

abstract class TheiaRichTextEditorInput(
    editor: RichTextEditor,
    private val containerFragment: Fragment,
    private val theiaConfig: TheiaConfig
) : RichTextEditorInput(editor) {
    /**
     * Declared inner so that each handler can reach the outer instance's hooks and
     * dispatchActivesChanged.
     */
    inner class InputJsEventCallback(context: Context) : JsEventCallback(context) {
        override fun onChange(event: JSONObject) {
            onChangedEvent(event)
        }

        override fun onValueChange(event: JSONObject) {
            onValueChangedEvent(event)
        }

        override fun onActivesChange(event: JSONObject) {
            val valuedActiveTypes = listOf(
                ActiveType.ALIGN, ActiveType.HEADING,
                ActiveType.COLOR, ActiveType.BACKGROUND_COLOR
            )
            val actives = mutableListOf<Active>()
            // The lambda gets the event's "data" value. A value that is not a JSONArray is
            // skipped, and so is any array element that is not a String.
            Parser(ParserData(JsonDsl(), event)).compareTo("data") { data ->
                (data as? JSONArray)?.forEach { activeValue ->
                    (activeValue as? String)?.let { value ->
                        // Valued actives arrive as "<type>-<value>", plain ones as "<type>"
                        val valueActive = valuedActiveTypes.firstOrNull { value.startsWith(it.value) }
                        // The first valued type whose value starts the string wins. A bare
                        // "<type>" for a valued type keeps the whole string as its value, because
                        // removePrefix finds no "<type>-" to strip.
                        if (valueActive != null) {
                            actives += Active(valueActive, value.removePrefix(valueActive.value + "-"))
                        } else {
                            // Plain types need an exact match. Strings that match no ActiveType
                            // are dropped.
                            ActiveType.values().firstOrNull { it.value == value }
                                ?.let {
                                    actives += Active(it, null)
                                }
                        }
                    }
                }
            }
            // Sent once per event with the complete list, which may be empty.
            dispatchActivesChanged(actives)
        }

        override fun onHeightChange(event: JSONObject) {
            onHeightChangedEvent(event)
        }

        override fun onMention(event: JSONObject) {
            onMentionEvent(event)
        }

        override fun onRelateWorkItem(event: JSONObject) {
            onWorkItemEvent(event)
        }
    }

    /**
     * Lazy, so it is built on first access. requireContext and viewLifecycleOwner throw if the
     * fragment is not attached or its view does not exist yet.
     */
    internal val webView: WebView by lazy {
        containerFragment.run {
            theiaWebView(
                requireContext(), viewLifecycleOwner, theiaConfig,
                InputJsEventCallback(requireContext())
            )
        }
    }

    fun theiaCall(bridgeMethod: BridgeMethod, vararg args: Any?) {
        webView.theiaCall(bridgeMethod, *args)
    }

    override fun toggleActive(active: Active) {
        // Only mark, inline-code and list types reach the editor. Any other type makes no call.
        when (active.type) {
            ActiveType.BOLD,
            ActiveType.ITALIC,
            ActiveType.UNDERLINED,
            ActiveType.STRIKE -> {
                // String arguments are wrapped in single quotes, for example '<type value>'.
                theiaCall(BridgeMethod.TOGGLE_MARK, "'${active.type.value}'")
            }
            ActiveType.INLINE_CODE -> {
                theiaCall(BridgeMethod.TOGGLE_INLINE_CODE, "'${active.type.value}'")
            }
            ActiveType.NUMBERED_LIST,
            ActiveType.BULLETED_LIST -> {
                theiaCall(BridgeMethod.TOGGLE_LIST, "'${active.type.value}'")
            }
            else -> true
        }
    }

    override fun setHeading(heading: String) {
        // A heading of "2" is sent as 'heading-2'.
        theiaCall(BridgeMethod.SET_HEADING, "'heading-${heading}'")
    }

    override fun deleteBackward() {
        theiaCall(BridgeMethod.DELETE_BACKWARD)
    }

    override fun setBackgroundColor(bgColor: String?) {
        // A null color is interpolated as the text 'null'.
        theiaCall(BridgeMethod.SET_BACKGROUND_COLOR, "'${bgColor}'")
    }

    override fun setFontColor(color: String?) {
        theiaCall(BridgeMethod.SET_COLOR, "'${color}'")
    }

    override fun insertMention(miniUser: MiniUser) {
        // Sends {"data":{"name":displayName},"uid":uid}.
        theiaCall(
            BridgeMethod.INSERT_MENTION,
            JSONObject(
                mapOf(
                    "data" to JSONObject(mapOf("name" to miniUser.displayName)),
                    "uid" to miniUser.uid
                )
            )
        )
    }

    override fun insertWorkItem(workItemBoardObject: JSONObject) {
        theiaCall(
            BridgeMethod.INSERT_RELATION_WORK_ITEM,
            JSONObject(mapOf("data" to workItemBoardObject))
        )
    }

    override fun insertEmoji(icon: String) {
        theiaCall(
            BridgeMethod.INSERT_EMOJI,
            JSONObject(mapOf("code" to icon))
        )
    }

    override fun insertTable(lines: Int, columns: Int) {
        theiaCall(BridgeMethod.INSERT_TABLE)
    }

    override fun insertCode() {
        theiaCall(BridgeMethod.INSERT_CODE)
    }

    override fun undo() {
        theiaCall(BridgeMethod.UNDO)
    }

    override fun redo() {
        theiaCall(BridgeMethod.REDO)
    }

    override fun insertLink(text: String, url: String) {
        theiaCall(
            BridgeMethod.INSERT_LINK,
            JSONObject(mapOf("text" to text, "url" to url))
        )
    }

    override fun setIndents(indents: String) {
        theiaCall(BridgeMethod.SET_INDENTS, "'${indents}'")
    }

    override fun insertImage(uri: Uri) {
        // Keyed by uri, so inserting the same uri again replaces the earlier callback. The auth
        // lookup runs on Default, and the WebView call switches back to Main.
        uploadCallbacks[uri] = { file ->
            CoroutineScope(Dispatchers.Default).launch {
                val authRecord = getCurrentAuthRecord()
                val url = authRecord.boxUrl + "/files/public/${file.id}/origin-url"
                withContext(Dispatchers.Main) {
                    theiaCall(
                        BridgeMethod.INSERT_IMAGE,
                        JSONObject(mapOf("url" to url))
                    )
                }
            }
        }
        // Upload happens in this dialog fragment, hosted by the container's child fragment
        // manager.
        TheiaUploadImageFragment(uri)
            .show(containerFragment.childFragmentManager, null)
    }

    override fun insertHr() {
        theiaCall(BridgeMethod.INSERT_HR)
    }

    override fun toggleBlockQuote() {
        theiaCall(BridgeMethod.TOGGLE_BLOCKQUOTE)
    }

    override fun setAlign(align: String) {
        theiaCall(BridgeMethod.SET_ALIGN, "'${align}'")
    }

    /**
     * Reading view creates the WebView if it does not exist yet.
     */
    override val view: WebView get() = webView

    /**
     * Plugin actions go through the separate actionCall bridge rather than theiaCall.
     */
    override fun actionCall(actionName: String, vararg args: Any?) {
        webView.actionCall(actionName, *args)
    }

    override fun insertLayout() {
        webView.actionCall(WikiPluginActionName.INSERT_LAYOUT.value)
    }

    override fun insertLabel() {
        webView.actionCall(WikiPluginActionName.INSERT_LABEL.value)
    }

    override fun insertDate() {
        webView.actionCall(WikiPluginActionName.INSERT_DATE.value)
    }

    override fun toggleTodoItem() {
        webView.actionCall(TheiaActionName.TOGGLE_TODO_ITEM.value)
    }

    override fun insertToggleList() {
        webView.actionCall(WikiPluginActionName.INSERT_TOGGLE_LIST.value)
    }

    /**
     * Building the focus node also forces the WebView to be created.
     */
    override val focusNode: InputFocusNode by lazy { InputFocusNode(webView) }

    /**
     * The height, value and change hooks do nothing by default. Subclasses override the ones they
     * need.
     */
    open fun onHeightChangedEvent(event: JSONObject) {}

    open fun onValueChangedEvent(event: JSONObject) {}

    open fun onChangedEvent(event: JSONObject) {}

    /**
     * Unlike the hooks above, the work-item and mention hooks act by default: each starts a
     * selection on the toolbar.
     */
    open fun onWorkItemEvent(event: JSONObject) {
        toolbar.selectWorkItem()
    }

    open fun onMentionEvent(event: JSONObject) {
        toolbar.selectUser()
    }
}
