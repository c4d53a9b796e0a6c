package com.zaldelio.atlantavaga.ui.home

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.viewmodel.monthlytournamentsViewModel

/**
 * Clears the selected tournament, then returns to the "tournaments" screen.
 */
@Composable
fun BackToTournamentsButton(mtviewModel: monthlytournamentsViewModel, navController: NavController) {
    // Cache the onClick lambda to prevent recomposition
    val onClick: () -> Unit = remember(mtviewModel, navController) {
        {
            mtviewModel.setselectedmonthlytournament(null)
            mtviewModel.setselectedmonthlytournamentname("")
            // With inclusive false, the "tournaments" entry stays on the stack. If that route is
            // not on the stack, nothing is popped.
            navController.popBackStack("tournaments", false)
        }
    }

    IconButton(onClick = onClick) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back to Membership",
            tint = Color.Black
        )
    }
}
