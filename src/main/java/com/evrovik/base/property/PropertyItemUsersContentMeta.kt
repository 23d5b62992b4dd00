/*
 * Carries the user list and the single flag for a users content.
 */
package com.evrovik.base.property

import com.evrovik.base.model.data.MiniUser

class PropertyItemUsersContentMeta(val users: List<MiniUser>, val single: Boolean) :
    PropertyItemContentMeta
