/*
 * Room data access for the images table, plus inserts into the outfit tables. Queries that return
 * Flow emit again whenever the tables they read change. Suspend methods run writes and single
 * lookups from coroutines. The user-scoped queries narrow by userId alongside the season and
 * favourite filters.
 */
package com.example.myapplication

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
public interface ImageDao {
    /**
     * REPLACE means inserting an image whose id already exists overwrites that row, while an id of
     * 0 lets Room generate a new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertImage(imageData: ImageData)


    @Query("SELECT * FROM images WHERE season = :season")
    fun getImagesBySeason(season: String): Flow<List<ImageData>>

    @Query("SELECT * FROM images ")
    fun getAllImages(): Flow<List<ImageData>>

    @Update
    suspend fun updateImage(imageData: ImageData)

    /**
     * Room stores a Boolean as an integer column, so favourites are matched with 1.
     */
    @Query("SELECT * FROM images WHERE isFavorite = 1")
    fun getFavoriteImages(): Flow<List<ImageData>>

    @Query("SELECT * FROM images WHERE isFavorite = 1 AND season = :season")
    fun getFavoriteImagesBySeason(season: String): Flow<List<ImageData>>

    @Insert
    suspend fun insertOutfit(outfit: Outfit)

    @Insert
    suspend fun insertOutfitImageCrossRef(crossRef: OutfitImageCrossRef)

    /**
     * Not suspend and not a Flow, so the query runs synchronously on the calling thread; the
     * subquery collects the outfit's image ids from outfit_image.
     */
    @Query("SELECT * FROM images WHERE id IN (SELECT image_id FROM outfit_image WHERE outfit_id = :outfitId)")
    fun getOutfitImages(outfitId: Long): List<ImageData>

    @Delete
    suspend fun deleteImage(imageData: ImageData)

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM images WHERE id = :imageId")
    suspend fun getImageById(imageId: Long): ImageData?

    @Query("SELECT * FROM images")
    fun getAllImageFavourites(): Flow<List<ImageData>>


    @Query("SELECT * FROM images WHERE userId = :userId")
    fun getImagesByUserId(userId: Long): Flow<List<ImageData>>

    @Query("SELECT * FROM images WHERE userId = :userId AND isFavorite = 1")
    fun getFavoriteImagesByUserId(userId: Long): Flow<List<ImageData>>

    @Query("SELECT * FROM images WHERE userId = :userId AND season = :season")
    fun getImagesBySeasonAndUserId(season: String, userId: Long): Flow<List<ImageData>>

    @Query("SELECT * FROM images WHERE userId = :userId AND season = :season AND isFavorite = 1")
    fun getFavoriteImagesBySeasonAndUserId(season: String, userId: Long): Flow<List<ImageData>>

}
