/*
 * Shows a screen where a group enters strokes one hole at a time, then scores the whole round and
 * uploads each player's card. GroupScoringEntry collects course data from scoringViewModel and
 * copies every card's hole strings into a per-player playerscores list once on first composition.
 * It then lays out hole navigation, one entry row per player and a submit button. Navigation and
 * entry rows share the currenthole MutableState and the player_scores list, so a digit typed in a
 * row lands at index currenthole - 1. On submit, updateUserScore writes all 18 strings back into
 * the tournamentScorecard objects, derives totals and Stableford points, and uploads each card.
 */
package com.zaldelio.atlantavaga.ui

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.ArrowForward
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.R
import com.zaldelio.atlantavaga.ui.home.getDefaultTextSize
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.ui.theme.cvgaorange
import com.zaldelio.atlantavaga.ui.theme.gradientColorGreen
import com.zaldelio.atlantavaga.viewmodel.Hole
import com.zaldelio.atlantavaga.viewmodel.HoleStablefordResult
import com.zaldelio.atlantavaga.viewmodel.playerscores
import com.zaldelio.atlantavaga.viewmodel.scoringViewModel
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt


@Composable
fun GroupScoringEntry( navController: NavController,  groupscorecards: List<tournamentScorecard>,numberscorecards: Int, currenthole: MutableState<Int>, scviewModel: scoringViewModel ) {


    // courseReference is read elsewhere as par per hole, with index 0 being hole 1, and
    // holesHandicap as the stroke index per hole. collectAsState recomposes the screen whenever
    // either flow emits.
    val courseReference by scviewModel.courseReference.collectAsState()
    val holesHandicap by scviewModel.holesHandicap.collectAsState()
    val selectedcompetition by scviewModel.selectedcompetition.collectAsState()
    val selectedtournamentname = selectedcompetition?.tournamentname

    // previoushole stays at 1 in this function and is passed down as a plain Int.
    val previoushole = remember { mutableStateOf(1) }
    // Set once by the LaunchedEffect below to the hole the screen opened on.
    val originalHole = remember { mutableStateOf(1) }
    val scoringColor = remember { mutableStateOf(Color.White) }

    val showingAlert = remember { mutableStateOf(false) }
    val alertTitle = remember { mutableStateOf("") }
    val placeholderText = remember { mutableStateOf("") }
    val placeholderText2 = remember { mutableStateOf("") }

    // Initialize player_scores as mutableStateListOf with play scores for numberscorecards players
    val player_scores = remember {
        // Builds numberscorecards fresh playerscores objects, one per player. remember has no key,
        // so a later change to numberscorecards does not resize this list.
        mutableStateListOf(*Array(numberscorecards) { playerscores() })
    }

    val customTitleFont = FontFamily(Font(R.font.fredokaoneregular, FontWeight.Normal))
    val defaultTextSize = getDefaultTextSize()

    // Create focus requesters for each player
    val focusRequesters = remember { List(player_scores.size) { FocusRequester() } }

    // Keyed on Unit, so this runs once when the screen enters composition, not on every
    // recomposition. It loads from scviewModel.groupscorecards.value rather than from the
    // groupscorecards parameter.
    LaunchedEffect(Unit) {
        Log.d("Debug", "LaunchedEffect groupscorecards: $groupscorecards ")
        Log.e("Debug","LaunchedEffect courseRefence=${courseReference} size: ${courseReference.size}")
        Log.e("Debug","LaunchedEffect numberscorecards=${numberscorecards} ")
        // Writes into the existing playerscores objects in place. The list itself is not replaced.
        loadPlayerScores( player_scores,scviewModel.groupscorecards.value,numberscorecards)

        // Captures the hole the screen opened on before the user starts moving between holes.
        originalHole.value = currenthole.value

        Log.e("Debug Stableford", "LaunchedEffect player_scores=${player_scores} ")
    }

    Scaffold(
        topBar = {

            TopAppBar(
                title = {
                    groupScoringEntryTitle(customTitleFont)
                          },
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                navigationIcon = {
                    groupScoringEntryNavigation(navController)
                },
                backgroundColor = Color.Transparent,
                contentColor = cvgaorange,
                elevation = 0.dp

            )

        }
    ) { scaffoldPadding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
                .padding(scaffoldPadding) // Apply Scaffold padding
        ) {
            // Hole Navigation View
            HoleNavigationView(

                currenthole = currenthole,
                previoushole = previoushole.value,
                scoringColor = scoringColor.value,
                courseReference = courseReference,
                focusRequesters = focusRequesters // Pass focusRequesters for navigation-triggered focus
            )
            // Separates the navigation bar from the player rows.
            Spacer(modifier = Modifier.height(8.dp))

            // Player Score Entries (for numberscorecards players)
            if (numberscorecards > 0) {
                // One row per player. PlayerScoreEntry checks its own index against the list
                // sizes, so a count larger than the lists shows an error row instead of a name.
                for (i in 0 until numberscorecards) {
                    // Each row receives the full shared lists plus its index and reads only its
                    // own slot.
                    PlayerScoreEntry(
                        index = i,
                        player_scores = player_scores,
                        currenthole = currenthole,
                        groupscorecards = groupscorecards,
                        focusRequesters = focusRequesters
                    )
                }
            }

            // Separates the player rows from the submit button.
            Spacer(modifier = Modifier.height(16.dp))

            // Submit Button

            SubmitButton(
                selectedtournamentname = selectedcompetition?.tournamentname ?: "Select Tournament",
                alertTitle = alertTitle.value,
                showingAlert = showingAlert.value,
                player_scores = player_scores,
                groupscorecards = groupscorecards,
                courseReference = courseReference,
                holesHandicap = holesHandicap,
                currenthole = currenthole,
                scviewModel = scviewModel,
                navController = navController,
                numberscorecards = numberscorecards
            )




        } // closes Column
    } // closes Scaffold
} // closes Composable




/**
 * Green header showing the current hole and its par, with Prev and Next buttons. Those buttons
 * change the shared currenthole, and every PlayerScoreEntry reacts to that change.
 */
@Composable
fun HoleNavigationView(
    currenthole: MutableState<Int>,
    previoushole: Int,
    scoringColor: Color,
    courseReference: List<Int>,
    focusRequesters: List<FocusRequester>
) {

    // Turns the 1-based hole into a list index and clamps it at 0. Hole 5 gives index 4; a hole of
    // 0 or below gives index 0.
    var safeIndex = maxOf(currenthole.value- 1, 0)  // for safety make sure it doesn't go negative to index out of bounds.
    // Falls back to par 4 while courseReference is shorter than the index, for example an empty
    // list before the flow has emitted. With hole 5 and an 18-entry list it shows
    // courseReference[4].
    val par = if (courseReference.size > safeIndex) courseReference[safeIndex] else 4
    val defaultTextSize = getDefaultTextSize()
    val ctx = LocalContext.current
    // Raw pixel height of the display, converted below into a density-independent height.
    val screenHeight = ctx.resources.displayMetrics.heightPixels
    // Header is 12% of screen height. For example, 2400 px × 0.12 = 288 px, divided by density 3.0
    // gives 96 dp.
    val targetHeightDp = (screenHeight * 0.12 / LocalDensity.current.density).dp

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(targetHeightDp)
            .background(gradientColorGreen)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Previous Button
        NavigationButton(
            icon = Icons.Rounded.ArrowBack,
            label = "Prev (${maxOf(currenthole.value - 1, 1)})",
            onClick = {

                // Only allow if we are not on hole 1
                if (currenthole.value > 1) {
                    // Changing the shared state recomposes every reader. The LaunchedEffect keyed
                    // on currenthole in each PlayerScoreEntry then reloads that row's field for
                    // the new hole.
                    currenthole.value -= 1
                    // Focus returns to player 1 so entry for the new hole starts at the top.
                    // getOrNull does nothing when there are no rows.
                    focusRequesters.getOrNull(0)?.requestFocus()
                }
            }

        )

        // Current Hole Display
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Three stacked labels: caption, hole number and par for that hole.
            Text(
                text = "Current Hole",
                color = cvgablue,
                fontSize = defaultTextSize,
                fontWeight = FontWeight.Bold
            )

            // Reads currenthole.value directly, so this text updates as soon as Prev or Next
            // changes it.
            Text(
                text = "${currenthole.value}",
                color = cvgablue,
                fontSize = defaultTextSize,
                fontWeight = FontWeight.Bold
            )

            // par comes from the clamped lookup above, so it shows 4 until course data arrives.
            Text(
                text = "Par $par",
                color = cvgablue,
                fontSize = defaultTextSize,
                fontWeight = FontWeight.Bold
            )
        }

        // Next Button
        NavigationButton(
            icon = Icons.Rounded.ArrowForward,
            label = "Next (${minOf(currenthole.value + 1, 18)})",
            onClick = {

                // Only allow if we are under hole 18
                if (currenthole.value < 18) {
                    // Upper bound is a fixed 18 holes, matching the 18 slots that updateUserScore
                    // processes.
                    currenthole.value += 1
                    // Focus moves to player 1, the same as for Prev.
                    focusRequesters.getOrNull(0)?.requestFocus()
                }
            }
        )
    }
}

/**
 * One player's row: number, name and a two-digit score field bound to that player's slot for the
 * current hole. Typing stores the value straight into player_scores, and a first digit moves focus
 * to the next row.
 */
@Composable
fun PlayerScoreEntry(
    index: Int,
    player_scores: List<playerscores>,
    currenthole: MutableState<Int>,
    groupscorecards: List<tournamentScorecard>,
    focusRequesters: List<FocusRequester>
) {
    // Initial text is the stored value for the current hole. getOrElse gives "" when currenthole -
    // 1 falls outside the player's hole list, for example hole 0.
    val score = remember { mutableStateOf(player_scores[index].hole.getOrElse(currenthole.value - 1) { "" }) }
    val defaultTextSize = getDefaultTextSize()
    val ctx = LocalContext.current
    val screenHeight = ctx.resources.displayMetrics.heightPixels
    // Row height is 7% of screen height, computed the same way as the 12% header.
    val targetHeightDp = (screenHeight * 0.07 / LocalDensity.current.density).dp // 7% of screen height
    // Uses this row's shared requester. If there are more rows than requesters, it falls back to a
    // local one that no other row can target.
    val focusRequester = focusRequesters.getOrNull(index) ?: remember { FocusRequester() }

    // Autofocus the first player's field on first load
    LaunchedEffect(Unit) {
        // Every row launches this effect, and each one targets index 0, so focus lands on player 1
        // whichever row runs it.
        if (focusRequesters.isNotEmpty()) {
            // FocusRequester.requestFocus needs a node attached through Modifier.focusRequester.
            // Row 0's field attaches it.
            focusRequesters[0].requestFocus()
        }
    }

    // Sync input when hole changes (but NOT steal focus)
    LaunchedEffect(currenthole.value) {
        // Runs on first composition and again whenever the hole changes. It copies the stored
        // string so the field shows the new hole's score rather than the previous hole's text.
        score.value = player_scores[index].hole.getOrElse(currenthole.value - 1) { "" }
    }

    // Renders the row only when index is valid for both lists. The name comes from groupscorecards
    // and the score from player_scores.
    if (index < player_scores.size && index < groupscorecards.size) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(targetHeightDp)
                .padding(horizontal = 2.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Player number
            Text(
                text = "${index + 1}",
                color = Color.Unspecified,
                fontWeight = FontWeight.Bold,
                fontSize = defaultTextSize,
                modifier = Modifier.weight(0.1f)
            )

            // Player name
            val playerName = "${groupscorecards[index].firstname} ${groupscorecards[index].lastname}"
            // The name takes 0.6 of the row width, the number 0.1 and the score field 0.3.
            Text(
                text = playerName,
                color = Color.Unspecified,
                fontWeight = FontWeight.Bold,
                fontSize = defaultTextSize,
                modifier = Modifier.weight(0.6f)
            )

            // Score input
            BasicTextField(
                value = score.value,
                onValueChange = { newValue ->
                    if (newValue.length <= 2 && newValue.all { it.isDigit() }) {
                        // Input is accepted only when it has at most two characters and all are
                        // digits. An empty string passes all(), so clearing the field stores "".
                        // Anything else is dropped and the field keeps its old text. wasEmpty is
                        // taken before the overwrite.
                        val wasEmpty = score.value.isEmpty()
                        score.value = newValue
                        // The shared list is what SubmitButton checks and updateUserScore uploads.
                        // Writing here, not just to score, keeps the value after the hole changes.
                        player_scores[index].hole[currenthole.value - 1] = newValue

                        // If we typed the first char, move focus to next player
                        if (wasEmpty && newValue.length == 1 && index + 1 < focusRequesters.size) {
                            // Focus moves only when the first digit goes into an empty field.
                            // Typing "1" into an empty row 0 sends focus to row 1, so a second
                            // digit needs the field refocused. Editing a filled field, or the last
                            // row, does not move focus.
                            focusRequesters[index + 1].requestFocus()
                        }
                    }
                },
                modifier = Modifier
                    .weight(0.3f)
                    .border(1.dp, Color.Gray, RoundedCornerShape(4.dp))
                    .padding(8.dp)
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = Color.Black,
                    fontSize = defaultTextSize,
                    textAlign = TextAlign.Center
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
        }
    } else {
        // Shown in place of the row when index is outside either list.
        Text(
            text = "Invalid player or score data",
            color = Color.Red,
            fontSize = defaultTextSize
        )
    }
}

/**
 * Icon button with the same label shown beneath it. The label doubles as the icon's
 * contentDescription.
 */
@Composable
fun NavigationButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    // Shared text size from the home screen helper.
    val defaultTextSize = getDefaultTextSize()
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // onClick is supplied by HoleNavigationView, which decides whether the hole changes.
        IconButton(onClick = onClick ) {
            Icon(
                imageVector = icon,
                contentDescription = label,
                tint = Color.Black
            )
        }
        Text(
            text = label,
            color = Color.Black,
            fontSize = defaultTextSize
        )
    }
}



/**
 * Validates the current hole, then runs the full round update and leaves the screen.
 */
@Composable
fun SubmitButton(
    player_scores: List<playerscores>,
    groupscorecards: List<tournamentScorecard>,
    numberscorecards: Int,
    currenthole: MutableState<Int>,
    courseReference: List<Int>,
    holesHandicap: List<Int>,
    scviewModel: scoringViewModel,
    selectedtournamentname: String,
    alertTitle: String,
    showingAlert: Boolean,
    navController: NavController )
{
    // Needed for the Toast in the click handler.
    val context = LocalContext.current
    val textSize = getDefaultTextSize()

    // All work happens inside onClick; the composable itself only draws the button.
    Button(
        onClick = {
            var allScoresEntered = true
            for (i in 0 until numberscorecards) {
                // Checks only the current hole, and only for the first numberscorecards players.
                // Other holes may still be empty and are treated as unplayed later.
                if (player_scores[i].hole[currenthole.value - 1].isEmpty()) {
                    // The first empty score stops the check, so one Toast appears however many
                    // players are missing.
                    allScoresEntered = false
                    Toast.makeText(
                        context,      "Please enter scores for all players",
                        Toast.LENGTH_LONG
                    ).show()
                    break
                }
            }
            if (allScoresEntered) {
                // Runs synchronously. Uploads inside it report only through completion callbacks,
                // so the result is not known here.
                updateUserScore(player_scores,groupscorecards,numberscorecards,courseReference,holesHandicap,selectedtournamentname, scviewModel = scviewModel )
                // Leaves the screen right after starting the uploads, without waiting for them.
                navController.popBackStack()
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(cvgablue, shape = RoundedCornerShape(8.dp)),
        colors = ButtonDefaults.buttonColors(
            containerColor = cvgablue
        )
    ) {
        Text(
            text = "Submit Scores",
            color = Color.White,
            fontSize = textSize,
            fontWeight = FontWeight.Bold
        )
    }
}



/**
 * Loads scores from groupscorecards into player_scores.
 * Handles holes as non-nullable String.
 */
fun loadPlayerScores(
    player_scores: MutableList<playerscores>,
    groupscorecards: List<tournamentScorecard>,
    numberscorecards: Int
) {
    // Validate data
    if (player_scores.size < numberscorecards || groupscorecards.size < numberscorecards) {
        // Leaves player_scores untouched when either list is shorter than numberscorecards. The
        // rows then show whatever the fresh playerscores objects hold.
        Log.e("LoadPlayerScores", "Mismatch between numberscorecards and list sizes")
        return
    }

    // Populate player_scores
    for (player_index in 0 until numberscorecards) {
        // Repeats the size check made above. It only matters if the lists shrink during the loop.
        if (player_index < player_scores.size && player_index < groupscorecards.size) {
            // Copies all 18 holes. getHoleScore maps index 0 to hole1 and index 17 to hole18.
            for (hole_index in 0 until 18) {
                if (hole_index < player_scores[player_index].hole.size) {
                    // Direct access to hole score, assumes non-nullable String
                    player_scores[player_index].hole[hole_index] = groupscorecards[player_index].getHoleScore(hole_index)
                } else {
                    // A player whose hole list is shorter than 18 gets the first slots filled. The
                    // rest are logged and skipped.
                    Log.e("LoadPlayerScores", "Hole index out of bounds for player $player_index, hole $hole_index")
                }
            }
        } else {
            // Logs and skips a player whose index is outside either list.
            Log.e("LoadPlayerScores", "Insufficient data for player $player_index")
        }
    }
}


/**
 * Rebuilds every card from player_scores: hole strings, totals, Stableford per hole, holes played
 * and score to par. It then uploads unfinished cards immediately and finished ones on a background
 * coroutine. It mutates the tournamentScorecard objects it is given.
 */
fun updateUserScore(
    player_scores: List<playerscores>,
    groupscorecards: List<tournamentScorecard>,
    numberscorecards: Int,
    courseReference: List<Int>,
    holesHandicap: List<Int>,
    selectedtournamentname: String,
    scviewModel: scoringViewModel)
 {
    // Validate data
    if (groupscorecards.size < numberscorecards || player_scores.size < numberscorecards) {
        // Nothing is written or uploaded when the lists are shorter than the player count.
        Log.e("ERROR", "Insufficient data: groupscorecards=${groupscorecards.size}, player_scores=${player_scores.size}, expected=${numberscorecards}")
        return
    }

    // holeStrokes[p][h] holds parsed strokes per player and hole. totalShots[p] is their sum,
    // starting at 0.
    val holeStrokes = Array(numberscorecards) { IntArray(18) }
    val totalShots = Array(numberscorecards) { 0 }

    // Step 1: Load holes into Hole objects
    var holes = (1..18).map { Hole(number = it, par = 4, strokeIndex = it, 0) }.toMutableList()

    // Step 1 copies every entry, including holes other than the current one, so the cards mirror
    // player_scores exactly. trim drops surrounding spaces before storing.
    for (player_index in 0 until numberscorecards) {
        for (hole_index in 0 until 18) {
            if (player_index < groupscorecards.size && player_index < player_scores.size) {
                groupscorecards[player_index].setHoleScore(hole_index, player_scores[player_index].hole[hole_index].trim())
            }



        }
    }

    // Step 2: Compute scores and total shots, and fill the Hole objects
    for (player_index in 0 until numberscorecards) {
        // The holes list is shared by every player. Each pass overwrites strokes, par and
        // strokeIndex for all 18 holes before that player's Stableford is computed, so the fill
        // must finish before calculateStablefordScorecard runs. A hole that courseReference or
        // holesHandicap does not cover yet keeps the defaults above: par 4, stroke index = hole.
        for (hole_index in 0 until 18) {
            // Reads back the string stored in step 1.
            val holeScore = groupscorecards[player_index].getHoleScore(hole_index)
            // Empty or non-numeric text becomes 0. Zero marks an unplayed hole here, in
            // calculateStablefordScorecard (strokes > 0) and in the played count below, so a typed
            // "0" also counts as unplayed.
            holeStrokes[player_index][hole_index] = holeScore.toIntOrNull() ?: 0
            totalShots[player_index] += holeStrokes[player_index][hole_index]
            // Update Hole object
            holes[hole_index].strokes = holeStrokes[player_index][hole_index]
            // Par per hole comes from courseReference, with 4 as the default when the list is
            // short.
            holes[hole_index].par = courseReference.getOrNull(hole_index) ?: 4
            // Stroke index comes from holesHandicap. When that list is short, the hole number is
            // used, giving 1 to 18 in order.
            holes[hole_index].strokeIndex = holesHandicap.getOrNull(hole_index) ?: (hole_index + 1)
        }

        // Step 3: Calculate Stableford points
        val tourneyhandicap = groupscorecards[player_index].tourneyhandicap ?: "0"
        // The handicap string is parsed and rounded to a whole number. "12.6" gives 13, and an
        // unparsable value gives 0.
        val courseHandicap = tourneyhandicap.toDoubleOrNull()?.roundToInt() ?: 0
        // Returns one result per Hole, so holes always yields 18 entries here and indexes 0 to 17
        // below exist.
        val stablefordResults = calculateStablefordScorecard(courseHandicap, holes)

        // Update tournamentScorecard with Stableford results
        groupscorecards[player_index].apply {
            // Indices map to holes: result 0 is hole 1.
            hole1stableford = stablefordResults[0].stablefordPoints
            hole2stableford = stablefordResults[1].stablefordPoints
            hole3stableford = stablefordResults[2].stablefordPoints
            hole4stableford = stablefordResults[3].stablefordPoints
            hole5stableford = stablefordResults[4].stablefordPoints
            hole6stableford = stablefordResults[5].stablefordPoints
            hole7stableford = stablefordResults[6].stablefordPoints
            hole8stableford = stablefordResults[7].stablefordPoints
            hole9stableford = stablefordResults[8].stablefordPoints
            hole10stableford = stablefordResults[9].stablefordPoints
            hole11stableford = stablefordResults[10].stablefordPoints
            hole12stableford = stablefordResults[11].stablefordPoints
            hole13stableford = stablefordResults[12].stablefordPoints
            hole14stableford = stablefordResults[13].stablefordPoints
            hole15stableford = stablefordResults[14].stablefordPoints
            hole16stableford = stablefordResults[15].stablefordPoints
            hole17stableford = stablefordResults[16].stablefordPoints
            hole18stableford = stablefordResults[17].stablefordPoints
            // The last running total equals the sum of all 18 holes' points.
            stablefordTotal = stablefordResults[17].runningTotal // Total Stableford points
        }
    }

    // update scorecard and upload to database
    var throughholes = 0
    // Step 4 derives progress fields from holeStrokes and uploads cards that are not finished.
    for (player_index in 0 until numberscorecards) {

        // Counts holes with nonzero strokes, whether or not they are consecutive.
        var numberholesplayed: Int = 0
        var scoredPar: Int = 0

        for (hole_index in 0 until 18 ) {
            // Zero here means the string was empty, non-numeric or "0".
            if (holeStrokes[player_index][hole_index] != 0) { // if hole score is not empty
                numberholesplayed += 1
                // Par is summed only over played holes, so score to par covers just those holes.
                // For pars 4, 3, 5 with strokes 5, 3, 6, scoredPar is 12, total is 14 and
                // currentscore is "2".
                scoredPar += courseReference.getOrNull(hole_index) ?: 4
            }
        }

        // throughholes ends up holding the furthest count in the group, so the finished-round
        // block below runs when any player has finished.
        throughholes = max(throughholes, numberholesplayed)
        // once all holes played the currenthole =  #18 not 19 and same for through #holes


        val currenthole = min(numberholesplayed + 1,18) // convert index to hole number and don't exceed 18.
        // Gross strokes so far, stored as text like every other card field.
        val currenttotal = totalShots[player_index].toString()
        val currentscore= totalShots[player_index] - scoredPar
        groupscorecards[player_index].currenttotal = currenttotal
        groupscorecards[player_index].currentscore = currentscore.toString()
        groupscorecards[player_index].currenthole = currenthole.toString()
        // throughhole is the per-player count. The finished-round block checks it against "18".
        groupscorecards[player_index].throughhole = numberholesplayed.toString()

        // update groupscorecards during play if not finished
        if (numberholesplayed < 18)
        {
            // Uploads only cards under 18 holes. The completion callback just logs the outcome.
            scviewModel.uploaduserscorecard(tourneyname = selectedtournamentname, userid = groupscorecards[player_index].uid,
                userscores = groupscorecards[player_index], completion = { success ->
                if (success) {
                    Log.d("UPLOAD CVGA_multiplayerscoring","groupscorecards uploaded successfully")

                } else {
                    Log.d("UPLOAD CVGA_multiplayerscoring","Error uploading groupscorecards")
                }
            })

        }

          }
    // if finished throughhole hole State = 18 then update totalnet totalgross as well.
    if (throughholes == 18) {
        // Starts a new IO scope that is not tied to the screen, so these uploads continue after
        // popBackStack.
        CoroutineScope(Dispatchers.IO).launch {
            // Upload the finished groupscorecards
            for (player_index in 0 until numberscorecards) {
                // Unfinished cards were uploaded in the loop above
                if (groupscorecards[player_index].throughhole != "18") continue

                // Gross comes from currenttotal set above, or 0.0 if that text cannot be parsed.
                val gross = groupscorecards[player_index].currenttotal.toDoubleOrNull() ?: 0.0
                // Net uses the unrounded handicap, unlike the Stableford pass, which rounds it.
                val courseHandicap = groupscorecards[player_index].tourneyhandicap.toDoubleOrNull() ?: 0.0
                // For example, gross 92 with handicap 14.4 gives net 77.6, stored as "77.6".
                val net = gross - courseHandicap

                // Net is formatted to one decimal place. totalgross copies currenttotal unchanged.
                groupscorecards[player_index].totalnet = "%.1f".format(net)
                groupscorecards[player_index].totalgross = groupscorecards[player_index].currenttotal
                // Marks the card complete before it is uploaded.
                groupscorecards[player_index].participation =  "Round Completed"
                // Same upload call as for unfinished cards, now with the totals and the completion
                // marker filled in.
                scviewModel.uploaduserscorecard(
                    tourneyname = selectedtournamentname,
                    userid = groupscorecards[player_index].uid,
                    userscores = groupscorecards[player_index],
                    completion = { success ->
                        if (success) {
                            // Outcome is only logged; a failed upload is not retried here.
                            Log.d("UPLOAD CVGA_multiplayerscoring", "groupscorecards uploaded successfully")
                        } else {
                            Log.d("UPLOAD CVGA_multiplayerscoring", "Error uploading groupscorecards")
                        }
                    })
            } // closes for loop

        }
    } // closes if round 18 holes


} // closes updateUserScore

/// Stableford function //

fun strokesReceived(courseHandicap: Int, strokeIndex: Int): Int {
    // Spreads the handicap over 18 holes. base is the number of strokes every hole gets.
    val base = courseHandicap / 18
    // The remainder strokes go one each to the lowest stroke indexes.
    val remainder = courseHandicap % 18
    // Handicap 22 gives base 1 and remainder 4, so stroke index 1–4 get 2 strokes and the rest get
    // 1. Handicap 10 gives stroke index 1–10 one stroke. With -3, truncating division gives base 0
    // and remainder -3, so no positive stroke index receives a stroke.
    return if (strokeIndex <= remainder) base + 1 else base
}

// Stableford points per hole with a running total; unplayed holes (no strokes) score 0
fun calculateStablefordScorecard(courseHandicap: Int, holes: List<Hole>): List<HoleStablefordResult> {
    // Results are listed in the order of holes, one entry per Hole.
    val results = mutableListOf<HoleStablefordResult>()
    var runningTotal = 0
    for (hole in holes) {
        // Holes with zero strokes score 0 points and leave the running total unchanged.
        val points = if (hole.strokes > 0) {
            // Uses this hole's stroke index and the player's handicap.
            val received = strokesReceived(courseHandicap, hole.strokeIndex)
            stablefordPoints(hole.par, hole.strokes, received)
        } else {
            0
        }
        // Accumulates so each result carries the total through that hole.
        runningTotal += points
        // Stores hole number, points for that hole and the total so far.
        results.add(HoleStablefordResult(hole.number, points, runningTotal))
    }
    return results
}

/**
 * Points come from the net score against par: strokes minus handicap strokes received.
 */
fun stablefordPoints(par: Int, strokes: Int, handicapStrokes: Int): Int {
    // For example, par 4 with 6 strokes and 1 received gives net 5.
    val netScore = strokes - handicapStrokes
    // That gives diff 1, which scores 1 point.
    val diff = netScore - par
    // Each stroke better than par adds one point, starting from 2 for a net par. A net double
    // bogey or worse scores 0.
    return when {
        diff <= -4 -> 6 // Condor or better
        diff == -3 -> 5 // Albatross
        diff == -2 -> 4 // Eagle
        diff == -1 -> 3 // Birdie
        diff == 0 -> 2 // Par
        diff == 1 -> 1 // Bogey
        else -> 0
    }
}




/**
 * Maps a 0-based index onto the hole1 to hole18 fields. Indices outside 0 to 17 return "".
 */
fun tournamentScorecard.getHoleScore(index: Int): String {
    return when (index) {
        0 -> this.hole1
        1 -> this.hole2
        2 -> this.hole3
        3 -> this.hole4
        4 -> this.hole5
        5 -> this.hole6
        6 -> this.hole7
        7 -> this.hole8
        8 -> this.hole9
        9 -> this.hole10
        10 -> this.hole11
        11 -> this.hole12
        12 -> this.hole13
        13 -> this.hole14
        14 -> this.hole15
        15 -> this.hole16
        16 -> this.hole17
        17 -> this.hole18
        else -> ""
    }
}

/**
 * Mirror of getHoleScore for writing. Indices outside 0 to 17 change nothing.
 */
fun tournamentScorecard.setHoleScore(index: Int, value: String) {
    when (index) {
        0 -> this.hole1 = value
        1 -> this.hole2 = value
        2 -> this.hole3 = value
        3 -> this.hole4 = value
        4 -> this.hole5 = value
        5 -> this.hole6 = value
        6 -> this.hole7 = value
        7 -> this.hole8 = value
        8 -> this.hole9 = value
        9 -> this.hole10 = value
        10 -> this.hole11 = value
        11 -> this.hole12 = value
        12 -> this.hole13 = value
        13 -> this.hole14 = value
        14 -> this.hole15 = value
        15 -> this.hole16 = value
        16 -> this.hole17 = value
        17 -> this.hole18 = value
    }
}

/**
 * Top bar title drawn in the font passed in.
 */
@Composable
fun groupScoringEntryTitle(fontFamily: FontFamily) {
    Text(fontFamily = fontFamily, text = "Enter Scores", fontSize = 20.sp)
}

/**
 * Top bar navigation icon for this screen, built from TopBarNavigationIcon.
 */
@Composable
fun groupScoringEntryNavigation(navController: NavController) = TopBarNavigationIcon(navController)
