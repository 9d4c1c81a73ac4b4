package com.example.myapplication

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
    private lateinit var server: HttpServer

    @Before fun startStandIn() {
        server = WeatherServer.start(0, Path.of("stubs/weather/readings.csv"))
        System.setProperty("weather.base", "http://127.0.0.1:${server.address.port}")
        logInNewUser()
    }

    @After fun stopStandIn() {
        server.stop(0)
        System.clearProperty("weather.base")
    }

    @Test fun homeShowsTheWeatherAtTheDevicesLocation() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.arriveAt(52.5, 13.4)
        rule.waitFor { rule.count("Berlin") == 1 }
        for (text in listOf("Current Temperatur: 5°C", "Peak Temperatur: 8.5°C", "Minimum Temperatur: 1°C", "It could be raining be aware")) {
            assertEquals(text, 1, rule.count(text))
        }

        scenario.recreate()
        rule.arriveAt(59.9, 10.8)
        rule.waitFor { rule.count("Oslo") == 1 }
        for (text in listOf("Current Temperatur: -5°C", "Peak Temperatur: -4.5°C", "Minimum Temperatur: -10.5°C", "It could be snowing be aware")) {
            assertEquals(text, 1, rule.count(text))
        }
    }

    @Test fun withoutTheStandInTheWeatherKeepsLoading() {
        server.stop(0)
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ActivityScenario.launch(MainActivity::class.java)
        rule.arriveAt(52.5, 13.4)
        Thread.sleep(1000)
        rule.waitFor { rule.count("Weather is loading.") == 1 && rule.count("New Outfit") == 1 }
    }

    @Test fun withoutPermissionHomeAsksForIt() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.waitFor { rule.count("GIVE US LOCATION PERMISSION") == 1 }
        val request = shadowOf(scenario.activity()).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
    }
}
