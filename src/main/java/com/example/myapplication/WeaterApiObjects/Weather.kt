package com.example.myapplication.WeaterApiObjects

/**
 * Moshi default naming: each property name must equal its JSON key.
 */
data class Weather(
    val id: Int,
    val main: String,
    val description: String,
    val icon: String
)
