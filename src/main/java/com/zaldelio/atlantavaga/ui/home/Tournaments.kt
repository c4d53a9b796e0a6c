/*
 * Shows a screen of monthly tournaments as a sorted list, where each row leads to a details
 * screen. Tournaments starts the load through monthlytournamentsViewModel, collects its flows and
 * renders a rules link, a banner and one row per tournament through listTournamentnames. A row tap
 * stores the tournament in monthlytournamentsViewModel, hands its 18 par values to
 * tournamentdetailsViewmodel and navigates to a "tournamentDetails" route. The route carries name,
 * date, course, green fee and status as five path segments, each passed through safeEncode. The
 * details route is also built when the selected tournament name changes, so both paths need the
 * same segment order.
 */
package com.zaldelio.atlantavaga.ui.home

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.zaldelio.atlantavaga.R
import com.zaldelio.atlantavaga.ui.theme.DeepBlue
import com.zaldelio.atlantavaga.ui.theme.cvgaorange
import com.zaldelio.atlantavaga.ui.theme.gradientColorGreen
import com.zaldelio.atlantavaga.viewmodel.monthlyTournament
import com.zaldelio.atlantavaga.viewmodel.monthlytournamentsViewModel
import com.zaldelio.atlantavaga.viewmodel.tournamentdetailsViewmodel
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Screen root: wires the two view models to navigation and lays out the list, reading all
 * tournament data from flows rather than holding its own copy.
 */
@Composable
fun Tournaments(
    navController: NavHostController,
    mtviewModel: monthlytournamentsViewModel,
    tdviewModel:tournamentdetailsViewmodel
) {
    // Each collected flow triggers recomposition on a new value; tournaments feeds the list, while
    // the selected tournament and its name drive the navigation effect below.
    val tournaments by mtviewModel.tournaments.collectAsState()
    val selectedTournament by mtviewModel.selectedmonthlytournament.collectAsState()
    val selectedtournamentname by mtviewModel.selectedtournamentname.collectAsState()
    val textSize = defaultTextSize
    // Built from a bundled font resource on each recomposition and only used by the top bar title.
    val customtitleFont = FontFamily(Font(R.font.moresugarregular,FontWeight.Normal))

    // Fetch data once when the Composable is first launched
    LaunchedEffect(Unit) {
        mtviewModel.fetchAllMonthlyTournaments() // Trigger data loading
    }

    // Observe selectedTournament and navigate when it's set
    LaunchedEffect(selectedtournamentname) {
        // The effect restarts only when the selected name changes, but it reads the whole selected
        // tournament; a null selection skips navigation.
        selectedTournament?.let { tournament ->
            Log.d("CVGA_tournaments LaunchedEffect", "selectedtournament is: $tournament .")
            // Segment order is name/date/course/greenfee/status, matching the route built in
            // listTournamentnames; for example a null date and a name "Spring Open" give
            // ".../Spring+Open/TBD/...".
            val routeID = "tournamentDetails/${tournament.tournamentname.safeEncode("Unknown")}/${tournament.tournamentdate.safeEncode("TBD")}/${tournament.tournamentgolfcourse.safeEncode("Unknown Course")}/${tournament.greenfee.safeEncode("TBD")}/${tournament.tournamentstatus.safeEncode("Upcoming")}"

            // Navigate to tournamentDetails
            navController.navigate(routeID)
        }
    }

    // Main UI
    Scaffold(
        topBar = {
            TopAppBar(
                title = { TournamentsTitle(customtitleFont) },
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                backgroundColor = Color.Transparent, // Fully transparent TopAppBar
                contentColor = cvgaorange, // Color of text/icons in the TopAppBar
                elevation = 0.dp // Remove default shadow of the TopAppBar
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Right-aligned row holding only the rules link, placed above the banner.
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Tournament Rules",
                    modifier = Modifier.padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                        .clickable {
                            // Uri.encode also escapes ":" and "/", so the whole page address
                            // travels as one route segment, followed by the url type.
                            navController.navigate("webview/${Uri.encode("https://golfclub.example/monthly-tournaments-information/monthly-tournament-rules-and-prizes")}/tournament_rules")
                        },
                    color = Color.Blue, // Standard blue color for hyperlinks
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    style = TextStyle(textDecoration = TextDecoration.Underline),
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Banner for "Tournament Registration and Results"
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .background(
                        brush = gradientColorGreen,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Tournament Registration and Results",
                    color = DeepBlue,
                    fontSize = textSize,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Takes 95% of the height left in the Column; the 64 dp bottom content padding lets
            // the last row scroll clear of the screen edge.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.95F)
                    .padding(4.dp),
                contentPadding = PaddingValues(bottom = 64.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Dates are compared as strings, character by character, so order follows text
                // order rather than calendar order; this is recomputed whenever the list
                // recomposes.
                val sortedTournaments = tournaments.sortedBy { it.tournamentdate }
                items(sortedTournaments) { tournament ->
                    listTournamentnames(navController, tournament, mtviewModel, tdviewModel)
                }
            }
        }
    }
}

/**
 * One clickable row for a tournament; it derives the details route and par list from the
 * tournament and shares them with both view models before navigating.
 */
@Composable
fun listTournamentnames(
    navController:NavController,
    tournament:monthlyTournament,
    mtviewModel: monthlytournamentsViewModel,
    tdviewModel:tournamentdetailsViewmodel
){
    // The row width is the full screen width from the configuration, not the width the LazyColumn
    // offers after its padding.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Same five-segment route as in Tournaments, so both navigation paths reach one destination
    // pattern.
    val routeID="tournamentDetails/${tournament.tournamentname.safeEncode("Unknown")}/${tournament.tournamentdate.safeEncode("TBD")}/${tournament.tournamentgolfcourse.safeEncode("Unknown Course")}/${tournament.greenfee.safeEncode("TBD")}/${tournament.tournamentstatus.safeEncode("Upcoming")}"
    val textSize = defaultTextSize

    // Par per hole, defaulting to 4 when missing or not a number; kept per tournament, since rows
    // are reused when the list changes
    val parList = remember(tournament) { mutableStateListOf(
        tournament.hole1?.toIntOrNull() ?: 4,
        tournament.hole2?.toIntOrNull() ?: 4,
        tournament.hole3?.toIntOrNull() ?: 4,
        tournament.hole4?.toIntOrNull() ?: 4,
        tournament.hole5?.toIntOrNull() ?: 4,
        tournament.hole6?.toIntOrNull() ?: 4,
        tournament.hole7?.toIntOrNull() ?: 4,
        tournament.hole8?.toIntOrNull() ?: 4,
        tournament.hole9?.toIntOrNull() ?: 4,
        tournament.hole10?.toIntOrNull() ?: 4,
        tournament.hole11?.toIntOrNull() ?: 4,
        tournament.hole12?.toIntOrNull() ?: 4,
        tournament.hole13?.toIntOrNull() ?: 4,
        tournament.hole14?.toIntOrNull() ?: 4,
        tournament.hole15?.toIntOrNull() ?: 4,
        tournament.hole16?.toIntOrNull() ?: 4,
        tournament.hole17?.toIntOrNull() ?: 4,
        tournament.hole18?.toIntOrNull() ?: 4,
    ) }
    // Tapping the row records the selection, passes a plain List copy of the par values so later
    // edits to the state list do not reach the details view model, then navigates.
    Box(
        modifier = Modifier
            .width(screenWidth)
            .fillMaxHeight()
            .background(
                Color(0xFFF5F5F5),
                shape = RoundedCornerShape(8.dp) // Apply rounded corners here
            )
            .clickable(
                onClick = {
                    mtviewModel.setselectedmonthlytournament(tournament)
                    tdviewModel.setcourseReference(parList.toList())
                    navController.navigate(routeID){
                        // launchSingleTop stops a second copy of the same destination being pushed
                        // when it is already on top; restoreState brings back any saved state for
                        // it.
                        launchSingleTop=true
                        restoreState=true
                        // Entries above "tournaments" are popped first, so Back from the details
                        // screen returns to this list.
                        popUpTo("tournaments")
                    }
                }
            )
            .padding(2.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 0.dp), // Padding to the Row
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The date column and the name column share the space left after the icon button at a
            // 0.3 to 0.65 ratio, since weighted children are measured last.
            val date = tournament.tournamentdate
            Text(
                text = date,
                modifier = Modifier.weight(0.3F).padding(start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp),
                fontSize = textSize
            )
            // Status matches are exact and case-sensitive; "Completed" adds a results hint,
            // "Closed" a bold tee sheet hint, and any other value, null included, shows only the
            // name.
            if(tournament.tournamentstatus == "Completed") {
                Text(
                    text = "${tournament.tournamentname} \n[View Results]",
                    modifier = Modifier.weight(0.65F).padding(start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp),
                    fontSize = textSize
                )
            }else if(tournament.tournamentstatus == "Closed"){
                Text(
                    text = "${tournament.tournamentname} \n[Tee Sheet & Handicaps]",
                    modifier = Modifier.weight(0.65F).padding(start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp),
                    fontSize = textSize,
                    fontWeight = FontWeight.Bold
                )
            } else{
                // String template turns a null name into the text "null".
                Text(
                    text = "${tournament.tournamentname}",
                    modifier = Modifier.weight(0.65F).padding(start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp),
                    fontSize = textSize
                )
            }
            // Does the same as the row tap but navigates without the single-top, restore or
            // popUpTo options, so each tap pushes a new back stack entry.
            IconButton(
                onClick = {
                    Log.d("CVGA_tournaments onClick", "selectedtournament is: $tournament .")
                    mtviewModel.setselectedmonthlytournament(tournament)
                    tdviewModel.setcourseReference(parList.toList())
                    navController.navigate(routeID)
                }
            ) {
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = "Arrow Right",
                    tint = Color(0xFF2153C0) // Apply the fill color here
                )
            }
        }
    }

}

// Title of the tournaments list's top bar
@Composable
fun TournamentsTitle(customtitleFont: FontFamily) {
    Text(text = "Tournaments", fontFamily = customtitleFont, fontSize = 20.sp)
}

// Helper function to handle null, blank or "null" values
fun String?.safeEncode(default: String): String {
    // A null, blank or literal "null" value is replaced by the default before encoding; URLEncoder
    // applies form encoding, so "Pine & Oak/North" becomes "Pine+%26+Oak%2FNorth" and stays a
    // single route segment.
    return URLEncoder.encode(this?.takeIf { it.isNotBlank() && it != "null" } ?: default, StandardCharsets.UTF_8.toString())
}
