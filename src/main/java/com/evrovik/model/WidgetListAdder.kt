/*
 * Builds a parser callback that converts the parser's current JSON to a Widget and appends it to a
 * list.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.evrovik.model.data.Widget
import com.evrovik.model.data.toWidget
import com.elnonia.json.Parser

internal fun widgetListAdder(widgets: MutableList<Widget>) =
        { parser: Parser -> widgets += parser.currentJson().toWidget() }
