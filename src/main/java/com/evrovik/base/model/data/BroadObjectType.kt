/*
 * Lists the kinds of object with the string key each is stored under, and looks a kind up by that
 * key.
 */
package com.evrovik.base.model.data

enum class BroadObjectType(val key: String) {
    WORK_ITEM("work_item"),
    IDEA("idea"),
    TICKET("ticket"),
    ;

    companion object {
        private val types by lazy {
            mutableMapOf<String, BroadObjectType>().apply {
                BroadObjectType.entries.forEach {
                    put(it.key, it)
                }
            }
        }

        /**
         * Returns null for a null or unknown key.
         */
        fun findByKey(key: String?): BroadObjectType? {
            return types[key]
        }
    }

}
