/*
 * Strips trailing zeros from a decimal string, and the dot as well when the fraction is all zeros.
 */
package com.evrovik.base.tools

fun String.removeEndZero(): String {
    var num = this
    val numFractionArr = num.split(".")
    if (numFractionArr.size == 2) {
        if (Regex("^[0]*\$").matches(numFractionArr[1])) { // 小数点后面全是0
            num = numFractionArr[0]
        } else {
            // The fraction has a nonzero digit, so the loop stops there: "1.2300" gives "1.23".
            for (i in num.length - 1 downTo 0) {
                if (num[i] != '0') {
                    num = num.substring(0, i + 1)
                    break
                }
            }
        }
    }

    return num
}

@JvmName("removeEndZeroOf")
fun removeEndZero(value: String) = value.removeEndZero()
