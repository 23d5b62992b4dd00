/*
 * Exception that pairs an integer code with its message.
 */
package com.evrovik.base.network

class ApiException(val code: Int, override val message: String) : Exception(message)
