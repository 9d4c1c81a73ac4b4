/*
 * Robolectric tests of outfits that write to the app's Room database beside MainActivity, then
 * check both the Compose screen and the stored rows. The picture helper inserts one image for the
 * logged-in user and reads back its id. The links helper gives the image ids linked to an outfit,
 * and outfit expects exactly one stored outfit. The first test builds an outfit through the
 * screens, replaces one picture, renames it, marks it favourite, sets its season and deletes it.
 * The second seeds outfits directly and checks what Home lists and how its filters narrow it.
 */
package com.example.myapplication

import android.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OutfitsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val db = openDatabase()
    /**
     * Runs while the test instance is built, before any test method, so the user is logged in
     * before MainActivity is launched and can own the seeded rows.
     */
    private val user = logInNewUser()

    private fun picture(name: String, season: String, color: Int): Long = runBlocking {
        db.imageDao().insertImage(ImageData(name = name, category = "c", season = season, isFavorite = false, imageBlob = picture(color), userId = user))
        // The id is read back as the last entry of the user's first emitted image list, taken to
        // be the image just inserted.
        db.imageDao().getImagesByUserId(user).first().last().id
    }
    private fun links(outfit: Long) = db.OutfitDao().getOutfitImageCrossRefsForOutfit(outfit).map { it.imageId }.toSet()
    /**
     * single() throws unless exactly one outfit is stored, so every use also checks that no second
     * outfit appeared.
     */
    private fun outfit() = runBlocking { db.OutfitDao().getAllOutfits().first() }.single()

    @Test fun newOutfitIsFilledEditedAndDeleted() {
        val shirt = picture("Shirt", "Winter", Color.RED)
        val jeans = picture("Jeans", "Summer", Color.BLUE)
        val scarf = picture("Scarf", "Winter", Color.GREEN)
        ActivityScenario.launch(MainActivity::class.java)

        rule.onNodeWithText("New Outfit").performClick()
        // After the first click a second node with the text New Outfit is expected; index 1 picks
        // that one.
        rule.waitFor { rule.count("New Outfit") == 2 }
        rule.onAllNodesWithText("New Outfit")[1].performClick()

        rule.waitFor { rule.count("Tap to add a picture") == 4 }
        // Four empty slots are expected; each pick fills the first empty one, so the count drops
        // from 4 to 3 after Shirt and to 2 after Jeans.
        for ((slot, name) in listOf(3 to "Shirt", 2 to "Jeans")) {
            rule.onAllNodesWithText("Tap to add a picture")[0].performClick()
            rule.onNodeWithText(name).performClick()
            rule.waitFor { rule.count("Tap to add a picture") == slot }
        }
        val id = outfit().id
        assertEquals(setOf(shirt, jeans), links(id))

        // Choosing Jeans for the first slot, while Jeans is already linked, is expected only to
        // raise this toast.
        rule.onAllNodesWithContentDescription("Available Image")[0].performClick()
        rule.onNodeWithText("Jeans").performClick()
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "The image is already in the outfit" }
        rule.onAllNodesWithContentDescription("Available Image")[0].performClick()
        rule.onNodeWithText("Scarf").performClick()
        // Replacing the first slot again swaps Shirt for Scarf and keeps Jeans, so the linked set
        // becomes Scarf and Jeans.
        rule.waitFor { links(id) == setOf(scarf, jeans) }

        rule.onNodeWithText("Change Name").performClick()
        rule.onNodeWithText("New name").performTextReplacement("Weekend")
        rule.onNodeWithText("Save").performClick()
        rule.waitFor { rule.count("Weekend") == 1 }
        rule.onNodeWithContentDescription("Not Favorite").performClick()
        rule.waitFor { rule.onAllNodesWithContentDescription("Favorite").fetchSemanticsNodes().size == 1 }
        rule.onNodeWithContentDescription("Season Winter").performClick()
        rule.waitFor { outfit().season == "Winter" }
        assertEquals(true, outfit().isFavorite)

        rule.onNodeWithText("Delete Outfit").performClick()
        // Deleting is expected to bring back the screen with the location permission prompt and to
        // remove the stored row.
        rule.waitFor { rule.count("GIVE US LOCATION PERMISSION") == 1 && rule.count("Weekend") == 0 }
        assertEquals(emptyList<Outfit>(), runBlocking { db.OutfitDao().getAllOutfits().first() })
    }

    @Test fun homeShowsEachOutfitOnceByItsOwnNameAndFilters() {
        val shirt = picture("Shirt", "Winter", Color.RED)
        val scarf = picture("Scarf", "Winter", Color.GREEN)
        runBlocking {
            db.OutfitDao().insertOutfit(Outfit(name = "Snow day", season = "Winter", isFavorite = true, userId = user))
            db.OutfitDao().insertOutfit(Outfit(name = "Empty", season = "Summer", isFavorite = false, userId = user))
            db.OutfitDao().insertOutfit(Outfit(name = "Not mine", season = "Summer", isFavorite = true, userId = user + 1))
            // Links Shirt and Scarf at positions 0 and 1 to outfit id 1, the first one inserted
            // (Snow day); Empty gets no pictures.
            db.OutfitDao().insertOutfitImageCrossRef(OutfitImageCrossRef(1, shirt, 0))
            db.OutfitDao().insertOutfitImageCrossRef(OutfitImageCrossRef(1, scarf, 1))
        }
        ActivityScenario.launch(MainActivity::class.java)

        rule.waitFor { rule.count("Snow day") == 1 && rule.count("Empty") == 1 }
        rule.waitFor { rule.onAllNodesWithContentDescription("Outfit Image", useUnmergedTree = true).fetchSemanticsNodes().size == 2 }
        // Image names and the other user's outfit must not appear as text; only the two outfits of
        // this user are listed.
        assertEquals(listOf(0, 0, 0), listOf("Shirt", "Scarf", "Not mine").map(rule::count))

        // The favourite toggle is expected to hide Empty, which is not a favourite, and keep Snow
        // day; the second click turns it off before the season filters are tried.
        rule.onNodeWithContentDescription("Toggle Favorite").performClick()
        rule.waitFor { rule.count("Empty") == 0 }
        assertEquals(1, rule.count("Snow day"))
        rule.onNodeWithContentDescription("Toggle Favorite").performClick()
        rule.onNodeWithContentDescription("All Seasons Season").performClick()
        rule.waitFor { rule.count("Empty") == 0 && rule.count("Snow day") == 1 }
        rule.onNodeWithContentDescription("Winter Season").performClick()
        rule.waitFor { rule.count("Snow day") == 0 }
    }
}
