/*
 * Robolectric tests of the favourites screen reached through MainActivity. Each test inserts rows
 * with the DAOs before launching, so the screen's first load already holds them, and stored finds
 * a single stored picture by name. The tests check that only the logged-in user's favourite
 * pictures and outfits show, that edits from the picture dialog are saved and that unfavouriting
 * removes the card, that a long press deletes a picture, and that a blob that cannot be decoded
 * still shows its name on the favourites and closet tabs.
 */
package com.example.myapplication

import android.graphics.Color
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val db = openDatabase()
    private val user = logInNewUser()

    /**
     * singleOrNull gives null both when no row has the name and when more than one does.
     */
    private fun stored(name: String) = runBlocking { db.imageDao().getAllImages().first() }.singleOrNull { it.name == name }

    @Test fun showsTheUsersFavouritesAndKeepsTheirEdits() {
        runBlocking {
            // Other belongs to user + 1, so despite its favourite flag it must not show here.
            for ((name, favourite, owner) in listOf(Triple("Hat", true, user), Triple("Sock", false, user), Triple("Other", true, user + 1))) {
                db.imageDao().insertImage(ImageData(name = name, category = "c", season = "All Seasons", isFavorite = favourite, imageBlob = picture(Color.RED), userId = owner))
            }
            db.OutfitDao().insertOutfit(Outfit(name = "Party", season = "Summer", isFavorite = true, userId = user))
            db.OutfitDao().insertOutfit(Outfit(name = "Plain", season = "Summer", isFavorite = false, userId = user))
            // Ids 1 and 1 are the first outfit and picture inserted, Party and Hat, when the
            // tables start empty.
            db.OutfitDao().insertOutfitImageCrossRef(OutfitImageCrossRef(1, 1, 0))
        }
        ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("Favourite").performClick()
        rule.waitFor { rule.count("Hat") == 1 && rule.count("Party") == 1 }
        // Sock and Plain are not favourites and Other is another user's, so each must count zero.
        assertEquals(listOf(0, 0, 0), listOf("Sock", "Other", "Plain").map(rule::count))

        rule.onNodeWithText("Hat").performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("Cap")
        // Matching inside the dialog keeps the tap off a season icon shown on the card behind.
        rule.onNode(hasContentDescription("Summer icon") and hasAnyAncestor(isDialog())).performClick()
        rule.onNodeWithText("Speichern").performClick()
        rule.waitFor { rule.count("Cap") == 1 }
        assertEquals("Summer", stored("Cap")!!.season)

        rule.onNodeWithText("Cap").performClick()
        // Tapping Favorite in the dialog clears the flag; after saving, the card leaves the list
        // while the row stays stored with false.
        rule.onNode(hasContentDescription("Favorite") and hasAnyAncestor(isDialog())).performClick()
        rule.onNodeWithText("Speichern").performClick()
        rule.waitFor { rule.count("Cap") == 0 }
        assertEquals(false, stored("Cap")!!.isFavorite)

        rule.onNodeWithText("Party").performClick()
        // Opening the outfit must show its Delete Outfit button alongside its name.
        rule.waitFor { rule.count("Delete Outfit") == 1 && rule.count("Party") == 1 }
    }

    @Test fun deletesAFavouritePicture() {
        runBlocking {
            db.imageDao().insertImage(ImageData(name = "Hat", category = "c", season = "Winter", isFavorite = true, imageBlob = picture(Color.RED), userId = user))
            db.imageDao().insertImage(ImageData(name = "Sock", category = "c", season = "Summer", isFavorite = true, imageBlob = picture(Color.BLUE), userId = user))
        }
        ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("Favourite").performClick()
        rule.waitFor { rule.count("Hat") == 1 }
        rule.onNodeWithText("Hat").performTouchInput { longClick() }
        rule.onNodeWithText("Delete").performClick()
        rule.waitFor { rule.count("Hat") == 0 }
        assertEquals(null, stored("Hat"))

        // The picture that moved up into the deleted one's place is saved with its own values.
        rule.onNodeWithText("Sock").performClick()
        rule.onNodeWithText("Speichern").performClick()
        // The pause lets the save finish outside compose and the main looper before the row is
        // read.
        Thread.sleep(500)
        rule.waitForIdle()
        assertEquals("Summer", stored("Sock")?.season)
    }

    @Test fun aPictureThatCannotBeDecodedStillShowsItsName() {
        runBlocking {
            db.imageDao().insertImage(ImageData(name = "Hat", category = "c", season = "Winter", isFavorite = true, imageBlob = "no picture".toByteArray(), userId = user))
        }
        ActivityScenario.launch(MainActivity::class.java)
        // Both tabs must show the name, reached by tapping each label in the bar.
        for (tab in listOf("Favourite", "Closet")) {
            rule.onNodeWithText(tab).performClick()
            rule.waitFor { rule.count("Hat") == 1 }
        }
    }
}
