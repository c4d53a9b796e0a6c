/*
 * Lays out the confirm-or-cancel choices of a tournament registration prompt as two full-width,
 * transparent, square-cornered buttons separated by black dividers. Through handleRegisterClick,
 * the first button closes the prompt and switches registerForTournamentText and registerButtonText
 * to the opposite state. It then asks tournamentdetailsViewmodel to register or deregister, using
 * the tournament fields held in the states passed in. The second button only closes the prompt.
 * All shared state comes from the caller as State or MutableState holders, so the texts written
 * here reach whichever composables read those holders.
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.tournamentdetailsViewmodel

@Composable
fun TournamentDetailsActions(
    isRegistered: State<Boolean>,
    tdviewModel: tournamentdetailsViewmodel,
    isWalking: State<Boolean>,
    isPlayingSkins: State<Boolean>,
    tournamentName: MutableState<String>,
    tournamentDate: MutableState<String>,
    tournamentGolfCourse: MutableState<String>,
    showingAlert: MutableState<Boolean>,
    registerForTournamentText: MutableState<String>,
    registerButtonText: MutableState<String>,
    textSize: TextUnit,
    alertText: MutableState<String>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(
            modifier = Modifier.padding(vertical = 8.dp),
            thickness = 2.dp,
            color = Color.Black
        )
        
        // Cache the onClick lambda to prevent recomposition
        val onRegisterClick = remember(isRegistered, tdviewModel, isWalking, isPlayingSkins) {
            {
                // The holders themselves are captured, so their values are read when the button is
                // clicked, not when the lambda is built.
                handleRegisterClick(
                    tdviewModel, tournamentName, tournamentDate, tournamentGolfCourse,
                    showingAlert, isRegistered, registerForTournamentText, registerButtonText, isWalking, isPlayingSkins
                )
            }
        }
        
        // Although the click changes registration, this button's caption is alertText, not
        // registerButtonText.
        Button(
            onClick = onRegisterClick,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(0.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
        ) { AlertTextLabel(textSize, alertText) }
        
        Spacer(modifier = Modifier.height(8.dp))
        
        Divider(
            modifier = Modifier.padding(vertical = 8.dp),
            thickness = 2.dp,
            color = Color.Black
        )
        
        // Cache the onClick lambda to prevent recomposition
        val onNoClick = remember {
            {
                // Cancelling only hides the prompt and leaves the registration texts and the view
                // model untouched.
                showingAlert.value = false
            }
        }
        
        Button(
            onClick = onNoClick,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(0.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
        ) { NoReturnLabel(textSize) }
    }
}

/**
 * Chooses the action from isRegistered.value at click time: true deregisters by tournament name,
 * and false registers with the full set of details. Both caption texts are set before the view
 * model is called.
 */
private fun handleRegisterClick(
    viewmodel: tournamentdetailsViewmodel,
    tournamentName: MutableState<String>,
    tournamentDate: MutableState<String>,
    tournamentGolfCourse: MutableState<String>,
    showingAlert: MutableState<Boolean>,
    isRegistered: State<Boolean>,
    registerForTournamentText: MutableState<String>,
    registerButtonText: MutableState<String>,
    isWalking: State<Boolean>,
    isPlayingSkins: State<Boolean>
) {
    // The prompt closes in both branches.
    showingAlert.value = false
    if (isRegistered.value) {
        registerForTournamentText.value = "Click Button to Register"
        registerButtonText.value = "Register"
        // Only the tournament name is passed to identify which registration to drop.
        viewmodel.deregisterfromtourney(tournamentName.value)
    } else {
        registerForTournamentText.value = "You're Registered to Play"
        registerButtonText.value = "De-Register"
        
        // The transport mode
        val playerWalkingOrRiding = if (isWalking.value) {
            "Walking"
        } else {
            "Riding"
        }
        
        // The skins side game
        val playerinSkinsorNot = if (isPlayingSkins.value) {
            "Yes"
        } else {
            "No"
        }

        // Example: a walking player who plays skins sends name, "Walking", "Yes", "", date, course
        // and LoggedInUser.teamname. A riding player without skins sends "Riding" and "No" in
        // those two places instead.
        viewmodel.registerfortourney(
            tournamentName.value,
            playerWalkingOrRiding,
            playerinSkinsorNot,
            "",
            tournamentDate.value,
            tournamentGolfCourse.value,
            LoggedInUser.teamname
        )
    }
}
