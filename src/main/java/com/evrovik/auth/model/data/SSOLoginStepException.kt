/*
 * Exception whose only payload is the SSOLoginStep it carries.
 */
package com.evrovik.auth.model.data

class SSOLoginStepException(val step: SSOLoginStep) : Exception() {
}
