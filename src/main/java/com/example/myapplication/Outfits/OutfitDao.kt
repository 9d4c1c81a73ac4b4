/*
 * Defines Room queries over the outfit, outfit_image and images tables, where outfit_image rows
 * link an outfit_id to an image_id. Methods returning Flow re-emit when the tables they read
 * change, while suspend methods run once. Season and favourite lists join through outfit_image to
 * images and filter on season or favourite, optionally by user_id.
 */
package com.example.myapplication.Outfits

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.example.myapplication.ImageData
import com.example.myapplication.Outfit
import com.example.myapplication.OutfitImageCrossRef
import com.example.myapplication.OutfitWithImages
import kotlinx.coroutines.flow.Flow

@Dao
interface OutfitDao {



    /**
     * Unfiltered, so it returns every outfit of every user.
     */
    @Query("SELECT * FROM outfit")
    fun getAllOutfits(): Flow<List<Outfit>>
    /**
     * Returns Unit, so the inserted row's id is not handed back here.
     */
    @Insert
    suspend fun insertOutfit(outfit: Outfit): Unit

    /**
     * Room matches the row to delete by the entity's primary key.
     */
    @Delete
    suspend fun deleteOutfit(outfit: Outfit)

    @Update
    fun updateOutfit(outfit: Outfit): Unit



    @Transaction
    @Query("SELECT * FROM outfit")
    fun getOutfitsWithImages(): Flow<List<OutfitWithImages>>

    /**
     * The join yields one row per matching image; DISTINCT lists an outfit with two images of that
     * season once.
     */
    @Transaction
    @Query(
        "SELECT DISTINCT outfit.* FROM outfit " +
                "INNER JOIN outfit_image ON outfit.oid = outfit_image.outfit_id " +
                "INNER JOIN images imageData ON imageData.id = outfit_image.image_id " +
                "WHERE imageData.season = :season"
    )
    /**
     * The inner joins leave out outfits with no linked image, or whose images are all of other
     * seasons.
     */
    fun getOutfitsWithImagesBySeason(season: String): Flow<List<OutfitWithImages>>

    @Transaction
    @Query(
        "SELECT * FROM outfit_image " +
                "WHERE outfit_id = :outfitId")
    /**
     * Blocking call that returns all links of one outfit; an outfit with no images gives an empty
     * list.
     */
    fun getOutfitImageCrossRefsForOutfit(outfitId: Long): List<OutfitImageCrossRef>


    /**
     * Returns null when this outfit and image are not linked.
     */
    @Query("SELECT * FROM outfit_image WHERE outfit_id = :outfitId AND image_id = :imageId")
    suspend fun findOutfitImageCrossRef(outfitId: Long, imageId: Long): OutfitImageCrossRef?


    @Transaction
    @Query("""
        SELECT * FROM images
        WHERE id IN (:imageIds)
    """)
    /**
     * Room expands imageIds into one placeholder per id; ids that are not found are skipped, and
     * the result order does not follow the list.
     */
    fun getImagesForOutfit(imageIds: List<Long>): List<ImageData>
    @Insert
    suspend fun insertOutfitImageCrossRef(crossRef: OutfitImageCrossRef): Unit

    @Query("SELECT * FROM outfit WHERE oid = :outfitId")
    suspend fun getOutfitById(outfitId: Long): Outfit?

    @Query("UPDATE outfit_image SET image_id = :newId WHERE image_id = :oldId AND outfit_id = :outfitId")
    suspend fun updateOutfitImageCrossRef(oldId: Long, newId: Long, outfitId: Long)
    @Query("SELECT * FROM outfit_image WHERE outfit_id = :outfitId AND image_id = :imageId")
    suspend fun getOutfitCrossover(outfitId: Long, imageId: Long): OutfitImageCrossRef?

    //Zaciągnięcie id stroju z bazy danych metodą strójUlubiony
    @Query("SELECT * FROM outfit WHERE oid = :outfitId AND favourite = 1")
    suspend fun getOutfitByFavourite(outfitId: Long): Outfit?



    @Transaction
    @Query(
        "SELECT * FROM outfit WHERE favourite = 1"
    )
    fun getFavoriteOutfitsWithImages(): Flow<List<OutfitWithImages>>


    @Transaction
    @Query(
        "SELECT DISTINCT outfit.* FROM outfit " +
                "INNER JOIN outfit_image ON outfit.oid = outfit_image.outfit_id " +
                "INNER JOIN images imageData ON imageData.id = outfit_image.image_id " +
                "WHERE imageData.season = :season AND outfit.favourite = 1"
    )
    /**
     * Works like getOutfitsWithImagesBySeason, further limited to rows with favourite = 1.
     */
    fun getFavoriteOutfitsWithImagesBySeason(season: String): Flow<List<OutfitWithImages>>
    @Query("SELECT * FROM images WHERE id = :imageId")
    fun getImageById(imageId: Long): Flow<ImageData>
    /**
     * The subquery collects this outfit's image ids, so each image appears once even if it is
     * linked twice.
     */
    @Query("SELECT * FROM images WHERE id IN (SELECT image_id FROM outfit_image WHERE outfit_id = :outfitId)")
    fun getOutfitImages(outfitId: Long): Flow<List<ImageData>>

    @Transaction
    @Query(
        "SELECT * FROM outfit WHERE favourite = 1 AND user_id = :userId"
    )
    fun getFavoriteOutfitsWithImagesByUserId(userId: Long): Flow<List<OutfitWithImages>>

    /**
     * Counts links across all outfits, not for a single one.
     */
    @Query("SELECT COUNT(*) FROM outfit_image")
    suspend fun getOutfitCrossoverCount(): Int
    //Stroje użytkownika
    @Transaction
    @Query("""
            SELECT DISTINCT outfit.* FROM outfit
            LEFT JOIN outfit_image ON outfit.oid = outfit_image.outfit_id
            LEFT JOIN images imageData ON imageData.id = outfit_image.image_id
            WHERE outfit.user_id = :userId
        """)
    /**
     * LEFT JOIN keeps outfits that have no images; since nothing filters on imageData, DISTINCT
     * only collapses the one-row-per-image join back to one row per outfit.
     */
    fun getOutfitsByUserId(userId: Long): Flow<List<OutfitWithImages>>

    @Transaction
    @Query(
        "SELECT DISTINCT outfit.* FROM outfit " +
                "INNER JOIN outfit_image ON outfit.oid = outfit_image.outfit_id " +
                "INNER JOIN images imageData ON imageData.id = outfit_image.image_id " +
                "WHERE outfit.user_id = :userId AND imageData.season = :season"

    )
    /**
     * Both filters must hold: the user must own the outfit, and at least one linked image must be
     * of that season.
     */
    fun getOutfitsWithImagesBySeasonAndUserId(season: String, userId: Long) : Flow<List<OutfitWithImages>>



    @Transaction
    @Query(
        "SELECT DISTINCT outfit.* FROM outfit " +
                "INNER JOIN outfit_image ON outfit.oid = outfit_image.outfit_id " +
                "INNER JOIN images imageData ON imageData.id = outfit_image.image_id " +
                "WHERE outfit.user_id = :userId AND imageData.season = :season AND outfit.favourite = 1"

    )
    /**
     * Adds favourite = 1 to the season and user filters of getOutfitsWithImagesBySeasonAndUserId.
     */
    fun getFavoriteOutfitsWithImagesBySeasonAndUserId(season: String, userId: Long) : Flow<List<OutfitWithImages>>

}
