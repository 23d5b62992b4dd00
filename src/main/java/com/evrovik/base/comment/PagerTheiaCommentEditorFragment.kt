/*
 * Comment editor for a paged screen that keeps its configuration and foreign key in the arguments
 * bundle. The factory stores the TheiaConfig as JSON, which the config property parses back
 * lazily. The view model is fetched rather than created, from the shared store under a key built
 * from the foreign key; the pager view model removes that key when cleared.
 */
package com.evrovik.base.comment

import android.os.Bundle
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.jsonEncode
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class PagerTheiaCommentEditorFragment : TheiaCommentEditorFragment() {
    companion object {
        private const val THEIA_CONFIG = "theiaConfig"
        private const val FOREIGN_KEY = "foreignKey"
        operator fun invoke(foreignKey: String, theiaConfig: TheiaConfig): PagerTheiaCommentEditorFragment {
            val fragment = PagerTheiaCommentEditorFragment()
            val bundle = Bundle()
            bundle.putString(THEIA_CONFIG, jsonEncode(theiaConfig))
            bundle.putString(FOREIGN_KEY, foreignKey)
            fragment.arguments = bundle
            return fragment
        }

        fun viewModelKey(foreignKey: String): String = "TheiaCommentEditor_$foreignKey"
    }

    /**
     * Missing fields fall back to defaults: toolbar hidden, editable, and empty hint, data mode
     * and content.
     */
    override val theiaConfig: TheiaConfig by lazy {
        val json = arguments?.getString(THEIA_CONFIG) ?: throw Exception()
        val parser = Parser(ParserData(JsonDsl(), JSONObject(json)))
        val operation = parser.operation
        TheiaConfig(
            hideToolbar = operation.directReturn("hideToolbar", Boolean::class) ?: true,
            hint = operation.directReturn("hint", String::class) ?: "",
            editable = operation.directReturn("editable", Boolean::class) ?: true,
            dataMode = operation.directReturn("dataMode", String::class) ?: "",
            content = operation.directReturn("content", String::class) ?: "",
        )
    }

    /**
     * Throws if nothing is registered under this key, so the view model must be stored before
     * first access.
     */
    override val viewModel: TheiaCommentEditorViewModel by lazy {
        val key = arguments?.getString(FOREIGN_KEY) ?: throw Exception()
        getSharedViewModel(viewModelKey(key)) as TheiaCommentEditorViewModel? ?: throw Exception()
    }
}
