package com.evrovik.ship.model.data

/**
 * Built by toCustomerTotal, where absent counts default to 0 and absent levels give an empty list.
 */
data class CustomerTotal(
    val total: Int,
    val maximum: Int,
    val customerCount: Int,
    val levelItems: List<LevelItem>
)
