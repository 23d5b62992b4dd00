/*
 * Fills the "from" label of a change-transform row from a parsed JSON object. The "name" becomes
 * its text, and the "color" string sets both the text color and the background made by the
 * supplied factory.
 */
package com.evrovik.notification

import android.graphics.drawable.GradientDrawable
import com.evrovik.base.tools.toColor
import com.evrovik.databinding.ItemNotificationChangeTransformBinding
import com.elnonia.json.Parser

internal class ChangeSetBinder(
    private val changeBinding: ItemNotificationChangeTransformBinding,
    private val getBackground: (color: Int) -> GradientDrawable,
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        changeBinding.from.let { from ->
            from.text = parser.operation.directReturn<String>("name") ?: ""
            // A missing "color" becomes an empty string before conversion, and the one result is
            // used for text and background alike.
            val color = (parser.operation.directReturn<String>("color") ?: "").toColor()
            from.setTextColor(color)
            from.background = getBackground(color)
        }
    }
}
