/*
 * Shows the cup standings list and a detail screen for each player, both built from the same
 * private scaffold and three-column row. The list observes the view model's players and asks it
 * once, on entry, to recompute rankings. It sorts the players by total, highest first, for
 * display. A tapped row turns the player into JSON with Gson, Base64-encodes it and navigates with
 * it as the route argument, so the detail screen gets a whole VGACup rather than an id.
 */
package com.zaldelio.atlantavaga.ui

import android.util.Base64
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.google.gson.Gson
import com.zaldelio.atlantavaga.viewmodel.VGACup
import com.zaldelio.atlantavaga.viewmodel.cupPointsViewModel

// AtlantaVAGA Cup standings: position, name and total; a row opens that player's cup points
@Composable
fun CupPoints(navController: NavController, cupPointsviewmodel: cupPointsViewModel) {
    // collectAsState recomposes the list whenever the view model publishes a new player list.
    val players by cupPointsviewmodel.allPlayersCupPoints.collectAsState()

    // Recomputes the totals and positions from each player's cup points, saves them, and shows them
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once when the screen enters composition, not on each
        // recomposition; it runs again if the screen leaves and comes back.
        cupPointsviewmodel.updatePlayerCupRanking()
    }

    CupPointsScaffold("AtlantaVAGA Cup Standings", navController) {
        CupPointsRow("Pos", "Name", "Total", FontWeight.Bold)
        Divider()
        LazyColumn {
            // Sorting is for display only and does not change pos; sortedByDescending is stable,
            // so totals 12, 30a, 30b show as 30a, 30b, 12.
            items(players.sortedByDescending { it.total }) { player ->
                Row(modifier = Modifier.clickable {
                    // NavGraph decodes the same Base64 flags, then Gson maps the JSON back to VGACup
                    val encoded = Base64.encodeToString(Gson().toJson(player).toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
                    // URL_SAFE avoids '/' and '+', so the encoded text stays a single route
                    // segment; NO_WRAP keeps line breaks out of it.
                    navController.navigate("viewPlayerCupPointsDetails/$encoded")
                }) {
                    CupPointsRow("${player.pos}", "${player.firstname} ${player.lastname}", "${player.total}")
                }
                Divider()
            }
        }
    }
}

// one player's cup points per tournament, and the total
@Composable
fun viewPlayerCupPointsDetails(player: VGACup, navController: NavController, cupPointsviewmodel: cupPointsViewModel) {
    // The rows come from the player object passed in through the route, so they show the data as
    // it was when the row was tapped.
    CupPointsScaffold("${player.firstname} ${player.lastname}", navController) {
        CupPointsRow("", "Tournament", "Points", FontWeight.Bold)
        Divider()
        LazyColumn {
            items(player.cuppoints) { tournament ->
                CupPointsRow("", tournament.tournamentname, "${tournament.points}")
                Divider()
            }
            // The total is a final item taken from player.total, not summed from the rows above
            // it.
            item { CupPointsRow("", "Total", "${player.total}", FontWeight.Bold) }
        }
    }
}

@Composable
private fun CupPointsScaffold(title: String, navController: NavController, content: @Composable () -> Unit) {
    // Both screens share this scaffold, so their back arrow pops one entry off the back stack.
    Scaffold(
        topBar = {
            BackTopBar(title) { navController.popBackStack() }
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) { content() }
    }
}

@Composable
private fun CupPointsRow(pos: String, name: String, total: String, fontWeight: FontWeight = FontWeight.Normal) {
    // The position column has a fixed 48dp width and the name column takes weight(1f), so the
    // total column keeps its natural width at the end and headers line up with rows.
    Row(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        Text(pos, modifier = Modifier.width(48.dp), fontWeight = fontWeight)
        Text(name, modifier = Modifier.weight(1f), fontWeight = fontWeight)
        Text(total, fontWeight = fontWeight)
    }
}
