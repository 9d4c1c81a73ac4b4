/*
 * A Room row in the outfit table; the id of 0 lets Room assign one on insert, stored under column
 * oid.
 */
package com.example.myapplication

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "outfit")
data class Outfit(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "oid") val id: Long = 0,
    var name: String,
    var season: String,
    @ColumnInfo(name = "favourite") var isFavorite: Boolean,
    @ColumnInfo(name = "user_id") val userId: Long,
    val imageIds: List<Long> = emptyList()
)
