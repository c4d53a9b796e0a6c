/*
 * Renders the rounded, blue-filled button that deletes the logged-in user's account through the
 * view model and then navigates back. The click launches a coroutine in the caller's scope, so the
 * Compose click handler returns at once.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.useraccountViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MyAccountDeleteButton(
    private val scope: CoroutineScope,
    private val model: useraccountViewModel,
    private val controller: NavController,
) {
    @Composable
    operator fun invoke() {
        Button(
            onClick = { scope.launch {
                        // Nothing to delete when no user is logged in
                        val uid = LoggedInUser.uid ?: return@launch
                        // Runs in sequence with the pop below: if deleteUser throws, popBackStack
                        // is skipped and the screen stays.
                        model.deleteUser(uid)
                        controller.popBackStack()
                    } },
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(containerColor = cvgablue),
            content = MyAccountButtonLabels.deleteLabel,
        )
    }
}
