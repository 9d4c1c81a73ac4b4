/*
 * Exposes a user's outfits filtered by season and favourite flag, and loads an outfit's images in
 * their stored order. Three state flows hold the season, the favourites-only flag and the user id.
 * The init block combines them, and each change switches to a new DAO query through filterOutfits,
 * whose results are pushed into filteredOutfits. The user id is read from SessionManager once,
 * when the view model is built. getSortedImagesForOutfit works apart from that pipeline and runs
 * one lookup per call.
 */
package com.example.myapplication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.example.myapplication.Outfits.OutfitDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

public class FavsOutfitViewModel(
    private val outfitDao: OutfitDao,
    private val imageDao : ImageDao
) : ViewModel() {

    private val _outfits = MutableStateFlow<List<OutfitWithImages>>(emptyList())
    val outfits: LiveData<List<OutfitWithImages>> = _outfits.asLiveData()

    /**
     * "All Seasons" is the value that filterOutfits treats as no season filter.
     */
    private val currentSeason = MutableStateFlow("All Seasons")
    private val showOnlyFavorites = MutableStateFlow(false)

    private val _filteredOutfits = MutableLiveData<List<OutfitWithImages>>()
    val filteredOutfits: LiveData<List<OutfitWithImages>> = _filteredOutfits
    private val _userId = MutableStateFlow(SessionManager.loggedInUser)


    init {
        viewModelScope.launch {
            // flatMapLatest cancels the previous DAO flow whenever any input changes, so results
            // from an older filter never reach filteredOutfits.
            combine(currentSeason, showOnlyFavorites, _userId) { season, onlyFavorites, userId ->
                Triple(season, onlyFavorites, userId)
            }
                .flatMapLatest { (season, onlyFavorites, userId) ->
                    filterOutfits(season, onlyFavorites, userId)
                }
                .collect { filteredList ->
                    _filteredOutfits.value = filteredList
                }
        }
    }

    /**
     * The favourites cases are checked first, so the order of branches matters: season "Winter"
     * with onlyFavorites false skips both and lands on the third branch, filtering by season and
     * user only.
     */
    private fun filterOutfits(season: String, onlyFavorites: Boolean, userId: Long): Flow<List<OutfitWithImages>> {
        return when {
            season == "All Seasons" && onlyFavorites -> outfitDao.getFavoriteOutfitsWithImagesByUserId(userId)
            season != "All Seasons" && onlyFavorites -> outfitDao.getFavoriteOutfitsWithImagesBySeasonAndUserId(season, userId)
            season != "All Seasons" -> outfitDao.getOutfitsWithImagesBySeasonAndUserId(season, userId)
            else -> outfitDao.getOutfitsByUserId(userId)
        }
    }

    /**
     * No method sets the flag back to false, so once this is called the list stays limited to
     * favourites for the life of this view model.
     */
    fun setAlwayFav(){
        showOnlyFavorites.value = true
    }

    fun getSortedImagesForOutfit(outfitId: Long): LiveData<List<ImageData>> = liveData {
        val sortedCrossRefs = outfitDao.getOutfitImageCrossRefsForOutfit(outfitId).sortedBy { it.position }
        val imageIds = sortedCrossRefs.map { it.imageId }
        val images = outfitDao.getImagesForOutfit(imageIds)
        // Restores the cross-ref position order without relying on the order getImagesForOutfit
        // returns, and drops ids with no matching image. For example, ids [7, 3] with images
        // returned as 3 then 7 give [7, 3].
        val sortedImages = imageIds.mapNotNull { id -> images.find { it.id == id } }

        emit(sortedImages)
    }

}
