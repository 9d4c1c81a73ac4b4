/*
 * Uses the same Gson key mapping as Rain; either value may be null.
 */
package com.example.myapplication.WeaterApiObjects

import com.google.gson.annotations.SerializedName

data class Snow(
    @SerializedName("1h") val hour: Double?,
    @SerializedName("3h") val hour3: Double?
)
