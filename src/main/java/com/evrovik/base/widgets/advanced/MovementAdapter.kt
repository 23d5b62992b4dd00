/*
 * Bundles the project JSON, application, model and current category for a move, plus a callback
 * that receives the chosen Select.
 */
package com.evrovik.base.widgets.advanced

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.widgets.Select
import org.json.JSONObject

class MovementAdapter(
    val projectJson: JSONObject,
    val application: Application,
    val model: Model,
    val category: Select,
    val callback: (Select) -> Unit
    )
