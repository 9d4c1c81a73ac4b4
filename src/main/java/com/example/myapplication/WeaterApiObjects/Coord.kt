/*
 * A position as longitude and latitude, both doubles.
 */
package com.example.myapplication.WeaterApiObjects

data class Coord(
    val lon: Double,
    val lat: Double
)
