/*
 * Hosts the whole app UI: the Compose content creates one NavController and shares it between the
 * bottom NavigationBar and NavGraph. The bar's highlighted tab follows the current back stack
 * entry, and tapping a tab navigates to that item's route. The Scaffold's inner padding goes to
 * NavGraph so screens sit above the bar.
 */
package com.zaldelio.atlantavaga

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.zaldelio.atlantavaga.ui.navigation.BottomNavItem
import com.zaldelio.atlantavaga.ui.navigation.NavGraph

/**
 * The launcher: the main screen is a Scaffold whose bottom bar lists the BottomNavItem tabs over NavGraph.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // rememberNavController keeps the same controller across recompositions, so the tabs
            // and NavGraph act on one back stack.
            val navController = rememberNavController()
            val tabs = listOf(BottomNavItem.Home, BottomNavItem.Members, BottomNavItem.Tournaments, BottomNavItem.Scoring, BottomNavItem.More)
            // Read as State, so every navigation recomposes the bar and moves the highlight; it is
            // null before NavGraph sets a destination, and then no tab is selected.
            val backStackEntry by navController.currentBackStackEntryAsState()
            Scaffold(bottomBar = {
                NavigationBar {
                    // Selection compares exact route strings, so a destination whose route matches
                    // no tab's route leaves none highlighted; launchSingleTop stops a repeated tap
                    // on the current tab from stacking a copy of it.
                    tabs.forEach { item ->
                        NavigationBarItem(
                            selected = backStackEntry?.destination?.route == item.route,
                            onClick = { navController.navigate(item.route) { launchSingleTop = true } },
                            icon = { Icon(item.icon, contentDescription = item.label) },
                            label = { Text(item.label) }
                        )
                    }
                }
            }) { padding ->
                NavGraph(navController, Modifier.padding(padding))
            }
        }
    }
}
