package com.example.myapplication

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import weather.WeatherServer
import java.io.File
import java.nio.file.Path
import java.time.Duration

/**
 * The README's start command: runs the app in Robolectric as Android would, with the weather stand-in from
 * stubs/ running. It opens the launcher (LoginActivity), registers and logs in a user through the app, then
 * opens MainActivity and each of its tabs; it prints what each screen shows and saves a PNG of it under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule val rule = createEmptyComposeRule()
    private val screens = File("target/screens").apply { mkdirs() }

    private fun save(activity: Activity, name: String) {
        val view = activity.window.decorView
        // createBitmap throws on a zero width or height, so this needs a decor view that has
        // already been laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * EditText is checked before TextView because it is a subclass of it; its line shows the hint
     * in brackets before the text, as "[hint] text".
     */
    private fun texts(view: View): List<String> = when (view) {
        is EditText -> listOf("[${view.hint}] ${view.text}")
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity, name: String, lines: List<String>) {
        save(activity, name)
        println("\n== $name (${activity.javaClass.simpleName}), target/screens/$name.png\n" + lines.joinToString("\n") { "  $it" })
    }

    /**
     * Builds the activity to the resumed state, fills each id and text pair, records the screen
     * before the click, then clicks and returns the activity so that the intent it started can be
     * read.
     */
    private fun <A : Activity> form(type: Class<A>, name: String, vararg fields: Pair<Int, String>, button: Int): A {
        val activity = Robolectric.buildActivity(type).setup().get()
        fields.forEach { (id, value) -> activity.findViewById<EditText>(id).setText(value) }
        show(activity, name, texts(activity.window.decorView))
        activity.findViewById<View>(button).performClick()
        return activity
    }

    /**
     * An empty substring matches every node with text; the unmerged tree keeps children's texts
     * apart, several texts of one node are joined by spaces, and nodes with only editable text are
     * dropped.
     */
    private fun composeTexts(): List<String> = rule.onAllNodesWithText("", substring = true, useUnmergedTree = true)
        .fetchSemanticsNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }

    @Test fun start() {
        // Port 0 lets the system pick a free port, read back from the server's address.
        val server = WeatherServer.start(0, Path.of("stubs/weather/readings.csv"))
        System.setProperty("weather.base", "http://127.0.0.1:${server.address.port}")
        println("Weather stand-in on http://127.0.0.1:${server.address.port}")

        form(RegisterActivity::class.java, "register", R.id.rp_usrname to "ann", R.id.rp_password to "secret",
            R.id.rp_email to "ann@example.com", button = R.id.rp_register_btn)
        val login = form(LoginActivity::class.java, "login", R.id.lp_usrname to "ann", R.id.lp_password to "secret",
            button = R.id.lp_login_btn)

        // Granted before launch; arriveAt then waits for the GPS prompt, feeds a fix near Berlin
        // and announces a network.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val scenario = ActivityScenario.launch<MainActivity>(shadowOf(login).nextStartedActivity)
        rule.arriveAt(52.52, 13.4)
        rule.waitFor { rule.count("Berlin") == 1 }
        // Robolectric's clock stands still unless moved: let the icon's request and crossfade finish.
        repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        show(scenario.activity(), "home", composeTexts())

        for (tab in listOf("Closet", "Favourite", "Profile", "FAQ's")) {
            rule.onNodeWithText(tab).performClick()
            rule.waitForIdle()
            // File names come from the tab labels, so FAQ's becomes faqs.
            show(scenario.activity(), tab.lowercase().replace("'", ""), composeTexts())
        }
        server.stop(0)
    }
}
