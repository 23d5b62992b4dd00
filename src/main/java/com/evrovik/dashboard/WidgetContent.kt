/*
 * Pairs a widget with loaded content of any type.
 */
package com.evrovik.dashboard

import com.evrovik.model.data.Widget

class WidgetContent(val widget: Widget, val content: Any)
