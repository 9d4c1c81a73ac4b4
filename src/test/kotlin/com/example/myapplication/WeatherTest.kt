/*
 * Robolectric tests of the weather shown on Home, against the local weather server. The server is
 * started before each test, given to the app through the weather.base system property, and cleared
 * after. Each test grants or withholds location permission, launches MainActivity and uses
 * arriveAt to feed a GPS fix and announce a network. The texts then shown come from the reading
 * nearest that fix. Other tests drop the current-weather path, stop the server until a network
 * returns, or start without permission.
 */
package com.example.myapplication

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import weather.WeatherServer
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Set by startServer, which one test calls again mid-test, so stopStandIn stops whichever
     * server is current.
     */
    private lateinit var server: HttpServer

    private fun startServer() {
        server = WeatherServer.start(0, Path.of("stubs/weather/readings.csv"))
        System.setProperty("weather.base", "http://127.0.0.1:${server.address.port}")
    }

    @Before fun startStandIn() {
        startServer()
        logInNewUser()
    }

    @After fun stopStandIn() {
        server.stop(0)
        System.clearProperty("weather.base")
    }

    @Test fun homeShowsTheWeatherAtTheDevicesLocation() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // 52.5, 13.4 is expected to match Berlin as the nearest place in readings.csv, and 59.9,
        // 10.8 below is expected to match Oslo.
        rule.arriveAt(52.5, 13.4)
        rule.waitFor { rule.count("Berlin") == 1 }
        for (text in listOf("Current Temperatur: 5°C", "Peak Temperatur: 8.5°C", "Minimum Temperatur: 1°C", "It could be raining be aware")) {
            assertEquals(text, 1, rule.count(text))
        }

        // After recreate, arriveAt again waits for the GPS prompt before it feeds the second fix.
        scenario.recreate()
        rule.arriveAt(59.9, 10.8)
        rule.waitFor { rule.count("Oslo") == 1 }
        for (text in listOf("Current Temperatur: -5°C", "Peak Temperatur: -4.5°C", "Minimum Temperatur: -10.5°C", "It could be snowing be aware")) {
            assertEquals(text, 1, rule.count(text))
        }

        // Leaving Home stops the location updates; Home is on the back stack once.
        rule.onNodeWithText("Closet").performClick()
        rule.waitFor { gpsRequests.isEmpty() }
        // Two backs: the first returns from Closet to Home, the second leaves Home and is expected
        // to finish the activity.
        repeat(2) {
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.waitForIdle()
        }
        assertTrue(scenario.activity().isFinishing)
    }

    @Test fun withoutCurrentWeatherTheForecastCardShowsTheForecastsOwnTemperatures() {
        // Without this context the server answers 404 for current weather, so only the forecast
        // path still answers.
        server.removeContext("/data/2.5/weather")
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ActivityScenario.launch(MainActivity::class.java)
        rule.arriveAt(52.5, 13.4)
        rule.waitFor { rule.count("Peak Temperatur: 8.5°C") == 1 }
        assertEquals(1, rule.count("Minimum Temperatur: 1°C"))
    }

    @Test fun withoutTheStandInTheWeatherLoadsOnceANetworkComesAgain() {
        server.stop(0)
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ActivityScenario.launch(MainActivity::class.java)
        rule.arriveAt(52.5, 13.4)
        // Real time passes first, so requests against the stopped server can fail before the check
        // that Home still shows the loading text.
        Thread.sleep(1000)
        rule.waitFor { rule.count("Weather is loading.") == 1 && rule.count("New Outfit") == 1 }

        startServer()
        networkAvailable()
        rule.waitFor { rule.count("Berlin") == 1 }
    }

    @Test fun withoutPermissionHomeAsksForItAndUsesTheGrant() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.waitFor { rule.count("GIVE US LOCATION PERMISSION") == 1 }
        val request = shadowOf(scenario.activity()).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)

        // The permission dialog pauses the screen; it resumes once the user grants.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        scenario.moveToState(Lifecycle.State.STARTED)
        rule.waitForIdle()
        scenario.moveToState(Lifecycle.State.RESUMED)
        // Exactly one GPS update request is expected to be registered after the grant.
        rule.waitFor { rule.count("Please turn on your GPS") == 1 && gpsRequests.size == 1 }
    }
}
