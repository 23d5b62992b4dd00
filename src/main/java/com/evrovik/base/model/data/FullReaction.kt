/*
 * Pairs one reaction with the list of users attached to it.
 */
package com.evrovik.base.model.data

class FullReaction(
    val reaction: Reaction,
    val users: List<User>
) {
}
