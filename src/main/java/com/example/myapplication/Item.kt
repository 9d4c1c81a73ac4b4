/*
 * Sealed type that lets one list hold both outfit cards and single-image cards.
 */
package com.example.myapplication

sealed class Item {
    data class OutfitCard(val outfitWithImages: OutfitWithImages) : Item()
    data class ImageCard(val imageData: ImageData) : Item()
}
