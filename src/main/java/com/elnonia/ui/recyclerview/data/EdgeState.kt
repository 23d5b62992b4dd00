/*
 * Enumerates the five edge states, with INIT as the first.
 */
package com.elnonia.ui.recyclerview.data

enum class EdgeState {
    INIT, NO_MORE, LOADING, FAILED, SUCCESS
}
