package com.example.myapplication

/**
 * No-op callback for callers that need no completion action.
 */
val emptyCurrentWeatherCallback: () -> Unit = {
    // Empty lambda

}
