/*
 * Shows the session user's stored images in a two-column grid, with a row of filter controls and
 * an add button above it. ClosetLayoutScreen asks ImageViewModel to load the user's images,
 * observes its images LiveData, and draws one ImageCard per entry. AddImageCard opens the system
 * content picker, turns the picked file into JPEG bytes with getImageBlob and inserts a record
 * with default values. Each card edits its record through updateImage, or deletes it through
 * deleteImage after ConfirmDeletionDialog. The grid redraws only when the view model emits a new
 * list into images.
 */
package com.example.myapplication

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import java.io.ByteArrayOutputStream
import java.io.InputStream

@Composable
fun ClosetLayoutScreen(navController: NavController, viewModel: ImageViewModel) {
    val loggedInUser = SessionManager.loggedInUser

    // Keyed on the user, this effect runs when the screen enters composition and again only when
    // loggedInUser changes, so ordinary recompositions do not reload the images.
    LaunchedEffect(loggedInUser) {
        viewModel.loadImagesForUser(loggedInUser)
    }

    // The initial empty list makes the grid draw nothing until the LiveData delivers its first
    // value.
    val allImages = viewModel.images.observeAsState(initial = emptyList())

    Column {
        Row(modifier = Modifier.fillMaxWidth()) {
            SeasonSelection(viewModel)
            // The weighted spacer takes up the free width, which pushes AddImageCard to the right
            // edge of the row.
            Spacer(Modifier.weight(1f))
            AddImageCard(viewModel)
        }

        // With two fixed columns, five images give three rows, and the last row holds one card.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(8.dp),
            content = {
                val list = allImages.value
                items(list) { imageData ->
                    ImageCard(imageData = imageData, viewModel)
                }
            }
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ImageCard(imageData: ImageData, viewModel: ImageViewModel) {
    var showDialog by remember { mutableStateOf(false) }
    var showOptionsDialog by remember { mutableStateOf(false) }
    var showNameDialog by remember { mutableStateOf(false) }
    // These drafts are seeded from imageData whenever this grid cell shows another image, and are
    // not reset on Cancel, so reopening the dialog shows the last unsaved edits.
    var newName by remember(imageData.id) { mutableStateOf(imageData.name) }
    var newSeason by remember(imageData.id) { mutableStateOf(imageData.season) }
    var newFavoriteStatus by remember(imageData.id) { mutableStateOf(imageData.isFavorite) }

    // The star on the card reflects the saved isFavorite value, not the draft being edited.
    val favoriteIcon = if (imageData.isFavorite) R.drawable.star else R.drawable.star_empty
    // The keys must match the season strings stored in ImageData and used by SeasonSelection.
    // Insertion order sets the button order in the edit dialog: Winter, Summer, Transitional, All
    // Seasons.
    val seasonIcons = mapOf(
        "Winter" to R.drawable.winter,
        "Summer" to R.drawable.sun,
        "Transitional" to R.drawable.herbst,
        "All Seasons" to R.drawable.season
    )

    if (showDialog) {
        // deleteImage is called before the dialog closes. The card leaves the grid only when the
        // view model publishes a list without it.
        ConfirmDeletionDialog(
            onConfirm = {
                viewModel.deleteImage(imageData)
                showDialog = false
            },
            onDismiss = { showDialog = false }
        )
    }

    if (showOptionsDialog) {
        // Save sends all three drafts in one updateImage call. Cancel or a tap outside only closes
        // the dialog, so the drafts keep their edits.
        AlertDialog(
            onDismissRequest = { showOptionsDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.updateImage(imageData, newName, newSeason, newFavoriteStatus)
                        showOptionsDialog = false
                    }
                ) {
                    Text("Save")
                }
            },
            dismissButton = {
                TextButton(onClick = { showOptionsDialog = false }) {
                    Text("Cancel")
                }
            },
            title = {
                Text("Edit Image")
            },
            text = {
                Column {
                    Text("Change Name")
                    // Each keystroke goes straight into newName and nothing checks the text, so an
                    // empty name can be saved.
                    TextField(
                        value = newName,
                        onValueChange = { newName = it }
                    )
                    Text("Change Season")
                    Row {
                        seasonIcons.forEach { (season, icon) ->
                            val isSelected = season == newSeason
                            // A larger icon, 40dp instead of 30dp, is the only sign of which
                            // season is selected.
                            IconButton(onClick = { newSeason = season }) {
                                Image(
                                    painter = painterResource(id = icon),
                                    contentDescription = season,
                                    modifier = Modifier.size(if (isSelected) 40.dp else 30.dp)
                                )
                            }
                        }
                    }
                    Text("Favorite")
                    // This flips only the draft. The star on the card changes after Save, once
                    // updated data arrives.
                    IconButton(onClick = { newFavoriteStatus = !newFavoriteStatus }) {
                        Image(
                            painter = painterResource(
                                id = if (newFavoriteStatus) R.drawable.star else R.drawable.star_empty
                            ),
                            contentDescription = "Toggle Favorite",
                            modifier = Modifier.size(30.dp)
                        )
                    }
                }
            }
        )
    }

    if (showNameDialog) {
        AlertDialog(
            onDismissRequest = { showNameDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.updateImageName(imageData, newName)
                        showNameDialog = false
                    }
                ) {
                    Text("Save")
                }
            },
            dismissButton = {
                TextButton(onClick = { showNameDialog = false }) {
                    Text("Cancel")
                }
            },
            title = {
                Text("Change Name")
            },
            text = {
                TextField(
                    value = newName,
                    onValueChange = { newName = it }
                )
            }
        )
    }
    // Long press asks for deletion, a tap opens the edit options
    Card(
        modifier = Modifier
            .padding(4.dp)
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = { showDialog = true },
                onClick = { showOptionsDialog = true }
            ),
        shape = RoundedCornerShape(8.dp)
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp)
                .align(Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An empty or undecodable imageBlob makes decodeByteArray return null, and the card then
            // shows no picture. Decoding runs again on each recomposition of this card.
            val bitmap = BitmapFactory.decodeByteArray(
                imageData.imageBlob,
                0,
                imageData.imageBlob.size
            )
            if (bitmap != null) Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .size(100.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colors.onBackground)
                    .align(Alignment.CenterHorizontally)
            )

            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = imageData.name,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A season string that is not a key in seasonIcons gives null here. The card then
                // shows no season icon, but the spacer and star are still drawn.
                val seasonIcon = seasonIcons[imageData.season]
                if (seasonIcon != null) {
                    Image(
                        painter = painterResource(id = seasonIcon),
                        contentDescription = "${imageData.season} icon",
                        modifier = Modifier.size(24.dp)
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                Image(
                    painter = painterResource(id = favoriteIcon),
                    contentDescription = if (imageData.isFavorite) "Favorite" else "Not Favorite",
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}

@Composable
fun AddImageCard(viewModel: ImageViewModel) {

    // The inserted image is tagged with this user id.
    val loggedInUser = SessionManager.loggedInUser

    // This log line is written on every recomposition of the card, not only when an image is
    // added.
    Log.d("AddImageCard", "User ID: $loggedInUser")

    val context = LocalContext.current

    val sharedPreferences =
        context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)

    val selectedImageUri = remember {
        mutableStateOf<Uri?>(null)
    }

    // GetContent hands back null when the picker is cancelled. That null is still written under
    // SAVED_URI, which clears any earlier saved URI.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri: Uri? ->
            selectedImageUri.value = uri
            sharedPreferences.edit().putString("SAVED_URI", uri?.toString()).apply()
            uri?.let {
                // Decoding and re-encoding happen synchronously inside the result callback. An
                // empty result means the file could not be opened or decoded, and then nothing is
                // inserted.
                val imageBlob = getImageBlob(context, uri)
                // New records always start as "New Image", "Uncategorized", "All Seasons" and not
                // favorite. The user renames them later through the card's edit dialog.
                if (imageBlob.isNotEmpty()) viewModel.insertImage(
                    ImageData(
                        name = "New Image",
                        category = "Uncategorized",
                        season = "All Seasons",
                        isFavorite = false,
                        imageBlob = imageBlob,
                        userId = loggedInUser
                    )
                )
            }
        }
    )
    Box(
        modifier = Modifier.padding(10.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        Column(
            modifier = Modifier
                .clickable { launcher.launch("image/*") }
                .padding(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Icons.Default.Add, "Add Image", Modifier.size(40.dp))
            Text("New Image")
        }
    }
}



/**
 * Returns an empty array when the content resolver cannot open the URI or the image cannot be
 * decoded. Otherwise the picked image is decoded and re-encoded as JPEG at quality 80, whatever its
 * source format.
 */
fun getImageBlob(context: Context, imageUri: Uri): ByteArray {
    val inputStream: InputStream = context.contentResolver.openInputStream(imageUri) ?: return ByteArray(0)
    // use closes the stream whether or not decoding succeeds. decodeStream yields null for data it
    // cannot recognise, which leads to the empty array.
    val bitmap = inputStream.use { BitmapFactory.decodeStream(it) } ?: return ByteArray(0)
    val byteArrayOutputStream = ByteArrayOutputStream()
    // The full-size bitmap is compressed with no scaling, so the blob grows with the source
    // image's dimensions.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
    return byteArrayOutputStream.toByteArray()
}

/**
 * The dialog keeps no state of its own, and the caller decides whether it is shown. Both Cancel
 * and a dismiss outside the dialog call onDismiss.
 */
@Composable
fun ConfirmDeletionDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text("Delete")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        },
        title = {
            Text("Delete Image")
        },
        text = {
            Text("Do you really want to delete this image?")
        }
    )
}


@SuppressLint("RememberReturnType")
@Composable
fun SeasonSelection(viewModel: ImageViewModel) {
    // This is remembered without a key, so it is read from the view model only once. After that it
    // stays in step only because every click flips both this value and the view model's filter.
    val isIconSelected = remember { mutableStateOf(viewModel.returnFavState()) }
    val selectedSeasonIndex = remember {
        // Each number is a position in the seasons list below, and unknown strings fall back to 0,
        // "All Seasons". Changing the list order requires changing this mapping too.
        val initialIndex = when (viewModel.returnSeasonState()) {
            "Summer" -> 2
            "Winter" -> 1
            "All Seasons" -> 0
            "Transitional" -> 3
            else -> 0
        }
        mutableStateOf(initialIndex)
    }

    // The list order is also the cycle order of the season button, and its size is the modulus
    // used in the click handler.
    val seasons = listOf("All Seasons", "Winter", "Summer", "Transitional")

    val iconResourceMap = mapOf(
        "All Seasons" to R.drawable.season,
        "Winter" to R.drawable.winter,
        "Summer" to R.drawable.sun,
        "Transitional" to R.drawable.herbst
    )

    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = {
                isIconSelected.value = !isIconSelected.value
                viewModel.toggleFavoriteFilter()
            }
        ) {
            Image(
                painter = painterResource(
                    id = if (isIconSelected.value) R.drawable.star else R.drawable.star_empty
                ),
                contentDescription = "Toggle Favorite",
                modifier = Modifier.size(50.dp)
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        // Every entry in seasons has a key in iconResourceMap, so this lookup returns an icon for
        // any valid index.
        val iconResource = iconResourceMap[seasons[selectedSeasonIndex.value]]
        iconResource?.let {
            IconButton(
                onClick = {
                    selectedSeasonIndex.value = (selectedSeasonIndex.value + 1) % seasons.size
                    viewModel.filterBySeason(seasons[selectedSeasonIndex.value])
                }
            ) {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = "${seasons[selectedSeasonIndex.value]} Season",
                    modifier = Modifier.size(50.dp)
                )
            }
        }
    }
}
