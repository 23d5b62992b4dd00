/*
 * Loads emoji groups from a bundled JSON asset and exposes them as a list of Emoji objects, each
 * holding a type, a name and icon strings. The asset is read into a JSONArray inside a liveData
 * builder, and emojis maps that array group by group through a Parser. Recycler behaviour is
 * delegated to an instance built by default(). Clearing the model removes its uuid entry from
 * emojiBoardMap.
 */
package com.evrovik.base.emoji

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.tools.forEach
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import org.json.JSONArray
import org.json.JSONObject

class EmojiBoardViewModel(private val uuid: String?) : ViewModel(),
        RecyclerViewViewModel by default<RecyclerViewViewModel>() {
    /**
     * Reading and parsing the asset happen in the builder block, which runs in authScope's
     * coroutine context when the LiveData becomes active.
     */
    private val emojiJson = liveData(authScope.coroutineContext) {
        emit(
                Elnonia.applicationContext
                        .assets.open("emoji/emoji_rule.json")
                        .bufferedReader()
                        .use { it.readText() }
                        .let { JSONArray(it) }
        )
    }

    val emojis: LiveData<List<Emoji>> = emojiJson.map { jsonArray ->
        val emojiList = mutableListOf<Emoji>()
        // Each array element is cast to JSONObject, so an element of any other type throws here.
        jsonArray.forEach { emojiGroup ->
            with(Parser(ParserData(JsonDsl(), emojiGroup as JSONObject))) {
                val icons = mutableListOf<String>()
                get("emojis") {
                    icons.add(
                            operation.directReturn("unicode", String::class)
                                    ?: operation.directReturn("hex", String::class)
                                    ?: ""
                    )
                }
                // A missing type or name becomes an empty string. Icons is the list filled just
                // above.
                emojiList.add(
                        Emoji(
                                operation.directReturn("type", String::class) ?: "",
                                operation.directReturn("name", String::class) ?: "",
                                icons
                        )
                )
            }
        }
        emojiList
    }

    override fun onCleared() {
        super.onCleared()

        // A null uuid leaves emojiBoardMap untouched.
        uuid?.let { emojiBoardMap.remove(it) }
    }
}

/** Looks up the @Default factory on the companion object of [T] and invokes it. */
private inline fun <reified T : Any> default(): T {
    // Takes the first companion function that is annotated @Default and whose return type is a
    // subtype of T. It throws if T has no companion or no such function.
    val factory = T::class.companionObject?.functions
            ?.firstOrNull { function ->
                function.annotations.any { annotation -> annotation.annotationClass == Default::class } &&
                        function.returnType.isSubtypeOf(T::class.createType())
            }
            ?: throw Exception("cannot find default by ${T::class.qualifiedName}")
    // The companion instance is passed as the receiver argument.
    return factory.call(T::class.companionObjectInstance) as T
}
