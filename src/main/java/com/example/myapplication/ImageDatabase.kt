/*
 * Room database holding images, outfits and their link table at schema version 3, with Converters
 * for column types; Room supplies the DAO implementations.
 */
package com.example.myapplication

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.example.myapplication.Outfits.OutfitDao

@Database(entities = [ImageData::class, Outfit::class, OutfitImageCrossRef::class], version = 3)
@TypeConverters(Converters::class)
public abstract class ImageDatabase : RoomDatabase() {
    abstract fun imageDao(): ImageDao
    abstract fun OutfitDao(): OutfitDao
}
