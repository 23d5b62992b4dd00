/*
 * SSO platform kinds with integer values; these differ from SSOProtocol's numbering.
 */
package com.evrovik.auth.model.data

enum class SSOPlatform(val value: Int) {
    WECHAT(2),
    FEI_SHU(3),
    DING_TALK(4),
    MSAD(5),
    LDAP(6),
}
