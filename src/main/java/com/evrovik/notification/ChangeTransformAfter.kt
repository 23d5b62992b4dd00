package com.evrovik.notification

import android.graphics.drawable.GradientDrawable
import com.evrovik.base.tools.toColor
import com.evrovik.databinding.ItemNotificationChangeTransformBinding
import com.elnonia.json.Parser

/**
 * Fills only the `end` view of the shared binding; NotificationChangeHandler passes the same
 * binding to ChangeSetBinder, which fills its `from` view.
 */
class ChangeTransformAfter(
    private val binding: ItemNotificationChangeTransformBinding,
    private val getBackground: (color: Int) -> GradientDrawable,
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {

        with(binding.end) {
            val name = parser.get("name").ofType(String::class).orToBe("")
            text = name
            val color = parser.get("color").ofType(String::class).orToBe("").toColor()
            setTextColor(color)
            // Text colour and stroke come from one value, so the border always matches its label.
            background = getBackground.invoke(color)
        }
    }
}
