package com.example.myapplication

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room fills outfits with rows whose imageId equals this image's id, or an empty list.
 */
data class ImageWithOutfits(
    @Embedded val imageData: ImageData, // The ImageData object
    @Relation(
        parentColumn = "id",  // The ID of ImageData
        entityColumn = "imageId"  // The ID of Outfit's image reference
    )
    val outfits: List<Outfit> // A list of outfits related to this image
)
