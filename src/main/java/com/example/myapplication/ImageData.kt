package com.example.myapplication

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "images")
public class ImageData(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    var name: String,           // Name of the item
    val category: String,       // Category of the image
    var season: String,         // Season the item is associated with
    var isFavorite: Boolean,    // Flag to indicate if the item is marked as favorite
    val imageBlob: ByteArray,   // Image data stored as BLOB
    var userId: Long
)
