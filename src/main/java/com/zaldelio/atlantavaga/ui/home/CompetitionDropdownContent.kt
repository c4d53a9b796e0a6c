/*
 * Builds one dropdown menu item per competition. When a real competition is clicked, it copies
 * that competition's 18 hole values and 18 hole handicaps into arrays owned by the caller and
 * hands them, with the competition, to the scoring view model. It then starts a scorecard fetch
 * and a real-time score listener. Finally it resets the shared start/stop label, observer, round
 * and color states that the rest of the screen reads. The class keeps no state of its own, and
 * both arrays must hold at least 18 elements or the click throws an index error.
 */
package com.zaldelio.atlantavaga.ui.home

import android.util.Log
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.Competition
import com.zaldelio.atlantavaga.viewmodel.scoringViewModel

// Dropdown menu items listing the available competitions; selecting one loads its course data and resets the scoring UI state.
internal class CompetitionDropdownContent(
    private val availableCompetitions: State<List<Competition>>,
    private val courseReference: IntArray,
    private val holeHandicap: IntArray,
    private val viewModel: scoringViewModel,
    private val selectedTournamentId: MutableState<String>,
    private val tournamentGolfCourse: MutableState<String>,
    private val selectedCompetition: State<Competition?>,
    private val startLabel: MutableState<String>,
    private val stopLabel: MutableState<String>,
    private val stopScoring: MutableState<Boolean>,
    private val activeTextColor: Color,
    private val activeBackgroundColor: Color,
    private val inactiveBackgroundColor: Color,
    private val selectedTournament: MutableState<String>,
    private val competitionSelected: MutableState<Boolean>,
    private val leaderboardForegroundColor: MutableState<Color>,
    private val multiplayerActiveScoringText: MutableState<Color>,
    private val multiplayerActiveScoringBackground: MutableState<Color>,
    private val startButtonBackgroundColor: MutableState<Color>,
    private val startButtonTextColor: MutableState<Color>,
    private val stopButtonBackgroundColor: MutableState<Color>,
    private val stopButtonTextColor: MutableState<Color>,
    private val observerFlag: MutableState<Boolean>,
    private val roundCompleted: MutableState<Boolean>,
    private val expanded: MutableState<Boolean>,
    private val textSize: TextUnit
) {
    /**
     * Called from the dropdown's column content; the scope parameter is passed in but not read
     * here.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
            // Reading the list through State makes the menu recompose when the caller replaces it.
            // A click on the placeholder entry or a blank name skips all the loading below and
            // only closes the menu.
            availableCompetitions.value.forEach { competition ->
                DropdownMenuItem(
                    onClick = {
                        // ✅ Only allow selection if not placeholder
                        if (competition.tournamentname != "Select available tournaments" && competition.tournamentname.isNotBlank()) {
                            // ✅ Hole references
                            courseReference[0] = competition.hole1.toIntOrNull() ?: 4
                            // Each hole value that is missing or not a whole number falls back to
                            // 4. For example, hole2 "5" gives 5, while "" or "5.5" gives 4.
                            courseReference[1] = competition.hole2.toIntOrNull() ?: 4
                            courseReference[2] = competition.hole3.toIntOrNull() ?: 4
                            courseReference[3] = competition.hole4.toIntOrNull() ?: 4
                            courseReference[4] = competition.hole5.toIntOrNull() ?: 4
                            courseReference[5] = competition.hole6.toIntOrNull() ?: 4
                            courseReference[6] = competition.hole7.toIntOrNull() ?: 4
                            courseReference[7] = competition.hole8.toIntOrNull() ?: 4
                            courseReference[8] = competition.hole9.toIntOrNull() ?: 4
                            courseReference[9] = competition.hole10.toIntOrNull() ?: 4
                            courseReference[10] = competition.hole11.toIntOrNull() ?: 4
                            courseReference[11] = competition.hole12.toIntOrNull() ?: 4
                            courseReference[12] = competition.hole13.toIntOrNull() ?: 4
                            courseReference[13] = competition.hole14.toIntOrNull() ?: 4
                            courseReference[14] = competition.hole15.toIntOrNull() ?: 4
                            courseReference[15] = competition.hole16.toIntOrNull() ?: 4
                            courseReference[16] = competition.hole17.toIntOrNull() ?: 4
                            courseReference[17] = competition.hole18.toIntOrNull() ?: 4

                            // Handicaps are nullable strings. A null or non-numeric value falls
                            // back to the hole's own number, so a competition with no handicap
                            // data yields 1, 2, … 18 in hole order.
                            holeHandicap[0] = competition.hole1handicap?.toIntOrNull() ?: 1
                            holeHandicap[1] = competition.hole2handicap?.toIntOrNull() ?: 2
                            holeHandicap[2] = competition.hole3handicap?.toIntOrNull() ?: 3
                            holeHandicap[3] = competition.hole4handicap?.toIntOrNull() ?: 4
                            holeHandicap[4] = competition.hole5handicap?.toIntOrNull() ?: 5
                            holeHandicap[5] = competition.hole6handicap?.toIntOrNull() ?: 6
                            holeHandicap[6] = competition.hole7handicap?.toIntOrNull() ?: 7
                            holeHandicap[7] = competition.hole8handicap?.toIntOrNull() ?: 8
                            holeHandicap[8] = competition.hole9handicap?.toIntOrNull() ?: 9
                            holeHandicap[9] = competition.hole10handicap?.toIntOrNull() ?: 10
                            holeHandicap[10] = competition.hole11handicap?.toIntOrNull() ?: 11
                            holeHandicap[11] = competition.hole12handicap?.toIntOrNull() ?: 12
                            holeHandicap[12] = competition.hole13handicap?.toIntOrNull() ?: 13
                            holeHandicap[13] = competition.hole14handicap?.toIntOrNull() ?: 14
                            holeHandicap[14] = competition.hole15handicap?.toIntOrNull() ?: 15
                            holeHandicap[15] = competition.hole16handicap?.toIntOrNull() ?: 16
                            holeHandicap[16] = competition.hole17handicap?.toIntOrNull() ?: 17
                            holeHandicap[17] = competition.hole18handicap?.toIntOrNull() ?: 18

                            // ✅ LogCat for debugging
                            Log.d("CVGA_scoring ", "courseReference ${courseReference[0]}")

                            // ✅ Send references to ViewModel
                            viewModel.setselectedcompetition(competition)
                            // Both arrays were filled in place before these calls, so the caller's
                            // arrays also keep this competition's values after the click.
                            viewModel.setcourseReference(courseReference)
                            viewModel.setholesHandicap(holeHandicap)

                            // ✅ Update UI state
                            selectedTournament.value = competition.tournamentname

                            // The uid and golf course are stored alongside the name, so later
                            // screens can tell apart competitions that share a display name.
                            selectedTournamentId.value = competition.uid
                            tournamentGolfCourse.value = competition.tournamentgolfcourse

                            // The fetch and the listener are keyed by tournament name, not uid,
                            // together with the logged-in user's first and last name. The result
                            // is only logged; nothing in this menu waits for it.
                            viewModel.fetchAllplayerscorecards(
                                competition.tournamentname,
                                LoggedInUser.firstname,
                                LoggedInUser.lastname
                            ) { success, error ->
                                if (success) {
                                    // Reads selectedCompetition at callback time, which may not
                                    // yet reflect the competition just clicked.
                                    Log.d(
                                        "CVGA_scoring",
                                        "Competition selected: ${selectedCompetition.value}, All Players' scorecards successfully retrieved!"
                                    )
                                } else {
                                    // A failure with a null error message is logged as "Unknown
                                    // error".
                                    Log.e(
                                        "CVGA_scoring",
                                        "❌ Error: ${error ?: "Unknown error"}"
                                    )
                                }
                            }

                            // Started on every real selection, right after the one-off fetch, so
                            // scores keep arriving after the initial load.
                            viewModel.startlisteningforAllplayersScoresRT(competition.tournamentname)
                            // Set only on the real-competition path, so choosing the placeholder
                            // never marks a competition as selected.
                            competitionSelected.value = true

                            // Default look for a signed-in scorer: the leaderboard text turns
                            // black.
                            leaderboardForegroundColor.value = Color.Black
                            // The multiplayer scoring text and background are drawn at 40% alpha,
                            // a dimmed version of the active colors. For example, an opaque active
                            // color becomes alpha 0.4.
                            multiplayerActiveScoringText.value = activeTextColor.copy(alpha = 0.4f)
                            multiplayerActiveScoringBackground.value = activeBackgroundColor.copy(alpha = 0.4f)
                            // Start and stop buttons both get the full active colors, so either
                            // mode can be chosen next.
                            startButtonBackgroundColor.value = activeBackgroundColor
                            startButtonTextColor.value = activeTextColor
                            stopButtonBackgroundColor.value = activeBackgroundColor
                            stopButtonTextColor.value = activeTextColor
                            // The labels offer the two modes a signed-in user picks between.
                            startLabel.value = "Official Scorer"
                            stopLabel.value = "Observer Mode"
                            // The observer, round-completed and stop flags are cleared, so state
                            // from a previously chosen competition does not carry into this one.
                            observerFlag.value = false
                            roundCompleted.value = false
                            stopScoring.value = false

                            // Tee group and login status are read only for the log line below.
                            val teegroup = viewModel.teegroup.value
                            val isUserAlreadyLoggedIn = LoggedInUser.isuseralreadyloggedIn
                            Log.d(
                                "CVGA_scoring",
                                "teegroup: $teegroup, LoggedIn? $isUserAlreadyLoggedIn"
                            )

                            // Guests can only observe
                            if (!LoggedInUser.isuseralreadyloggedIn) {
                                // This branch runs after the defaults above and overrides them.
                                // Moving it earlier would let those defaults undo the guest
                                // settings.
                                observerFlag.value = true
                                // With an empty label and the inactive background, the start
                                // (scorer) button shows as unavailable to guests.
                                startLabel.value = ""
                                startButtonBackgroundColor.value = inactiveBackgroundColor
                                // The stop/observer button stays active, since observing is the
                                // one mode guests keep.
                                stopButtonBackgroundColor.value = activeBackgroundColor
                            }
                        }
                        expanded.value = false
                    },
                    content = { CompetitionMenuItemContent(competition, textSize)(this) }
                )
            }
    }
}

// One competition's menu item: its tournament name.
internal fun CompetitionMenuItemContent(competition: Competition, textSize: TextUnit): @Composable RowScope.() -> Unit = {
    Text(text = competition.tournamentname, fontSize = textSize)
}
