/*
 * Builds the More tab and the composables of its forgot-password dialogs. MoreActions reads the
 * app's package info and the sign-in flag once, creates the dialog state, and passes it all to
 * MoreActionsColumnContent, then calls the composable that returns. The dialog pieces share that
 * state: Submit requests a reset email for the typed address and raises the submitted flag, its OK
 * button lowers that flag, and Cancel lowers the dialog flag.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.core.content.pm.PackageInfoCompat
import androidx.navigation.NavHostController
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.useraccountViewModel

/**
 * The More tab. The members-only items are enabled while a member is signed in, and the version
 * shown is the app's own, from its package info.
 */
@Composable
fun MoreActions(navController: NavHostController, useraccountviewmodel: useraccountViewModel) {
    val context = LocalContext.current
    // remember stops the package lookup from repeating on each recomposition; flag 0 asks for no
    // extra details.
    val packageInfo = remember { context.packageManager.getPackageInfo(context.packageName, 0) }
    // Seeded once from LoggedInUser, so a sign-in or sign-out while this screen stays composed
    // does not update it.
    val registeredUserOnly = remember { mutableStateOf(LoggedInUser.isuseralreadyloggedIn) }
    val passwordAlert = remember { mutableStateOf(false) }
    val passwordResetSubmitted = remember { mutableStateOf(false) }
    val userEmail = remember { mutableStateOf("") }

    // versionName may be null in package info, so it falls back to an empty string;
    // PackageInfoCompat gives the long version code on every API level, and the trailing ()
    // invokes the returned composable.
    MoreActionsColumnContent(
        navController, defaultTextSize, registeredUserOnly, passwordAlert, useraccountviewmodel,
        passwordResetSubmitted, userEmail, packageInfo.versionName ?: "",
        PackageInfoCompat.getLongVersionCode(packageInfo)
    )()
}

/** One row of a menu: icon and title. A disabled item is greyed out and ignores taps. */
@Composable
fun MenuItem(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
    disabled: Boolean = false,
    textSize: TextUnit = defaultTextSize
) {
    // clickable(enabled = ...) still draws a disabled row but ignores taps, and applying padding
    // after clickable keeps the padded area tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !disabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title next to the icon carries the meaning, so the icon gets no content description.
        Icon(icon, contentDescription = null, tint = if (disabled) Color.Gray else cvgablue)
        Spacer(Modifier.width(16.dp))
        Text(title, fontSize = textSize, color = if (disabled) Color.Gray else Color.Black)
    }
}

// ---------------------------------------------------------------
// Forgot Password dialog

@Composable
fun ResetPasswordConfirmContent(
    userViewModel: useraccountViewModel,
    passwordResetSubmitted: MutableState<Boolean>,
    userEmail: MutableState<String>,
    textSize: TextUnit
) {
    // Sends whatever address is typed, empty included, and raises the submitted flag as soon as
    // the call returns, with no check of its outcome.
    TextButton(onClick = {
        userViewModel.resetPasswordEmail(userEmail.value)
        passwordResetSubmitted.value = true
    }) {
        Text("Submit", fontSize = textSize, color = cvgablue)
    }
}

@Composable
fun ResetPasswordDismissContent(passwordAlert: MutableState<Boolean>, textSize: TextUnit) {
    // Cancel only lowers passwordAlert; the typed email stays in userEmail for the next time the
    // dialog opens.
    TextButton(onClick = { passwordAlert.value = false }) {
        Text("Cancel", fontSize = textSize, color = cvgablue)
    }
}

@Composable
fun ResetPasswordTitleContent() {
    Text("Forgot Password")
}

@Composable
fun ResetPasswordTextContent(userEmail: MutableState<String>) {
    Column {
        Text("Enter your email to reset your password.")
        // Writes straight into the shared userEmail state, which Submit reads.
        OutlinedTextField(
            value = userEmail.value,
            onValueChange = { userEmail.value = it },
            label = { Text("Email") },
            singleLine = true
        )
    }
}

@Composable
fun ResetSubmittedConfirmContent(passwordResetSubmitted: MutableState<Boolean>) {
    TextButton(onClick = { passwordResetSubmitted.value = false }) {
        Text("OK", color = cvgablue)
    }
}

@Composable
fun ResetSubmittedTitleContent() {
    Text("Password Reset")
}

@Composable
fun ResetSubmittedTextContent() {
    // The wording does not reveal whether an account exists for the address.
    Text("If an account exists for this email, a password reset link has been sent to it.")
}
