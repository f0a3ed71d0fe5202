/*
 * Builds a Compose confirmation screen from a nullable LocationResult and one action callback.
 * LocationConfirmationScreen turns the result into address text through locationDescription. That
 * text is held in remembered state and filled in when the caller answers a
 * LocationAction.AddressRequest. The same callback receives LocationAction.Dismiss from the
 * button, which is enabled only for a successful result. The header row navigates away through the
 * given NavController, and the other pieces only lay out text.
 */
package de.obberix.myphotos.feature.settings.location

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.location.LocationResult
import app.res.DimenIds
import app.res.DrawableIds
import res.NavIds
import app.res.StringIds

@Composable
fun LocationConfirmationScreen(
    navController: NavController,
    location: LocationResult?,
    onLocationAction: (LocationAction) -> Unit
) {
    // On first composition this is always empty, because the effect that fills it runs after
    // composition; a later callback write causes a recomposition that shows the address.
    val locationDescription = locationDescription(location, onLocationAction)


    // Main Content
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = dimensionResource(id = DimenIds.screenTopPadding))
    ) {
        // Navigation Header
        LocationHeader(navController)

        // Location Address
        LocationInfo(locationDescription)
        Spacer(Modifier.height(12.dp))

        // Description
        LocationDescription()
        Spacer(Modifier.height(56.dp))

        // Action Buttons
        Box(
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            // RemoveLocationButton is a BoxScope extension, so it can only be called inside a Box
            // like this one, where it uses the scope's align.
            RemoveLocationButton(location, onLocationAction)
        }
    }
}

@Composable
fun BoxScope.RemoveLocationButton(
    location: LocationResult?,
    onLocationAction: (LocationAction) -> Unit
) {
    // For null or any non-Success result the button is disabled, so Dismiss can only be sent while
    // a successful location is shown.
    Button(
        onClick = { onLocationAction(LocationAction.Dismiss) },
        modifier = Modifier
            .padding(horizontal = 48.dp)
            .align(Alignment.Center),
        enabled = location is LocationResult.Success,
        colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFC30C15), contentColor = Color.White)
    ) {
        Text(text = "Yes", color = Color.White)
    }
}

@Composable
fun LocationInfo(locationDescription: String) {
    // Long addresses are cut to two lines and end with an ellipsis instead of pushing the
    // description and button down.
    Text(
        text = locationDescription,
        modifier = Modifier
            .padding(horizontal = 48.dp),
        color = Color(0xFF424242),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.caption,
    )
}

@Composable
fun LocationDescription() {
    Text(
        text = stringResource(id = StringIds.locationDescriptionText),
        modifier = Modifier.padding(horizontal = 24.dp),
        style = MaterialTheme.typography.caption
    )
}

@Composable
fun LocationHeader(navController: NavController) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 48.dp, vertical = 4.dp)
            .clickable {
                // The clickable modifier covers the whole padded row, so a tap on the title, the
                // icon or the gaps between them navigates.
                navController.navigate(NavIds.locationHeaderTarget)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(StringIds.locationHeaderTitle),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body1
        )
        // With a null contentDescription, accessibility services skip the icon, and the title text
        // alone describes the row.
        Icon(
            painter = painterResource(DrawableIds.locationHeaderIcon),
            contentDescription = null,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}

@Composable
private fun locationDescription(
    location: LocationResult?,
    onLocationAction: (LocationAction) -> Unit
): String {
    // remember keeps the text across recompositions, and each write through the delegate
    // recomposes readers of this value.
    var locationDescription by remember { mutableStateOf("") }

    // Keyed on location, the effect restarts only when a value that is not equal to the previous
    // one arrives; the running effect is cancelled first.
    LaunchedEffect(location) {
        // Any result other than Success, including null, clears the text, so LocationInfo shows an
        // empty line.
        when (location) {
            is LocationResult.Success -> {
                // An empty reply is replaced by a fallback: "" becomes "Location found but address
                // unavailable", while "Main St 1" is shown unchanged.
                onLocationAction(
                    LocationAction.AddressRequest(
                        callback = { description ->
                            locationDescription = description.ifEmpty { "Location found but address unavailable" }
                        }
                    )
                )
            }

            else -> locationDescription = ""
        }
    }

    // Returns the current state value, which is read again on every recomposition.
    return locationDescription
}
