/*
 * Gson maps the JSON keys "1h" and "3h" onto nullable hour and hour3.
 */
package com.example.myapplication.WeaterApiObjects

import com.google.gson.annotations.SerializedName

data class Rain(
    @SerializedName("1h") val hour: Double?,
    @SerializedName("3h") val hour3: Double?
)
