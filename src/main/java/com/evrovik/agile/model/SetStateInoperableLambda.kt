/*
 * Stores the parsed value only when it is a non-empty JSONArray; anything else leaves inoperable
 * unchanged.
 */
package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var

import org.json.JSONArray

internal class SetStateInoperableLambda(private val inoperable: Var<JSONArray>) : (Any?) -> Unit {
  
  override fun invoke(value: Any?) {
    if (value is JSONArray && value.length() > 0) inoperable.value = value
  }
}
