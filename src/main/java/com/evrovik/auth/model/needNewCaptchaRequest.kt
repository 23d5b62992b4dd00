/*
 * Returns the unparsed JSON reply of needNewCaptcha for the scope's title.
 */
package com.evrovik.auth.model

import org.json.JSONObject

suspend fun AuthServices.needNewCaptchaRequest(authRequestScope: AuthRequestScope): JSONObject {
    return needNewCaptcha(authRequestScope.title).data
}
