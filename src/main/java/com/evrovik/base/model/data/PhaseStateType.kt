/*
 * Two phase states, each bound to one fixed State instance.
 */
package com.evrovik.base.model.data

enum class PhaseStateType(val state: State) {

    PENDING(State("5efb1859110533727a82c600", "未完成", "#56ABFB", 1, true)),

    COMPLETED(State("6178ba3834556d6943df9065", "已完成", "#22D7BB", 3, true))
}
