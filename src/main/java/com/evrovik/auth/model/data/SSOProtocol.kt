/*
 * SSO protocols; value is the integer sent as the protocol field.
 */
package com.evrovik.auth.model.data

/**
 * sso 登录协议定义
 * */
enum class SSOProtocol(val value: Int) {
    CONNECT(0), SAML2(1), CAS(2), LDAP(3), MSAD(4), OAUTH2(5),
}
