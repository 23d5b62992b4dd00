/*
 * Two private suspend helpers that pause the calling coroutine with delay.
 */
package com.evrovik.auth

import kotlinx.coroutines.delay

private suspend fun waitThreeSeconds() {
    delay(3000)
}

private suspend fun waitOneSecond() {
    delay(1000)
}
