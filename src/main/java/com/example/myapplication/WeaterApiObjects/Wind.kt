/*
 * Wind data carrying only a speed, as a double.
 */
package com.example.myapplication.WeaterApiObjects

data class Wind(
    val speed: Double
)
