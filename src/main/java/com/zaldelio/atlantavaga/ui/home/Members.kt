package com.zaldelio.atlantavaga.ui.home

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.zaldelio.atlantavaga.R
import com.zaldelio.atlantavaga.ui.ImageShapeAndroid
import com.zaldelio.atlantavaga.ui.ProfileImageWithOptionsAndroid
import com.zaldelio.atlantavaga.ui.theme.cvgaorange
import com.zaldelio.atlantavaga.viewmodel.cvgaUser
import com.zaldelio.atlantavaga.viewmodel.membersViewModel
import java.util.Locale

/** The Members Screen Composable... this lists all the users in the VGA app with their name, email, city, and handicap as well as their profile picure.

 * @param navController: NavHostController
 * @param model: membersViewModel
 * @return Composable for all users
 **/
@Composable
fun Members(
    navController: NavHostController,
    model: membersViewModel
) {
    // Get users from the ViewModel
    val users by model.users.collectAsState()

    /** State variables for sorting functionality. */
    var sortBy by rememberSaveable { mutableStateOf("First Name") } // Default sort
    val expanded = remember { mutableStateOf(false) }

    val customfont = FontFamily(
        Font(R.font.moresugarregular, weight = FontWeight.Normal)
    )

    // This fetches data when the screen is first shown
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once each time the screen enters composition, not on every
        // recomposition.
        model.startListeningForUsers()
    }

    // This stops listening and cleans up when the screen is closed
    DisposableEffect(Unit) {
        onDispose {
            // This runs when the screen leaves composition and pairs with the start call above, so
            // each visit starts listening once and stops once.
            model.stopListening()
        }
    }

    // Main screen layout
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    topBarTitle(customfont)
                },
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                backgroundColor = Color.Transparent,
                contentColor = cvgaorange,
                elevation = 0.dp
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(1.dp))

            // Sorting options dropdown
            DropdownSortMenu(sortBy) { selectedSort ->
                sortBy = selectedSort
            }

            /** Sort users based on selected option */
            val sortedUsers = remember(sortBy, users) {
                // Matching is on the exact option strings from DropdownSortMenu; any other value falls
                // to the else branch and shows users in the order the model holds them. Names are
                // compared in lowercase with Locale.ROOT, so case never changes the order and the
                // result does not depend on the device locale. For handicaps, numeric text sorts
                // by value, "TBD" sorts last through Double.MAX_VALUE, and null or other
                // non-numeric text counts as 0.0, so it sorts first. For example, "12.4", "TBD",
                // null and "3" come out as null, "3", "12.4", "TBD". sortedWith is stable, so
                // equal keys keep their incoming order.
                when (sortBy) {
                    "First Name" -> users.sortedWith(compareBy({ it.firstname.lowercase(Locale.ROOT) }, { it.lastname.lowercase(Locale.ROOT) }))
                    "Last Name" -> users.sortedWith(compareBy({ it.lastname.lowercase(Locale.ROOT) }, { it.firstname.lowercase(Locale.ROOT) }))
                    "Handicap Index" -> users.sortedWith(compareBy(
                        { it.handicapindex?.toDoubleOrNull() ?: if (it.handicapindex == "TBD") Double.MAX_VALUE else 0.0 },
                        { it.handicapindex?.toDoubleOrNull() ?: if (it.handicapindex == "TBD") Double.MAX_VALUE else 0.0 }
                    ))
                    else -> users
                }
            }

            // Lazy column to display users
            LazyColumn(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxSize(),
                contentPadding = PaddingValues(bottom = 64.dp)
                )
            {
                items(sortedUsers) { user ->
                    // Display each user using the MemberRow composable
                    MemberRow(
                        user = user,
                        controller = navController
                    )
                }
            }
        }
    }
}

/** Dropdown menu for sorting users list.
 * @param selectedSort: String - The currently selected sorting option.
 * @param onSortSelected: (String) -> Unit - Callback function to handle sorting option selection.

 * @return Composable that holds all the options.
 **/
@Composable
fun DropdownSortMenu(selectedSort: String, onSortSelected: (String) -> Unit) {
    // This open or closed state lives only in this composable and starts closed each time it
    // enters composition.
    var expanded by remember { mutableStateOf(false) }
    // These labels must stay identical to the branches of the when in Members, or a chosen option
    // would leave the list unsorted.
    val sortOptions = listOf("First Name", "Last Name", "Handicap Index")

    Box(
        modifier = Modifier
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Button(
            onClick = { expanded = true },
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
        ) {
            // Display the currently selected sort option
            Text("Sort: $selectedSort")
            Icon(
                Icons.Rounded.ArrowDropDown,
                contentDescription = "Sort Menu"
            )
        }

        // Dropdown menu with sorting options
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(Color.Transparent)
        ) {
            sortOptions.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        // When an option is selected, update the sort state and close the menu
                        onSortSelected(option)
                        expanded = false
                    },
                    modifier = Modifier.background(Color.Transparent)
                ) {
                    Text(option)
                }
            }
        }
    }
}

/**
 * A single row in the member list.
 *
 * @param user: cvgaUser to get user information.
 * @param controller: NavController to navigate the screens.
 * @return Composable for a row in the member list.
 */
@Composable
fun MemberRow(
    user: cvgaUser,
    controller: NavController
) {
    // This log line runs on every recomposition of each row, not just once per user.
    Log.d("MemberRow", "User profileimage is: ${user.profilepictureURL}")

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .background(MaterialTheme.colors.surface, RoundedCornerShape(8.dp))
            .padding(8.dp)
            .clickable {
                // Only navigate when the user has a profile picture
                if (!user.profilepictureURL.isNullOrEmpty()) {
                    val encodedURL = Uri.encode(user.profilepictureURL)
                    Log.d("NavigationDebug", "Navigating to: viewmemberpictureinfull/$encodedURL")
                    controller.navigate("viewmemberpictureinfull/$encodedURL")
                } else {
                    Log.d("NavigationDebug", "No profile picture, skipping navigation")
                }
            },
        verticalAlignment = Alignment.Top
    ) {
        ProfileImageWithOptionsAndroid(
            imageUrl = user.profilepictureURL,
            firstName = user.firstname,
            lastName = user.lastname,
            size = 70.dp,
            shape = ImageShapeAndroid.ROUNDED_RECTANGLE,
            onClick = {
                if (user.profilepictureURL.length > 0) {
                    // This uses the same encoding and route as the row click, so both taps open
                    // the same destination.
                    val encodedURL = Uri.encode(user.profilepictureURL)
                    controller.navigate("viewmemberpictureinfull/$encodedURL")
                }
            }
        )
        Spacer(modifier = Modifier.width(8.dp))

        // This column has no weight, so it takes its natural text width first, and only the
        // remaining width goes to the weighted items.
        Column {
            // Display user's full name
            Text(
                text = "${user.firstname} ${user.lastname}",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // Display user's email
            Text("${user.email}")
            // Display user's handicap index
            Text("Handicap Index: ${user.handicapindex}")
            // Display user's city and state
            Text("${user.addresscity}, ${user.addressstate}")
        }
        // The spacer and the arrow's weight(0.1f) share whatever width the image and text leave
        // over in a 1 : 0.1 ratio. For example, 110dp left over gives 100dp to the spacer and 10dp
        // to the icon's slot, which keeps the arrow at the right edge.
        Spacer(modifier = Modifier.weight(1f))

        Icon(
            imageVector = Icons.Default.ArrowForwardIos,
            contentDescription = "More Info",
            modifier = Modifier
                .size(20.dp)
                .weight(0.1f)
        )
    }
}

/** The Members screen's title, in the screen's title font. */
@Composable
fun topBarTitle(fontFamily: FontFamily) {
    Text("Members", fontFamily = fontFamily)
}
