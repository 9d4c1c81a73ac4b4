/*
 * Robolectric tests that log a user in through the database helper, launch MainActivity and drive
 * its Compose screens by their visible texts. The first walks the bottom bar, waiting after each
 * tab for a text that marks that screen. It then opens FAQ pages Faq1 to Faq8 in turn, checks each
 * page's question and goes back to the list. The second answers the picture picker of two profile
 * cards, then recreates the activity and expects the same texts again.
 */
package com.example.myapplication

import android.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun theBottomBarOpensEachScreenAndTheFaqOpensEachPage() {
        logInNewUser()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Each pair is a tab label and a text expected exactly once once that tab's screen is up.
        for ((tab, shows) in listOf("Profile" to "Card 1", "Closet" to "New Image", "Home" to "New Outfit", "FAQ's" to "Faq8")) {
            rule.onNodeWithText(tab).performClick()
            rule.waitFor { rule.count(shows) == 1 }
        }
        val entries = listOf(
            "How i buy foreign currency ?", "Where can i exchange money?", "Where can i exchange money?",
            "Where can i exchange money?", "How can transfer money abroad?", "How do i add a picture to my closet?",
            "What are the buttons at the bottom for?", "How do i make an outfit?"
        )
        entries.forEachIndexed { page, entry ->
            rule.onNodeWithText("Faq${page + 1}").performClick()
            rule.waitFor { rule.count(entry) == 1 }
            // Back goes through the activity's dispatcher; waiting for Faq8 makes sure the list is
            // showing again before the next page link is clicked.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.waitFor { rule.count("Faq8") == 1 }
        }
    }

    @Test fun profileCardsKeepTheirPicturesAfterARestart() {
        logInNewUser()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("Profile").performClick()
        rule.waitFor { rule.count("Klicken Sie hier, um ein Bild auszuwählen.") == 2 }
        // Red and blue give the two cards different picture bytes; each click must start a picker,
        // which answerPicker then answers with a content URI named after the card.
        for ((card, color) in listOf("Card 1" to Color.RED, "Card 2" to Color.BLUE)) {
            rule.onNodeWithText(card).performClick()
            answerPicker(scenario.activity(), card, picture(color))
        }
        rule.waitFor { rule.count("Klicken Sie hier, um ein Bild auszuwählen.") == 0 && rule.count("test") == 2 }
        assertEquals(2, context.contentResolver.persistedUriPermissions.count { it.isReadPermission })

        scenario.recreate()
        rule.onNodeWithText("Profile").performClick()
        rule.waitFor { rule.count("Card 2") == 1 && rule.count("test") == 2 }
    }
}
