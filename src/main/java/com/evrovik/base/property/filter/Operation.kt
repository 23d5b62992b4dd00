/*
 * Lists the comparison operations a filter condition can use, each with a numeric key, a string id
 * and a display title. The keys run from 1 to 14 with no repeats, so findByKey can match at most
 * one entry. Each title is read through stringRes once, when the enum class is first initialized.
 */
package com.evrovik.base.property.filter

import com.evrovik.base.R
import com.evrovik.base.tools.stringRes

enum class Operation(val key: Int, val id: String, val title: String) {
    EQ(1, "eq", stringRes(R.string.filter_operation_eq)),
    GTE(2, "gte", stringRes(R.string.filter_operation_gte)),
    LTE(3, "lte", stringRes(R.string.filter_operation_lte)),
    GT(4, "gt", stringRes(R.string.filter_operation_gt)),
    LT(5, "lt", stringRes(R.string.filter_operation_lt)),
    IN(6, "in", stringRes(R.string.filter_operation_in)),
    CONTAIN(7, "contain", stringRes(R.string.filter_operation_contain)),
    NE(8, "ne", stringRes(R.string.filter_operation_ne)),
    NIN(9, "nin", stringRes(R.string.filter_operation_nin)),
    BETWEEN(10, "between", stringRes(R.string.filter_operation_between)),
    BESIDES(11, "besides", stringRes(R.string.filter_operation_besides)),
    EMPTY(12, "empty", stringRes(R.string.filter_operation_empty)),
    EXISTS(13, "exists", stringRes(R.string.filter_operation_exists)),
    NOT_CONTAIN(14, "notContain", stringRes(R.string.filter_operation_not_contain));

    companion object {
        /**
         * Linear search over all entries: findByKey(10) returns BETWEEN, while a key outside 1 to
         * 14, such as 0, returns null.
         */
        fun findByKey(key: Int): Operation? {
            return values().find {
                it.key == key
            }
        }
    }
}
