/*
 * Appends each item it is given to a shared list, turning JSONObject items into maps and adding
 * all other items unchanged.
 */
package com.evrovik.discuss.model

import com.evrovik.base.tools.toMap

import org.json.JSONObject

internal class ContentToJsonValueLambda(

    private val list: MutableList<Any>
) : (Any) -> Unit {

    override fun invoke(item: Any) {
        if (item is JSONObject) {
            list += item.toMap()
        } else {
            list += item
        }
    }
}
