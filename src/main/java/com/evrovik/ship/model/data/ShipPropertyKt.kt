/*
 * Lets a PropModel be indexed by key, giving the first matching property or null.
 */
package com.evrovik.ship.model.data

operator fun PropModel.get(key: String) =
    properties.find { key == it.key }
