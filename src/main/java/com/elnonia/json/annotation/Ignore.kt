package com.elnonia.json.annotation

import kotlin.annotation.AnnotationTarget

/**
 * Json序列化时忽略该字段
 */
@Target(AnnotationTarget.FIELD)
annotation class Ignore()
