/*
 * Names each vendor push channel handed to PushRepository, with its short string value.
 */
package com.evrovik.push

enum class Platform(val value: String) {
    HUA_WEI("hms"),
    XIAO_MI("mipush"),
    OPPO("oppopush"),
    VIVO("vpush")
}
