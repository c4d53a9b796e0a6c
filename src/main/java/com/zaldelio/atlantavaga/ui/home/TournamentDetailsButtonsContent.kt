/*
 * Renders a full-width column of two transparent buttons between black dividers. The first button
 * closes the alert through showingAlertState and then flips registration. If isRegisteredState is
 * true, it resets the prompt texts and asks the view model to deregister by tournament name.
 * Otherwise it sets the registered texts and sends walking, skins, date, course and team name for
 * registration. The second button only closes the alert. Texts go into caller-owned MutableState
 * objects, so readers recompose; isRegisteredState itself is never changed here.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.tournamentdetailsViewmodel

/**
 * Holds caller-owned state holders; it reads the Boolean states and writes the text and alert
 * states, so they must be the same objects the displaying screen observes.
 */
class TournamentDetailsButtonsContent(
    private val isRegisteredState: State<Boolean>,
    private val viewModel: tournamentdetailsViewmodel,
    private val isWalkingState: State<Boolean>,
    private val isPlayingSkinsState: State<Boolean>,
    private val tournamentNameState: MutableState<String>,
    private val tournamentDateState: MutableState<String>,
    private val tournamentGolfCourseState: MutableState<String>,
    private val showingAlertState: MutableState<Boolean>,
    private val registerForTournamentTextState: MutableState<String>,
    private val registerButtonTextState: MutableState<String>,
    private val textSize: TextUnit,
    private val alertTextState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Divider(modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp), thickness = 2.dp, color =
                Color.Black)
            Button(
                onClick = {
                    onRegisterClick()
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(0.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                )
            ) {
                // The label is drawn from alertTextState rather than a fixed string, so its
                // wording is whatever the caller last stored there.
                AlertTextLabel(textSize, alertTextState)
            }
            Spacer(modifier = Modifier.height(8.dp))
            Divider(modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp), thickness = 2.dp, color =
                Color.Black)
            // Dismisses the alert without touching registration or any text state.
            Button(modifier = Modifier.fillMaxWidth(), onClick = {
                showingAlertState.value = false
            }, shape = RoundedCornerShape(0.dp), colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent
            )
            ) {
                DeregisterButtonLabel(textSize)
            }
        }
    }

    // Closes the alert and toggles the user's registration for the tournament.
    private fun onRegisterClick() {
        showingAlertState.value = false
        // Branches on the state before this click: registered means this click deregisters.
        if (isRegisteredState.value) {
            registerForTournamentTextState.value = "Click Button to Register"
            registerButtonTextState.value = "Register"
            // Deregistration is keyed only by tournament name; date, course and team are not sent.
            viewModel.deregisterfromtourney(tournamentNameState.value)
        } else {
            registerForTournamentTextState.value = "You're Registered to Play"
            registerButtonTextState.value = "De-Register"
            var tempwalking: String
            var tempskins: String
            // The Boolean choices become the strings the view model takes, e.g. walking true and
            // skins false give "Walking" and "No".
            if (isWalkingState.value) {
                tempwalking = "Walking"
            } else {
                tempwalking = "Riding"
            }
            if (isPlayingSkinsState.value) {
                tempskins = "Yes"
            } else {
                tempskins = "No"
            }
            var tournamentname = tournamentNameState.value
            var tournamentDate = tournamentDateState.value
            var tournamentGolfCourse = tournamentGolfCourseState.value
            // Team name comes from the global LoggedInUser, not from constructor state.
            var teamname = LoggedInUser.teamname
            // The fourth argument is always passed as an empty string.
            viewModel.registerfortourney(tournamentname, tempwalking, tempskins, "", tournamentDate, tournamentGolfCourse, teamname)
        }
    }
}
