/*
 * Stores the adapter in a process-wide map under a random UUID and puts only that UUID in the
 * fragment's arguments.
 */
package com.evrovik.base.emoji

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.UUID

val emojiBoardMap = mutableMapOf<String, EmojiBoardAdapter>()

fun emojiBoardFragment(adapter: EmojiBoardAdapter): Fragment {
    val uuid = UUID.randomUUID().toString()
    emojiBoardMap[uuid] = adapter
    return EmojiBoardFragment().apply {
        this.arguments = Bundle().also {
            it.putString("EmojiBoardFragment.uud", uuid)
        }
    }
}
