package com.example.myapplication

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// Converts a list of longs to a JSON string and back
class Converters {
    @TypeConverter
    fun fromList(list: List<Long>): String {
        // Stored as a JSON array, for example [1,2,3].
        return Gson().toJson(list)
    }

    @TypeConverter
    fun toList(value: String): List<Long> {
        val listType = object : TypeToken<List<Long>>() {}.type
        // Gson returns null for an empty string despite the non-null return type.
        return Gson().fromJson(value, listType)
    }
}
