/*
 * Renders the two action buttons of the live-scoring alert and applies the chosen action to state
 * that the caller owns. The class receives MutableState holders rather than plain values, so each
 * click handler reads and writes their current contents, and every composable observing them
 * recomposes. The primary button branches on the stop label's text. "Cancel Round" deletes the
 * group's cards and resets the screen through the top-level helpers, while "Save & Exit" uploads
 * the cards and marks the round completed. The secondary button resumes scoring, and both buttons
 * close the alert by clearing showingAlert.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.zaldelio.atlantavaga.viewmodel.scoringViewModel
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

/**
 * Holds references to state objects owned by the caller, so writes made by the click handlers are
 * seen by any composable reading the same holders.
 */
internal class LiveScoringColumnContent(
    private val stopLabel: MutableState<String>,
    private val numScoreCards: State<Int>,
    private val groupScorecards: List<tournamentScorecard>,
    private val scViewModel: scoringViewModel,
    private val stopScoring: MutableState<Boolean>,
    private val startLabel: MutableState<String>,
    private val activeTextColor: Color,
    private val activeBackgroundColor: Color,
    private val selectedTournament: MutableState<String>,
    private val competitionSelected: MutableState<Boolean>,
    private val showingAlert: MutableState<Boolean>,
    private val startButtonBackgroundColor: MutableState<Color>,
    private val stopButtonBackgroundColor: MutableState<Color>,
    private val startButtonTextColor: MutableState<Color>,
    private val stopButtonTextColor: MutableState<Color>,
    private val multiplayerButtonLabel: MutableState<String>,
    private val multiplayerActiveScoringText: MutableState<Color>,
    private val multiplayerActiveScoringBackground: MutableState<Color>,
    private val leaderboardForegroundColor: MutableState<Color>,
    private val totalScore: MutableState<List<Int>>,
    private val scoreFromPar: MutableState<List<Int>>,
    private val holesCompletedSoFar: MutableState<Int>,
    private val score: MutableState<String>,
    private val hole: MutableState<Int>,
    private val scoreChanged: MutableState<Boolean>,
    private val textSize: TextUnit,
    private val primaryButtonText: MutableState<String>,
    private val inactiveBackgroundColor: Color,
    private val secondaryButtonText: MutableState<String>
) {
    // Must run inside composition; the column stacks a divider, the primary button, a spacer,
    // another divider and the secondary button, and SpaceBetween spreads them out when the column
    // is taller than its content.
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            androidx.compose.material.Divider(
                modifier = Modifier.padding(vertical = 8.dp),
                color = androidx.compose.ui.graphics.Color.Black,
                thickness = 2.dp,
                startIndent = 0.dp
            )
            // The lambda captures the state holders rather than their values, so the handler reads
            // each value as it is at the moment of the tap, not at composition.
            TextButton(
                onClick = {
                    onPrimaryClick(
                        activeTextColor, activeBackgroundColor, scViewModel, stopLabel, groupScorecards,
                        numScoreCards, selectedTournament, stopScoring, competitionSelected,
                        showingAlert, startLabel, startButtonBackgroundColor, stopButtonBackgroundColor,
                        startButtonTextColor, stopButtonTextColor, multiplayerButtonLabel,
                        multiplayerActiveScoringText, multiplayerActiveScoringBackground,
                        leaderboardForegroundColor, totalScore, scoreFromPar, holesCompletedSoFar,
                        score, hole, scoreChanged
                    )
                }
            ) {
                // Builds the label content and invokes it at once, with this button's row scope as
                // the receiver.
                LiveScoringPrimaryTextButtonContent(textSize, primaryButtonText)(this)
            }
            Spacer(modifier = Modifier.height(8.dp))
            androidx.compose.material.Divider(
                modifier = Modifier.padding(vertical = 8.dp),
                color = androidx.compose.ui.graphics.Color.Black,
                thickness = 2.dp,
                startIndent = 0.dp
            )
            TextButton(
                onClick = {
                    onSecondaryClick(
                        scViewModel, activeBackgroundColor, activeTextColor, inactiveBackgroundColor,
                        stopScoring, startButtonBackgroundColor, startButtonTextColor,
                        stopButtonBackgroundColor, startLabel, stopLabel,
                        multiplayerActiveScoringText, multiplayerActiveScoringBackground, showingAlert
                    )
                }
            ) {
                // Follows the same pattern as the primary label, fed by secondaryButtonText.
                LiveScoringSecondaryTextButtonContent(textSize, secondaryButtonText)(this)
            }
        }
    }

    // Cancels the round or saves it, depending on the current stop label, then closes the alert.
    private fun onPrimaryClick(
        activeTextColor: Color,
        activeBackgroundColor: Color,
        scViewModel: scoringViewModel,
        stopLabel: MutableState<String>,
        groupScorecards: List<tournamentScorecard>,
        numScoreCards: State<Int>,
        selectedTournament: MutableState<String>,
        stopScoring: MutableState<Boolean>,
        competitionSelected: MutableState<Boolean>,
        showingAlert: MutableState<Boolean>,
        startLabel: MutableState<String>,
        startButtonBackgroundColor: MutableState<Color>,
        stopButtonBackgroundColor: MutableState<Color>,
        startButtonTextColor: MutableState<Color>,
        stopButtonTextColor: MutableState<Color>,
        multiplayerButtonLabel: MutableState<String>,
        multiplayerActiveScoringText: MutableState<Color>,
        multiplayerActiveScoringBackground: MutableState<Color>,
        leaderboardForegroundColor: MutableState<Color>,
        totalScore: MutableState<List<Int>>,
        scoreFromPar: MutableState<List<Int>>,
        holesCompletedSoFar: MutableState<Int>,
        score: MutableState<String>,
        hole: MutableState<Int>,
        scoreChanged: MutableState<Boolean>
    ) {
        // Only these two labels trigger work; any other label, such as "Pause" or "Observer Mode",
        // falls through to simply closing the alert.
        if (stopLabel.value == "Cancel Round") {
            // Must run before the reset below, which overwrites selectedTournament with its
            // placeholder text; if the order were reversed, the deletes would target that
            // placeholder instead of the tournament.
            resetgroupscorecards(groupScorecards, scViewModel, numScoreCards, selectedTournament)
            resetscoringparameters(
                scViewModel, activeBackgroundColor, stopScoring, competitionSelected, showingAlert,
                startLabel, stopLabel, startButtonBackgroundColor, stopButtonBackgroundColor,
                startButtonTextColor, stopButtonTextColor, multiplayerButtonLabel, selectedTournament,
                multiplayerActiveScoringText, multiplayerActiveScoringBackground, leaderboardForegroundColor,
                totalScore, scoreFromPar, holesCompletedSoFar, score, hole, scoreChanged
            )
        }
        // The label is read again after the cancel branch, and that branch leaves it as "Observer
        // Mode", so a single click runs at most one of the two branches.
        if (stopLabel.value == "Save & Exit") {
            // Alpha 0.4 dims the multiplayer and stop controls; copy keeps the red, green and blue
            // channels and changes only the alpha.
            multiplayerActiveScoringText.value = activeTextColor.copy(alpha = 0.4f)
            multiplayerActiveScoringBackground.value = activeBackgroundColor.copy(alpha = 0.4f)
            stopButtonTextColor.value = activeTextColor.copy(alpha = 0.4f)
            stopButtonBackgroundColor.value = activeBackgroundColor.copy(alpha = 0.4f)
            startLabel.value = "Group Scorecard"
            stopLabel.value = "Completed"
            // selectedTournament is not changed in this branch, so the uploads go to the
            // tournament that is still selected.
            saveround(selectedTournament, groupScorecards, scViewModel, numScoreCards)
            // Scoring is switched off only after every upload call has been made.
            scViewModel.setstartscoring(false)
        }
        // Runs for every label; after a cancel it repeats the clear already done by the reset.
        showingAlert.value = false
    }

    // Resumes scoring; a pending "Cancel Round" turns back into "Pause".
    private fun onSecondaryClick(
        scViewModel: scoringViewModel,
        activeBackgroundColor: Color,
        activeTextColor: Color,
        inactiveBackgroundColor: Color,
        stopScoring: MutableState<Boolean>,
        startButtonBackgroundColor: MutableState<Color>,
        startButtonTextColor: MutableState<Color>,
        stopButtonBackgroundColor: MutableState<Color>,
        startLabel: MutableState<String>,
        stopLabel: MutableState<String>,
        multiplayerActiveScoringText: MutableState<Color>,
        multiplayerActiveScoringBackground: MutableState<Color>,
        showingAlert: MutableState<Boolean>
    ) {
        // Turns scoring back on, both in the view model and in the local flag, and gives the start
        // and stop buttons the active colors.
        scViewModel.setstartscoring(true)
        stopScoring.value = false
        startButtonBackgroundColor.value = activeBackgroundColor
        startButtonTextColor.value = activeTextColor
        stopButtonBackgroundColor.value = activeBackgroundColor
        // The start label reads "Continue" whether or not the stop label was "Cancel Round".
        startLabel.value = "Continue"
        // A pending cancel is undone: the stop label returns to "Pause" and the multiplayer
        // control goes back to full alpha. The start button colors set just above are overwritten
        // with inactiveBackgroundColor for both background and text.
        if (stopLabel.value == "Cancel Round") {
            stopLabel.value = "Pause"
            multiplayerActiveScoringText.value = activeTextColor
            multiplayerActiveScoringBackground.value = activeBackgroundColor
            startButtonBackgroundColor.value = inactiveBackgroundColor
            startButtonTextColor.value = inactiveBackgroundColor
        }
        // Closes the alert whatever the stop label was.
        showingAlert.value = false
    }
}

// Cancel Round: removes the group's scorecards of this round from the tournament.
internal fun resetgroupscorecards(
    groupScorecards: List<tournamentScorecard>,
    scViewModel: scoringViewModel,
    numScoreCards: State<Int>,
    selectedTournament: MutableState<String>
) {
    // Runs numScoreCards.value times, so a count of zero makes no calls. A count larger than
    // groupScorecards.size throws IndexOutOfBoundsException partway through, after some cards have
    // already been deleted.
    for (i in 0 until numScoreCards.value) {
        // Each card is removed by its uid from the tournament named by selectedTournament's value,
        // which is read again on every pass.
        scViewModel.deleteuserscorecard(selectedTournament.value, groupScorecards[i].uid)
    }
}

// Puts the screen back in its starting state: scoring off, no tournament picked, dimmed buttons.
internal fun resetscoringparameters(
    scViewModel: scoringViewModel,
    activeBackgroundColor: Color,
    stopScoring: MutableState<Boolean>,
    competitionSelected: MutableState<Boolean>,
    showingAlert: MutableState<Boolean>,
    startLabel: MutableState<String>,
    stopLabel: MutableState<String>,
    startButtonBackgroundColor: MutableState<Color>,
    stopButtonBackgroundColor: MutableState<Color>,
    startButtonTextColor: MutableState<Color>,
    stopButtonTextColor: MutableState<Color>,
    multiplayerButtonLabel: MutableState<String>,
    selectedTournament: MutableState<String>,
    multiplayerActiveScoringText: MutableState<Color>,
    multiplayerActiveScoringBackground: MutableState<Color>,
    leaderboardForegroundColor: MutableState<Color>,
    totalScore: MutableState<List<Int>>,
    scoreFromPar: MutableState<List<Int>>,
    holesCompletedSoFar: MutableState<Int>,
    score: MutableState<String>,
    hole: MutableState<Int>,
    scoreChanged: MutableState<Boolean>
) {
    // Turns scoring off both in the view model and in the local stopScoring flag.
    scViewModel.setstartscoring(false)
    stopScoring.value = true
    competitionSelected.value = false
    showingAlert.value = false
    // These labels match neither branch of onPrimaryClick, so a later primary tap only closes the
    // alert until the labels change again.
    startLabel.value = "Official Scorer"
    stopLabel.value = "Observer Mode"
    // The buttons are dimmed to 0.4 alpha rather than hidden.
    startButtonBackgroundColor.value = activeBackgroundColor.copy(alpha = 0.4f)
    stopButtonBackgroundColor.value = activeBackgroundColor.copy(alpha = 0.4f)
    startButtonTextColor.value = Color.White.copy(alpha = 0.4f)
    stopButtonTextColor.value = Color.White.copy(alpha = 0.4f)
    multiplayerButtonLabel.value = "Enter Scores"
    selectedTournament.value = "Select available tournaments"
    multiplayerActiveScoringText.value = Color.White.copy(alpha = 0.4f)
    multiplayerActiveScoringBackground.value = activeBackgroundColor.copy(alpha = 0.4f)
    // Alpha 0 makes the leaderboard foreground fully transparent.
    leaderboardForegroundColor.value = Color.White.copy(alpha = 0f)
    // totalScore and scoreFromPar become four-entry lists of zeros; holesCompletedSoFar and hole
    // restart at 1, not 0, the score text is emptied and scoreChanged is cleared.
    totalScore.value = listOf(0, 0, 0, 0)
    scoreFromPar.value = listOf(0, 0, 0, 0)
    holesCompletedSoFar.value = 1
    score.value = ""
    hole.value = 1
    scoreChanged.value = false
}

// Save & Exit: uploads the group's finished scorecards; the upload results are ignored.
internal fun saveround(
    selectedTournament: MutableState<String>,
    groupScorecards: List<tournamentScorecard>,
    scViewModel: scoringViewModel,
    numScoreCards: State<Int>
) {
    // Uses the same count and index rule as the delete loop, so groupScorecards needs at least
    // numScoreCards.value entries.
    for (i in 0 until numScoreCards.value) {
        // Sends each card under its own uid to the tournament named by selectedTournament's
        // current value.
        scViewModel.uploaduserscorecard(selectedTournament.value, groupScorecards[i].uid, groupScorecards[i]) { }
    }
}
