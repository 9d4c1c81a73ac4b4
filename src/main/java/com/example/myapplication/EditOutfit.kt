package com.example.myapplication

import android.graphics.BitmapFactory
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import com.example.myapplication.Outfits.OutfitViewModel

/**
 * NavHost composable function to edit an outfit
 * @param navController the navController to the current screen
 * @param outfitId the id of the outfit to edit
 * @param viewModel the OutfitViewModel to get the local DB
 */
@Composable
fun editOutfit(navController: NavHostController, outfitId: String, viewModel: OutfitViewModel) {
    val context = LocalContext.current
    // A non-numeric outfitId ends composition here, so nothing of this screen is drawn.
    val outfitIdLong = outfitId.toLongOrNull() ?: return
    val sessionUserId = SessionManager.loggedInUser

    // Fetch all images of the logged-in user
    LaunchedEffect(key1 = sessionUserId) {
        // Keyed on the session user, so the image fetch runs again only when the logged-in user
        // changes, not on every recomposition.
        viewModel.fetchAllImages(sessionUserId)
    }
    // Both observed values stay null until their first emission, and the sections built from them
    // are skipped until then.
    val outfitWithImagesState = remember(outfitIdLong) { viewModel.getOutfitWithImages(outfitIdLong) }.observeAsState()
    val imagesInOutfit = remember(outfitIdLong) { viewModel.getPicsInOutfit(outfitIdLong) }.observeAsState()

    // State to keep track of the selected season, reset when the stored season changes
    val currentSeason = outfitWithImagesState.value?.outfit?.season
    // Keyed on the stored season, so a local pick is dropped and reset whenever the saved season
    // changes; "All Seasons" is used while the outfit has not loaded.
    val selectedSeason = remember(currentSeason) { mutableStateOf(currentSeason ?: "All Seasons") }
    val availableImages by viewModel.availableImages.observeAsState(initial = emptyList())
    val showDialog = remember { mutableStateOf(false) }
    val showChangerDialog = remember { mutableStateOf(false) }
    val oldImagePicId = remember { mutableStateOf(0L) }
    val oldImageIndex = remember { mutableStateOf(0) }
    // Dialog to select images for empty slots
    if (showDialog.value) {
        // Selecting appends the new id to the outfit's current image ids; if the outfit has not
        // loaded yet, the update carries only the selected id. The screen then navigates to its
        // own route, in place of this entry, so the outfit is shown again.
        ImageSelectionDialog(
            images = availableImages,
            onImageSelected = { selectedImage ->
                val outfitWithImage = outfitWithImagesState.value
                val newImageIds = outfitWithImage?.images?.map { it.id }?.toMutableList()
                newImageIds?.add(selectedImage.id) // Add selected image ID to the outfit
                viewModel.updateOutfitWithImages(outfitIdLong, newImageIds ?: listOf(selectedImage.id), context)
                navController.navigate(TopLevelNav.EditOutfit.routeWithArgument(outfitId)) { popUpTo(TopLevelNav.EditOutfit.route) { inclusive = true } }
            },
            onDismissRequest = { showDialog.value = false }
        )
    }
    // Dialog to change images for filled slots
    if (showChangerDialog.value) {
        // Replaces the image whose id was stored by the tile click; oldImagePicId must be set
        // before this dialog is used.
        ImageSelectionDialog(
            images = availableImages,
            onImageSelected = { selectedImage ->
                Log.e("old2","hallo")
                viewModel.updateSelectedImage(outfitIdLong, selectedImage.id, oldImagePicId.value, context)
            },
            onDismissRequest = { showChangerDialog.value = false }
        )
    }
    Column(modifier = Modifier.fillMaxSize()) {
        imagesInOutfit.value?.let { imageList ->
            val carouselList = imageList.take(4) // Show only first 4 images
            // take(4) keeps the size within 0..4, so this gives 0..4 placeholders; for example 3
            // images leave 1 empty slot. The coerceAtLeast applies to the size, not to the
            // difference.
            val emptySlots = 4 - carouselList.size.coerceAtLeast(0)

            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(8.dp)
            ) {
                items(carouselList) { imageData ->
                    OutfitImageTile(imageData, viewModel) {
                        // Both state writes happen in the same click, before the next
                        // recomposition, so the dialog opens with the new old-image id already
                        // set.
                        showChangerDialog.value = true
                        oldImagePicId.value = imageData.id
                        // indexOf gives the position of the first element equal to this one.
                        oldImageIndex.value = carouselList.indexOf(imageData)
                    }
                }
                // Placeholders come after the filled tiles, so filled images always occupy the
                // first grid cells.
                items(emptySlots) {
                    PlaceholderCard(onClick = { showDialog.value = true })
                }
            }
        }
        outfitWithImagesState.value?.let { outfitWithImages ->
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)) {
                item { OutfitHeader(outfitWithImages, navController, viewModel, outfitIdLong) }
                item { OutfitActions(outfitWithImages, viewModel, outfitIdLong) }
                item { EditOutfit.OutfitMetadata() }
                // This picker takes the outfit id as the original String, while the other items
                // take the parsed Long.
                item {  OutfitSeasonPicker(selectedSeason, viewModel, outfitId) }
            }
        }
    }
}
/**
 *  compose that displays a placeholder Card
 *  @param onClick the onClick of the card, that will pop up a dialog
 */
@Composable
fun PlaceholderCard(onClick: () -> Unit) {
    Card (modifier = Modifier
        .padding(4.dp)
        .fillMaxWidth()
        .height(180.dp)
        .clickable(onClick = onClick)
    ){ EditOutfit.PlaceholderContent() }
}

/**
 *  composable that creates a dialog to select an image
 *  @param images the available images
 *  @param onImageSelected lambda function that gets called with the picked image
 *  @param onDismissRequest the function that will handle closing the dialog
 */
@Composable
fun ImageSelectionDialog(images: List<ImageData>, onImageSelected: (ImageData) -> Unit, onDismissRequest: () -> Unit) {
    Dialog(onDismissRequest = onDismissRequest) {
        Column {
            Text("Select an Image", modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.bodySmall)
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.background(Color.White), // Ensure readability
                contentPadding = PaddingValues(8.dp)
            ) {
                items(images) { image ->
                    ImageListItem(image) {
                        // The selection is handled before the dialog is closed, so the callback
                        // still runs while the dialog's state is open.
                        onImageSelected(image)
                        onDismissRequest()
                    }
                }
            }
        }
    }
}
/**
 * Composible that represent an item in the availible image picker
 * @param image the current image to desplay
 * @param onClick onclick handler for the item
 */
@Composable
fun ImageListItem(image: ImageData, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .padding(8.dp)
            .clickable(onClick = onClick)
    ) {
        Column {
            // Convert the byte array to an ImageBitmap
            val bitmap = BitmapFactory.decodeByteArray(image.imageBlob, 0, image.imageBlob.size)
            val imageBitmap = bitmap?.asImageBitmap()

            // Display the image if it's decoded successfully
            imageBitmap?.let {
                Image(
                    bitmap = it,
                    contentDescription = "Available Image",
                    modifier = Modifier
                        .size(100.dp)
                        .padding(4.dp)
                )
            }

            // Display the image name below the image
            Text(
                text = image.name,
                modifier = Modifier.padding(4.dp),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
/**
 * button that will delete the current outfit, and navigate to the home screen
 * @param outfit the current outfit tp delete
 * @param navController the navController to the screen
 * @param viewModel the viewModel to the local database
 *
 */
@Composable
fun DeleteOutfitButton(outfit: Outfit, navController: NavController, viewModel: OutfitViewModel) {
    Button(
        onClick = {
            viewModel.deleteOutfit(outfit)
            navController.navigate(TopLevelNav.Home.routeWithArgument("false")) // Navigate home after deletion
        },
        modifier = Modifier.fillMaxWidth()
    ) {
        EditOutfit.DeleteButtonContent()
    }
}
/**
 * a button the check name change requests from the user, and update the local database
 * @param outfitId the id of the outfit to update
 * @param viewModel the current view model of the database
 */
@Composable
fun ChangeNameButton(outfitId: Long, viewModel: OutfitViewModel) {
    val showNameDialog = remember { mutableStateOf(false) }
    // Remembered outside the dialog, so the typed text survives closing and reopening the dialog
    // and is not cleared after confirming.
    val newName = remember { mutableStateOf("") }

    Button(
        onClick = { showNameDialog.value = true },
        modifier = Modifier.fillMaxWidth()
    ) {
        EditOutfit.ChangeNameButtonContent()
    }

    // The dialog exists only while this flag is true; both confirm and dismiss set it back to
    // false.
    if (showNameDialog.value) {
        NameChangeDialog(
            newName = newName.value,
            onNewNameChanged = { newName.value = it },
            onConfirm = {
                viewModel.updateOutfitName(outfitId, newName.value)
                showNameDialog.value = false
            },
            onDismiss = { showNameDialog.value = false }
        )
    }
}
/**
 * composable represent an Image for the EditOutfit
 *
 * @param imageData the image to represent
 * @param viewModel the view model of the DB,
 * @param onClick onClick handler function
 */
@Composable
fun OutfitImageTile(imageData: ImageData, viewModel: OutfitViewModel, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .padding(8.dp)
            .clickable(onClick = onClick)
    ) {
        Box(
            modifier = Modifier.size(180.dp).padding(4.dp),
            contentAlignment = Alignment.Center
        ) {
            // Convert the byte array to an ImageBitmap
            val bitmap = BitmapFactory.decodeByteArray(imageData.imageBlob, 0, imageData.imageBlob.size)
            val imageBitmap = bitmap?.asImageBitmap()

            // Display the image if it's decoded successfully
            imageBitmap?.let {
                Image(
                    bitmap = it,
                    contentDescription = "Available Image",
                    modifier = Modifier
                        .size(100.dp)
                        .padding(4.dp)
                )
            }
        }
    }
}
/**
 * Composable function that creates a dialog to change the image name
 * @param newName the new Name
 * @param onNewNameChanged lambda function that handles change name requests
 * @param onConfirm lambda function that handles update requests
 * @param onDismiss basic onDismiss handler for dialogs
 */
@Composable
fun NameChangeDialog(
    newName: String,
    onNewNameChanged: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Card{
            EditOutfit.NameChangeContent(newName, onNewNameChanged, onDismiss, onConfirm)
        }
    }
}
