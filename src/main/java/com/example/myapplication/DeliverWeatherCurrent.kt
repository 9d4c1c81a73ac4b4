/*
 * Hands an already loaded current-weather object to the given success callback.
 */
package com.example.myapplication

import com.example.myapplication.WeaterApiObjects.WeatherCurrent

fun deliverWeatherCurrent(onSuccess: (WeatherCurrent) -> Unit, current: WeatherCurrent) {
    onSuccess(current)
}
