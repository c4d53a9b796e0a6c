/*
 * Renders the account screen: a profile image loaded from a URL, three menu rows and two
 * confirmation dialogs. The composable owns no state itself. Which dialog shows depends on two
 * Boolean MutableState flags that the caller passes in, and the caller must keep them across
 * recompositions. Menu clicks only set a flag. The confirm buttons, built by helper functions from
 * the coroutine scope, view model and NavController, handle what follows.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.zaldelio.atlantavaga.ui.home.MenuItem
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.useraccountViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * signOutText is never read here; it is only passed on to signOutConfirmButton.
 */
@Composable
fun MyAccountContent(
    navController: NavController,
    showingAlert: MutableState<Boolean>,
    deleteAlert: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    userViewModel: useraccountViewModel,
    signOutText: MutableState<String>,
) {


    // The 16.dp spacing separates every child, including each Divider, from its neighbours.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Profile Picture
        Image(
            painter = rememberAsyncImagePainter(LoggedInUser.profilepictureURL),
            contentDescription = "Profile Image",

            modifier = Modifier
                .size(150.dp)
                .clip(RoundedCornerShape(16.dp))
        )
        Divider()

        // Navigates straight away to the route string, with no confirmation step.
        MenuItem(
            icon = Icons.Filled.Person,
            title = "Update My Profile",
            onClick = { navController.navigate("CVGA_updatemyprofile") }
        )
        Divider()
        // Sign-out only raises showingAlert, so nothing happens until the dialog's confirm button
        // is pressed.
        MenuItem(
            icon = Icons.Filled.ExitToApp,
            title = "Sign Out",
            onClick = { showingAlert.value = true }
        )
        Divider()
        MenuItem(
            icon = Icons.Filled.DeleteForever,
            title = "Delete My Account",
            onClick = { deleteAlert.value = true }
        )
        Divider()
        // Alerts
        if (showingAlert.value) {
            // Reading showingAlert.value above subscribes this composable to it. Clearing it on
            // dismiss (back press or tapping outside) removes the dialog on the next
            // recomposition.
            AlertDialog(
                onDismissRequest = { showingAlert.value = false },
                confirmButton = signOutConfirmButton(coroutineScope, userViewModel, navController, signOutText),
                dismissButton = signOutDismissButton(showingAlert),
                title = { Text("Sign Out") },
                text = { Text("Are you sure you want to sign out?") }
            )
        }

        // The flags are independent, so if both are true, both dialogs are composed together.
        if (deleteAlert.value) {
            AlertDialog(
                onDismissRequest = { deleteAlert.value = false },
                confirmButton = deleteAccountConfirmButton(coroutineScope, userViewModel, navController),
                dismissButton = deleteAccountDismissButton(deleteAlert),
                title = { Text("Delete Account") },
                text = { Text("Are you sure you want to delete your account? This action cannot be undone.") }
            )
        }
    }
}
