/*
 * Gates the screen on fine location permission. On first composition it either starts GPS updates,
 * when permission is already held, or asks for it. The answer arrives later in
 * onRequestPermissionsResult, which opens MainActivity on a grant or closes the task's activities
 * on a denial. The listener stops updates after the first fix. onDestroy also removes them,
 * guarded because locationManager is only assigned once permission was granted.
 */
package com.example.myapplication

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.myapplication.ui.theme.MyApplicationTheme

class Wardrobe : ComponentActivity() {

    /**
     * Assigned only on the granted path inside the LaunchedEffect, so any other read must first
     * check isInitialized.
     */
    private lateinit var locationManager: LocationManager


    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {

            // The first fix is enough; further updates stop, as they would at onDestroy.
            locationManager.removeUpdates(this)

        }

        override fun onProviderDisabled(provider: String) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }
    }

    companion object {
        /**
         * Tags the request so that onRequestPermissionsResult can tell this permission's answer
         * apart from others.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MyApplicationTheme {

                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {


                    // This check runs once, when the Surface content is first composed.
                    LaunchedEffect(Unit) {
                        if (isLocationPermissionGranted()) {
                            locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                            // Intervals of 0 ms and 0 m ask for updates as often as the provider
                            // delivers them; the listener cancels after the first one.
                            locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                0L,
                                0f,
                                locationListener
                            )
                        } else {

                            // The outcome is not returned here; it comes back later through
                            // onRequestPermissionsResult.
                            requestLocationPermission()
                        }
                    }
                }

            }
        }
    }


    private fun isLocationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }


    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            LOCATION_PERMISSION_REQUEST_CODE
        )
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
        ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as when the request is interrupted, falls into the denial
            // branch.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // If granted, intent to launch MainActivity
                val intent = Intent(applicationContext, MainActivity::class.java)
                // This activity is not finished, so it stays on the back stack under MainActivity.
                startActivity(intent)


            } else { // permission has been denied
                // Closes this activity and those below it in the same task.
                finishAffinity()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is only set once location permission was granted
        if (::locationManager.isInitialized) {
            locationManager.removeUpdates(locationListener)
        }

    }
}
