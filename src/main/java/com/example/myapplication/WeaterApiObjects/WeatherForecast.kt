package com.example.myapplication.WeaterApiObjects

/**
 * The forecast call's answer: one entry for each three hours ahead.
 */
data class WeatherForecast(
    val list: List<ForecastEntry>
)

data class ForecastEntry(
    val main: Main,
    val weather: List<Weather>
)
