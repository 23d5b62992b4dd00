/*
 * A two-step progress flag, first loading and then finished.
 */
package com.evrovik.base.tools

enum class State {
    LOADING,
    FINISHED
}
