/*
 * Renders a small rounded, blue-filled Compose button that dismisses an alert by writing false
 * into a boolean state the caller owns. Its label is the shared cancel label.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.zaldelio.atlantavaga.ui.theme.cvgablue

internal class MyAccountAlertDismissButton(
    private val showingAlert: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Only the flag changes here, and composables reading it recompose.
        Button(
            onClick = { showingAlert.value = false },
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(containerColor = cvgablue),
            content = MyAccountButtonLabels.cancelLabel,
        )
    }
}
