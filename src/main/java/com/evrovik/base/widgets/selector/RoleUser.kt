/*
 * Pairs a user with a role that may be absent.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.model.data.MiniUser

class RoleUser(val role: Role?, val miniUser: MiniUser)
