/*
 * Renders the cancel button for the delete-confirmation alert: a rounded, blue-filled Compose
 * button whose click writes false into the caller-owned deleteAlert state.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.zaldelio.atlantavaga.ui.theme.cvgablue

internal class MyAccountDeleteAlertDismissButton(
    private val deleteAlert: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Nothing is deleted here; clearing the flag only lets readers of it recompose without the
        // alert.
        Button(
            onClick = { deleteAlert.value = false },
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(containerColor = cvgablue),
            content = MyAccountButtonLabels.cancelLabel,
        )
    }
}
