/*
 * Mutable holder for login results; every field is lateinit, so reading one before it is assigned
 * throws.
 */
package com.evrovik.auth.model.data

class LoginResponse {
    lateinit var accessToken: String
    lateinit var id: String

    lateinit var baseUrl: String
    lateinit var staticBaseUrl: String
    lateinit var irisUrl: String
    lateinit var boxUrl: String
    lateinit var avatarUrl: String
    lateinit var uid: String
}
