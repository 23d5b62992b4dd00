/*
 * Holds the shared queue of actions that run once the auth service connects; the queue starts with
 * a no-op entry.
 */
@file:JvmName("AuthFrameworkInitializerKt")

package com.evrovik.base.auth.framework

internal val authFrameworkInitializerEmptyFlag: () -> Unit = {}

/**
 * 连接到 Auth 服务后执行并清空的待处理操作
 */
internal val authFrameworkInitializerPendingActions: MutableSet<() -> Unit> = mutableSetOf(
    authFrameworkInitializerEmptyFlag
)
