/*
 * Exposes one user's images as LiveData, filtered by a season and a favourites-only flag. In init,
 * the season, favourites flag and user id StateFlows are combined. Each change picks a DAO query
 * through filterImages, and flatMapLatest drops the previous query's flow. The results are pushed
 * into _images, which images mirrors. Insert, update and delete calls go straight to the DAO on
 * viewModelScope, so the list changes only when the active DAO flow emits again. Until
 * loadImagesForUser runs, the user id is 0.
 */
package com.example.myapplication

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class ImageViewModel(
    private val imageDao: ImageDao,
) : ViewModel() {
    // Declare _images with a default value
    private val _images = MutableStateFlow<List<ImageData>>(emptyList())
    /**
     * Read-only LiveData view of _images; it holds the empty list until the first query result
     * arrives.
     */
    val images: LiveData<List<ImageData>> = _images.asLiveData()

    // MutableStateFlow for userId, initialized with 0
    private val _userId = MutableStateFlow(0L)

    // Declare the current season
    private val currentSeason = MutableStateFlow("All Seasons")
    private val showOnlyFavorites = MutableStateFlow(false)
    private val loggedInUser = SessionManager.loggedInUser

    init {
        // Combine the StateFlows directly to create a flow of images
        viewModelScope.launch {
            @OptIn(ExperimentalCoroutinesApi::class)
            combine(
                currentSeason,
                showOnlyFavorites,
                _userId
            ) { season, favorites, userId -> Triple(season, favorites, userId) }
                .flatMapLatest { (season, favorites, userId) ->
                    filterImages(season, favorites, userId) // Use filterImages function
                }
                .collect { filteredImages -> // Collect and assign to _images
                    _images.value = filteredImages
                }
        }
    }

    // Function to set the userId and trigger data loading
    fun loadImagesForUser(userId: Long) {
        // StateFlow ignores a value equal to the current one, so passing the same id again does
        // not rerun the query.
        _userId.value = userId
    }

    /**
     * The favourites flag is checked first, so ("Summer", true) takes the second branch,
     * ("Summer", false) the third and ("All Seasons", false) the else. A null season counts as not
     * "All Seasons" and is queried as an empty string.
     */
    private fun filterImages(season: String?, showOnlyFavorites: Boolean, userId: Long): Flow<List<ImageData>> {
        return when {
            season == "All Seasons" && showOnlyFavorites -> {
                imageDao.getFavoriteImagesByUserId(userId)
            }
            season != "All Seasons" && showOnlyFavorites -> {
                imageDao.getFavoriteImagesBySeasonAndUserId(season ?: "", userId)
            }
            season != "All Seasons" -> {
                imageDao.getImagesBySeasonAndUserId(season ?: "", userId)
            }
            else -> { // Show all (no filtering)
                imageDao.getImagesByUserId(userId)
            }
        }
    }

    fun insertImage(imageData: ImageData) {
        viewModelScope.launch {
            imageDao.insertImage(imageData)
        }
    }

    /**
     * Unlike images, this flow is not narrowed by season, favourites or user id.
     */
    fun getAllImages(): Flow<List<ImageData>> {
        return imageDao.getAllImages()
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

    /**
     * Fields are changed on the caller's object in place before the launched update writes it.
     */
    fun updateImage(imageData: ImageData, name: String, season: String, favourite: Boolean) {
        imageData.name = name
        imageData.season = season
        imageData.isFavorite = favourite
        updateImage(imageData)
    }

    fun updateImageName(imageData: ImageData, name: String) {
        imageData.name = name
        updateImage(imageData)
    }

    // Function to update the season
    fun filterBySeason(season: String) {
        currentSeason.value = season
    }

    fun toggleFavoriteFilter() {
        // Each toggle emits a new value, so combine reruns filterImages with the flipped flag.
        showOnlyFavorites.value = !showOnlyFavorites.value // Toggle the favorites filter
    }

    fun returnFavState() : Boolean {
        return showOnlyFavorites.value
    }

    fun returnSeasonState() : String {
        return currentSeason.value
    }
}
