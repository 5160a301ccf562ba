package com.caldazo.disney.model

/**
 * One city of table_world or table_clock: stamp (primary key), index letter, city name and zone id.
 */
data class WorldClock(
    val stamp: Long,
    val index: String,
    val name: String,
    val zone: String
)
