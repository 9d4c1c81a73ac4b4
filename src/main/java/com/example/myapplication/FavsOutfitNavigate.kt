/*
 * Builds a click action that navigates to the edit-outfit route with the outfit's id; the item
 * must be an OutfitCard or the cast throws.
 */
package com.example.myapplication

import androidx.navigation.NavController

internal fun FavsOutfitNavigate(navController: NavController, item: Item): () -> Unit = {
    navController.navigate(TopLevelNav.EditOutfit.routeWithArgument((item as Item.OutfitCard).outfitWithImages.outfit.id.toString()))
}
