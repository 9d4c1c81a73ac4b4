/*
 * Pairs an image row with one outfit link row, their columns flattened together.
 */
package com.example.myapplication

import androidx.room.Embedded

public data class ImageDataWithCrossRef(
    @Embedded val imageData: ImageData,
    @Embedded val crossRef: OutfitImageCrossRef
)
