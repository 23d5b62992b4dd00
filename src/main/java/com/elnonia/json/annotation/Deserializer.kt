/*
 * Declares a marker annotation with no members and no explicitly set targets or retention.
 */
package com.elnonia.json.annotation

annotation class Deserializer
