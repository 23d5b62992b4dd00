/*
 * Renders a widget's rich text inside the overview card. The HTML is read once, at construction,
 * from the "content" field of the widget content. bindContentView then loads it into the WebView
 * made by contentViewCreator, or switches the card to its empty state when the text is an empty
 * paragraph. Clicks on the card and finger releases on the WebView both pass the same HTML to the
 * click callback.
 */
package com.evrovik.agile.project.components.overview

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.evrovik.agile.R
import com.evrovik.base.tools.ConstraintLoadingState
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.invisible
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem

import org.json.JSONObject

class GeneralTextItemDefinition(
    projectName: String,
    private val projectWidgetContent: ProjectWidgetContent,
    private val click: (view: View, contentHtml: String) -> Unit,
    settingClick: (view: View, definition: OverViewItemDefinition) -> Unit
) : OverViewItemDefinition(projectWidgetContent.projectWidget, settingClick) {

    private val content = (projectWidgetContent.content as? JSONObject)
    /**
     * Content that is not a JSON object is parsed as an empty object, and when the lookup gives
     * null the text becomes "-".
     */
    private val contentHtml = Parser(ParserData(JsonDsl(), content ?: JSONObject()))
        .operation.directReturn("content", String::class) ?: "-"

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.setOnClickListener {
            click(it, contentHtml)
        }
    }

    override fun bindContentView(itemView: View) {
        // Nothing is loaded unless the content was a JSON object.
        content?.also {
            (itemView as? WebView)?.also {
                if ("<p></p>" == contentHtml) {
                    it.invisible()
                    setState(ConstraintLoadingState.EMPTY)
                } else {
                    it.setBackgroundColor(R.color.white.colorRes())
                    it.settings.defaultTextEncodingName = "utf-8"
                    // The text is wrapped in a full page that declares UTF-8 and a white body,
                    // matching the view background set above.
                    it.loadDataWithBaseURL(
                        null,
                        "<html><head><meta http-equiv='content-type' content='text/html; charset=utf-8'></head><body style=\"background-color:#ffffff\">${contentHtml}</body></html>",
                        "text/html", "utf-8", null
                    )

                    it.setOnTouchListener { v, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            click(v, contentHtml)
                        }
                        v.performClick()
                        // Returning false leaves the event to the WebView, so it can still scroll,
                        // while the click callback fires on every finger release.
                        return@setOnTouchListener false
                    }
                }
            }
        }
    }

    override fun contentViewCreator(): (parent: ViewGroup) -> View = {
        WebView(it.context).apply {
            id = R.id.overview_general_text
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun contentViewContent(): List<ContentItem<*>> =
        arrayListOf(ContentItem(projectWidgetContent.content))

}
