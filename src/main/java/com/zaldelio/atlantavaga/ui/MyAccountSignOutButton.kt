/*
 * Renders the rounded, blue-filled sign-out button. A click launches MyAccountSignOutCoroutine in
 * the caller's scope and hands it the view model, the nav controller and a text state shared with
 * the caller, so the sign-out work runs outside the click handler.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.viewmodel.useraccountViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MyAccountSignOutButton(
    private val scope: CoroutineScope,
    private val model: useraccountViewModel,
    private val controller: NavController,
    private val signOutText: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        Button(
            onClick = { scope.launch(block = MyAccountSignOutCoroutine(model, controller, signOutText)) },
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(containerColor = cvgablue),
            content = MyAccountButtonLabels.signOutLabel,
        )
    }
}
