/*
 * Action string and extra key shared by senders and PerformAuthActionReceiver.
 */
package com.evrovik.base.auth.framework

const val PERFORM_AUTH_ACTION = "com.evrovik.auth.action.PERFORM_AUTH"
const val PERFORM_AUTH_ACTION_REASON = "com.evrovik.auth.action.REASON"
