/*
 * Shows a scrollable list of code languages. Tapping one sends a change-code-language action
 * carrying the tapped value to the rich text editor input, then shows the keyboard again. The
 * companion's pair list holds display names with their mode strings, and parseLanguage maps a mode
 * back to a drop-down label.
 */
package com.evrovik.base.text.rich.toolbars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.text.rich.RichTextEditorInput
import com.evrovik.base.text.rich.TheiaActionName
import com.evrovik.base.text.rich.containerScrollView
import com.evrovik.base.text.rich.dropDownTextSpan
import com.evrovik.base.text.rich.findRichTextEditor
import org.json.JSONObject

open class LanguageListFragment : Fragment() {

    /**
     * Looked up lazily on the first click and cached for this fragment's lifetime.
     */
    private val editorInput: RichTextEditorInput by lazy {
        findRichTextEditor().findRichTextEditorInput()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return requireContext().containerScrollView(languages) { languageClick(it) }
    }

    /**
     * Open so subclasses can change what a tap does; the keyboard is shown again after the action
     * is sent.
     */
    open fun languageClick(language: String) {
        editorInput.actionCall(
            TheiaActionName.CHANGE_CODE_LANGUAGE.value,
            JSONObject(mapOf("language" to language))
        )
        editorInput.focusNode.showKeyboard(true)
    }

    companion object {
        /**
         * Display name to mode pairs. Index 0 is the fallback for parseLanguage, and a mode listed
         * twice would resolve to its first name.
         */
        val languages: List<Pair<String, String>> = listOf(
            "Plain Text" to "",
            "C" to "text/x-csrc",
            "C#" to "text/x-csharp",
            "C++" to "text/x-c++src",
            "C-like" to "clike",
            "CSS" to "css",
            "Dart" to "dart",
            "Django" to "django",
            "Dockerfile" to "dockerfile",
            "Go" to "go",
            "HTML" to "htmlmixed",
            "Java" to "text/x-java",
            "JavaScript" to "javascript",
            "Markdown" to "markdown",
            "Nginx" to "nginx",
            "Python" to "python",
            "PHP" to "php",
            "Shell" to "shell",
            "SQL" to "sql",
            "Swift" to "swift",
            "TypeScript" to "text/typescript",
        )

        /**
         * For example "text/x-java" gives "Java", while "rust" gives "Plain Text".
         */
        fun parseLanguage(jsonLanguage: String): CharSequence {
            // Unknown modes fall back to the first entry ("Plain Text")
            val language = languages.firstOrNull { it.second == jsonLanguage }?.first
                ?: languages[0].first
            return language.dropDownTextSpan()
        }
    }

}
