package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The labels of the My Account dialog buttons.
 */
internal object MyAccountButtonLabels {
    val signOutLabel: @Composable RowScope.() -> Unit = { Text("Sign Out") }
    val deleteLabel: @Composable RowScope.() -> Unit = { Text("Delete") }
    // Both dialogs' dismiss buttons
    val cancelLabel: @Composable RowScope.() -> Unit = { Text("Cancel") }
}
