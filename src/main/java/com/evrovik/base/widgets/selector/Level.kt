/*
 * Four levels; their ordinals run Root, Second, Third, Last.
 */
package com.evrovik.base.widgets.selector

enum class Level { Root, Second, Third, Last }
