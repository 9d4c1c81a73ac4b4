/*
 * Builds the home screen: a weather summary for the device's GPS position, shown above a
 * two-column grid of saved outfits with favourite, season and new-outfit controls.
 * HomeLayoutScreen checks location permission and connectivity, registers a GPS listener and
 * passes each fix to getData. When a default network appears, getData calls fetchDataAndProcess,
 * which starts two OkHttp requests on IO coroutines; their Moshi-parsed replies are written back
 * into Compose state on the main thread. WeatherCurrentCard and WeatherCardForecast, through
 * showCardForecast, then render those readings, converting Kelvin to Celsius. Outfit data flows
 * from OutfitViewModel LiveData into OutfitGridItem and OutfitCard, which decode stored image
 * blobs into bitmaps.
 */
package com.example.myapplication

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import androidx.navigation.NavController
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.example.myapplication.Outfits.OutfitViewModel
import com.example.myapplication.WeaterApiObjects.WeatherCurrent
import com.example.myapplication.WeaterApiObjects.WeatherForecast
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.text.DecimalFormat

/**
 * Passed to ActivityCompat.requestPermissions so that the permission result delivered to the
 * activity can be matched to this request.
 */
private const val LOCATION_PERMISSION_REQUEST_CODE = 1001

/**
 * Chooses one of three layouts: permission and connection give the weather block above the
 * controls and grid; permission without connection gives only the controls and grid; no permission
 * gives a prompt card above them. Of triedOnce's values, only "false" and "{tried}" trigger the
 * one self-navigation; any other value, such as "true", leaves the screen where it is.
 */
@Composable
fun HomeLayoutScreen(
    navController: NavController,
    triedOnce: String,
    viewModel: OutfitViewModel
) {
    // Starts as an empty list, so the grid composes zero cells until the view model's LiveData
    // first emits.
    val filteredOutfitsWithImages by viewModel.filteredOutfits.observeAsState(initial = emptyList())
    val context = LocalContext.current
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    // This is read again whenever the screen's lifecycle state changes, so a grant in the
    // permission dialog takes effect when the screen resumes.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    val hasLocationPermission = remember(lifecycleState) { ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED }

    // Computed once from activeNetworkInfo at first composition and not reassigned anywhere in
    // this function, so the connected and offline branches below do not switch while this
    // composition lives. Any exception during the lookup yields false, which selects the offline
    // layout.
    var isConnected by remember {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetworkInfo
            mutableStateOf(network != null && network.isConnected)
        } catch (_: Exception) {
            mutableStateOf(false)
        }
    }
    // Holds the latest GPS fix. It stays null until the first onLocationChanged, and during that
    // time waitForGPS is shown instead of the weather.
    val currentLocation = remember { mutableStateOf<Location?>(null) }

    // The listener is registered once per entry into composition, and again once the permission is
    // granted; it is removed when the screen leaves composition.
    LaunchedEffect(locationManager, hasLocationPermission) {
        // Each fix is written into currentLocation, which recomposes the screen and calls getData
        // again with the new coordinates.
        val locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                currentLocation.value = location
            }
        }

        // A minimum time of 0 ms and a minimum distance of 0 m ask for every update the GPS
        // provider produces. Only GPS_PROVIDER is requested, so fixes from other providers never
        // reach currentLocation.
        if (hasLocationPermission) {
            // Richte Location-Updates ein
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                0L,
                0f,
                locationListener
            )
            // Navigating to Home with "true" re-enters this screen once. On that entry triedOnce
            // is "true", neither check matches, and no further navigation happens, which prevents
            // a loop. The new entry takes this one's place, so Back does not return to it.
            if (triedOnce == "false" || triedOnce == "{tried}") {
                Log.e("testGPS", "Hier3")
                navController.navigate(TopLevelNav.Home.routeWithArgument("true")) { popUpTo(TopLevelNav.Home.route) { inclusive = true } }
            }
        } else {
            // Fordere die Berechtigung an
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )
            // requestPermissions returns before the user answers the dialog. The answer reaches
            // this screen only through hasLocationPermission, once the lifecycle state changes and
            // that value is recomputed.
            Log.e("testGPS", "Hier2${triedOnce}")
            // Nach der Anfrage erneut prüfen, ob die Berechtigung erteilt wurde
            if (triedOnce == "false" || triedOnce == "{tried}") {
                Log.e("testGPS", "Hier")
                navController.navigate(TopLevelNav.Home.routeWithArgument("true")) { popUpTo(TopLevelNav.Home.route) { inclusive = true } }
            }
        }
        // awaitCancellation keeps the effect suspended for as long as it lives. When either key
        // changes, or the screen leaves composition, the coroutine is cancelled and finally
        // removes the listener, so the old listener stops writing into currentLocation before a
        // new one is registered.
        try { awaitCancellation() } finally { locationManager.removeUpdates(locationListener) }
    }
    if(hasLocationPermission){
        if (isConnected) {
            Column() {
                // getData's parameters are ordered lon then lat, so the fix's longitude goes
                // first. While there is no fix the waiting card is shown instead.
                currentLocation.value?.let {
                    getData(it.longitude, it.latitude, navController)
                } ?: waitForGPS()
                Row( modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically){
                    SeasonSelectionOutfit(viewModel = viewModel)
                    NewOutfitButton(viewModel = viewModel)
                }
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(8.dp)
                ) {
                    // The cell count equals the list size; each cell gets the whole list plus its
                    // own index, from 0 to size minus 1.
                    items(filteredOutfitsWithImages.size) { index ->
                        OutfitGridItem(
                            filteredOutfitsWithImages,
                            viewModel,
                            navController,
                            index
                        )
                    }
                }
            }
        } else {
            // The offline layout is the connected one without the weather block.
            Column() {
                Row( modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically){
                    SeasonSelectionOutfit(viewModel = viewModel)
                    NewOutfitButton(viewModel = viewModel)
                }
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(8.dp)
                ) {
                    items(filteredOutfitsWithImages.size) { index ->
                        OutfitGridItem(
                            filteredOutfitsWithImages,
                            viewModel,
                            navController,
                            index
                        )
                    }
                }
            }
        }
    }else{
        // Without permission only the prompt card replaces the weather block; the outfit controls
        // and grid still work.
        Column() {
            Card(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 10.dp
                )
            ) {
                Text(text = "GIVE US LOCATION PERMISSION", modifier = Modifier.padding(4.dp).fillMaxWidth(), textAlign = TextAlign.Center)
            }
            Row( modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically){
                SeasonSelectionOutfit(viewModel = viewModel)
                NewOutfitButton(viewModel = viewModel)
            }
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(8.dp)
            ) {
                items(filteredOutfitsWithImages.size) { index ->
                    OutfitGridItem(filteredOutfitsWithImages, viewModel, navController, index)
                }
            }
        }
    }
}
/**
 * One cell of Home's grid: the outfit at index; a tap opens its edit screen.
 */
@Composable
fun OutfitGridItem(outfits: List<OutfitWithImages>, viewModel: OutfitViewModel, navController: NavController, index: Int) {
    // index must lie within outfits. The outfit's numeric id is converted to text for the
    // EditOutfit route argument.
    val outfit = outfits[index].outfit
    OutfitCard(outfits[index], outfit.id, viewModel) {
        navController.navigate(TopLevelNav.EditOutfit.routeWithArgument(outfit.id.toString()))
    }
}

/**
 * Composed in place of the weather block until the location listener has delivered a first fix.
 */
@Composable
fun waitForGPS(
){
    Card(
        modifier = Modifier
            .padding(4.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp)
    ){
        Column(modifier = Modifier.padding(16.dp)) {

            Text(
                text = "Please turn on your GPS",
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}


/**
 * Takes its name from outfitWithImages but its pictures from
 * viewModel.getSortedImagesForOutfit(outfitId), laid out two per row. Each image is a square with
 * weight 1, so two images share a row equally.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun OutfitCard(
    outfitWithImages: OutfitWithImages,
    outfitId: Long,
    viewModel: OutfitViewModel,
    onClick: () -> Unit
) {
    // Starts empty, so only the name shows until the LiveData emits that outfit's images.
    val images by viewModel.getSortedImagesForOutfit(outfitId).observeAsState(listOf())
    Card(
        modifier = Modifier
            .padding(4.dp)
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Text(
                text = outfitWithImages.outfit.name,
                style = MaterialTheme.typography.bodyLarge
            )
            // Splits the images into rows of two; for example, five images give rows of 2, 2 and
            // 1.
            val rows = images.chunked(2)
            rows.forEach { rowImages ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // decodeByteArray returns null for bytes it cannot decode as an image, and the
                    // ?.let then skips that image without drawing anything.
                    rowImages.forEach { imageData ->
                        BitmapFactory.decodeByteArray(imageData.imageBlob, 0, imageData.imageBlob.size)
                            ?.asImageBitmap()?.let { imageBitmap ->
                            Image(
                                bitmap = imageBitmap,
                                contentDescription = "Outfit Image",
                                modifier = Modifier
                                    .weight(1f)
                                    .aspectRatio(1f)
                                    .padding(2.dp)
                                    .background(androidx.compose.material.MaterialTheme.colors.onBackground)
                            )
                        }
                    }
                    // A row with a single image gets a spacer of the same weight, so that image
                    // takes half the width, just like the images in full rows.
                    if (rowImages.size < 2) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
            // With zero to two images there are fewer than two rows; a row holding two equally
            // weighted spacers is then appended.
            if (rows.size < 2) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Spacer(modifier = Modifier.weight(1f))
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}


/**
 * Keeps the forecast and the current weather in state that survives recomposition, and shows a
 * loading card, a network-issue card, the weather cards or a fallback message. everyThingOk is set
 * to false only when fetchDataAndProcess throws synchronously inside the network callback, and
 * that alone selects the last message.
 */
@Composable
fun getData(
    lon: Double,
    lat: Double,
    navController: NavController
) {
    // remember has no keys, so these values persist while new GPS fixes recompose getData with
    // other coordinates; once a forecast is stored, the callback makes no further fetches.
    val weatherData = remember { mutableStateOf<WeatherForecast?>(null) }
    val weatherCurrent = remember { mutableStateOf<WeatherCurrent?>(null) }
    val context = LocalContext.current
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val everyThingOk = remember { mutableStateOf(true) }

    // Registering a default-network callback makes onAvailable fire for the current default
    // network as well as later ones; each of them fetches again until a forecast has arrived. The
    // effect is keyed only on connectivityManager, so later lon/lat values from new GPS fixes do
    // not restart it. The callback keeps the coordinates from the first composition.
    DisposableEffect(connectivityManager) {
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Load the weather as soon as a network is available, until a forecast has arrived.
                // Request errors are caught inside the coroutines, so a request that fails leaves
                // weatherData null and the next network fetches again.
                if (weatherData.value == null) {
                    try {
                        fetchDataAndProcess(
                            lon,
                            lat,
                            weatherData,
                            weatherCurrent,
                            navController,
                            context
                        )
                    } catch (_: Exception) {
                        everyThingOk.value = false
                    }
                }
            }
        }
        // The callback is delivered on a thread of ConnectivityManager, not in composition; the
        // values it reads and writes are the remembered states above.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        onDispose {
            // Unregistering on dispose stops the callback from fetching after getData leaves
            // composition.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }


    // true unless a synchronous exception was caught in the network callback.
    if(everyThingOk.value) {
        if(weatherData.value == null){
            Card(
                modifier = Modifier
                    .padding(4.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(8.dp)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {

                    Text(
                        text = "Weather is loading.",
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }else {
            Log.e("test", weatherData.value.toString())
            Column {
                // Reading the first forecast entry's first condition id and the current
                // temperature can throw. For example, an empty forecast list makes get(0) fail;
                // the catch then shows the Network Issue card, and return@Column ends the Column's
                // content early.
                try {
                    val weatherId: Int? = weatherData.value?.list?.get(0)?.weather?.get(0)?.id
                    val currentTemp: Double? = weatherCurrent.value?.main?.temp
                }catch (e: Exception) {
                    Card(
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        Column(modifier = Modifier.padding(16.dp)) {

                            Text(
                                text = "Network Issue",
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    return@Column
                }
                // This stays NaN when no current weather has arrived. Every comparison with NaN is
                // false, so the forecast card then shows the forecast's own peak and minimum.
                var temp: Double = Double.NaN
                Column {
                    Row(
                    ) {
                        Card(
                            modifier = Modifier
                                .padding(16.dp)
                                .fillMaxWidth(),
                            elevation = CardDefaults.cardElevation(
                                defaultElevation = 10.dp
                            )
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                // temp has to be assigned here, before the forecast card below is
                                // called in the same pass; otherwise that card would receive NaN
                                // even when a current reading exists.
                                weatherCurrent.value?.let {
                                    WeatherCurrentCard(it, navController)
                                    temp = it.main.temp
                                }
                                // Receives the forecast together with the current temperature, in
                                // Kelvin, so that the peak and minimum can include the present
                                // reading.
                                weatherData.value?.let { WeatherCardForecast(it, navController, temp) } ?: run {
                                    Card(
                                        modifier = Modifier
                                            .padding(4.dp)
                                            .fillMaxWidth(),
                                        shape = RoundedCornerShape(8.dp)
                                    ) {
                                        Column(modifier = Modifier.padding(16.dp)) {

                                            Text(
                                                text = "No Forecast was able to be loaded data usage is on",
                                                fontSize = 14.sp,
                                                textAlign = TextAlign.Center
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } else {
        // Reached only after a synchronous exception from fetchDataAndProcess.
        Card(
            modifier = Modifier
                .padding(4.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(8.dp)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {

                Text(
                    text = "No Weather for your Area as Permission has been denied",
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }

    }

}
/**
 * Puts the place name and the condition icon in one row, and below them the current temperature
 * converted from Kelvin to Celsius. The pattern "#.#" keeps at most one decimal and drops a
 * trailing zero: 300.15 K gives 27.0, which is shown as "27".
 */
@SuppressLint("SuspiciousIndentation")
@Composable
fun WeatherCurrentCard(weatherResponse: WeatherCurrent, navController: NavController) {

    Row (modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically

    ){
        Text(
            text = weatherResponse.name,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // Takes the icon code of the first weather condition and builds a .png address from it;
        // weatherUrl can redirect that address to another host.
        CoilImage(weatherUrl("https://openweathermap.org/img/wn/${weatherResponse.weather[0].icon}.png"), "Weather Icon", Modifier.size(50.dp))
    }

    val df = DecimalFormat("#.#")
    // This text is displayed in place of the number if the conversion throws.
    var tmp: String = " connection Issue"

    try {
            tmp = df.format(weatherResponse.main.temp - 273.15)
        } catch (_: Exception) {
    }

        Text(
            text = "Current Temperatur: ${tmp}°C",
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )

}



/**
 * Returns straight away: each of the two fetches launches its own coroutine and writes its own
 * state through its callback. Either state may therefore arrive first, or never. An exception
 * thrown inside those coroutines does not reach this catch, which only covers the synchronous part
 * of the calls.
 */
fun fetchDataAndProcess(
    lon: Double,
    lat: Double,
    weatherData: MutableState<WeatherForecast?>,
    weatherCurrent: MutableState<WeatherCurrent?>,
    navController: NavController,
    context: Context
) {
    // Only fetch data if network is available
    if (isNetworkAvailable(context)) {
        try {
            fetchWeatherDataForecast(lon, lat) { data -> weatherData.value = data }
            fetchWeatherDataCurrent(lon, lat) { data -> weatherCurrent.value = data }
        } catch (e: Exception) {
            Log.e("Internet", "Error during network request: ${e.message}")
        }
    }
}

/**
 * True only when an active network exists and reports itself connected; a null network gives
 * false, and no fetch is started.
 */
private fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetworkInfo
    return activeNetwork != null && activeNetwork.isConnected
}

/**
 * The weather service's address, by default the one each URL names. The system property weather.base
 * (for example http://127.0.0.1:8089, the stand-in in stubs/) puts another in front of the URL's path
 * and query.
 */
fun weatherUrl(url: String): String =
    System.getProperty("weather.base")?.let { it + url.substringAfter(".org") } ?: url

/**
 * Builds the 5-day forecast URL from the Double values as written by toString. The request runs on
 * Dispatchers.IO in a newly created scope, and onSuccess is called on the main thread only for a
 * parsed, non-null result. Every failure is swallowed, and onSuccess is then never called.
 */
fun fetchWeatherDataForecast(
    lon: Double,
    lat: Double,
    onSuccess: (WeatherForecast) -> Unit
) {
    try {
        Log.e("lat", lat.toString())
        Log.e("lon", lon.toString())
        val apiKey = "YOUR_OPENWEATHERMAP_API_KEY"
        val url =
            weatherUrl("https://api.openweathermap.org/data/2.5/forecast?lat=$lat&lon=$lon&appid=$apiKey")

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val client = OkHttpClient()
                val request = Request.Builder().url(url).build()

                // use closes the response whether parsing succeeds or throws.
                client.newCall(request).execute().use { response ->
                    try {
                        val moshi = Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                        // KotlinJsonAdapterFactory uses reflection to map JSON fields by name onto
                        // WeatherForecast's Kotlin properties.
                        val jsonAdapter = moshi.adapter(WeatherForecast::class.java)
                        Log.e("tester", response.body.toString())
                        // A non-2xx reply, a missing body, a parse error or a null result is
                        // dropped silently. The state then stays null, and "Weather is loading."
                        // shows until the next available network fetches again.
                        if (response.isSuccessful && response.body != null) {
                            // The body can be read as a string only once; the !! follows the null
                            // check just above.
                            val result = jsonAdapter.fromJson(response.body!!.string())
                            if (result != null) {
                                // onSuccess writes Compose state, so it is called on the main
                                // dispatcher instead of the IO thread.
                                withContext(Dispatchers.Main) {
                                    onSuccess(result)
                                }
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            } catch (_: Exception) {
            }
        }
    } catch (_: Exception) {
    }

}

/**
 * Works like the forecast fetch, but calls the current-weather endpoint and parses WeatherCurrent.
 * When it fails, weatherCurrent stays null, and the forecast card then shows only the forecast's
 * own peak and minimum.
 */
fun fetchWeatherDataCurrent(
    lon: Double,
    lat: Double,
    onSuccess: (WeatherCurrent) -> Unit,
) {
    try {
        Log.e("lat", lat.toString())
        Log.e("lon", lon.toString())
        val apiKey = "YOUR_OPENWEATHERMAP_API_KEY"
        val url =
            weatherUrl("https://api.openweathermap.org/data/2.5/weather?lat=$lat&lon=$lon&appid=$apiKey")

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val client = OkHttpClient()
                val request = Request.Builder().url(url).build()

                // The response is closed by use once the body has been read or parsing has failed.
                client.newCall(request).execute().use { response ->
                    try {
                        val moshi = Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                        val jsonAdapter = moshi.adapter(WeatherCurrent::class.java)

                        if (response.isSuccessful && response.body != null) {
                            val result = jsonAdapter.fromJson(response.body!!.string())
                            if (result != null) {
                                // The switch to the main thread is made before onSuccess updates
                                // weatherCurrent.
                                withContext(Dispatchers.Main) {
                                    onSuccess(result)
                                }
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            } catch (_: Exception) {
            }
        }
    } catch (_: Exception) {
    }
}


/**
 * Loads the address with Coil through the ambient image loader and cross-fades the image in when
 * it arrives. The image sits in a grey, bordered square box; the 4 dp padding on each side leaves
 * the image 42 dp of a 50 dp box.
 */
@Composable
fun CoilImage(
    data: String,
    contentDescription: String?,
    modifier: Modifier = Modifier
) {
    val painter = rememberImagePainter(request = ImageRequest.Builder(LocalContext.current).data(data = data).apply {
        crossfade(true)
    }.build(), imageLoader = LocalImageLoader.current)

    Box(
        modifier = modifier
            .size(50.dp)
            .background(Color.LightGray, RectangleShape)
            .border(1.dp, Color.Gray, RectangleShape)
            .padding(4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize().clip(RectangleShape)
        )
    }
}

/**
 * Scans the first four forecast entries, indices 0 to 3, for the lowest temp_min, the highest
 * temp_max and any Rain or Snow condition, and passes these Kelvin values on. It expects at least
 * four entries, each with a non-empty weather list. The starting values -900 and 900 are always
 * replaced by the first entry; for example, temp_min values of 280, 278, 279 and 281 give 278.
 */
@Composable
fun WeatherCardForecast(weatherResponse: WeatherForecast, navController: NavController, currentTemp: Double){
    var highestTemp = -900.0
    var lowestTemp = 900.0
    var findRain: Boolean = false
    var findSnow: Boolean = false

    for (i in 0..3){
        Log.e("mintemp", weatherResponse.list[i].main.temp_min.toString())
        if(lowestTemp > weatherResponse.list[i].main.temp_min) lowestTemp = weatherResponse.list[i].main.temp_min
        Log.e("maxtemp", (weatherResponse.list[i].main.temp_max - 273.15).toString())
        if(highestTemp < weatherResponse.list[i].main.temp_max) highestTemp = weatherResponse.list[i].main.temp_max
        // Only each entry's first condition is compared, and the match is exact and
        // case-sensitive.
        if(weatherResponse.list[i].weather[0].main == "Rain") findRain = true

        if(weatherResponse.list[i].weather[0].main == "Snow") findSnow = true
    }
    showCardForecast(highestTemp, lowestTemp, currentTemp, findRain, findSnow)


}

/**
 * The peak shown is the larger of maxTemp and currentTemp, and the minimum is the smaller of
 * minTemp and currentTemp, both converted to Celsius. For example, maxTemp 295.15 with currentTemp
 * 298.15 shows a peak of 25. A NaN currentTemp fails both comparisons, so the forecast's own
 * values are used.
 */
@SuppressLint("SuspiciousIndentation")
@Composable
fun showCardForecast(
    maxTemp: Double,
    minTemp: Double,
    currentTemp: Double,
    rain: Boolean,
    snow: Boolean
) {
    val df = DecimalFormat("#.#")
    var tmpMin: String = " connection Issue"
    var tmp: String = " connection Issue"
    Spacer(modifier = Modifier.height(8.dp))

        try {
            if(maxTemp < currentTemp) {
                tmp = df.format(currentTemp - 273.15)
            } else tmp = df.format(maxTemp - 273.15)
        } catch (_: Exception) {}

        Text(
            text = "Peak Temperatur: ${tmp}°C",
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )

    Spacer(modifier = Modifier.height(8.dp))
    try {
        if(currentTemp < minTemp) {
            tmpMin = df.format(currentTemp - 273.15)
        } else  tmpMin = df.format(minTemp - 273.15)
    } catch (_: Exception) {}

        Text(
            text = "Minimum Temperatur: ${tmpMin}°C",
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(8.dp))
        // Rain is checked first, so when both rain and snow were found only the rain warning
        // appears.
        if(rain) {
            Text(
                text = "It could be raining be aware",
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        } else if (snow) {
            Text(
                text = "It could be snowing be aware",
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        } else {
            Text(
                text = "No rain or snow incoming",
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }



}

/**
 * Each tap on the season button moves the index one step through 0 → 1 → 2 → 3 → 0, that is All
 * Seasons, Winter, Summer, Transitional, and filters by the newly selected name. For example, from
 * Summer (2) a tap gives 3, Transitional. A stored season outside the four names starts at 0.
 */
@Composable
fun SeasonSelectionOutfit(viewModel: OutfitViewModel) {
    // Read from the view model only at first composition; after that, each tap flips the star
    // locally and toggles the view model's filter, and the two stay in step only through those
    // paired calls.
    var isIconSelected by remember { mutableStateOf(viewModel.returnFavOutfitState()) }

    var selectedSeasonIndex by remember {
        mutableStateOf(
            when (viewModel.returnOutfitSeasonState()) {
                "Summer" -> 2
                "Winter" -> 1
                "All Seasons" -> 0
                "Transitional" -> 3
                else -> 0
            }
        )
    }
    // The order of this list must match the indices in the when above, or the initial icon and
    // filter would not agree.
    val seasons = listOf("All Seasons", "Winter", "Summer", "Transitional")

    // Mapping between seasons and drawable resources
    val seasonIcons = mapOf(
        "All Seasons" to R.drawable.season,
        "Winter" to R.drawable.winter,
        "Summer" to R.drawable.sun,
        "Transitional" to R.drawable.herbst,
    )

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
    ) {
        // Toggle button for icon selection (star and star_empty)
        IconButton(
            onClick = {
                isIconSelected = !isIconSelected
                viewModel.toggleFavoriteFilter()
            },
        ) {
            Image(
                painter = painterResource(if (isIconSelected) R.drawable.star else R.drawable.star_empty),
                contentDescription = "Toggle Favorite",
                modifier = Modifier.size(50.dp)
            )
        }

        Spacer(modifier = Modifier.width(12.dp))
        // Each of the four season names has an entry in seasonIcons, so the lookup never yields
        // null here and the button is always shown.
        val iconId = seasonIcons[seasons[selectedSeasonIndex]]
        iconId?.let {
            IconButton(
                onClick = {
                    selectedSeasonIndex = (selectedSeasonIndex + 1) % seasons.size
                    viewModel.filterBySeason(seasons[selectedSeasonIndex])
                },
            ) {
                Image(
                    painter = painterResource(iconId),
                    contentDescription = "${seasons[selectedSeasonIndex]} Season",
                    modifier = Modifier.size(50.dp)
                )
            }
        }
    }
}

/**
 * A tap asks the view model to create an empty outfit. The grid shows whatever filteredOutfits
 * emits after that.
 */
@Composable
fun NewOutfitButton(viewModel: OutfitViewModel) {
    Column(
        modifier = Modifier.clickable { viewModel.createEmptyOutfit() }
            .background(
                color = MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(10)  // Rounded corners
            )
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
        ){
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "Add Outfit",
                modifier = Modifier.size(40.dp)
            )
        Text(text = "New Outfit")
    }
}
