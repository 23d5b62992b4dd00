/*
 * Plain enum of four loading states, with no fields or behavior.
 */
package com.evrovik.base.tools

enum class ConstraintLoadingState {
    COMMON,
    LOADING,
    EMPTY,
    ERROR,
}
