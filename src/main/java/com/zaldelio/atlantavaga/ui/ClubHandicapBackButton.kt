/*
 * Draws a back-arrow icon button that pops the navigation back stack when tapped. The top-level
 * function wraps the controller in the class and calls invoke at once.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

class ClubHandicapBackButton(private val navController: NavController) {
    @Composable
    fun invoke() {
        // The icon has no content description, so accessibility services get no label for it.
        IconButton(onClick = { navController.popBackStack() },content = { Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null) })    }
}

@Composable
fun clubHandicapNavigationIcon(navController: NavController) = ClubHandicapBackButton(navController).invoke()
