/*
 * Draws the shared top bar for secondary screens: a flat, transparent Material TopAppBar with an
 * orange title and a blue back arrow. Tapping the arrow runs the caller's onBack, so each screen
 * decides whether back pops or navigates up.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.ui.theme.cvgaorange

// The top bar of the cup points, web page and new user screens: the title and a back arrow
@Composable
internal fun BackTopBar(title: String, onBack: () -> Unit) {
    // windowInsetsPadding keeps the bar below the status bar, and the transparent background with
    // zero elevation leaves no shadow line.
    TopAppBar(
        title = { Text(title) },
        modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The explicit tint overrides contentColor, so the arrow is blue while the title
                // stays orange.
                Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = cvgablue)
            }
        },
        backgroundColor = Color.Transparent,
        contentColor = cvgaorange,
        elevation = 0.dp
    )
}
