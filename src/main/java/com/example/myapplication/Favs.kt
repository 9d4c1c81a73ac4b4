/*
 * Shows the user's favourites and a small picture-picking screen in Jetpack Compose.
 * FavsLayoutScreen builds one two-column grid from two view models, with image cards first and
 * outfit cards after them. Image cards keep their dialog flags and edit buffers in remembered
 * state, and nothing reaches FavViewModel until a dialog's save or delete button is pressed.
 * Outfit cards lay their sorted images out two per row and hand taps to a navigation callback.
 * FourCardsScreen lets the user pick pictures for two cards through the system document picker,
 * stores the chosen URIs in SharedPreferences and draws them with Coil through LoadImageFromUri.
 */
package com.example.myapplication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.ImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest

/**
 * Takes images from FavViewModel and outfits from FavsOutfitViewModel, both observed as LiveData
 * state, and merges them into one grid whose cells recompose when either source emits.
 */
@Composable
fun FavsLayoutScreen(navController: NavController, viewModel: FavViewModel, viewModelOutfit:FavsOutfitViewModel) {
    val filteredImages by remember { viewModel.getAllFavourites() }.collectAsState(initial = listOf())
    // Starts as an empty list until the LiveData delivers its first value, so the grid can briefly
    // show only outfits or nothing at all.
    val images by viewModel.images.observeAsState(emptyList())

    val filteredOutfits by viewModelOutfit.filteredOutfits.observeAsState(emptyList())
    // These two view model calls sit directly in the composable body rather than in an effect, so
    // they run again on every recomposition of this screen.
    viewModel.onlyFavourite()
    viewModelOutfit.setAlwayFav()

    Column {
        // Images always come before outfits. For example, 3 images and 2 outfits give 5 cells:
        // cells 0 to 2 are image cards and cells 3 and 4 are outfit cards, laid out as three rows
        // of the two-column grid.
        val combinedItems = images.map { Item.ImageCard(it) } + filteredOutfits.map { Item.OutfitCard(it) }
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(8.dp)
        ) {
            // No key is given, so each cell's remembered state, such as the dialog flags in
            // ImageCardFavs, is tied to its position in the list rather than to the item shown there.
            items(combinedItems) { item ->
                when (item) {
                    is Item.ImageCard -> ImageCardFavs(item.imageData, viewModel)
                    // A tap opens the outfit's edit screen; its route embeds the outfit id as its
                    // last path segment.
                    is Item.OutfitCard -> OutfitCardFav(
                        item.outfitWithImages,
                        item.outfitWithImages.outfit.id,
                        viewModelOutfit,
                        FavsOutfitNavigate(navController, item)
                    )
                }
            }

        }
    }
}
/**
 * Draws one favourite image as a card. A tap opens an edit dialog for name, season and favourite
 * flag, and a long press asks before deleting. Edits live only in local state until the user
 * saves, and then they go to FavViewModel.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ImageCardFavs(imageData: ImageData, viewModel: FavViewModel) {

    // Zustand für das Löschen-Dialog
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Zustand für das Umbenennen-Dialog
    var showRenameDialog by remember { mutableStateOf(false) }
    // Zustand für das Options-Dialog
    var showOptionsDialog by remember { mutableStateOf(false) }

    // Neue Werte für das Bearbeiten
    var newName by remember(imageData.id) { mutableStateOf(imageData.name) }
    // These are keyed on the image id, so they take the image's values again whenever this grid
    // cell shows another image. Reopening the dialog for the same image shows the last edited
    // values.
    var newSeason by remember(imageData.id) { mutableStateOf(imageData.season) }
    var newIsFavorite by remember(imageData.id) { mutableStateOf(imageData.isFavorite) }

    // Icons
    val favoriteIcon = if (imageData.isFavorite) R.drawable.star else R.drawable.star_empty
    // The keys must match the season strings stored on ImageData exactly. mapOf keeps insertion
    // order, so the dialog shows its buttons in this order. A season missing from the map gets no
    // icon on the card and no highlighted button in the dialog.
    val seasonIcons = mapOf(
        "Winter" to R.drawable.winter,
        "Summer" to R.drawable.sun,
        "Transitional" to R.drawable.herbst,
        "All Seasons" to R.drawable.season
    )

    // Löschen-Dialog
    if (showDeleteDialog) {
        // The image is deleted only through onConfirm. Dismissing just clears the flag and leaves
        // the data untouched.
        ConfirmDeletionDialog(
            onConfirm = {
                viewModel.deleteImage(imageData)
                showDeleteDialog = false
            },
            onDismiss = { showDeleteDialog = false }
        )
    }

    // Options-Dialog
    if (showOptionsDialog) {
        // Saving writes the name and season every time, even when they are unchanged. The
        // favourite flag is handled separately, because its update call receives no target value.
        AlertDialog(
            onDismissRequest = { showOptionsDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    // Wenn "Speichern" gedrückt wird, alle Änderungen speichern
                    viewModel.updateImageName(imageData, newName)
                    viewModel.updateImageSeason(imageData, newSeason)
                    if (newIsFavorite != imageData.isFavorite) {
                        // This is only called when the edited flag differs from the stored one, so
                        // pressing save with the star untouched leaves the favourite status as it
                        // is.
                        viewModel.updateImageFavoriteStatus(imageData)
                    }
                    showOptionsDialog = false
                }) {
                    Text("Speichern")
                }
            },
            dismissButton = {
                TextButton(onClick = { showOptionsDialog = false }) {
                    Text("Abbrechen")
                }
            },
            title = { Text("Bearbeiten") },
            text = {
                Column {
                    // Eingabefeld für das Umbenennen
                    Text("Change Name")
                    // This edits only the local buffer. The card's title keeps showing
                    // imageData.name until the view model delivers updated data.
                    TextField(
                        value = newName,
                        onValueChange = { newName = it }
                    )
                    // Season Auswahl
                    Text("Change Season")
                    Row(verticalAlignment = Alignment.Top) {
                        // Each button is highlighted by comparing strings. Choosing "Winter" gives
                        // that icon a 2 dp blue circle, and every other icon gets a zero-width
                        // transparent border.
                        seasonIcons.forEach { (season, icon) ->
                            val isSelected = season == newSeason
                            // This changes only newSeason. If the user cancels, the choice is not
                            // saved, but it stays in the buffer and shows again the next time the
                            // dialog opens for this image.
                            IconButton(onClick = { newSeason = season}) {
                                Image(
                                    painter = painterResource(id = icon),
                                    contentDescription = "$season icon",
                                    modifier = Modifier.size(30.dp)
                                        .padding(4.dp)
                                        .border(
                                            width = if (isSelected) 2.dp else 0.dp,
                                            color = if (isSelected) Color.Blue else Color.Transparent,
                                            shape = CircleShape
                                        )
                                )
                            }
                        }
                    }
                    // Favoriten Icon
                    Text("Favorite")
                    // This flips only the local copy. The card's own star still follows
                    // imageData.isFavorite until a save is pushed through and new data arrives.
                    IconButton(onClick = { newIsFavorite = !newIsFavorite }) {
                        Image(
                            painter = painterResource(id = if (newIsFavorite) R.drawable.star else R.drawable.star_empty),
                            contentDescription = if (newIsFavorite) "Favorite" else "Not Favorite",
                            modifier = Modifier.size(30.dp)
                        )
                    }
                }
            }
        )
    }

    // This dialog uses the same newName buffer as the options dialog, and its save writes only the
    // name, leaving any season or favourite edits unsaved.
    if (showRenameDialog) {
        AlertDialog(
            onDismissRequest = { showRenameDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    // Speichern nur des neuen Namens
                    viewModel.updateImageName(imageData, newName)
                    showRenameDialog = false
                }) {
                    Text("Speichern")
                }
            },
            dismissButton = {
                TextButton(onClick = { showRenameDialog = false }) {
                    Text("Abbrechen")
                }
            },
            title = { Text("Name ändern") },
            text = {
                TextField(
                    value = newName,
                    onValueChange = { newName = it }
                )
            }
        )
    }

    // Die Card mit Klick-Handling
    Card(
        modifier = Modifier
            .padding(4.dp)
            .fillMaxWidth()
            .combinedClickable(
                onClick = { showOptionsDialog = true }, // Kurzer Klick für Optionen
                onLongClick = { showDeleteDialog = true } // Langer Klick für Löschen
            ),
        shape = RoundedCornerShape(8.dp)
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp)
                .align(Alignment.CenterHorizontally),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Bild-Darstellung; a blob that cannot be decoded shows no picture
            val image = BitmapFactory.decodeByteArray(imageData.imageBlob, 0, imageData.imageBlob.size)
            // The blob is decoded again on every recomposition, because the bitmap is not
            // remembered.
            if (image != null) Image(
                bitmap = image.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .size(100.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colors.onBackground)
                    .align(Alignment.CenterHorizontally)
            )

            // Bild-Name
            Spacer(modifier = Modifier.height(8.dp))
            // This shows the stored name, not newName, so an unsaved edit in the dialog never
            // appears here.
            Text(
                text = imageData.name,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // Season und Favoriten-Status anzeigen
            Row(verticalAlignment = Alignment.CenterVertically) {
                // If the season has no entry in seasonIcons, no season icon is drawn, but the
                // spacer and the star are still drawn after it.
                seasonIcons[imageData.season]?.let { drawable ->
                    Image(
                        painter = painterResource(id = drawable),
                        contentDescription = "${imageData.season} icon",
                        modifier = Modifier.size(24.dp)
                    )
                }

                // Abstand zwischen den Icons
                Spacer(modifier = Modifier.width(16.dp))

                // Favoriten-Icon (gefüllt oder ungefüllt)
                Image(
                    painter = painterResource(id = favoriteIcon),
                    contentDescription = if (imageData.isFavorite) "Favorite" else "Not Favorite",
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}

/**
 * Lays out four fixed-size cards in a column. Only the top two react to taps: each opens the
 * document picker and then shows the picked image or a prompt.
 */
@Composable
fun FourCardsScreen(navController: NavController) {
    val context = LocalContext.current
    // Both cards keep their picture in this one file. Only the keys SAVED_URI and SAVED_URI2 keep
    // the two cards apart.
    val sharedPrefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)

    var selectedOutfit = remember { mutableStateOf<Outfit?>(null) }

    // The stored string is read once, on first composition. Later writes to SharedPreferences do
    // not flow back into this state.
    var savedUriState = remember { mutableStateOf(sharedPrefs.getString("SAVED_URI", null)) }
    var savedUriState2 = remember { mutableStateOf(sharedPrefs.getString("SAVED_URI2", null)) }

    // Turns the saved string back into a Uri. If nothing was stored, the value stays null and the
    // card shows its prompt text.
    var selectedImageUri by remember { mutableStateOf(savedUriState.value?.let(Uri::parse)) }
    var selectedImageUri2 by remember { mutableStateOf(savedUriState2.value?.let(Uri::parse)) }



    // OpenDocument takes an array of MIME types and returns either the chosen content Uri or null.
    // The callback runs after the picker closes, not when launch is called.
    val getContentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument()
    ) { uri ->
        selectedImageUri = uri
        // A persisted read grant lets the card load the picture again after a restart.
        uri?.let { context.contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        // The picker delivers null when it is cancelled. Putting a null string removes the
        // key, so a cancel clears the saved image and the card shows its prompt again.
        sharedPrefs.edit().putString("SAVED_URI", uri?.toString()).apply() // Speichere die URI
    }
    // This mirrors the first launcher but writes selectedImageUri2 and the key SAVED_URI2, so the
    // two cards never overwrite each other's pictures.
    val getContentLauncher2 = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument()
    ) { uri ->
        selectedImageUri2 = uri
        uri?.let { context.contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        sharedPrefs.edit().putString("SAVED_URI2", uri?.toString()).apply() // Speichere die URI
    }

    fun checkAndOpenSAFIntent(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        launcher.launch(intent)
    }



    rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val uri = result.data?.data
                if (uri != null) {
                    // Speichern Sie die URI oder verwenden Sie sie direkt
                    sharedPrefs.edit().putString("SAVED_URI", uri.toString()).apply()
                    selectedImageUri = uri
                }
            }
        }
    )
    // The first two rows each hold one card that can pick a picture. The nested Column below them
    // adds two more cards that only show fixed text.
    Column {
        Row(verticalAlignment = Alignment.Top){
            Card(
                onClick = { getContentLauncher.launch(arrayOf("image/*"))},
                modifier = Modifier
                    .width(200.dp)
                    .height(200.dp)
                    .padding(20.dp),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 10.dp
                )

            )
            {

                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Card 1",
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Log.e("bild",selectedImageUri.toString())
                    // A null Uri, from a first start or a cancelled pick, shows the prompt instead
                    // of an image.
                    if (selectedImageUri == null) {
                        Text("Klicken Sie hier, um ein Bild auszuwählen.", fontSize = 16.sp)
                    } else {
                        // selectedImageUri is a delegated local variable, so Kotlin cannot
                        // smart-cast it after the null check. That is why ?.let is used to get a
                        // non-null Uri here.
                        selectedImageUri?.let { LoadImageFromUri(it) }
                    }
                }
            }
        }
        Row(verticalAlignment = Alignment.Top) {
            // The log call runs right after launch, before the picker returns, so it records the
            // URI from before this pick.
            Card(
                onClick = { getContentLauncher2.launch(arrayOf("image/*"))
                    Log.e("bild",selectedImageUri2.toString())
                        },
                modifier = Modifier
                    .width(200.dp)
                    .height(200.dp)
                    .padding(20.dp),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 10.dp
                )
            )
            {
                Column(
                    modifier =Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "Card 2", fontSize =20.sp, fontWeight=FontWeight.Bold)
                    Spacer(modifier = Modifier.height(8.dp))
                    if (selectedImageUri2 == null) {
                        Text("Klicken Sie hier, um ein Bild auszuwählen.", fontSize = 16.sp)
                    } else {
                        selectedImageUri2?.let { LoadImageFromUri(it) }
                    }
                }
            }

        }
        // These two cards have no onClick and show fixed strings, so tapping them does nothing.
        Column{
            Row(verticalAlignment = Alignment.Top){
                Card(
                    modifier = Modifier
                        .width(200.dp)
                        .height(200.dp)
                        .padding(20.dp),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 10.dp
                    )
                )
                {
                    Text("hallo")
                }
            }
            Row(verticalAlignment = Alignment.Top){
                Card(
                    modifier = Modifier
                        .width(200.dp)
                        .height(200.dp)
                        .padding(20.dp),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 10.dp
                    )
                )
                {
                    Text("hey")
                }
            }
        }

    }

}

/**
 * Draws the image at the given URI with Coil, filling the space its parent gives it, and puts a
 * text line underneath. Coil loads the image asynchronously, so the picture appears after the load
 * finishes.
 */
@Composable
fun LoadImageFromUri(uri: Uri) {
    // A new ImageLoader is built on every composition of this function, because it is not wrapped
    // in remember.
    val imageLoader = ImageLoader(LocalContext.current)

    // Verwenden Sie rememberImagePainter und den ImageLoader
    Image(
        painter = rememberImagePainter(request = ImageRequest.Builder(LocalContext.current).data(uri).build(),imageLoader=imageLoader),
        contentDescription = "Ausgewähltes Bild",
        modifier = Modifier.fillMaxHeight().fillMaxWidth().fillMaxSize()
    )
    Text("test")
}


/**
 * Shows an outfit's name and its images two per row, and passes taps to onClick. The images come
 * from getSortedImagesForOutfit(outfitId), not from outfitWithImages, so their order follows the
 * view model.
 */
@Composable
fun OutfitCardFav(
    outfitWithImages: OutfitWithImages,
    outfitId: Long,
    viewModel: FavsOutfitViewModel,
    onClick: () -> Unit
) {
    // The list starts empty, so the card first shows only the name and fills in its images once
    // the LiveData emits.
    val sortedImages by viewModel.getSortedImagesForOutfit(outfitId).observeAsState(emptyList())
    Card(
        modifier = Modifier
            .padding(4.dp)
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Text(text = outfitWithImages.outfit.name, style = androidx.compose.material3.MaterialTheme.typography.bodyLarge)
            // For example, 5 images give the chunks [2, 2, 1], which makes three rows, with only
            // one image in the last row.
            val chunkedSortedImages = sortedImages.chunked(2) // Zwei Bilder pro Zeile
            for (chunk in chunkedSortedImages) {
                Row(verticalAlignment = Alignment.Top) {
                    for (image in chunk) {
                        // Each blob is decoded again on every recomposition. A blob that cannot be
                        // decoded gives null and is skipped.
                        val bitmap = BitmapFactory.decodeByteArray(image.imageBlob, 0, image.imageBlob.size)
                        // Width is shared by weight among the children actually added. If one
                        // image in a pair fails to decode, the other gets the whole row, because
                        // chunk.size is still 2 and no spacer is added.
                        bitmap?.asImageBitmap()?.let {
                            Image(
                                bitmap = it,
                                contentDescription = "Outfit Image",
                                modifier = Modifier
                                    .weight(1f)
                                    .aspectRatio(1f)
                                    .padding(2.dp)
                                    .background(MaterialTheme.colors.onBackground)
                            )
                        }
                    }
                    // A lone image in the last chunk gets a weight-1 spacer beside it, so it keeps
                    // half the row width instead of stretching across the card.
                    if (chunk.size < 2) Spacer(modifier = Modifier.weight(1f))
                }
            }
            if (chunkedSortedImages.size < 2) {
                Row(verticalAlignment = Alignment.Top) {
                    Spacer(modifier = Modifier.weight(1f))
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
