/*
 * Builds two Compose screens: a club-wide table of each player's name and club handicap, and one
 * player's scoring history. Each screen starts a fetch through clubHandicapsViewmodel whose
 * callback receives a Result. A success is copied into remembered state, which recomposes the
 * screen, while a failure only prints and shows a toast. The table hands its rows to
 * clubHandicapItem. The history screen hands each grid cell to viewPlayerRoundItem, which matches
 * the round to a fetched scorecard and gives that scorecard's index to ScorecardSummaryNavigation
 * as the tap action. Column widths and block heights are fractions of the screen size in dp.
 */
package com.zaldelio.atlantavaga.ui

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.ui.home.getDefaultTextSize
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.viewmodel.Handicap
import com.zaldelio.atlantavaga.viewmodel.TournamentsSummary
import com.zaldelio.atlantavaga.viewmodel.clubHandicapsViewmodel
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

/**
 * Shows every fetched player's handicap under a fixed two-column header. The list stays empty
 * until the fetch succeeds.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun clubHandicap(clubHdcp: clubHandicapsViewmodel,
                 navController: NavController
) {
    // Screen size in dp from the current configuration, used to size columns and blocks as
    // fractions. For example, a 400 dp wide screen makes the Name header 200 dp and the Club
    // Handicap header 140 dp.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val context = LocalContext.current
    // Held in state at 24 and read only as headerTextSize.sp. No shown code changes it.
    var headerTextSize by remember { mutableStateOf(24f) }
    var dbUpdate1 by remember { mutableStateOf(false) }
    var dbUpdate2 by remember { mutableStateOf("") }
    var dbUpdate3 by remember { mutableStateOf("") }
    var dbUpdate4 by remember { mutableStateOf(false) }
    var dbUpdate5 by remember { mutableStateOf(false) }
    var dbUpdate6 by remember { mutableStateOf(false) }
    var dbUpdate7 by remember { mutableStateOf(false) }
    var clubRankList by remember { mutableStateOf<List<String>>(emptyList()) }
    var showRankedClubHandicap by remember { mutableStateOf(false) }
    var playersHandicaps by remember { mutableStateOf<List<Handicap>>(emptyList()) }
    var hasFetched by remember { mutableStateOf(false) }
    // One size is passed both to the header texts and to clubHandicapItem, so headers and rows are
    // drawn at the same font size.
    val defaultTextSize = getDefaultTextSize()

    // The effect is keyed on Unit, so it runs once when this screen enters composition. On failure
    // a toast says so and the table stays empty, because hasFetched and the list are only set on
    // success.
    LaunchedEffect(Unit) {
        // Fetch all players' handicaps when the composable is first launched
        if (!hasFetched) {
            // playersHandicaps is Compose state, so assigning it inside this callback recomposes
            // the LazyColumn with the fetched rows.
            clubHdcp.fetchAllPlayersInternalHandicaps { result ->
                result.onSuccess { handicaps ->
                    playersHandicaps = handicaps
                    // This flag lives in remember, so it only blocks a second fetch while the
                    // screen stays in composition. Leaving the screen and coming back resets it,
                    // and the list is fetched again.
                    hasFetched = true
                }
                result.onFailure { error ->
                    println("Failed to fetch: ${error.localizedMessage}")
                    // The context was captured from LocalContext during composition, so it can be
                    // used here outside composition. If localizedMessage is null, the string
                    // template shows "null".
                    Toast.makeText(context, "Failed to fetch: ${error.localizedMessage}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // The Scaffold's padding values are applied to the Box, so the content starts below the top
    // bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column() {
                        Text(text = "Club Handicap and Rankings", fontSize = 24.sp)
                    }
                },
                navigationIcon = {
                    clubHandicapNavigationIcon(navController)
                }
            )
        }
    ) { paddingvalues ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(paddingvalues),
            contentAlignment = Alignment.TopCenter
        ) {
            // The column is 90% of the Box width and 80% of the screen height, and it is centred
            // at the top by the Box's alignment.
            Column(modifier = Modifier
                .fillMaxWidth(0.90f) // Set the width of text column to 90% of screen width
                .height(screenHeight * 0.80f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Text above table headers
                Text(
                    text = "AtlantaVAGA Club Handicap",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    fontSize = headerTextSize.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(16.dp))

                // The two header cells are 50% and 35% of the screen width, 85% in all, so they
                // fit in the 90% column. On a 400 dp screen the column is about 360 dp, the cells
                // total 340 dp, and centring leaves about 10 dp on each side.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "Name",
                        modifier = Modifier.width(screenWidth * 0.50f),
                        fontSize = defaultTextSize,
                        fontWeight = FontWeight.Bold
                    )
                    // Right alignment puts the heading against the right edge of its 35% cell.
                    Text(text = "Club Handicap",
                        modifier = Modifier.width(screenWidth * 0.35f),
                        fontSize = defaultTextSize,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Right
                    )

                }
                // Only rows that are visible get composed, so a long club list does not build
                // every row at once.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().height(screenHeight * 0.80f).padding(vertical = 4.dp),
                ) {
                    // clubHandicapItem is called once with the whole list and returns the lambda
                    // that LazyColumn invokes for each player. No key is given, so rows are
                    // identified by position, and an empty list leaves only the header row.
                    items(playersHandicaps,
                        itemContent = clubHandicapItem(playersHandicaps, navController, defaultTextSize))
                }
            }

        }

    }
}


/**
 * Shows one player's name, GHIN index, club handicap and count of scored tournament rounds. Below
 * these sits a grid of up to 20 rounds, most recent first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun viewPlayerHistoricalTournamentScorecards(playeruid: String,
                                             playerhandicap: Handicap,
                                             clubHdcp: clubHandicapsViewmodel,
                                             navController: NavController
) {
    val screenWidth: Dp = LocalConfiguration.current.screenWidthDp.dp
    // Only the height is used on this screen, to give the content column 70% of the screen height.
    val screenHeight: Dp = LocalConfiguration.current.screenHeightDp.dp
    val context = LocalContext.current
    // The round summaries drive the grid. The full scorecards are used both for the round count
    // and for finding the card to open on a tap.
    var playerTournamentRounds by remember { mutableStateOf<List<TournamentsSummary>>(emptyList())}
    var playerScorecard by remember { mutableStateOf<List<tournamentScorecard>>(emptyList()) }
    var metaData by remember { mutableStateOf(listOf(-1,0)) }
    // Starts at 0 and stays 0 until a fetch succeeds, so the header shows 0 while loading or after
    // a failure.
    var numTournamentRounds by remember { mutableStateOf(0) }

    var hasFetched by remember { mutableStateOf(false) }
    val defaultTextSize = getDefaultTextSize()

    // The effect is keyed on Unit, so it runs once when this screen enters composition. A failure
    // shows a toast, leaving the lists empty, the count at zero and hasFetched false.
    LaunchedEffect(Unit) {
        // Fetch the player's scorecard history when the composable is first launched
        if (!hasFetched) {
            // The success value is destructured into two lists. The first becomes the grid's round
            // summaries and the second the scorecards.
            clubHdcp.fetchPlayerHistoricalScorecardSummary(playeruid){ result ->
                result.onSuccess { scorecard ->
                    val (cards, scores) = scorecard
                    playerTournamentRounds = cards
                    playerScorecard = scores
                    // Counts scorecards whose totalgross parses to a positive Int. For example,
                    // "85", "0", "", "-3" and "92" give 1, 0, 0, 0 and 1, for a count of 2. The
                    // count covers every fetched scorecard, not just the 20 shown in the grid.
                    numTournamentRounds =  playerScorecard.map { if (it.totalgross.toIntOrNull() != null && it.totalgross.toIntOrNull()!! > 0) 1 else 0}.sum() // Convert String to Int and check if it's > 0
                    // Set last, so the flag is true only after both lists and the count have been
                    // stored.
                    hasFetched = true
                }
                result.onFailure { error ->
                    println("Failed to fetch: ${error.localizedMessage}")
                    Toast.makeText(context, "Failed to fetch: ${error.localizedMessage}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // As on the table screen, the Scaffold's padding keeps the content below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column() {
                        Text(text = "Player Scorecards", fontSize = 24.sp)
                    }
                },
                navigationIcon = {
                    viewPlayerScorecardsNavigationIcon(navController)
                }
            )
        }
    ) { paddingvalues ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(paddingvalues),
            contentAlignment = Alignment.TopCenter
        ) {
            // The column is 90% wide and 70% of the screen height, and it holds the player's
            // details, the banner and the round grid.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.90f) // Set the width of text column to 90% of screen width
                    .height(screenHeight * 0.70f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name, GHIN index and club handicap come from the playerhandicap argument,
                // not from the fetch, so they show at once while the round count waits for the
                // fetch.
                Text(
                    text = "${playerhandicap.firstname} ${playerhandicap.lastname}",
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally).padding(bottom = 5.dp),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "GHIN Index: ${playerhandicap.ghinindex}",
                    fontSize = defaultTextSize,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "Club Handicap: ${playerhandicap.clubhandicap}",
                    fontSize = defaultTextSize,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "Club Tournament Rounds: $numTournamentRounds",
                    modifier = Modifier.padding(bottom = 10.dp),
                    fontSize = defaultTextSize,
                    fontWeight = FontWeight.Bold
                )


                Text(
                    text = "Score History - Most Recent First",
                    modifier = Modifier.fillMaxWidth().background(cvgablue).padding(5.dp),
                    fontSize = defaultTextSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    color = Color.White
                )
                // Latest date first, which is the order the "Most Recent First" banner above
                // relies on.
                val sortedByRoundNumber = playerTournamentRounds.sortedByDescending { it.date }
                // There are five cells per row, so 20 rounds fill four rows and 7 rounds give a
                // row of 5 and a row of 2.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(5)
                ) {
                    // Applied after the descending sort, so only the 20 most recent rounds are
                    // shown. Fewer than 20 rounds are all shown, and an empty list leaves the grid
                    // empty.
                    val limitedRounds = sortedByRoundNumber.take(20) // Limit the items to a maximum of 20
                    // The cell lambda is built with the same limitedRounds list the grid iterates,
                    // so each cell's index points at its own round. The scorecards are passed
                    // whole, so the tap lookup searches every fetched card. With key = null, cells
                    // are identified by position.
                    itemsIndexed(limitedRounds,
                        key = null,
                        itemContent = viewPlayerRoundItem(limitedRounds, navController, playerScorecard, defaultTextSize)
                    )
                }
            }
        }
    }
}


// Grid cell of one round: its gross score; a tap opens that round's scorecard. The scorecards
// are not in the grid's order, so the round's own card is looked up by date and gross.
fun viewPlayerRoundItem(rounds: List<TournamentsSummary>, navController: NavController, scorecards: List<tournamentScorecard>, textSize: TextUnit): @Composable LazyGridItemScope.(Int, TournamentsSummary) -> Unit =
    { index, round ->
        val cardIndex = scorecards.indexOfFirst { it.dateplayed == round.date && it.totalgross.toIntOrNull() == round.gross }
        Text(
            text = "${rounds[index].gross}",
            modifier = Modifier.fillMaxWidth().clickable(onClick = ScorecardSummaryNavigation(navController, cardIndex, mutableStateOf(scorecards))).padding(5.dp),
            fontSize = textSize,
            textAlign = TextAlign.Center
        )
    }
