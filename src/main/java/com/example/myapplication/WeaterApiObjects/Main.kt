package com.example.myapplication.WeaterApiObjects

/**
 * Snake_case names let Moshi match keys like feels_like without annotations.
 */
data class Main(
    val temp: Double,
    val feels_like: String,
    val temp_min: Double,
    val temp_max: Double,
    val pressure: String,
    val humidity: String
)
