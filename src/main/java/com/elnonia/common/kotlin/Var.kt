package com.elnonia.common.kotlin

/**
 * A mutable box, for values that lambdas and callbacks set and the caller reads afterwards.
 */
class Var<T>(var value: T? = null)
