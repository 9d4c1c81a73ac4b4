package com.example.myapplication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

val context: Context get() = ApplicationProvider.getApplicationContext()

/** Registers a user and records it as the one logged in, as LoginActivity does. */
fun logInNewUser(name: String = "ann"): Long {
    DatabaseHelper(context).use { helper ->
        val id = helper.insertUser(name, "pw", "$name@example.com")
        helper.loggedInUserId = id
        return id
    }
}

/** The app's database, opened beside MainActivity's own: write before it starts, read at any time. */
fun openDatabase(): ImageDatabase =
    Room.databaseBuilder(context, ImageDatabase::class.java, "image_database").allowMainThreadQueries().build()

fun picture(color: Int): ByteArray = ByteArrayOutputStream().also {
    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
}.toByteArray()

fun <A : Activity> ActivityScenario<A>.activity(): A {
    lateinit var found: A
    onActivity { found = it }
    return found
}

/** Answers the picker that the activity started last with the given file. */
fun answerPicker(activity: Activity, name: String, bytes: ByteArray) {
    val uri = Uri.parse("content://pictures/$name")
    shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
    val shadow = shadowOf(activity)
    val picker = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action in listOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT) }
    shadow.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
}

/** Waits for the condition, letting the main looper run in between (Room answers through it). */
fun ComposeTestRule.waitFor(condition: () -> Boolean) = waitUntil(10_000) { waitForIdle(); condition() }

fun ComposeTestRule.count(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().size

/** The app's requests for GPS location updates that are still registered. */
val gpsRequests get() = shadowOf(context.getSystemService(LocationManager::class.java)).getLocationRequests(LocationManager.GPS_PROVIDER)

/** Tells the network callbacks that a network is there. */
fun networkAvailable() {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
}

/** Gives the location service a fix, then tells Home's network callbacks that a network is there. */
fun ComposeTestRule.arriveAt(lat: Double, lon: Double) {
    waitFor { count("Please turn on your GPS") == 1 }
    val locations = context.getSystemService(LocationManager::class.java)
    shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon })
    waitFor { count("Weather is loading.") == 1 }
    networkAvailable()
}
