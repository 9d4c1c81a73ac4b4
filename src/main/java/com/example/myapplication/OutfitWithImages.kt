/*
 * An outfit with its pictures: Room joins its oid through outfit_image's outfit_id and image_id to
 * each picture's id.
 */
package com.example.myapplication

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class OutfitWithImages(
    @Embedded val outfit: Outfit,
    @Relation(
        parentColumn = "oid",
        entityColumn = "id",
        associateBy = Junction(OutfitImageCrossRef::class, parentColumn = "outfit_id", entityColumn = "image_id")
    )
    val images: List<ImageData>
)
