/*
 * Derives three LiveData streams from one labelData object: the label text, the color and the list
 * of path numbers. Each map reparses the whole object on every new value. The non-null assertions
 * require that labelData is never set to null.
 */
package com.evrovik.base.text.rich.toolbars

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.evrovik.base.tools.forEach
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

class LabelToolBarViewModel : ViewModel() {
    val labelData: MutableLiveData<JSONObject> = MutableLiveData()

    val labelValue: LiveData<String> =
        labelData.map {
            val label = Parser(ParserData(JsonDsl(), it!!)).operation
                .directReturn("label", String::class)
            // A missing label becomes an empty string.
            label ?: ""
        }
    val colorValue: LiveData<String> =
        labelData.map {
            val color = Parser(ParserData(JsonDsl(), it!!)).operation
                .directReturn("color", String::class)
            // A missing color falls back to "#666".
            color ?: "#666"
        }
    val pathValue: LiveData<List<Number>> =
        labelData.map {
            // A fresh list is built on each emission, and every array element is cast to Number. A
            // path that is missing or not a JSONArray yields an empty list.
            val paths: ArrayList<Number> = arrayListOf()
            Parser(ParserData(JsonDsl(), it!!)).compareTo(
                "path"
            ) { path ->
                if (path != null && path is JSONArray) {
                    path.forEach { number ->
                        paths.add(number as Number)
                    }
                }
            }
            paths
        }

}
