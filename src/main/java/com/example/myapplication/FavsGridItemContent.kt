/*
 * Builds the per-index cell body for a favorites lazy grid: image items render an image card, and
 * outfit items render an outfit card whose tap opens that outfit's editor. Items of any other type
 * leave the cell empty.
 */
package com.example.myapplication

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal fun FavsGridItemContent(items: List<Item>, viewModel: FavViewModel, viewModelOutfit: FavsOutfitViewModel, navController: NavController): @Composable LazyGridItemScope.(Int) -> Unit = { index: Int ->
    when (val item = items[index]) {
        is Item.ImageCard -> ImageCardFavs(item.imageData, viewModel)
        is Item.OutfitCard -> OutfitCardFav(item.outfitWithImages, item.outfitWithImages.outfit.id, viewModelOutfit, FavsOutfitNavigate(navController, item))
        else -> {}
    }
}
