/*
 * Renders one player's 18-hole golf scorecard screen with Jetpack Compose: a header of player
 * details, then front-nine and back-nine grids of hole numbers, par, strokes and Stableford
 * points. ViewUserGolfScorecard builds an 18-entry par list from the scorecard. A LaunchedEffect
 * passes the scorecard and that list to calculate9holescores, which sums strokes, par and points
 * per nine and hands three triples back through a callback. The callback writes them into
 * remembered state that the grids read, so the grids recompose with the totals once the effect has
 * run. ScoreCardSection draws each grid row and picks its rendering from the row label; the
 * "Score" row marks each hole's strokes against par with circles or squares.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.zaldelio.atlantavaga.R
import com.zaldelio.atlantavaga.ui.home.defaultTextSize
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

/**
 * Shows the scorecard for one player; navController is used only by the top bar's navigation icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewUserGolfScorecard(player: tournamentScorecard, navController: NavController) {
    // Stroke totals per nine and overall start at 0, so the first frame shows 0 in the summary
    // columns until the effect below fills them in.
    val front9 = remember { mutableStateOf(0) }
    val back9 = remember { mutableStateOf(0) }
    val total18 = remember { mutableStateOf(0) }

    // Par sums for each nine and the round, filled by the same callback as the stroke totals.
    val front9par = remember { mutableStateOf(0) }
    val back9par = remember { mutableStateOf(0) }
    val total18par = remember { mutableStateOf(0) }

    // Stableford point sums per nine and overall, also written only by the callback.
    val front9stableford = remember { mutableStateOf(0) }
    val back9stableford = remember { mutableStateOf(0) }
    val totalstableford = remember { mutableStateOf(0) }


    // Par for each hole, with index 0 as hole 1. A null or non-numeric par string falls back to 4,
    // so "3" gives 3 while null or "x" give 4, and the list always holds 18 entries. The
    // subList(0, 9) and subList(9, 18) calls below depend on that count. remember has no key, so a
    // different player passed into the same composition keeps the first player's pars.
    val courseReference = remember {
        mutableStateListOf(
            player.hole1par?.toIntOrNull() ?: 4, player.hole2par?.toIntOrNull() ?: 4,
            player.hole3par?.toIntOrNull() ?: 4, player.hole4par?.toIntOrNull() ?: 4,
            player.hole5par?.toIntOrNull() ?: 4, player.hole6par?.toIntOrNull() ?: 4,
            player.hole7par?.toIntOrNull() ?: 4, player.hole8par?.toIntOrNull() ?: 4,
            player.hole9par?.toIntOrNull() ?: 4, player.hole10par?.toIntOrNull() ?: 4,
            player.hole11par?.toIntOrNull() ?: 4, player.hole12par?.toIntOrNull() ?: 4,
            player.hole13par?.toIntOrNull() ?: 4, player.hole14par?.toIntOrNull() ?: 4,
            player.hole15par?.toIntOrNull() ?: 4, player.hole16par?.toIntOrNull() ?: 4,
            player.hole17par?.toIntOrNull() ?: 4, player.hole18par?.toIntOrNull() ?: 4
        )
    }

    // Rebuilt on every composition; it is used only for the top bar title.
    val family = FontFamily(Font(R.font.moresugarregular, FontWeight.Normal))

    // Keyed on Unit, so the effect runs once when the screen enters composition and totals are not
    // recomputed if player changes later. The callback runs synchronously inside
    // calculate9holescores and assigns all nine state values in one pass.
    LaunchedEffect(Unit) {
        calculate9holescores(player, courseReference) { scores, pars, stablefords ->
            front9.value = scores.first
            back9.value = scores.second
            total18.value = scores.third
            front9par.value = pars.first
            back9par.value = pars.second
            total18par.value = pars.third
            front9stableford.value = stablefords.first
            back9stableford.value = stablefords.second
            totalstableford.value = stablefords.third
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {

                    TopBarTitle(family)
                },
                navigationIcon = {
                    TopBarNavigationIcon(navController)
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues) // Apply the padding from the Scaffold
                .padding(16.dp) ,// Additional padding
            verticalArrangement = Arrangement.spacedBy(8.dp) // Spacing between rows

        ) {
            // Player info rows
            Column(Modifier.fillMaxWidth()) {
                PlayerInfoRow(label = "Name:", value = "${player.firstname} ${player.lastname}")
                PlayerInfoRow(label = "Course:", value = player.coursename)
                // An empty date string is shown as "N/A".
                PlayerInfoRow(label = "Date:", value = player.dateplayed.ifEmpty { "N/A" })

                // currentscore is parsed only to choose a sign, and the raw string is displayed.
                // For example, "3" becomes "+3", "-2" stays "-2", and "0", "" or unparseable text
                // become "E" because they fall back to 0.0.
                val displayScore = player.currentscore.toDoubleOrNull() ?: 0.0
                val formattedScore = when {
                    displayScore > 0 -> "+${player.currentscore}"
                    displayScore < 0 -> player.currentscore
                    else -> "E"
                }

                PlayerInfoRow(label = "Score:", value = formattedScore)
                // Reading front9.value and back9.value here subscribes this composition to the
                // values the effect writes later.
                PlayerInfoRow(label = "Front 9:", value = front9.value.toString())
                PlayerInfoRow(label = "Back 9:", value = back9.value.toString())
                // Gross is shown as the raw string from the scorecard and is not the computed
                // total18.
                PlayerInfoRow(label = "Gross:", value = player.currenttotal)
                // Net is rounded to one decimal: "72" shows as "72.0", and unparseable text shows
                // "0.0". String.format uses the default locale, which decides the decimal
                // separator.
                val formattedNet = player.totalnet.toDoubleOrNull()?.let { "%.1f".format(it) } ?: "0.0"
                PlayerInfoRow(label = "Net:", value = formattedNet)
                // Points come from the scorecard's own stablefordTotal field, not from the sums
                // computed by calculate9holescores.
                PlayerInfoRow(label = "Points:", value = player.stablefordTotal.toString())

            }

            // Scorecard rows
            Spacer(modifier = Modifier.height(8.dp))
            // Each grid row passes ten values: nine holes plus a summary column. "F9" heads the
            // front-nine summary, and the par slice covers holes 1 to 9.
            ScoreCardSection("Hole", listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "F9"), courseReference.subList(0, 9))

            // An empty string is appended so the par row also has ten columns and lines up with
            // the summary column above it.
            ScoreCardSection("Par", courseReference.take(9).map { it.toString() } + "", courseReference.subList(0,9))
            Spacer(modifier = Modifier.height(4.dp))

            // Raw stroke strings for holes 1 to 9, followed by the computed front-nine total. Only
            // the first nine entries get circle or square markers.
            ScoreCardSection("Score", listOf(player.hole1, player.hole2, player.hole3, player.hole4, player.hole5,
                player.hole6, player.hole7, player.hole8, player.hole9, front9.value.toString()),   courseReference.subList(0,9) )

            // A null point value shows as an empty cell, which ScoreCardSection colours grey.
            ScoreCardSection("Points", listOf(player.hole1stableford?.toString() ?: "", player.hole2stableford?.toString() ?: "",
                player.hole3stableford?.toString() ?: "", player.hole4stableford?.toString() ?: "", player.hole5stableford?.toString() ?: "",
                player.hole6stableford?.toString() ?: "", player.hole7stableford?.toString() ?: "", player.hole8stableford?.toString() ?: "",
                player.hole9stableford?.toString() ?: "", front9stableford.value.toString()),   courseReference.subList(0,9) )

            Spacer(modifier = Modifier.height(8.dp))
            // The back nine repeats the same four-row layout for indices 9 to 17, with "B9" as the
            // summary heading.
            ScoreCardSection("Hole", listOf("10", "11", "12", "13", "14", "15", "16", "17", "18", "B9"), courseReference.subList(9, 18)) // Holes 10-18
            // takeLast(9) gives the same holes as subList(9, 18) because courseReference always
            // has 18 entries.
            ScoreCardSection("Par", courseReference.takeLast(9).map { it.toString() } + "", courseReference.subList(9,18))
            Spacer(modifier = Modifier.height(4.dp))
            ScoreCardSection("Score", listOf(player.hole10, player.hole11, player.hole12, player.hole13, player.hole14,
                player.hole15, player.hole16, player.hole17, player.hole18, back9.value.toString()),  courseReference.subList(9,18))

            ScoreCardSection("Points", listOf(player.hole10stableford?.toString() ?: "", player.hole11stableford?.toString() ?: "",
                player.hole12stableford?.toString() ?: "", player.hole13stableford?.toString() ?: "", player.hole14stableford?.toString() ?: "",
                player.hole15stableford?.toString() ?: "", player.hole16stableford?.toString() ?: "", player.hole17stableford?.toString() ?: "",
                player.hole18stableford?.toString() ?: "", back9stableford.value.toString()),  courseReference.subList(9,18))

        }
    }
}

/**
 * Fixed screen title drawn in the font family passed in.
 */
@Composable
private fun TopBarTitle(fontFamily: FontFamily) {
    Text(fontFamily = fontFamily, text = "Player Scorecard", fontSize = 20.sp)
}


/**
 * Only the ratio between the two weights matters to Row, so the label takes a third of the width
 * and the value two thirds. Both texts are left-aligned inside their share.
 */
@Composable
fun PlayerInfoRow(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top

    ) {
        Text(
            text = label,
            modifier = Modifier
                .weight(0.30f)
                .wrapContentWidth(Alignment.Start),
            fontSize = defaultTextSize,
            fontWeight = FontWeight.Bold
        )

        Text(
            text = value,
            modifier = Modifier
                .weight(0.60f)
                .wrapContentWidth(Alignment.Start),
            fontSize = defaultTextSize,
            fontWeight = FontWeight.Bold

        )
    }
}

/**
 * Draws one labelled grid row. The label takes weight 0.20 and each value 0.08, so with ten values
 * the weights add up to 1.0. The label string selects the rendering: "Score" gets par markers,
 * "Par" and "Hole" are bold plain text, and any other label, such as "Points", is plain text
 * without bold.
 */
@Composable
fun ScoreCardSection(label: String, values: List<String>, par: List<Int>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // First column (label)
        Text(
            text = label,
            modifier = Modifier.weight(0.20f),
            fontSize = defaultTextSize,
            fontWeight = FontWeight.Bold
        )

        // Matching is by exact label text, so a label with different spelling or case falls to the
        // else branch.
        when (label) {
            "Score" -> {
                // Non-numeric stroke text counts as 0. A missing par at an index also counts as 0,
                // which can only happen for the summary column, and that column is not compared.
                values.forEachIndexed { index, score ->
                    val scoreNum = score.toIntOrNull() ?: 0
                    val parNum = par.getOrNull(index) ?: 0

                    // Indices 0 to 8 are holes and get a square marker cell. Index 9 is the
                    // summary total, shown as plain text.
                    if (index < 9) {
                        // aspectRatio(1f) keeps the cell square so circles stay round. The cell is
                        // shifted 10 dp left of its slot.
                        Box(
                            modifier = Modifier
                                .weight(0.08f)
                                .aspectRatio(1f)
                                .offset(x = (-10).dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Only draw shapes if score is above 0
                            if (scoreNum > 0) {
                                // The canvas fills the square cell, so shape sizes scale with the
                                // column width.
                                Canvas(modifier = Modifier.matchParentSize()) {
                                    // DrawScope works in pixels, so the outline is 3 px wide
                                    // whatever the screen density.
                                    val strokeWidth = 3f
                                    // Adjust these multipliers to change shape sizes relative to the box
                                    // 0.9f means 90% of the available space
                                    val radius = 0.9f * (size.minDimension / 2)
                                    // For a 40 px cell, the outer radius is 0.9 × 20 = 18, the
                                    // inner radius is 0.7 × 20 = 14, and the square side is 36.
                                    val innerRadius = size.minDimension / 2 * 0.7f
                                    val squareSize = radius * 2

                                    // Centres the square in the cell: (40 − 36) / 2 gives a
                                    // top-left of (2, 2).
                                    val topLeft = Offset((size.width - squareSize) / 2, (size.height - squareSize) / 2)

                                    // The branch order matters. Anything under par − 1 is also
                                    // under par, so eagle is tested before birdie, and the same
                                    // holds for double bogey before bogey. With par 4: 2 draws two
                                    // circles, 3 one circle, 4 nothing, 5 one square, and 6 or
                                    // more two squares.
                                    when {
                                        // Eagle or better (double circle)
                                        scoreNum < parNum - 1 -> {
                                            // drawCircle centres on the canvas by default, so both
                                            // rings are concentric.
                                            drawCircle(color = Color.Red, radius = radius, style = Stroke(width = strokeWidth))
                                            drawCircle(color = Color.Red, radius = innerRadius, style = Stroke(width = strokeWidth))
                                        }
                                        // Birdie (single circle)
                                        scoreNum < parNum -> {
                                            drawCircle(color = Color.Red, radius = radius, style = Stroke(width = strokeWidth))
                                        }
                                        // Double bogey or worse (double square)
                                        scoreNum > parNum + 1 -> {
                                            drawRect(
                                                color = Color.Black,
                                                topLeft = topLeft,
                                                size = Size(squareSize, squareSize),
                                                style = Stroke(width = strokeWidth)
                                            )
                                            // The inner square is inset 15% of the side on every
                                            // edge: for a side of 36, the inset is 5.4 and the
                                            // inner side is 25.2.
                                            val innerInset = squareSize * 0.15f
                                            drawRect(
                                                color = Color.Black,
                                                topLeft = Offset(topLeft.x + innerInset, topLeft.y + innerInset),
                                                size = Size(squareSize - (innerInset * 2), squareSize - (innerInset * 2)),
                                                style = Stroke(width = strokeWidth)
                                            )
                                        }
                                        // Bogey (single square)
                                        scoreNum > parNum -> {
                                            drawRect(
                                                color = Color.Black,
                                                topLeft = topLeft,
                                                size = Size(squareSize, squareSize),
                                                style = Stroke(width = strokeWidth)
                                            )
                                        }
                                    }
                                }

                                Text(
                                    text = if (scoreNum == 0) "" else scoreNum.toString(), // Empty text if score is 0
                                    color = if (scoreNum == 0) Color.Gray else Color.Black,
                                    fontSize = defaultTextSize,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    } else {
                        // The summary total is grey when it is "0" or empty, for example before
                        // the effect has run.
                        Text(
                            text = score,
                            modifier = Modifier.weight(0.08f),
                            color = if (score == "0" || score.isEmpty()) Color.Gray else Color.Black,
                            fontSize = defaultTextSize,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            "Par", "Hole" -> {
                // Hole numbers and par values are bold plain text, with empty or "0" entries
                // greyed.
                values.forEach { score ->
                    Text(
                        text = score,
                        modifier = Modifier.weight(0.08f),
                        color = if (score == "0" || score.isEmpty()) Color.Gray else Color.Black,
                        fontSize = defaultTextSize,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            else -> {
                // The fallback branch, used by "Points", uses normal weight, which sets it apart
                // from the bold rows.
                values.forEach { score ->
                    Text(
                        text = score,
                        modifier = Modifier.weight(0.08f),
                        color = if (score == "0" || score.isEmpty()) Color.Gray else Color.Black,
                        fontSize = defaultTextSize
                    )
                }
            }
        }
    }
}



/**
 * Computes per-nine and total sums for strokes, par and Stableford points, then reports them
 * through updateScores exactly once, synchronously. courseReference needs at least 18 entries, or
 * subList throws. Non-numeric stroke strings count as 0, so holes 1 to 9 with strokes
 * 4,5,3,4,"",4,5,3,4 sum to 32.
 */
fun calculate9holescores(
    playerscores: tournamentScorecard,
    courseReference: List<Int>,
    updateScores: (Triple<Int, Int, Int>, Triple<Int, Int, Int>, Triple<Int, Int, Int>) -> Unit
) {
    val front9Score = listOf(playerscores.hole1, playerscores.hole2, playerscores.hole3, playerscores.hole4, playerscores.hole5,
        playerscores.hole6, playerscores.hole7, playerscores.hole8, playerscores.hole9).sumOf { it.toIntOrNull() ?: 0 }

    val back9Score = listOf(playerscores.hole10, playerscores.hole11, playerscores.hole12, playerscores.hole13, playerscores.hole14,
        playerscores.hole15, playerscores.hole16, playerscores.hole17, playerscores.hole18).sumOf { it.toIntOrNull() ?: 0 }

    // Derived from the two nines, so a blank hole lowers the total the same way it lowers its
    // nine.
    val total18Score = front9Score + back9Score

    // Par sums come straight from the course list. For example, nine holes all at the default 4
    // give 36, and 72 for the round.
    val front9Par = courseReference.subList(0, 9).sum()
    val back9Par = courseReference.subList(9, 18).sum()
    val total18Par = front9Par + back9Par


    // All 18 point values in hole order, with null mapped to 0 so the sums below skip unscored
    // holes.
    val stableford = listOf(playerscores.hole1stableford, playerscores.hole2stableford,
            playerscores.hole3stableford, playerscores.hole4stableford, playerscores.hole5stableford,
            playerscores.hole6stableford, playerscores.hole7stableford, playerscores.hole8stableford,
        playerscores.hole9stableford, playerscores.hole10stableford, playerscores.hole11stableford,
        playerscores.hole12stableford, playerscores.hole13stableford, playerscores.hole14stableford,
        playerscores.hole15stableford, playerscores.hole16stableford, playerscores.hole17stableford,
        playerscores.hole18stableford).map{ it ?: 0 }

    // take(9) and drop(9) split the 18-item list into holes 1 to 9 and holes 10 to 18.
    val front9stableford = stableford.take(9).sum()
    val back9stableford = stableford.drop(9).sum()
    val totalstableford = stableford.sum()


    // Each triple is ordered front nine, back nine, total, and the caller reads them through
    // first, second and third in that order.
    updateScores(
        Triple(front9Score, back9Score, total18Score),
        Triple(front9Par, back9Par, total18Par),
        Triple(front9stableford, back9stableford, totalstableford)
    )
}
