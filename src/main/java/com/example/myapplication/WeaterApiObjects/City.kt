package com.example.myapplication.WeaterApiObjects

/**
 * Moshi fills fields by name, so each must match its JSON key.
 */
data class City(
    val id: Int,
    val name: String,
    val coord: Coord,
    val country: String,
    val population: Int,
    val timezone: Int,
    val sunrise: Long,
    val sunset: Long
)
