/*
 * Robolectric tests of the closet screen reached through MainActivity. JUnit builds the class anew
 * for each test, so db and user come fresh from openDatabase and logInNewUser each time; stored
 * reads the current picture rows from the DAO, and addPicture taps New Image, answers the picker
 * with a generated picture and waits until one more row is stored and a second New Image text
 * shows. One test takes a picture through adding, editing, the favourite and season filters,
 * recreation and deletion; the other checks that a file that is no picture adds nothing.
 */
package com.example.myapplication

import android.graphics.Color
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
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
class ClosetTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val db = openDatabase()
    private val user = logInNewUser()

    /**
     * first() takes the flow's current list once, blocking the test thread until it arrives.
     */
    private fun stored() = runBlocking { db.imageDao().getAllImages().first() }
    /**
     * Restricts a match to dialog nodes, since descriptions such as Toggle Favorite also appear on
     * the screen behind.
     */
    private fun inDialog(description: String) = rule.onNode(hasContentDescription(description) and hasAnyAncestor(isDialog()))

    private fun addPicture(scenario: ActivityScenario<MainActivity>, name: String, color: Int) {
        val before = stored().size
        rule.onNodeWithText("New Image").performClick()
        answerPicker(scenario.activity(), name, picture(color))
        rule.waitFor { stored().size == before + 1 && rule.count("New Image") == 2 }
    }

    @Test fun picturesAreAddedEditedFilteredAndDeleted() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("Closet").performClick()

        addPicture(scenario, "red", Color.RED)
        val added = stored().single()
        assertEquals(listOf("New Image", "Uncategorized", "All Seasons", false, user),
            listOf(added.name, added.category, added.season, added.isFavorite, added.userId))
        // Only the first two bytes of the blob are compared, not the whole picture.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), added.imageBlob.take(2))

        // Index 1 picks the new card's name rather than the New Image button.
        rule.onAllNodesWithText("New Image")[1].performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("Red shirt")
        inDialog("Winter").performClick()
        inDialog("Toggle Favorite").performClick()
        rule.onNodeWithText("Save").performClick()
        rule.waitFor { rule.count("Red shirt") == 1 }
        val edited = stored().single()
        assertEquals(listOf("Red shirt", "Winter", true), listOf(edited.name, edited.season, edited.isFavorite))
        rule.onNodeWithContentDescription("Winter icon").assertExists()
        rule.onNodeWithContentDescription("Favorite").assertExists()

        addPicture(scenario, "blue", Color.BLUE)
        // The favourites filter is switched on, leaving Red shirt alone, then off again, bringing
        // the second picture back.
        rule.onNodeWithContentDescription("Toggle Favorite").performClick()
        rule.waitFor { rule.count("New Image") == 1 && rule.count("Red shirt") == 1 }
        rule.onNodeWithContentDescription("Toggle Favorite").performClick()
        rule.waitFor { rule.count("New Image") == 2 }
        rule.onNodeWithContentDescription("All Seasons Season").performClick()
        rule.waitFor { rule.count("New Image") == 1 && rule.count("Red shirt") == 1 }
        rule.onNodeWithContentDescription("Winter Season").performClick()
        rule.waitFor { rule.count("Red shirt") == 0 }
        // Summer and Transitional are tapped with no count checked after them.
        rule.onNodeWithContentDescription("Summer Season").performClick()
        rule.onNodeWithContentDescription("Transitional Season").performClick()

        // recreate rebuilds the activity; view models owned by it survive, remembered composition
        // state does not.
        scenario.recreate()
        rule.onNodeWithText("Closet").performClick()
        rule.waitFor { rule.count("Red shirt") == 1 }
        // The long press opens the choice that holds Delete.
        rule.onNodeWithText("Red shirt").performTouchInput { longClick() }
        rule.onNodeWithText("Delete").performClick()
        rule.waitFor { rule.count("Red shirt") == 0 }
        assertEquals(listOf("New Image"), stored().map { it.name })

        // The picture that moved up into the deleted one's place is saved with its own values.
        rule.onAllNodesWithText("New Image")[1].performClick()
        rule.onNodeWithText("Save").performClick()
        // waitForIdle covers only compose and the main looper, so the fixed pause lets work
        // finishing elsewhere land first.
        Thread.sleep(500)
        rule.waitForIdle()
        assertEquals(listOf("New Image", "All Seasons", false), stored().single().let { listOf(it.name, it.season, it.isFavorite) })
    }

    @Test fun aPickedFileThatIsNoPictureIsNotAdded() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("Closet").performClick()
        rule.onNodeWithText("New Image").performClick()
        answerPicker(scenario.activity(), "notes", "not a picture".toByteArray())
        rule.waitForIdle()
        // One New Image text, the button, and no stored row show that the file was dropped.
        assertEquals(listOf(1, 0), listOf(rule.count("New Image"), stored().size))
    }
}
