/*
 * Adapts the abstract rich-text editor input to a wiki editor hosted in a web view, turning
 * toolbar commands into named actions sent to the page's script. Each public command maps to one
 * TheiaActionName, WikiPluginActionName or WikiActionName entry and goes through the single
 * string-keyed actionCall, which forwards to the web view. Events from the page come back through
 * the inner InputJsEventCallback, which parses their JSON into Focus, Active, table, connection
 * and page-action events for the toolbar. The web view is built lazily, so nothing touches the
 * container fragment's context until the view or focus node is first used.
 */
package com.evrovik.base.text.rich.wiki

import android.net.Uri
import androidx.fragment.app.Fragment
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.network.currentJson
import com.evrovik.base.text.rich.Active
import com.evrovik.base.text.rich.ActiveType
import com.evrovik.base.text.rich.ConnectionEvent
import com.evrovik.base.text.rich.ConnectionType
import com.evrovik.base.text.rich.Focus
import com.evrovik.base.text.rich.FocusType
import com.evrovik.base.text.rich.InputFocusNode
import com.evrovik.base.text.rich.PageActionEvent
import com.evrovik.base.text.rich.PageActionType
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.TableEvent
import com.evrovik.base.text.rich.TableSelectType
import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.text.rich.WikiActionName
import com.evrovik.base.text.rich.WikiPluginActionName
import com.evrovik.base.text.rich.theia.TheiaUploadImageFragment
import com.evrovik.base.text.rich.theia.uploadCallbacks
import com.evrovik.base.tools.forEach
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Subclasses still have to supply the members that RichTextEditorInput declares and this class
 * leaves unimplemented.
 */
abstract class WikiRichTextEditorInput(
    editor: RichTextEditor,
    private val editorId: String,
    private val containerFragment: Fragment
) : RichTextEditorInput(editor) {

    /**
     * Built on first access, and requireContext throws if the container fragment is not attached
     * at that moment; the callback passed here is the only route by which page events reach this
     * input.
     */
    private val webView: WikiWebView by lazy {
        wikiWebView(containerFragment.requireContext(), editorId, InputJsEventCallback())
    }

    /**
     * Wraps the same lazily built web view, so reading focusNode first also creates the view.
     */
    override val focusNode: InputFocusNode by lazy {
        InputFocusNode(webView)
    }

    override val view get() = webView

    /**
     * Every typed overload below ends up here, so this is the one place where action names and
     * arguments leave Kotlin for the web view.
     */
    override fun actionCall(actionName: String, vararg args: Any?) {
        webView.actionCall(actionName, *args)
    }

    /**
     * The enum's value is the action string the page understands; public, unlike the plugin and
     * wiki overloads, so callers outside this class can send Theia actions directly.
     */
    fun actionCall(actionName: TheiaActionName, vararg args: Any?) {
        actionCall(actionName.value, *args)
    }

    private fun actionCall(actionName: WikiPluginActionName, vararg args: Any?) {
        actionCall(actionName.value, *args)
    }

    private fun actionCall(actionName: WikiActionName, vararg args: Any?) {
        actionCall(actionName.value, *args)
    }

    /**
     * String arguments throughout this class are wrapped in single quotes before being passed on,
     * while JSONObject and JSONArray arguments are passed as they are.
     */
    override fun toggleActive(active: Active) {
        when (active.type) {
            // The four mark styles share one toggle action and differ only in the type value
            // passed with it.
            ActiveType.BOLD, ActiveType.ITALIC, ActiveType.UNDERLINED, ActiveType.STRIKE -> {
                actionCall(TheiaActionName.TOGGLE_MARK, "'${active.type.value}'")
            }
            ActiveType.INLINE_CODE -> {
                actionCall(TheiaActionName.TOGGLE_INLINE_CODE, "'${active.type.value}'")
            }
            ActiveType.BULLETED_LIST, ActiveType.NUMBERED_LIST -> {
                actionCall(TheiaActionName.TOGGLE_LIST, "'${active.type.value}'")
            }
            else -> Unit
        }
    }

    /**
     * The heading level is prefixed, so heading "2" is sent as 'heading-2'.
     */
    override fun setHeading(heading: String) {
        actionCall(TheiaActionName.SET_HEADING, "'heading-${heading}'")
    }

    override fun deleteBackward() {
        actionCall(TheiaActionName.DELETE_BACKWARD)
    }

    /**
     * Only the user's uid is sent; the page looks up the rest.
     */
    override fun insertMention(miniUser: MiniUser) {
        actionCall(WikiPluginActionName.INSERT_MEMBER, "'${miniUser.uid}'")
    }

    override fun insertWorkItem(workItemBoardObject: JSONObject) {
        Parser(ParserData(JsonDsl(), workItemBoardObject)) {
            // The work item is sent wrapped in a one-element JSON array.
            actionCall(WikiPluginActionName.RELATION_WORK_ITEM, JSONArray(listOf(workItemBoardObject)))
        }
    }

    override fun insertEmoji(icon: String) {
        actionCall(WikiPluginActionName.INSERT_EMOJI, "'$icon'")
    }

    override fun insertTable(lines: Int, columns: Int) {
        actionCall(TheiaActionName.INSERT_TABLE)
    }

    override fun insertCode() {
        actionCall(TheiaActionName.INSERT_CODE)
    }

    override fun insertLink(text: String, url: String) {
        actionCall(
            TheiaActionName.INSERT_LINK,
            JSONObject(
                mapOf(
                    "text" to text,
                    "url" to url
                )
            )
        )
    }

    /**
     * The callback is stored under the image uri before the upload dialog is shown, so it is
     * already registered when that upload completes.
     */
    override fun insertImage(uri: Uri) {
        uploadCallbacks[uri] = {
            CoroutineScope(Dispatchers.Default).launch {
                // Runs on the Default dispatcher, off the main thread, to get the auth record.
                val authRecord = getCurrentAuthRecord()
                // For a boxUrl B and an uploaded file id 7 this gives B/files/public/7/origin-url.
                val path = "${authRecord.boxUrl}/files/public/${it.id}/origin-url"
                // Switches back to Main because the WebView must be called from the UI thread.
                withContext(Dispatchers.Main) {
                    actionCall(TheiaActionName.INSERT_IMAGE, JSONObject(mapOf("url" to path)))
                }
            }
        }
        // Shown as a child of the container fragment so it belongs to that fragment's lifecycle.
        TheiaUploadImageFragment(uri).show(containerFragment.childFragmentManager, null)
    }

    override fun insertHr() {
        actionCall(TheiaActionName.INSERT_HR)
    }

    override fun toggleBlockQuote() {
        actionCall(TheiaActionName.TOGGLE_BLOCKQUOTE)
    }

    override fun undo() {
        actionCall(TheiaActionName.UNDO)
    }

    override fun redo() {
        actionCall(TheiaActionName.REDO)
    }

    override fun setIndents(indents: String) {
        actionCall(TheiaActionName.SET_INDENT, "'$indents'")
    }

    override fun setAlign(align: String) {
        actionCall(TheiaActionName.SET_ALIGN, "'$align'")
    }

    override fun setFontColor(color: String?) {
        actionCall(TheiaActionName.SET_COLOR, "'$color'")
    }

    override fun setBackgroundColor(bgColor: String?) {
        actionCall(TheiaActionName.SET_BACKGROUND_COLOR, "'$bgColor'")
    }

    override fun insertLayout() {
        actionCall(WikiPluginActionName.INSERT_LAYOUT)
    }

    override fun insertDate() {
        actionCall(WikiPluginActionName.INSERT_DATE)
    }

    override fun insertLabel() {
        actionCall(WikiPluginActionName.INSERT_LABEL)
    }

    override fun toggleTodoItem() {
        actionCall(TheiaActionName.TOGGLE_TODO_ITEM)
    }

    override fun insertToggleList() {
        actionCall(WikiPluginActionName.INSERT_TOGGLE_LIST)
    }

    /**
     * Open so subclasses can add work around saving; the page answers through onPageSaved.
     */
    open fun savePage() {
        actionCall(WikiActionName.SAVE_PAGE)
    }

    /**
     * The page answers through onPagePublished.
     */
    open fun publishPage() {
        actionCall(WikiActionName.PUBLISH_PAGE)
    }

    /**
     * Inner so that it can reach toolbar and dispatchActivesChanged on the enclosing input.
     */
    inner class InputJsEventCallback : WikiJsEventCallback() {

        override fun onFocusChange(jsonObject: JSONObject) {
            // Stays unset unless the JSON holds a "focus" object whose "type" is one of the listed
            // focus types; the unset value is still passed to the toolbar.
            val focus = Var<Focus>()
            Parser(ParserData(JsonDsl(), jsonObject)) {
                "focus" {
                    val dataJson = Var<JSONObject>()
                    "data" {
                        // Keeps the raw "data" object of the focus so the toolbar gets the details
                        // that match its type.
                        dataJson.value = currentJson()
                    }
                    // A missing type becomes "" and, like any unknown type, maps to null.
                    val type = when (operation.directReturn("type", String::class) ?: "") {
                        FocusType.ALERT.value ->
                            FocusType.ALERT
                        FocusType.CODE.value ->
                            FocusType.CODE
                        FocusType.DATE.value ->
                            FocusType.DATE
                        FocusType.LABEL.value ->
                            FocusType.LABEL
                        FocusType.LAYOUT.value ->
                            FocusType.LAYOUT
                        FocusType.LINK.value ->
                            FocusType.LINK
                        FocusType.TABLE_CELL.value ->
                            FocusType.TABLE_CELL
                        FocusType.IMAGE.value ->
                            FocusType.IMAGE
                        else -> null
                    }
                    if (type != null) {
                        focus.value = Focus(type, dataJson.value)
                    }
                }
            }
            // Called once per event, whether or not a focus was found.
            toolbar.onFocusChanged(focus.value)
        }

        override fun onActivesChange(jsonObject: JSONObject) {
            // These types carry a value after their name, unlike the plain on/off actives.
            val valuedActiveTypes = listOf(
                ActiveType.ALIGN,
                ActiveType.HEADING,
                ActiveType.COLOR,
                ActiveType.BACKGROUND_COLOR
            )
            val actives = arrayListOf<Active>()
            Parser(ParserData(JsonDsl(), jsonObject)) {
                "data" {
                    compareTo("actives") { value ->
                        (value as? JSONArray)?.forEach eachActive@{ activeValue ->
                            val active = activeValue as? String ?: return@eachActive
                            // Valued types carry their value after a "<type>-" prefix
                            valuedActiveTypes.forEach {
                                // Valued types are checked first; an entry that equals the type's
                                // value with no dash still matches, and removePrefix then leaves
                                // it whole, giving Active(type, that same string).
                                if (active.startsWith(it.value)) {
                                    actives.add(
                                        Active(
                                            it,
                                            active.removePrefix("${it.value}-")
                                        )
                                    )
                                    // Skips the exact-match lookup below, so each entry adds at
                                    // most one Active.
                                    return@eachActive
                                }
                            }

                            // An entry matching no ActiveType value is dropped.
                            ActiveType.values().firstOrNull {
                                it.value == active
                            }?.let {
                                actives.add(Active(it, null))
                            }
                        }
                    }
                }
            }
            // Sent even when the list is empty, which tells listeners that nothing is active.
            dispatchActivesChanged(actives)
        }

        /**
         * The four table handlers differ only in the select type; the raw JSON goes to the toolbar
         * unparsed.
         */
        override fun onTableColSelect(jsonObject: JSONObject) {
            toolbar.onTableSelectChange(
                TableEvent(
                    TableSelectType.ON_TABLE_COL_SELECT,
                    jsonObject
                )
            )
        }

        override fun onTableRowSelect(jsonObject: JSONObject) {
            toolbar.onTableSelectChange(
                TableEvent(
                    TableSelectType.ON_TABLE_ROW_SELECT,
                    jsonObject
                )
            )
        }

        override fun onTableSelect(jsonObject: JSONObject) {
            toolbar.onTableSelectChange(
                TableEvent(
                    TableSelectType.ON_TABLE_SELECT,
                    jsonObject
                )
            )
        }

        override fun onTableDeselect(jsonObject: JSONObject) {
            toolbar.onTableSelectChange(
                TableEvent(
                    TableSelectType.ON_TABLE_DESELECT,
                    jsonObject
                )
            )
        }

        /**
         * The connection events likewise forward their JSON unchanged, tagged online or offline.
         */
        override fun onOnline(jsonObject: JSONObject) {
            toolbar.onConnectionChange(
                ConnectionEvent(
                    ConnectionType.ON_LINE,
                    jsonObject
                )
            )
        }

        override fun onOffline(jsonObject: JSONObject) {
            toolbar.onConnectionChange(
                ConnectionEvent(
                    ConnectionType.OFF_LINE,
                    jsonObject
                )
            )
        }

        /**
         * Page-action events tell the toolbar that the savePage or publishPage request has
         * finished.
         */
        override fun onPagePublished(jsonObject: JSONObject) {
            toolbar.onPageActionEvent(PageActionEvent(PageActionType.PAGE_PUBLISHED, jsonObject))
        }

        override fun onPageSaved(jsonObject: JSONObject) {
            toolbar.onPageActionEvent(PageActionEvent(PageActionType.PAGE_SAVED, jsonObject))
        }
    }
}
