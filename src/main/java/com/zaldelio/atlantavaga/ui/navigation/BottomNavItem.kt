/*
 * Defines the fixed set of bottom navigation destinations. Each one pairs a route string with a
 * Material icon and the label shown in the bar. Because the class is sealed, these five objects
 * are the only possible items.
 */
package com.zaldelio.atlantavaga.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.SportsGolf
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each item is a singleton object, so a when over BottomNavItem can be exhaustive and items
 * compare by identity.
 */
sealed class BottomNavItem(val route: String, val icon: ImageVector, val label: String) {

    object Home : BottomNavItem("home", Icons.Filled.Home, "Home")
    object Members : BottomNavItem("members", Icons.Filled.People, "Members")
    /**
     * The label is singular while the route is plural; the two strings are independent.
     */
    object Tournaments : BottomNavItem("tournaments", Icons.Filled.CalendarMonth, "Tournament")

    object Scoring : BottomNavItem("scoring", Icons.Filled.SportsGolf, "Scoring")
    object More : BottomNavItem("more", Icons.Filled.MoreHoriz, "More")
}
