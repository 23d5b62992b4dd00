/*
 * The kinds of participant, user or user group, each with an integer code.
 */
package com.evrovik.base.model.data

enum class ParticipantType(val value: Int) {
    USER(1), USER_GROUP(2)
}
