/*
 * Connects the comment web editor to its view model and sizes it to fit its content. Value-change
 * events push the editor's current JSON into the view model's contentWithEmpty. Height events
 * resize the web view's layout height, clamped between a floor of two text lines and a ceiling of
 * 300dp.
 */
package com.evrovik.base.comment

import android.text.TextPaint
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.evrovik.base.network.currentJson
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.text.rich.theia.TheiaRichTextEditorInput
import com.evrovik.base.tools.dp
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

class TheiaCommentEditorInput(
    editor: RichTextEditor, containerFragment: Fragment,
    theiaConfig: TheiaConfig, private val viewModel: TheiaCommentEditorViewModel,
) : TheiaRichTextEditorInput(editor, containerFragment, theiaConfig) {

    /**
     * One text line's height in pixels for 16dp text: bottom minus top plus leading, truncated to
     * Int. It is computed once, on first use.
     */
    val prototypeHeight: Int by lazy {
        val textPaint = TextPaint()
        textPaint.textSize = dp(16).toFloat()
        val fontMetrics = textPaint.fontMetrics
        (fontMetrics.bottom - fontMetrics.top + fontMetrics.leading).toInt()
    }

    override fun onValueChangedEvent(event: JSONObject) {
        // The event's fields are not read here; the block posts currentJson(), serialized, with
        // postValue.
        Parser(ParserData(JsonDsl(), event)).invoke("data") {
            viewModel.contentWithEmpty.postValue(currentJson().toString())
        }
    }

    override fun onHeightChangedEvent(event: JSONObject) {
        // Double and Int heights become floats; any other type counts as 0, which clamps to the
        // two-line floor.
        Parser(ParserData(JsonDsl(), event)).compareTo("data") { any ->
            val height = when (any) {
                is Double -> any.toFloat()
                is Int -> any.toFloat()
                else -> 0f
            }
            val editor = webView
            // Keep the editor at least two lines tall and at most 300dp
            editor.updateLayoutParams {
                // For example, with a 20px line, a reported 10 that dp converts to 27.5 px gives
                // max(40, 27.5) = 40. If two lines exceed dp(300), the floor wins.
                this.height = max(prototypeHeight * 2f, min(dp(height), dp(300f))).toInt()
            }
        }
    }
}
