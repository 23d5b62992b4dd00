/*
 * Wraps the single navigation argument of a kanban screen, its scene id, and moves it to and from
 * a Bundle or a SavedStateHandle under the key "sceneId". KanbanComponentFragment fills a new
 * fragment's arguments through toBundle.
 */
package com.evrovik.agile.project.components.kanban

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class KanbanFragmentArgs(
    val sceneId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("sceneId", this.sceneId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("sceneId", this.sceneId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KanbanFragmentArgs {
            bundle.classLoader = KanbanFragmentArgs::class.java.classLoader
            val __sceneId : String?
            if (bundle.containsKey("sceneId")) {
                __sceneId = bundle.getString("sceneId")
                // An absent key and a key stored with null throw different messages. In either
                // case, no instance is built without a scene id.
                if (__sceneId == null) {
                    throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
            }
            return KanbanFragmentArgs(__sceneId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): KanbanFragmentArgs {
            val __sceneId : String?
            if (savedStateHandle.contains("sceneId")) {
                __sceneId = savedStateHandle["sceneId"]
                if (__sceneId == null) {
                    throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
            }
            return KanbanFragmentArgs(__sceneId)
        }
    }
}
