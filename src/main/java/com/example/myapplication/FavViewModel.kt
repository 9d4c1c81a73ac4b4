/*
 * Keeps a list of one user's images, filtered by season and by favourite status, current as the
 * database changes. The three filter state flows are combined, and each change swaps in a fresh
 * query from filterImages. That query's results are copied into _images, which the UI observes as
 * LiveData. The update methods change the given ImageData in place, then persist it on
 * viewModelScope.
 */
package com.example.myapplication

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class FavViewModel(private val imageDao: ImageDao) : ViewModel() {
    private val _images = MutableStateFlow<List<ImageData>>(emptyList())
    private val currentSeason = MutableStateFlow("All Seasons")
    private val showOnlyFavorites = MutableStateFlow(false)
    /**
     * The user id is read from the session once, when the view model is created.
     */
    private val _userId = MutableStateFlow(SessionManager.loggedInUser)
    val images: LiveData<List<ImageData>> = _images.asLiveData()

    init {
        // Reload the image list whenever the season, favourites filter or user changes
        viewModelScope.launch {
            // Each flow is a StateFlow with a starting value, so combine emits at once.
            // flatMapLatest drops the earlier query whenever any input changes.
            combine(
                currentSeason,
                showOnlyFavorites,
                _userId
            ) {
                season , onlyFavorites , userId -> Triple(season, onlyFavorites, userId)
            }.flatMapLatest { (season, onlyFavorites, userId) ->
                filterImages(season, onlyFavorites, userId)
            }.collect { filteredImages ->
                _images.value = filteredImages
            }
        }
    }

    private fun filterImages(season: String, onlyFavorites: Boolean, userId: Long): Flow<List<ImageData>> {
        return when {
            // "All Seasons" means no season filter, and it must match currentSeason's starting
            // value. For example, "Winter" with onlyFavorites false falls to the season-only
            // query.
            season == "All Seasons" && onlyFavorites -> imageDao.getFavoriteImagesByUserId(userId)
            season != "All Seasons" && onlyFavorites -> imageDao.getFavoriteImagesBySeasonAndUserId(
                season,
                userId
            )
            season != "All Seasons" -> imageDao.getImagesBySeasonAndUserId(season, userId)
            else -> imageDao.getImagesByUserId(userId)
        }
    }

    fun getAllFavourites(): Flow<List<ImageData>> {
        return imageDao.getAllImageFavourites()
    }

    fun deleteImage(imageData: ImageData) {
        viewModelScope.launch {
            imageDao.deleteImage(imageData)
        }
    }

    fun updateImage(imageData: ImageData) {
        viewModelScope.launch {
            imageDao.updateImage(imageData)
        }
    }

    fun updateImageName(imageData: ImageData, name: String) {
        // The caller's object is changed before the asynchronous write starts.
        imageData.name = name
        updateImage(imageData)
    }

    fun updateImageSeason(imageData: ImageData, season: String) {
        imageData.season = season
        updateImage(imageData)
    }

    /**
     * Flips the stored favourite flag.
     */
    fun updateImageFavoriteStatus(imageData: ImageData) {
        imageData.isFavorite = !imageData.isFavorite
        updateImage(imageData)
    }

    fun onlyFavourite() {
        // Setting true again emits nothing, because a StateFlow skips equal values.
        this.showOnlyFavorites.value = true
    }
}
