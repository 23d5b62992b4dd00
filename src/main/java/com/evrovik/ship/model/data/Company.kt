/*
 * Plain holder for a company's id, name and logo strings.
 */
package com.evrovik.ship.model.data

data class Company(
    val id: String,
    val name: String,
    val logo: String
)
