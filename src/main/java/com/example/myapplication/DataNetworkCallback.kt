/*
 * Network callback that starts the weather fetch when a network becomes available and warns the
 * user with a toast when the network is lost. The shared dataFetched state makes sure only the
 * first onAvailable call triggers a fetch, even after reconnects.
 */
package com.example.myapplication

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.view.Gravity
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.example.myapplication.WeaterApiObjects.WeatherCurrent
import com.example.myapplication.WeaterApiObjects.WeatherForecast

class DataNetworkCallback (
    private val lon: Double,
    private val lat: Double,
    private val weatherData: MutableState<WeatherForecast?>,
    private val weatherCurrent: MutableState<WeatherCurrent?>,
    private val navController: NavController,
    private val context: Context,
    private val everyThingOk: MutableState<Boolean>,
    private val dataFetched: MutableState<Boolean>
) : ConnectivityManager.NetworkCallback() {


    override fun onAvailable(network: Network) {
        // Don't fetch data and process it again if it has already been fetched
        if (!dataFetched.value) {
            fetchDataAndProcess(lon, lat, weatherData, weatherCurrent, navController, context)
            // These flags are set after the fetch call returns, so a later onAvailable skips the
            // fetch; everyThingOk is raised at the same point.
            dataFetched.value = true
            everyThingOk.value = true
        }
    }

    override fun onLost(network: Network) {
        val toast = Toast.makeText(context, "Lost Network Connectivity please reload page", Toast.LENGTH_SHORT)
        // Pins the toast to the top centre of the screen with no offset.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        toast.show()
    }
}
