/*
 * Holds editor settings and their defaults; the default theme is chosen from the dark-mode state
 * each time an instance is built.
 */
package com.evrovik.base.text.rich.theia

import com.evrovik.base.R
import com.evrovik.base.tools.isDarkMode
import com.evrovik.base.tools.stringRes

data class TheiaConfig(
    val hideToolbar: Boolean = true,
    val hint: String = R.string.input_comment.stringRes(),
    val editable: Boolean = true,
    val dataMode: String = "json",
    val content: String = "",
    val theme: TheiaTheme = if (isDarkMode()) TheiaTheme.DARK else TheiaTheme.LIGHT,
    val darkThemeColor: String = "#222222",
)
