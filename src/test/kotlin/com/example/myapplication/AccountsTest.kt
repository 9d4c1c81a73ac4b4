/*
 * Robolectric tests of the account screens and of Wardrobe. register and logIn start an activity,
 * fill its fields by view id and press its button, returning the activity so a test can read the
 * latest toast, the next started activity and whether it is finishing. The tests check that a
 * username registers once, that only the right password logs in and stores the user id in both
 * DatabaseHelper and SessionManager, that the two account screens open each other, and how
 * Wardrobe handles the location permission and its first fix.
 */
package com.example.myapplication

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onRoot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    /**
     * The empty compose rule lets compose content be inspected in activities the test starts
     * itself.
     */
    @get:Rule val rule = createEmptyComposeRule()

    private fun register(username: String, password: String): RegisterActivity {
        // setup takes the activity through create, start and resume, so its views and listeners
        // exist before the fields are filled.
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.rp_usrname).setText(username)
        activity.findViewById<EditText>(R.id.rp_password).setText(password)
        activity.findViewById<EditText>(R.id.rp_email).setText("$username@example.com")
        // performClick runs the listener at once, so the toast and the started activity can be
        // checked on return.
        activity.findViewById<View>(R.id.rp_register_btn).performClick()
        return activity
    }

    private fun logIn(username: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.lp_usrname).setText(username)
        activity.findViewById<EditText>(R.id.lp_password).setText(password)
        activity.findViewById<View>(R.id.lp_login_btn).performClick()
        return activity
    }

    @Test fun registersAUsernameOnceAndLogsItIn() {
        val first = register("ann", "secret")
        assertEquals("Registering was successful", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        // Reusing the name with another password must be refused, leaving the screen open with
        // nothing started.
        val again = register("ann", "other")
        assertEquals("Registering failed", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(again).nextStartedActivity)
        assertFalse(again.isFinishing)

        // A wrong password must leave the session id at -1, the value returned while no session
        // row exists.
        val wrong = logIn("ann", "other")
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(wrong).nextStartedActivity)
        assertEquals(-1L, DatabaseHelper(context).loggedInUserId)

        val right = logIn("ann", "secret")
        assertEquals(MainActivity::class.java.name, shadowOf(right).nextStartedActivity.component!!.className)
        // The id is read back because AUTOINCREMENT chooses it, and both session stores must hold
        // that same value.
        val id = DatabaseHelper(context).getUser("ann", "secret")!!.id
        assertEquals(id, SessionManager.loggedInUser)
        assertEquals(id, DatabaseHelper(context).loggedInUserId)
    }

    @Test fun theTwoScreensLinkToEachOther() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<View>(R.id.rp_sign_in_btn).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.lp_register_btn).performClick()
        assertEquals(RegisterActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test fun wardrobeAsksForLocationAndOpensTheMainScreenOnlyWhenGranted() {
        val granted = Robolectric.buildActivity(Wardrobe::class.java).setup().get()
        // Idling the main looper runs posted tasks before the last requested permission is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val request = shadowOf(granted).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        granted.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(MainActivity::class.java.name, shadowOf(granted).nextStartedActivity.component!!.className)

        val denied = Robolectric.buildActivity(Wardrobe::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The denied run answers with the first request's code and permissions.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // generateSequence drains every started activity until null, so MainActivity is ruled out
        // even if others were started first.
        val started = generateSequence { shadowOf(denied).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(MainActivity::class.java.name in started)
        assertTrue(denied.isFinishing)
    }

    @Test fun wardrobeKeepsItsScreenAndStopsListeningAfterTheFirstFix() {
        // With the permission granted up front, the test expects exactly one GPS request after
        // startup, none after a single simulated fix, and one root child still shown.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.buildActivity(Wardrobe::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, gpsRequests.size)
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER))
        rule.onRoot().onChildren().assertCountEquals(1)
        assertEquals(0, gpsRequests.size)
    }
}
