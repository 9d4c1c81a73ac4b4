package com.example.myapplication.Outfits

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.example.myapplication.ImageDao
import com.example.myapplication.ImageData
import com.example.myapplication.Outfit
import com.example.myapplication.OutfitImageCrossRef
import com.example.myapplication.OutfitWithImages
import com.example.myapplication.SessionManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * The opt-in is required because flatMapLatest is marked experimental in kotlinx.coroutines.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class OutfitViewModel(
    private val outfitDao: OutfitDao,
    private val imageDao: ImageDao
) : ViewModel() {

    /**
     * Holds no value until fetchAllImages is called, so observers see nothing before that.
     */
    private val _availableImages = MutableLiveData<List<ImageData>>()
    val availableImages: LiveData<List<ImageData>> = _availableImages

    // StateFlow that holds the list of outfits
    private val _outfits = MutableStateFlow<List<OutfitWithImages>>(emptyList())

    // Expose the outfits as a LiveData object for the UI
    val outfits: LiveData<List<OutfitWithImages>> = _outfits.asLiveData()

    // StateFlow to hold the current season filter
    private val currentSeason = MutableStateFlow("All Seasons")

    // StateFlow to hold the favorite filter condition
    private val showOnlyFavorites = MutableStateFlow(false)

    // _filteredOutfits LiveData to hold the results of the combined filtering
    private val _filteredOutfits = MutableLiveData<List<OutfitWithImages>>()
    /**
     * Stays without a value until the first DAO emission arrives after the init collector starts.
     */
    val filteredOutfits: LiveData<List<OutfitWithImages>> = _filteredOutfits

    /**
     * Read once when the ViewModel is built and never updated here, so the filters keep using the
     * user who was logged in at creation.
     */
    private val _userId = MutableStateFlow(SessionManager.loggedInUser)

    init {
        // Perform filtering initially
        viewModelScope.launch {
            // Combine season, favorite filter and user into a single flow
            val filters = combine(
                currentSeason,
                showOnlyFavorites,
                _userId
            ) { season, favorites, userId -> Triple(season, favorites, userId) }

            // Collect the combined filters and fetch outfits accordingly
            filters.flatMapLatest { (season, favorites, userId) ->
                filterOutfits(season, favorites, userId)
            }.collect {
                // Setting value is allowed here because viewModelScope runs on the main thread.
                _filteredOutfits.value = it
            }
        }
    }

    // Function to filter outfits based on season and favorite status
    private fun filterOutfits(season: String?, favorites: Boolean, userId: Long): Flow<List<OutfitWithImages>> {
        // Branch order matters: both favorite cases are tested before the season-only case, and
        // "All Seasons" without favorites falls through to else. A null season reaches a season !=
        // "All Seasons" branch, and the !! there throws.
        return when {
            season == "All Seasons" && favorites -> {
                // Show all favorite outfits
                outfitDao.getFavoriteOutfitsWithImagesByUserId(userId)
            }
            season != "All Seasons" && favorites -> {
                // Show all favorite outfits for specific season
                outfitDao.getFavoriteOutfitsWithImagesBySeasonAndUserId(season!!, userId)
            }
            season != "All Seasons" -> {
                // Show outfits for specific season
                outfitDao.getOutfitsWithImagesBySeasonAndUserId(season!!, userId)
            }
            else -> {
                // Show all outfits (default)
                outfitDao.getOutfitsByUserId(userId)
            }
        }
    }

    // Function to update the season filter
    fun filterBySeason(season: String) {
        currentSeason.value = season
    }

    // Function to toggle the favorite filter on and off
    fun toggleFavoriteFilter() {
        showOnlyFavorites.value = !showOnlyFavorites.value
    }

    fun updateOutfitWithImages(outfitId: Long, imageIds: List<Long>, context: Context) {
        viewModelScope.launch {
            try {
                // Retrieve the existing Outfit object
                val outfit = outfitDao.getOutfitById(outfitId)

                if (outfit == null) {
                    // Log an error or handle the case where the outfit was not found
                    Log.e("OutfitViewModel", "Outfit with id $outfitId not found.")
                    return@launch
                }

                // Retrieve the current images associated with the outfit
                val existingImages = outfitDao.getOutfitImages(outfitId).firstOrNull() ?: emptyList()

                // Ensure the new images don't already exist in the outfit
                val filteredImageIds = imageIds.filterNot { newImageId ->
                    existingImages.any { it.id == newImageId }
                }

                // Get the current crossover count, used as the position for the new entries
                val maxCrossover = outfitDao.getOutfitCrossoverCount()

                // Add the filtered new image IDs to the outfit
                filteredImageIds.forEach { imageId ->
                    val crossRef = OutfitImageCrossRef(
                        outfitId,
                        imageId,  // Pass each imageId individually
                        maxCrossover
                    )
                    // Every reference added in one call gets the same position value, so these
                    // images have no order among themselves. The stable sortedBy in
                    // getSortedImagesForOutfit keeps them in the order the DAO returns them.
                    outfitDao.insertOutfitImageCrossRef(crossRef) // Insert cross reference
                }
            } catch (e: SQLiteConstraintException) {
                // Only constraint failures are caught. Any other exception ends the coroutine
                // without showing a toast.
                showToast(context, "The image is already in the outfit")
            }
        }
    }

    fun updateSelectedImage(outfitId: Long, newId: Long, oldId: Long, context: Context) {
        viewModelScope.launch {
            try {
                // Retrieve the existing Outfit object
                val outfit = outfitDao.getOutfitById(outfitId)

                if (outfit == null) {
                    // Log an error or handle the case where the outfit was not found
                    Log.e("OutfitViewModel", "Outfit with id $outfitId not found.")
                    return@launch
                }

                // Replaces oldId with newId within this outfit. If newId is already linked to the
                // outfit, the constraint exception below shows the toast.
                outfitDao.updateOutfitImageCrossRef(oldId, newId, outfitId)
            } catch (e: SQLiteConstraintException) {
                showToast(context, "The image is already in the outfit")
            }
        }
    }

    fun updateOutfitSeason(outfitId: Long, newSeason: String) {
        viewModelScope.launch {
            val outfit = outfitDao.getOutfitById(outfitId)
            if (outfit != null) {
                outfit.season = newSeason // Update the season
                outfitDao.updateOutfit(outfit) // Persist the update
            }
        }
    }

    private fun showToast(context: Context, message: String) {
        // Safe to call here because the calling coroutines run on the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun deleteOutfit(outfit: Outfit){
        viewModelScope.launch {
            outfitDao.deleteOutfit(outfit)
        }
    }

    // Create a new empty outfit
    fun createEmptyOutfit() {
        viewModelScope.launch {
            val newOutfit = Outfit(
                name = "New Outfit",
                season = "All Seasons",
                isFavorite = false,
                userId = SessionManager.loggedInUser
            )
            outfitDao.insertOutfit(newOutfit)
        }
    }

    /**
     * Emits again whenever the outfit's pictures change.
     */
    fun getPicsInOutfit(outfitId: Long): LiveData<List<ImageData>> = liveData {
        outfitDao.getOutfitImages(outfitId).collect {
            // Get cross-references from OutfitImageCrossRef based on outfitId
            val crossRefs = outfitDao.getOutfitImageCrossRefsForOutfit(outfitId)

            // Fetch the corresponding ImageData for each imageId
            val imagesInOutfit = mutableListOf<ImageData>()

            for (crossRef in crossRefs) {
                val image = imageDao.getImageById(crossRef.imageId) // Use ImageDao to fetch image data by imageId
                // Image ids with no stored image are skipped, so the list can be shorter than
                // crossRefs.
                image?.let { imagesInOutfit.add(it) }
            }

            // Emit the list of ImageData associated with the given outfitId
            emit(imagesInOutfit)
        }
    }
    // Fetch an outfit with its associated images, again whenever an outfit changes
    fun getOutfitWithImages(outfitId: Long): LiveData<OutfitWithImages?> = liveData {
        outfitDao.getAllOutfits().collect {
            val outfit = outfitDao.getOutfitById(outfitId)
            if (outfit != null) {
                // Images are looked up from the cross-reference table, where pictures are added.
                val images = imageDao.getOutfitImages(outfitId)
                val outfitWithImages = OutfitWithImages(outfit, images)
                emit(outfitWithImages)
            } else {
                // Emitting null lets observers tell a missing outfit apart from one that has not
                // loaded yet.
                emit(null) // If no outfit found for the given ID
            }
        }
    }

    // Fetch all available images from the wardrobe for selecting in the outfit
    fun fetchAllImages(userId: Long){
        viewModelScope.launch {
            // This collect never completes, so each call adds another collector that lives until
            // the ViewModel is cleared. All of them write to _availableImages.
            imageDao.getImagesByUserId(userId).collect {
                _availableImages.value = it
            }
        }
    }

    // Update outfit name in the database
    fun updateOutfitName(outfitId: Long, newName: String) {
        viewModelScope.launch {
            val outfit = outfitDao.getOutfitById(outfitId)
            if(outfit != null){
                outfit.name = newName
                outfitDao.updateOutfit(outfit)
            }
        }
    }

    // Toggle whether the outfit has been selected as a favorite
    fun toggleFavoriteStatus(outfitId: Long) {
        viewModelScope.launch {
            val outfit = outfitDao.getOutfitById(outfitId)
            if(outfit != null){
                // The current state is read from the database each time, so the toggle works even
                // when the UI copy is stale.
                outfit.isFavorite = !outfit.isFavorite
                outfitDao.updateOutfit(outfit)
            }
        }
    }

    // Check the favorite filter state
    fun returnFavOutfitState(): Boolean {
        return showOnlyFavorites.value
    }

    // Get the currently selected season
    fun returnOutfitSeasonState(): String {
        return currentSeason.value
    }

    // Get the images for an outfit sorted by their position
    fun getSortedImagesForOutfit(outfitId: Long): LiveData<List<ImageData>> = liveData {
        // Fetch the OutfitImageCrossRef to get the position for each image in the outfit
        val crossRefs = outfitDao.getOutfitImageCrossRefsForOutfit(outfitId)

        // Sort the cross-references by position
        val sortedCrossRefs = crossRefs.sortedBy { it.position }

        // Fetch the images based on imageIds and sort them
        val imageIds = sortedCrossRefs.map { it.imageId }
        // The result order of this query is not relied on. The mapping below restores the position
        // order.
        val images = outfitDao.getImagesForOutfit(imageIds)

        // Sort the images in the order of their positions
        val sortedImages = imageIds.mapNotNull { imageId ->
            images.find { it.id == imageId }
        }
        emit(sortedImages)
    }
}
