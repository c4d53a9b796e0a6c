/*
 * Builds a menu column of navigation and account actions, followed by an app-info footer, from
 * state handed in by the caller. The constructor holds the navigation controller, the text size,
 * the version values and several MutableState flags owned by the caller, and invoke emits the UI
 * when called from a composable. Reading each flag's value during composition ties recomposition
 * to it, so a change made here or elsewhere redraws the menu. The Forgot Password item sets
 * passwordAlert, whose dialog is given passwordResetSubmitted, and a second dialog shows while
 * that flag is true.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.zaldelio.atlantavaga.viewmodel.useraccountViewModel

/**
 * The MutableState parameters are shared objects, so writes made here, such as clearing
 * passwordAlert, are seen by the code that created them.
 */
internal class MoreActionsColumnContent(
    private val navController: NavHostController,
    private val textSize: TextUnit,
    private val registeredUserOnly: MutableState<Boolean>,
    private val passwordAlert: MutableState<Boolean>,
    private val userViewModel: useraccountViewModel,
    private val passwordResetSubmitted: MutableState<Boolean>,
    private val userEmail: MutableState<String>,
    private val versionName: String,
    private val versionCode: Long,
)  {
    /**
     * This must be invoked inside a composition because it calls composables; the operator form
     * lets an instance be called like a function.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each spacer and divider pair starts a group: first the standings and handicap
            // entries, then the account entries.
            Spacer(Modifier.height(32.dp))
            // The next three items pass disabled as the negation of registeredUserOnly, so they
            // are flagged disabled whenever that flag is false; Forgot Password passes no disabled
            // value.
            Divider()

            // Cup Standings
            MenuItem(
                icon = Icons.Filled.BarChart,
                title = "AtlantaVAGA Cup Standings",
                onClick = {
                    navController.navigate("CupPoints")
                },
                disabled = !registeredUserOnly.value,
                textSize = textSize
            )
            Divider()

            // Club Handicap
            MenuItem(
                icon = Icons.Filled.Calculate,
                title = "Club Handicaps",
                onClick = { navController.navigate("clubHandicap") },
                disabled = !registeredUserOnly.value,
                textSize = textSize
            )
            Divider()

            Spacer(Modifier.height(32.dp))
            Divider()

            // My Account

            MenuItem(
                icon = Icons.Filled.Person,
                title = "My Account",
                onClick = {
                    navController.navigate("CVGA_myaccount")
                },
                disabled = !registeredUserOnly.value,
                textSize = textSize
            )
            // Forgot Password just raises passwordAlert, and the dialog appears through the check
            // below on the next recomposition.
            Divider()

            // forgot password

            MenuItem(
                icon = Icons.Filled.LockOpen,
                title = "Forgot Password",
                onClick = {passwordAlert.value = true },
                textSize = textSize
            )

            // A dismiss request clears passwordAlert, which removes the dialog; the confirm
            // content receives the view model, the submitted flag and the email state.
            if (passwordAlert.value) {
                AlertDialog(
                    onDismissRequest = { passwordAlert.value = false },
                    confirmButton =  { ResetPasswordConfirmContent(userViewModel, passwordResetSubmitted, userEmail, textSize) },
                    dismissButton  = { ResetPasswordDismissContent(passwordAlert, textSize) },
                    title = {
                        ResetPasswordTitleContent()
                    },
                    text = {
                        ResetPasswordTextContent(userEmail)
                    }
                )
            }
            // This dialog depends only on passwordResetSubmitted, so it stays up until its dismiss
            // request or its confirm content sets that flag false.
            if (passwordResetSubmitted.value) {
                AlertDialog(
                    onDismissRequest = { passwordResetSubmitted.value = false },
                    confirmButton  = { ResetSubmittedConfirmContent(passwordResetSubmitted) },
                    title = {
                        ResetSubmittedTitleContent()
                    },
                    text = {
                        ResetSubmittedTextContent()
                    }
                )
            }
            Divider()

            // Support

            MenuItem(
                icon = Icons.Filled.Person,
                title = "Support",
                onClick = {}
            )
            Divider()

            Spacer(Modifier.height(30.dp))
            // The nested column centers the footer text horizontally across the full width.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("App Name: AtlantaVAGA", fontSize = 12.sp)
                // The version name comes first, with the code in parentheses, so name 1.2 and code
                // 7 give "App Version: 1.2 (7)".
                Text("App Version: $versionName ($versionCode)", fontSize = 12.sp)
                Text("Copyright © 2025 Sample Apps", fontSize = 12.sp)
            }
        }
    }
}
