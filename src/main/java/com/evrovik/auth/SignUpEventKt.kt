/*
 * Holds the event keys logged at successive steps of the sign-up flow; JvmName fixes the Java
 * class name.
 */
@file:JvmName("SignUpEventKt")

package com.evrovik.auth

const val SIGN_UP_PAGE = "pc_signup_android_1"

const val SIGN_UP_SMS_SENT = "pc_signup_android_2"

const val SIGN_UP_SMS_VERIFIED = "signup_android_3"

const val SIGN_UP_INIT_TEAM_PAGE = "pc_signup_android_4"

const val SIGN_UP_TEAM_CREATED = "pc_signup_android_5"
