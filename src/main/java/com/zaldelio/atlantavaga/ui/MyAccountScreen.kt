/*
 * Holds the account screen's state and builds the buttons for its sign-out and delete dialogs.
 * MyAccount remembers both dialog flags, a coroutine scope and the sign-out message, and passes
 * them all to MyAccountContent. The factory functions wrap the button composables into lambdas
 * that fit the dialog button slots.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.useraccountViewModel
import kotlinx.coroutines.CoroutineScope

/** The member's own account: update the profile, sign out, delete the account. */
@Composable
fun MyAccount(navController: NavController, useraccountviewmodel: useraccountViewModel) {
    // Each state is remembered so it survives recomposition, and both flags start false, so no
    // dialog shows on entry.
    val showingAlert = remember { mutableStateOf(false) }
    val deleteAlert = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val signOutText = remember { mutableStateOf("") }

    MyAccountContent(navController, showingAlert, deleteAlert, coroutineScope, useraccountviewmodel, signOutText)
}

// The confirm and dismiss buttons of the two MyAccountContent dialogs
fun signOutConfirmButton(
    scope: CoroutineScope,
    model: useraccountViewModel,
    controller: NavController,
    signOutText: MutableState<String>
): @Composable () -> Unit = { MyAccountSignOutButton(scope, model, controller, signOutText)() }

/**
 * The dismiss factories receive only their own dialog's flag.
 */
fun signOutDismissButton(showingAlert: MutableState<Boolean>): @Composable () -> Unit =
    { MyAccountAlertDismissButton(showingAlert)() }

/**
 * Unlike sign-out, the delete confirm button takes no message state.
 */
fun deleteAccountConfirmButton(
    scope: CoroutineScope,
    model: useraccountViewModel,
    controller: NavController
): @Composable () -> Unit = { MyAccountDeleteButton(scope, model, controller)() }

fun deleteAccountDismissButton(deleteAlert: MutableState<Boolean>): @Composable () -> Unit =
    { MyAccountDeleteAlertDismissButton(deleteAlert)() }

/** Signs out through the view model, clears LoggedInUser and returns to Home. */
internal fun MyAccountSignOutCoroutine(
    model: useraccountViewModel,
    controller: NavController,
    signOutText: MutableState<String>
): suspend CoroutineScope.() -> Unit = {
    model.signOut()
    LoggedInUser.clearUser()
    signOutText.value = "Signed out successfully"
    controller.navigate("home") { popUpTo("home") { inclusive = true } }
}
