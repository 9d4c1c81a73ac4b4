/*
 * Passes a ready forecast straight to the caller's success callback.
 */
package com.example.myapplication

import com.example.myapplication.WeaterApiObjects.WeatherForecast

fun deliverWeatherForecast(
    onSuccess: (WeatherForecast) -> Unit,
    forecast: WeatherForecast) {
    onSuccess(forecast)
}
