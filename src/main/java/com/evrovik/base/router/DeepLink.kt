/*
 * Annotates destination classes with the deep-link path and query keys that RouterFragment
 * registers for them.
 */
package com.evrovik.base.router

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class DeepLink(val argumentKeys: Array<String> = [], val path: String)
