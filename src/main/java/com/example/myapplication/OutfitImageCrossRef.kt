package com.example.myapplication

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Links one picture to one outfit, once: linking it again throws SQLiteConstraintException.
 */
@Entity(tableName = "outfit_image", primaryKeys = ["outfit_id", "image_id"])
data class OutfitImageCrossRef(
    @ColumnInfo(name = "outfit_id") val outfitId: Long,
    @ColumnInfo(name = "image_id") val imageId: Long,
    val position: Int
)
