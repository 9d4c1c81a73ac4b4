/*
 * Lambda that writes one error-level log entry and returns Log.e's result.
 */
package com.example.myapplication

import android.util.Log

val logForecastError: () -> Int = {
    Log.e("helpmyson", "me")
}
