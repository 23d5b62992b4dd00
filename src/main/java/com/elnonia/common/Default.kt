package com.elnonia.common

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Calls the @Default-annotated function of T's companion object that returns a T.
inline fun <reified T: Any> default(): T {
    // Picks the first annotated companion function returning T; throws when T has no companion or
    // no match.
    val function = T::class
        .companionObject
        ?.functions
        ?.filter { function -> function.annotations.any { it.annotationClass == Default::class } }
        ?.firstOrNull { function -> function.returnType.isSubtypeOf(T::class.createType()) }
        ?: throw Exception("cannot find default by ${T::class.qualifiedName}")
    // The companion instance is the receiver, so the function must take no other arguments.
    return function.call(T::class.companionObjectInstance) as T
}

/**
 * Marks the companion function that default() and the callers' own lookups call to build an
 * instance of the companion's class.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Default
