/*
 * Carries a connection type together with its JSON payload.
 */
package com.evrovik.base.text.rich

import org.json.JSONObject

data class ConnectionEvent(val type: ConnectionType, val jsonObject: JSONObject)
