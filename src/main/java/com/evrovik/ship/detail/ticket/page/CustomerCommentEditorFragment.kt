/*
 * A comment editor fragment whose two inputs, an editor configuration and a foreign key, travel
 * through its arguments Bundle. The companion invoke stores the config as JSON text and the key as
 * a string, and lazy properties read them back on first access. The config is parsed field by
 * field with defaults, while the key selects a shared view model looked up under viewModelKey, so
 * that view model must exist under the same key. The toolbar is built lazily from the view model's
 * auth scope and the shared comment view model's application, and is handed out through
 * findRichTextEditorToolbar.
 */
package com.evrovik.ship.detail.ticket.page

import android.os.Bundle
import androidx.lifecycle.getAuthScope
import com.evrovik.base.comment.TheiaCommentEditorFragment
import com.evrovik.base.comment.TheiaCommentEditorViewModel
import com.evrovik.base.text.rich.RichTextEditorToolbar
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.jsonEncode
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class CustomerCommentEditorFragment : TheiaCommentEditorFragment() {

    companion object {

        private const val FOREIGN_KEY = "foreignKey"
        private const val THEIA_CONFIG = "theiaConfig"

        /**
         * Create the fragment with CustomerCommentEditorFragment(key, config). The lazy properties
         * below throw when either argument is absent, so the arguments must be set this way.
         */
        operator fun invoke(foreignKey: String, theiaConfig: TheiaConfig) =
            CustomerCommentEditorFragment().apply {
                arguments = Bundle().apply {
                    putString(THEIA_CONFIG, theiaConfig.jsonEncode())
                    putString(FOREIGN_KEY, foreignKey)
                }
            }

        /**
         * For example, a key "abc" gives "TheiaCommentEditor_abc".
         */
        fun viewModelKey(foreignKey: String) = "TheiaCommentEditor_$foreignKey"
    }

    override val theiaConfig: TheiaConfig by lazy {
        val themeData = arguments?.getString(THEIA_CONFIG)
        if (null != themeData) {
            val jsonData = JSONObject(themeData)
            val jsonParser = Parser(ParserData(JsonDsl(), jsonData))
            // Fields the parser returns null for fall back to defaults: hideToolbar and editable
            // become true, and hint, dataMode and content become an empty string.
            TheiaConfig(
                hideToolbar = jsonParser.operation.directReturn("hideToolbar", Boolean::class) ?: true,
                hint = jsonParser.operation.directReturn("hint", String::class) ?: "",
                editable = jsonParser.operation.directReturn("editable", Boolean::class) ?: true,
                dataMode = jsonParser.operation.directReturn("dataMode", String::class) ?: "",
                content = jsonParser.operation.directReturn("content", String::class) ?: ""
            )
        } else {
            throw Exception()
        }
    }

    override val viewModel: TheiaCommentEditorViewModel by lazy {
        val foreignKey = arguments?.getString(FOREIGN_KEY)
        if (null != foreignKey) {
            // Returns the instance already held under the same key. If none exists yet, first
            // access throws rather than creating one.
            getSharedViewModel(viewModelKey(foreignKey))
                ?: throw Exception()
        } else {
            throw Exception()
        }
    }

    override fun findRichTextEditorToolbar(): RichTextEditorToolbar {
        return editorToolbar
    }

    /**
     * Built on first access, which reads viewModel, so it fails in the same way when the key or
     * the shared view model is missing.
     */
    override val editorToolbar by lazy {
        CustomerTheiaCommentEditorToolbar(
            this, binding.inputLayout,
            viewModel.getAuthScope(),
            viewModel.sharedCommentViewModel.application
        )
    }
}
