/*
 * Holds one top-level CoroutineExceptionHandler that maps ApiException codes to toast text and
 * falls back to the exception's own message for unlisted codes.
 */
@file:JvmName("SignInFragmentKt")

package com.evrovik.auth

import android.widget.Toast
import com.evrovik.base.network.ApiException
import com.elnonia.common.Elnonia
import kotlinx.coroutines.CoroutineExceptionHandler

// Shows a readable message for known API error codes; other errors are only printed.
val authExceptionHandler =
    CoroutineExceptionHandler { _, throwable ->
        if (throwable is ApiException) {
            // The when matches by exact equality on the code, so branch order doesn't matter;
            // 3000003 still matches even though it is listed last.
            val message = when (throwable.code) {
                3000001 -> "图形验证码错误"
                3000002 -> "captcha verification required"
                3000004 -> "验证码错误"
                3000005 -> "验证码失效"
                3000011 -> "验证码验证次数超过限制"
                4000000 -> "用户名不正确"
                4000001 -> "邮箱不正确"
                4000005 -> "用户名或密码不正确"
                4000006 -> "该用户已存在"
                4000007 -> "邮箱或手机号或用户名不正确"
                4000008 -> "邮箱或手机号不正确"
                4000009 -> "邮箱或手机号已存在"
                4200000 -> "该手机号不存在"
                5000010 -> "验证码发送太频繁"
                5000011 -> "验证码发送次数超过限制"
                3000003 -> "验证码发送次数超过限制"
                else -> throwable.message
            }
            // Uses the application context from Elnonia, so the toast doesn't depend on any
            // fragment or activity still being alive.
            Toast.makeText(Elnonia.applicationContext, message, Toast.LENGTH_SHORT).show()
        } else {
            throwable.printStackTrace()
        }
    }
