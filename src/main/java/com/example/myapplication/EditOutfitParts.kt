/*
 * Builds pieces of an outfit edit screen in Compose. EditOutfit holds fixed labels and a rename
 * form driven wholly by the caller's value and callbacks, while OutfitHeader, OutfitActions and
 * OutfitSeasonPicker read an OutfitWithImages or a season state and send each tap to
 * OutfitViewModel. None of these composables remembers state of its own: the chosen season lives
 * in the MutableState the caller passes, and the star is drawn from the outfit value received, so
 * it changes when the caller recomposes with an updated outfit.
 */
package com.example.myapplication

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.myapplication.Outfits.OutfitViewModel

/**
 * The texts and small pieces of the outfit edit screen.
 */
object EditOutfit {
    @Composable
    fun OutfitMetadata() {
        Text("Season", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 16.dp))
    }

    @Composable
    fun PlaceholderContent() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Tap to add a picture")
        }
    }

    @Composable
    fun DeleteButtonContent() {
        Text("Delete Outfit")
    }

    @Composable
    fun ChangeNameButtonContent() {
        Text("Change Name")
    }

    @Composable
    fun NameChangeContent(newName: String, onNewNameChanged: (String) -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) {
        Column(modifier = Modifier.padding(16.dp)) {
            // The field shows newName and changes only when the caller feeds the edit back through
            // onNewNameChanged; Cancel and Save just call the given callbacks, leaving saving and
            // closing to the caller.
            TextField(value = newName, onValueChange = onNewNameChanged, label = { Text("New name") })
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onDismiss) { Text("Cancel") }
                TextButton(onClick = onConfirm) { Text("Save") }
            }
        }
    }
}

/**
 * The outfit's name and the button that deletes it.
 */
@Composable
fun OutfitHeader(outfitWithImages: OutfitWithImages, navController: NavController, viewModel: OutfitViewModel, outfitId: Long) {
    Column {
        Text(outfitWithImages.outfit.name, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(bottom = 8.dp))
        DeleteOutfitButton(outfitWithImages.outfit, navController, viewModel)
    }
}

/**
 * Renaming, and the star that toggles the outfit's favourite state.
 */
@Composable
fun OutfitActions(outfitWithImages: OutfitWithImages, viewModel: OutfitViewModel, outfitId: Long) {
    // Read from the given value, so after a tap the star flips only once a new outfitWithImages
    // arrives.
    val favourite = outfitWithImages.outfit.isFavorite
    Column {
        ChangeNameButton(outfitId, viewModel)
        IconButton(onClick = { viewModel.toggleFavoriteStatus(outfitId) }) {
            Image(
                painter = painterResource(if (favourite) R.drawable.star else R.drawable.star_empty),
                contentDescription = if (favourite) "Favorite" else "Not Favorite",
                modifier = Modifier.size(40.dp)
            )
        }
    }
}

/**
 * The four seasons; the selected one has a border, and a pick is stored at once.
 */
@Composable
fun OutfitSeasonPicker(selectedSeason: MutableState<String>, viewModel: OutfitViewModel, outfitId: String) {
    // mapOf keeps insertion order, so the buttons run All Seasons, Winter, Summer, Transitional
    // from left to right.
    val seasonIcons = mapOf(
        "All Seasons" to R.drawable.season,
        "Winter" to R.drawable.winter,
        "Summer" to R.drawable.sun,
        "Transitional" to R.drawable.herbst
    )
    Row {
        // A tap sets the shared state first, which moves the border on the next recomposition,
        // then stores the season; an outfitId that is not a number, such as an empty string,
        // throws NumberFormatException at that tap.
        seasonIcons.forEach { (season, icon) ->
            IconButton(
                onClick = {
                    selectedSeason.value = season
                    viewModel.updateOutfitSeason(outfitId.toLong(), season)
                }
            ) {
                // A 0.dp border draws nothing, so only the button equal to the state's value gets
                // the magenta outline; a value matching no key, e.g. Spring, marks none.
                Image(
                    painter = painterResource(icon),
                    contentDescription = "Season $season",
                    modifier = Modifier
                        .size(40.dp)
                        .border(if (season == selectedSeason.value) 2.dp else 0.dp, Color.Magenta)
                )
            }
        }
    }
}
