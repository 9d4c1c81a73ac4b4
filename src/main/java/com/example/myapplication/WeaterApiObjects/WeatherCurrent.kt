/*
 * Groups one current-weather response; the nested types map its JSON objects, and only rain and
 * snow are nullable.
 */
package com.example.myapplication.WeaterApiObjects

data class WeatherCurrent(
    val coord: Coord,
    val weather: List<Weather>,
    val base: String,
    val main: Main,
    val visibility: String,
    val wind: Wind,
    val rain: Rain?,
    val snow: Snow?,
    val dt: String,
    val timezone: String,
    val id: String,
    val name: String,
    val cod: String
)
