/*
 * Enumerates the five loading states; INIT comes first, before EMPTY.
 */
package com.elnonia.ui.recyclerview.data

enum class LoadingState {
    INIT, EMPTY,LOADING, FAILED, SUCCESS
}
