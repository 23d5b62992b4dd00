package com.elnonia.ui.recyclerview

import android.view.View
import android.view.ViewGroup

/**
 * Options of [bind]: the views shown for the EMPTY and FAILED loading states, in place of the
 * default ones.
 */
class Config {
    var emptyViewCreator: ((ViewGroup) -> View)? = null
    var failureViewCreator: ((ViewGroup) -> View)? = null
}
