/*
 * Lets an enum that implements this interface check itself against a permission string of flag
 * characters, read at the enum's ordinal.
 */
package com.evrovik.base

import com.evrovik.base.tools.loge

interface EvroVikPermission {

    fun isPermitted(permission: String?): Boolean {
         return when(this) {
            is Enum<*> -> {
                try {
                    // Example: ordinal 2 against "101" reads '1' and returns true. A null string
                    // gives null, which does not equal '1', so the result is false.
                    permission?.get(this.ordinal) == '1'
                }catch (e: Exception){
                    // An ordinal past the end of the string throws, and the error is logged here
                    // before returning false.
                    loge("$this check permission error, permission: $permission")
                    e.printStackTrace()
                    false
                }

            }
            else -> { false }
        }
    }
}
