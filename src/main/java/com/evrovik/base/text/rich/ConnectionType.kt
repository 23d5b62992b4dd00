/*
 * Lists the two connection states an event can report: online or offline.
 */
package com.evrovik.base.text.rich

enum class ConnectionType {
   ON_LINE,OFF_LINE
}
