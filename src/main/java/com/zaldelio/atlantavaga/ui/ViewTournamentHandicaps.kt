/*
 * Shows the players registered for a tournament, each with a handicap index looked up from the
 * members list and their tournament handicap. The registered list comes from the tournament view
 * model, while the members view model's user listener is started when the screen enters
 * composition and stopped when it leaves. Each row caches its lookup, redoing it only when the
 * members list or the player changes. The lookup compares names after trimming and lowercasing,
 * and falls back to "-100" when no member matches.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.R
import com.zaldelio.atlantavaga.viewmodel.membersViewModel
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import com.zaldelio.atlantavaga.viewmodel.tournamentdetailsViewmodel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewTournamentHandicaps(meviewModel:
                            membersViewModel, tdviewModel : tournamentdetailsViewmodel,
                            navController: NavController) {
    // Collecting as state recomposes the list whenever the registered players change.
    val appregisteredplayers = tdviewModel.appregisteredplayers.collectAsState().value
    // Screen size in dp drives every column width, so the header and the rows scale together.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val customtitleFont =  FontFamily(
        Font(R.font.moresugarregular, FontWeight.Normal),
    )
    // With a Unit key this runs once per entry into composition, not on each recomposition, and
    // pairs with the stop in onDispose below.
    LaunchedEffect(Unit) {
        meviewModel.startListeningForUsers()
    }
    DisposableEffect(Unit) {
        // Stop the user listener when this screen leaves the composition
        onDispose {
            meviewModel.stopListening()
        }
    }
    Scaffold (
        topBar =
        {
            TopAppBar(
                title =
                {
                    ViewTournamentHandicapsTitle(
                        customtitleFont,
                    )
                },
                navigationIcon =
                {
                    ViewTournamentHandicapsNavigation(
                        navController,
                    )
                },
            )
        }
    )
    {
        // The scaffold's content padding is applied before the size, so the column starts below
        // the top bar.
        Column(
            modifier = Modifier
                .padding(it)
                .width(screenWidth * 0.9f)
                .height(screenHeight * 0.8f)
                .padding(top = 10.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header widths (0.45, 0.15 and 0.25 of the screen) must match those in
            // ViewTournamentHandicapsEntry so the columns line up; on a 400dp screen they are 180,
            // 60 and 100 dp.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "Player's Name",
                    modifier = Modifier
                        .width(0.45f * screenWidth),
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = "Index",
                    modifier = Modifier
                        .width(screenWidth * 0.15f),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                )
                Text(
                    text = "Handicap",
                    modifier = Modifier
                        .width(screenWidth * 0.25f),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            LazyColumn()
            {
                // One entry per registered scorecard; with no key given, rows are tracked by their
                // position in the list.
                items(appregisteredplayers){
                        player ->
                    ViewTournamentHandicapsEntry(player, screenWidth, meviewModel)
                }
            }
        }
    }
}

// Title of the tournament handicaps' top bar
@Composable
fun ViewTournamentHandicapsTitle(customtitleFont: FontFamily) {
    Text(text = "Tournament Handicaps", fontFamily = customtitleFont, fontSize = 20.sp)
}

// Back to the tournament details
@Composable
fun ViewTournamentHandicapsNavigation(navController: NavController) = TopBarNavigationIcon(navController)

// One registered player: name, handicap index from the members list, tournament handicap
@Composable
fun ViewTournamentHandicapsEntry(player: tournamentScorecard, screenWidth: Dp, meviewModel: membersViewModel) {
    // Looked up again whenever the members list changes
    val users = meviewModel.users.collectAsState().value
    // The lookup scans every member, so caching it keeps recompositions from rescanning; the users
    // key is what triggers a refresh, since the lookup reads the members list directly.
    val handicapindex = remember(users, player) {
        findregistereduserindex(meviewModel, player.firstname, player.lastname)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = "${player.firstname} ${player.lastname}",
            modifier = Modifier.width(0.45f * screenWidth),
        )
        // Shows "-100" when no member with the same normalized name was found.
        Text(
            text = handicapindex,
            modifier = Modifier.width(screenWidth * 0.15f),
            textAlign = TextAlign.End,
        )
        Text(
            text = player.tourneyhandicap,
            modifier = Modifier.width(screenWidth * 0.25f),
            textAlign = TextAlign.End,
        )
    }
}

/**
 * Scans the current members list in order and returns the first match's index, so when two members
 * share a normalized name, the earlier one wins.
 */
fun findregistereduserindex(meviewModel: membersViewModel, first : String, last : String) : String {
    // The registered name is normalized once outside the loop; " Ana ", "SMITH" becomes "ana
    // smith".
    val fixedplrname = formatName(first, last)
    for (player in meviewModel.users.value) {
        val tempplrname = formatName(player.firstname, player.lastname)
        if(fixedplrname == tempplrname){
            return player.handicapindex
        }
    }
    // Also returned when the members list is empty, for example before the listener has delivered
    // any users.
    return "-100"
}

/**
 * Trims each part separately and joins them with one space, so spacing around the parts and case
 * are ignored, while spaces inside a part are kept.
 */
fun formatName(first: String, last: String): String {
    val modifiedplrfirstname = first.trim().lowercase()
    val modifiedplrlastname = last.trim().lowercase()
    return "$modifiedplrfirstname $modifiedplrlastname"
}
