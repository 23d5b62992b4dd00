/*
 * Integer codes 1 to 3 for department, user and guest nodes.
 */
package com.evrovik.base.model.data

enum class DepartmentNodeType(val value: Int) {
    DEPARTMENT(1),
    USER(2),
    GUEST(3);
}
