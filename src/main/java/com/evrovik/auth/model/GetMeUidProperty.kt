package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse

/**
 * Bound property reference; writes through it change this loginResponse's uid.
 */
internal fun uidProperty(loginResponse: LoginResponse) = loginResponse::uid
