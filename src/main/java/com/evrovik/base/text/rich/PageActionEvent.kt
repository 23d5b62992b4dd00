/*
 * Pairs a page action type with its JSON payload for toolbars.
 */
package com.evrovik.base.text.rich

import org.json.JSONObject

data class PageActionEvent(val type: PageActionType, val jsonObject: JSONObject)
