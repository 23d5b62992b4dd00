package com.elnonia.json.annotation

import kotlin.annotation.AnnotationTarget

/**
 * Json中自定义系列化名称
 */
@Target(AnnotationTarget.FIELD)
annotation class SerializedName(val value: String)
