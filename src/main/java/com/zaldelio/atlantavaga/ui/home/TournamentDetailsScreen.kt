/*
 * Shows one tournament's details and lets the signed-in player register, change riding or skins
 * choices, or view results, depending on the tournament's status. Navigation arguments arrive
 * URL-encoded and are decoded once into local state. The decoded name is then used to fetch
 * players and, for completed tournaments, to listen for scores. The registration flags, player
 * list, winners and results filter all come from flows in tdviewModel. The register button only
 * opens a confirmation dialog, and TournamentDetailsActions inside that dialog changes the
 * registration and the shared labels. The status string decides whether the open, closed or
 * completed section is shown beneath the header.
 */
package com.zaldelio.atlantavaga.ui.home

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Switch
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.R
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.monthlytournamentsViewModel
import com.zaldelio.atlantavaga.viewmodel.tournamentdetailsViewmodel

/**
 * Each encoded argument is nullable and defaults to "Unknown". The screen never displays the raw
 * arguments, only the decoded copies held in name, date, course, fee and status. mtviewModel holds
 * the tournament selection shared with the tournament list. tdviewModel supplies this tournament's
 * registration flags, players and results.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TournamentDetails(
    encodedtournamentname: String? = "Unknown",
    encodedtournamentdate: String? = "Unknown",
    encodedtournamentgolfcourse: String? = "Unknown",
    encodedgreenfee: String? = "Unknown",
    encodedtourneystatus: String? = "Unknown",
    mtviewModel: monthlytournamentsViewModel,
    tdviewModel: tournamentdetailsViewmodel,
    navController: NavController
) {
    // These three flags are kept as State objects rather than delegated values because they are
    // passed whole to TournamentDetailsActions and are read inside click lambdas at the moment of
    // the click. collectAsStateWithLifecycle stops collecting while the screen's lifecycle is
    // below STARTED.
    val playerRegisteredState =
        tdviewModel.playerisregistered.collectAsStateWithLifecycle()
    val playerWalkingState = tdviewModel.playeriswalking.collectAsStateWithLifecycle()
    val playerPlayingSkins = tdviewModel.playerisplayingskins.collectAsStateWithLifecycle()

    // This can be null. Every list built below substitutes an empty list for null, so a null shows
    // no rows.
    val registeredPlayers by tdviewModel.appregisteredplayers.collectAsState()
    // This is the selected results filter. It is both the dropdown's current value and the key
    // that chooses the filtering and sorting of the results list in the Completed section.
    val activeTournamentfLight by tdviewModel.resultsfilter.collectAsState()
   // The champion and flight winner values are passed straight to Text in the Completed section
   // and update whenever their flows emit.
   val tournamentChampion by tdviewModel.champion.collectAsState()
     val winnerAFlight by tdviewModel.flightAWinner.collectAsState()

     val winnerBFlight by tdviewModel.flightBWinner.collectAsState()

// Visibility, question text and confirm label are held separately so one click handler can set all
// three before the dialog is composed. The two open and closed sections share this state.
val  showConfirmAlert = remember { mutableStateOf(false) }
     val showConfirmAlertTitle = remember { mutableStateOf("") }
    val showConfirmAlertDetails = remember { mutableStateOf("") }


    // Seeded from the registration flag on first composition. The effect further down keeps it in
    // step with every later change of the flag, and the dialog's confirm button rewrites it too.
    val registrationConfirmed = remember {
        mutableStateOf(
            if (playerRegisteredState.value)
                "You're Registered to Play"
            else
                "Click Button to Register"
        )
    }


    // The screen size in dp sets the register button's size. On a 400 by 800 dp screen the button
    // is 80 dp wide and 24 dp tall.
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp

    FontFamily(Font(R.font.fredokaoneregular, FontWeight.Normal))

    // Only the starting label is chosen here, from the flag's value at first composition. Later
    // changes come from the effect keyed on the flag and from TournamentDetailsActions, which
    // receives this state object.
    var buttontext = remember {
        mutableStateOf(
            if (playerRegisteredState.value)
                "De-Register"
            else
                "Register"
        )
    }

    // State variables
    val name = remember { mutableStateOf("") }
    // These start empty, so the header reads "Date: " and so on until the first effect fills them.
    // An empty status matches none of the section branches, so only the header shows until
    // decoding has run.
    val date = remember { mutableStateOf("") }
    val status = remember { mutableStateOf("") }
    val course = remember { mutableStateOf("") }
    val fee = remember { mutableStateOf("") }


    // Computed once per composition and reused by the header, the switch labels, the status text
    // and the dialog texts.
    val defaultTextSize = getDefaultTextSize()

    // These flags are set by taps in the Closed section and cleared in the same composition that
    // performs the navigation.
    var isTeeSheet by remember { mutableStateOf(false) }
    var isHandicaps by remember { mutableStateOf(false) }

    // Keyed on all five encoded arguments, so a change to any one of them redoes the decoding and
    // the player fetch. A recomposition with unchanged arguments does not restart it.
    LaunchedEffect(
        encodedtournamentname,
        encodedtournamentdate,
        encodedtourneystatus,
        encodedtournamentgolfcourse,
        encodedgreenfee
    ) {
        // Each argument goes through safeDecode with its own fallback. A missing status becomes
        // "Upcoming" and so shows the registration section, while a missing date or fee is shown
        // as "TBD".
        name.value = encodedtournamentname.safeDecode("Unknown")
        date.value = encodedtournamentdate.safeDecode("TBD")
        course.value = encodedtournamentgolfcourse.safeDecode("Unknown Course")
        fee.value = encodedgreenfee.safeDecode("TBD")
        status.value = encodedtourneystatus.safeDecode("Upcoming")

        // Log the name value
        Log.d("Firestore", "Decoded Tournament Name: ${name.value}")
        // The fetch uses the decoded name, so it has to stay after the assignments above in this
        // coroutine.
        tdviewModel.fetchallplayers(name.value)
    }

    // Swaps the button label between "Register" and "De-Register", and the text beside it, each
    // time the view model reports a new registration state.
    LaunchedEffect(playerRegisteredState.value) {
        // Both texts are set from a single reading of the flag, so the button label and the status
        // text agree after every change. For example, the flag turning true gives "De-Register"
        // and "You're Registered to Play".
        buttontext.value = if (playerRegisteredState.value) "De-Register" else "Register"
        registrationConfirmed.value = if (playerRegisteredState.value) "You're Registered to Play" else "Click Button to Register"
    }

    // Keyed on Unit, so this runs only once, when the screen enters composition. It passes
    // whatever name.value holds when the coroutine runs, and it does not run again when name
    // changes later.
    LaunchedEffect(key1 = Unit) {
        mtviewModel.setselectedmonthlytournamentname(name.value)
    }



    // The content column is padded with the Scaffold's paddingValues, so it starts below the top
    // app bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = "Tournament Details")
                },
                navigationIcon = {
                    // Clears the selected tournament, so the list does not open it again
                    BackToTournamentsButton(mtviewModel, navController)
                }
            )

        },

        ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The header is 95% of the width and 17% of the screen height, which is 136 dp on an
            // 800 dp tall screen. The image fills the box and the text column is drawn over it, so
            // the text is white.
            Box(
                modifier = Modifier
                    .fillMaxWidth(.95f)
                    .height(LocalConfiguration.current.screenHeightDp.dp * .17f)
                    .shadow(4.dp)
            ) {
                // Background Image
                Image(
                    painter = painterResource(id = R.drawable.golf_course_image),
                    contentDescription = "Tournament Header",
                    contentScale = ContentScale.Crop, // Scale the image to fill the area
                    modifier = Modifier.fillMaxSize()
                )

                // Tournament Details Column
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp), // Add padding around the content
                    verticalArrangement = Arrangement.Center, // Center content vertically
                    horizontalAlignment = Alignment.Start // Align text to the left
                ) {
                    // Tournament Name
                    Text(
                        text = "Name: ${name.value}",
                        color = Color.White,
                        fontSize = defaultTextSize,
                        fontWeight = FontWeight.Bold,

                        )
                    Spacer(modifier = Modifier.height(8.dp))

                    // Tournament Date
                    Text(
                        text = "Date: ${date.value}",
                        color = Color.White,
                        fontSize = defaultTextSize,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.height(4.dp))

                    // Tournament Location
                    Text(
                        text = "Location: ${course.value}",
                        color = Color.White,
                        fontSize = defaultTextSize,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.height(4.dp))

                    // Tournament Fee
                    Text(
                        text = "Greens Fee: ${fee.value}",
                        color = Color.White,
                        fontSize = defaultTextSize,
                        fontWeight = FontWeight.Bold,
                    )

                }
            }

            Spacer(modifier = Modifier.height(12.dp))
            // The open section holds the walking and skins switches, registration and the player
            // list. The three status checks test distinct values, so at most one section shows;
            // any other status shows only the header.
            if(status.value == "Active" || status.value == "Upcoming"){
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // IntrinsicSize.Min makes the row only as tall as its tallest child needs, so
                    // the label and switch line up without extra height.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),

                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically


                    ) {

                        Text(
                            text = "Default is Riding, Select for Walking",
                            modifier = Modifier.padding(0.dp),
                            fontWeight = FontWeight.Bold,
                            fontSize = defaultTextSize
                        )
                        // checked comes from the view model's flow, and the handler only forwards
                        // the new value. The switch therefore moves only after playeriswalking
                        // emits the updated value.
                        Switch(
                            checked = playerWalkingState.value,
                            onCheckedChange = { isChecked ->
                                tdviewModel.updateWalkingStatus(isChecked)
                            },
                            modifier = Modifier.size(28.dp)
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically



                    ) {

                        Text(
                            text = "Select for Skins Game",
                            modifier = Modifier.padding(0.dp),
                            fontWeight = FontWeight.Bold,
                            fontSize = defaultTextSize
                        )
                        // This switch makes the same round trip as the walking switch, through
                        // updatePlayingSkins and back via playerisplayingskins.
                        Switch(
                            checked = playerPlayingSkins.value,
                            onCheckedChange = { isChecked ->
                                tdviewModel.updatePlayingSkins(isChecked)
                            },
                            modifier = Modifier.size(28.dp)
                        )
                    }
                    Row(

                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                        ,verticalAlignment = Alignment.CenterVertically
                    ) {

                        // This shows registrationConfirmed, which changes only through the effect
                        // keyed on the flag and through the dialog.
                        Text(
                            text = registrationConfirmed.value,
                            fontWeight = FontWeight.Bold,
                            fontSize = defaultTextSize,
                        )
                        // Enabled only while LoggedInUser.isuseralreadyloggedIn is true when the
                        // button composes. The click does not register anyone. It chooses both
                        // dialog texts from the current flag and opens the dialog; an unregistered
                        // player sees "Confirm Registration?" with "Yes, Sign Me Up".
                        Button(
                            modifier = Modifier
                                .width(screenWidth * .2f)
                                .height(screenHeight * .03f),
                            enabled = LoggedInUser.isuseralreadyloggedIn,
                            contentPadding = PaddingValues(vertical = 2.dp),
                            shape = RoundedCornerShape(4.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Gray
                            ),
                            onClick = {
                                val buttonText = if (playerRegisteredState.value) {
                                    "De-Register From Tournament?"
                                } else {
                                    "Confirm Registration?"
                                }
                                showConfirmAlertTitle.value = buttonText


                                val btndetails = if (playerRegisteredState.value) {
                                    "Yes, Delete My Registration"
                                } else {
                                    "Yes, Sign Me Up"
                                }

                               showConfirmAlertDetails.value = btndetails

                                showConfirmAlert.value = true
                            }
                        ) {
                            // The label comes from buttontext, which the effect and
                            // TournamentDetailsActions keep matched to the flag.
                            Text(text = buttontext.value)
                        }
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    // The divider, heading and registered-player list fill the remaining height of
                    // this section.
                    Column(modifier = Modifier.fillMaxSize()) {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(4.dp),
                                color = Color.Black
                            )
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = "Registered Players",
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally),
                            fontWeight = FontWeight.Bold,
                            fontSize = defaultTextSize
                        )
                        Spacer(modifier = Modifier.height(10.dp))

                        // Receives the possibly null list unchanged.
                        RegisteredPlayersList(registeredPlayers)
                    }

                    // The dialog stays up while the flag is true. Tapping outside it or pressing
                    // back only clears the flag. Confirming registers or de-registers the player,
                    // sets the status text to the opposite of the current registration state, for
                    // example "You're Registered to Play" when the player was not registered, and
                    // then closes it.
                    if (showConfirmAlert.value) {
                        AlertDialog(
                            onDismissRequest = { showConfirmAlert.value = false

                            },
                            confirmButton = {
                                // The confirm button's label is the answer text ("Yes, Sign Me
                                // Up" or "Yes, Delete My Registration"), above "No, Return". The
                                // dismiss slot holds the question text set by the click.
                                TournamentDetailsActions(
                                    playerRegisteredState, tdviewModel, playerWalkingState, playerPlayingSkins,
                                    name, date, course, showConfirmAlert, registrationConfirmed, buttontext,
                                    defaultTextSize, showConfirmAlertDetails
                                )
                            },
                            dismissButton = {
                                Text(
                                    text = showConfirmAlertTitle.value,
                                    fontSize = defaultTextSize
                                )
                            },
                            title = {
                                Text(text = "Tournament Registration")
                            }
                        )

                    }

                }

            }
            // The closed section offers no way to start a registration. It shows links to the tee
            // sheet and handicaps screens, and a de-register control for players who are already
            // registered.
            if (status.value == "Closed") {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 4.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Registration to play is closed",
                            modifier = Modifier.padding(0.dp),
                            fontWeight = FontWeight.Bold,
                            fontSize = defaultTextSize
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))

                    // The tap only sets a flag. The navigation below fires on the next
                    // recomposition that sees the flag set, and clears it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, bottom = 2.dp)
                            .clickable { isTeeSheet = true },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This text and the handicaps text below are styled as links, blue and
                        // bold at a fixed 18 sp rather than the shared default size.
                        Text(
                            text = "Tee Sheet",
                            color = Color.Blue,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, bottom = 2.dp)
                            .clickable { isHandicaps = true },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Tournament Handicaps",
                            color = Color.Blue,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // navigate is called from the composition body when the flag is set, not from
                    // the click handler; clearing the flag keeps it to one call per tap.
                    if (isHandicaps) {
                        isHandicaps = false
                        navController.navigate("ViewTournamentHandicaps")
                    }
                    if (isTeeSheet) {
                        isTeeSheet = false
                        navController.navigate("ViewTournamentTeeSheet")
                    }

                    // Only registered players can de-register once registration is closed
                    if (playerRegisteredState.value) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = registrationConfirmed.value,
                                fontWeight = FontWeight.Bold,
                                fontSize = defaultTextSize,
                            )
                            // Same button and click handler as in the open section. Because this
                            // row shows only while the flag is true, the dialog normally opens
                            // with "De-Register From Tournament?" and "Yes, Delete My
                            // Registration".
                            Button(
                                modifier = Modifier
                                    .width(screenWidth * .2f)
                                    .height(screenHeight * .03f),
                                enabled = LoggedInUser.isuseralreadyloggedIn,
                                contentPadding = PaddingValues(vertical = 2.dp),
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color.Gray
                                ),
                                onClick = {
                                    val buttonText = if (playerRegisteredState.value) {
                                        "De-Register From Tournament?"
                                    } else {
                                        "Confirm Registration?"
                                    }
                                    showConfirmAlertTitle.value = buttonText

                                    val btndetails = if (playerRegisteredState.value) {
                                        "Yes, Delete My Registration"
                                    } else {
                                        "Yes, Sign Me Up"
                                    }

                                    showConfirmAlertDetails.value = btndetails

                                    showConfirmAlert.value = true
                                }
                            ) {
                                Text(text = buttontext.value)
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    // Same divider, heading and player list as in the open section, built from the
                    // same registeredPlayers value.
                    Column(modifier = Modifier.fillMaxSize()) {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(4.dp),
                                color = Color.Black
                            )
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = "Registered Players",
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally),
                            fontWeight = FontWeight.Bold,
                            fontSize = defaultTextSize
                        )
                        Spacer(modifier = Modifier.height(10.dp))

                        RegisteredPlayersList(registeredPlayers)
                    }

                    // This is the same dialog as in the open section. Only one of the two can be
                    // in composition because the status branches are exclusive, so they share one
                    // set of dialog state.
                    if (showConfirmAlert.value) {
                        AlertDialog(
                            onDismissRequest = { showConfirmAlert.value = false },
                            confirmButton = {
                                TournamentDetailsActions(
                                    playerRegisteredState, tdviewModel, playerWalkingState, playerPlayingSkins,
                                    name, date, course, showConfirmAlert, registrationConfirmed, buttontext,
                                    defaultTextSize, showConfirmAlertDetails
                                )
                            },
                            dismissButton = {
                                Text(
                                    text = showConfirmAlertTitle.value,
                                    fontSize = defaultTextSize
                                )
                            },
                            title = {
                                Text(text = "Tournament Registration")
                            }
                        )
                    }
                }
            }
            // The completed section shows the champion and flight winners, a results filter, and a
            // ranked list that follows the chosen filter.
            if (status.value == "Completed") {
                // This starts the view model's score listening for this tournament, using the
                // decoded name. It sits in the composition body, so the call is made again on each
                // recomposition of this branch.
                tdviewModel.startlisteningforAllplayersScoresRT(name.value)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The label and value each take weight 1f, so they split the row's width
                    // evenly and the value is right-aligned within its half.
                    Row(
                        modifier = Modifier.height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Champion",
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.Bold,
                            fontSize = defaultTextSize
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(
                            text = tournamentChampion,
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.Normal,
                            fontSize = defaultTextSize,
                            textAlign = TextAlign.End
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        modifier = Modifier.height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This row and the Flight B row follow the champion row's layout without
                        // the spacer between label and value.
                        Text(
                            text = "Flight A Winner",
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.Bold,
                            fontSize = defaultTextSize
                        )
                        Text(
                            text = winnerAFlight,
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.Normal,
                            fontSize = defaultTextSize,
                            textAlign = TextAlign.End
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    Row(
                        modifier = Modifier.height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Flight B Winner",
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.Bold,
                            fontSize = defaultTextSize
                        )
                        Text(
                            text = winnerBFlight,
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.Normal,
                            fontSize = defaultTextSize,
                            textAlign = TextAlign.End
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp),
                        color = Color.Black
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The filter row is padded by 4 dp and sits between the winners block and the
                    // results list.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Six options are offered. Choosing one calls updateResultsfilter; the
                        // view model updates resultsfilter, and the new value returns as
                        // activeTournamentfLight, recomposing both this menu and the list below.
                        DropdownFilterMenu(
                            listOf("Stableford", "Net Score", "A Stableford", "B Stableford", "A Net", "B Net"),
                            activeTournamentfLight,
                            { tdviewModel.updateResultsfilter(it) }
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The 64 dp bottom padding lets the last rows scroll clear of the bottom
                        // edge, and rows are 4 dp apart.
                        LazyColumn(
                            modifier = Modifier.fillMaxHeight(),
                            contentPadding = PaddingValues(bottom = 64.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // Each branch builds a new filtered and sorted list on every
                            // recomposition. A filter value that matches no branch leaves the list
                            // empty.
                            when (activeTournamentfLight) {
                                "Stableford" -> {
                                    // A null player list becomes empty. sortedWith is a stable
                                    // sort, so players who compare equal keep their order from
                                    // registeredPlayers.
                                    val sortedPlayers = (registeredPlayers ?: emptyList())
                                        .sortedWith(ByStablefordDesc())
                                    // PlayerRowItem returns a function that is called with the
                                    // item scope and the index. Each row receives the whole sorted
                                    // list and the active filter name and picks its entry by
                                    // index.
                                    items(sortedPlayers.size) { PlayerRowItem(sortedPlayers, navController, activeTournamentfLight)(this, it) }
                                }
                                "A Net" -> {
                                    // The flight is compared ignoring case, so "a" and "A" both
                                    // count. Filtering before sorting means ranks are counted
                                    // within Flight A only.
                                    val sortedPlayers = (registeredPlayers ?: emptyList())
                                        .filter { it.flight.equals("A", ignoreCase = true) }
                                        .sortedWith(ByTotalNet())
                                    items(sortedPlayers.size) { PlayerRowItem(sortedPlayers, navController, activeTournamentfLight)(this, it) }
                                }
                                "B Net" -> {
                                    // Same as the Flight A case but keeps only Flight B players,
                                    // again ignoring case.
                                    val sortedPlayers = (registeredPlayers ?: emptyList())
                                        .filter { it.flight.equals("B", ignoreCase = true) }
                                        .sortedWith(ByTotalNet())
                                    items(sortedPlayers.size) { PlayerRowItem(sortedPlayers, navController, activeTournamentfLight)(this, it) }
                                }
                                "Teams" -> {
                                    // Team scores come from the view model's teamScoresArray
                                    // rather than from registeredPlayers. TeamRowItem also
                                    // receives the view model, the player list and the navigation
                                    // controller.
                                    val sortedTeams = tdviewModel.teamScoresArray.value
                                        .sortedWith(ByTeamTotalNet())
                                    items(sortedTeams.size) { TeamRowItem(sortedTeams, tdviewModel, registeredPlayers, activeTournamentfLight, navController)(this, it) }
                                }
                                "A Stableford" -> {
                                    // Flight A players only, ignoring case, ordered with the same
                                    // comparator as the overall Stableford list.
                                    val sortedPlayers = (registeredPlayers ?: emptyList())
                                        .filter { it.flight.equals("A", ignoreCase = true) }
                                        .sortedWith(ByStablefordDesc())
                                    items(sortedPlayers.size) { PlayerRowItem(sortedPlayers, navController, activeTournamentfLight)(this, it) }
                                }
                                "B Stableford" -> {
                                    // Flight B players only, ignoring case, ordered with the same
                                    // comparator as the overall Stableford list.
                                    val sortedPlayers = (registeredPlayers ?: emptyList())
                                        .filter { it.flight.equals("B", ignoreCase = true) }
                                        .sortedWith(ByStablefordDesc())
                                    items(sortedPlayers.size) { PlayerRowItem(sortedPlayers, navController, activeTournamentfLight)(this, it) }
                                }
                                "Net Score" -> {
                                    // Ranks all players from both flights together with the same
                                    // comparator as the flight-only net lists.
                                    val sortedPlayers = (registeredPlayers ?: emptyList())
                                        .sortedWith(ByTotalNet())
                                    items(sortedPlayers.size) { PlayerRowItem(sortedPlayers, navController, activeTournamentfLight)(this, it) }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }


        }

    }

}
