package com.zaldelio.atlantavaga.ui.home

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.zaldelio.atlantavaga.R
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.ui.theme.cvgaorange
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.competitionsViewModel
import com.zaldelio.atlantavaga.viewmodel.scoringViewModel
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

/**
 * Live scoring screen: tournament pick, the Official Scorer / Observer controls, this group's
 * scorecards and a list of all players' scores. groupscorecards is indexed up to numscorecards, so
 * it must hold at least that many entries.
 */
@Composable
fun LiveScoring(
    navController: NavHostController
    , groupscorecards: List<tournamentScorecard>
    , scviewModel: scoringViewModel
    , tsviewModel: competitionsViewModel
) {


    ///0. define specific screen  values
    val customSugarFontFamily = FontFamily(
        Font(R.font.moresugarregular, FontWeight.Normal)
    )

    ///1. Get all data sates from viewmodels
    val availablecompetitions by tsviewModel.competitions.collectAsState()
    val currenthole by scviewModel.currenthole.collectAsState(initial = 1)
    val teegroup by scviewModel.teegroup.collectAsState(initial = "?")
    val selectedcompetition by scviewModel.selectedcompetition.collectAsState()
    val tourname = selectedcompetition?.tournamentname

    val allPlayerscores = scviewModel.allplayerscores.collectAsState()
    val teamScoresArray by scviewModel.teamScoresArray.collectAsState()
    val teamscoreflag = scviewModel.teamscoreflag.collectAsState().value
    val numofteams by scviewModel.numTeams.collectAsState()
    val numscorecards by scviewModel.numscorecards.collectAsState()
    val isUpdateToFirebaseactive by scviewModel.isupdatescoretoFirebase.collectAsState()
    val startscoring = scviewModel.startscoring.collectAsState().value
    ///2. define specific sate variables

    var expanded by remember { mutableStateOf(false) }
    // The placeholder text doubles as the "no tournament" value. The launch check and the null
    // fallbacks compare against the same string.
    var selectedtournament by remember { mutableStateOf("Select available tournaments") }
    var selectedtournamentid by rememberSaveable { mutableStateOf("") }
    var tournamentgolfcourse by rememberSaveable { mutableStateOf("") }
    var showDialog by rememberSaveable { mutableStateOf(false) }
    val courseReference = IntArray(18) { 4 }
    val holehandicap = IntArray(18) { 0 }

    var selectedItems by rememberSaveable { mutableStateOf(
        (1..18).toList()
    ) }

    val lightgray = Color(0xFFD3D3D3)
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val screenheight = LocalConfiguration.current.screenHeightDp.dp
    val dropdownWidth = screenWidth * 0.4f

    var stopscoring by rememberSaveable { mutableStateOf(true) }
    var competitionselected by remember { mutableStateOf(false) }
    var teamname1_text by remember { mutableStateOf("") }
    var teamname2_text by remember { mutableStateOf("") }

    // Near-transparent grey marks the start button as used. Once scoring starts it is both the
    // button's fill and its text colour.
    val inactivebackgroundcolor = Color(139, 139, 139).copy(alpha = 0.01f)
    val activebackgroundcolor = cvgablue
    val activetextcolor = Color.White
    val inactivetextcolor = Color(139, 139, 139).copy(alpha = 0.1f)

    var leaderboardforegroundcolor by remember { mutableStateOf(Color.White.copy(alpha = 0f)) }
    // Buttons start at 40% alpha and reach full colour once a competition is picked or restored.
    var startbuttonbackgroundcolor by remember { mutableStateOf(cvgablue.copy(alpha = 0.4f)) }
    var stopbuttonbackgroundcolor by remember { mutableStateOf(cvgablue.copy(alpha = 0.4f)) }
    var stopbuttontextcolor by remember { mutableStateOf(Color.White.copy(alpha = 0.4f)) }
    var startbuttontextcolor by remember { mutableStateOf(Color.White.copy(alpha = 0.4f)) }
    var multiplayerbuttonlabel by remember { mutableStateOf("Enter Scores") }
    var multiplayeractivescoringtext by remember { mutableStateOf(Color.White.copy(alpha = 0.4f)) }
    var multiplayeractivescoringbackground by remember { mutableStateOf(cvgablue.copy(alpha = 0.4f)) }
    var teamNum1 by remember { mutableStateOf(1) }
    var hole by remember { mutableStateOf(1) }
    var holescompletedsofar by remember { mutableStateOf(1) }
    var totalscore by remember { mutableStateOf(listOf(0, 0, 0, 0)) }
    var scorefrompar by remember { mutableStateOf(listOf(0, 0, 0, 0)) }
    var score by remember { mutableStateOf("") }
    var scorechanged by remember { mutableStateOf(false) }

    // These labels are the state of the start and stop buttons, not just captions. Both onClick
    // handlers branch on these exact strings, so a label's text must change together with every
    // comparison. They use rememberSaveable and survive rotation; most of the colours above use
    // remember and fall back to their defaults.
    var startlabel by rememberSaveable { mutableStateOf("Official Scorer") }
    var stoplabel by rememberSaveable { mutableStateOf("Observer Mode") }

    var updateterminalstatusmsg by remember { mutableStateOf("") }
    var round_completed by remember { mutableStateOf(false) }
    var scoringreminderstatus by remember { mutableStateOf(false) }
    var observerflag by remember { mutableStateOf(false) }
    var showingAlert by remember { mutableStateOf(false) }
    var revealCompleted by remember { mutableStateOf(false) }

    var alertTitle by remember { mutableStateOf("") }
    var primaryButtontext by remember { mutableStateOf("") }
    var secondaryButtontext by remember { mutableStateOf("") }
    if (numofteams > 0 && selectedtournament == "Select available tournaments") {

    }

    val screenwidthdp = LocalConfiguration.current.screenWidthDp.dp
    val context = LocalContext.current
    val screenheightpx = context.resources.displayMetrics.heightPixels
    val textSize = getDefaultTextSize()
    val density = LocalDensity.current.density
    // button heights as a share of the screen height in dp
    val enterscorebuttonHeight = 0.07 * screenheightpx / density
    // Example: a display 2400 px tall at density 3.0 is 800 dp, giving a 56 dp score row and a 40
    // dp start/stop row.
    val startbuttonHeight = 0.05 * screenheightpx / density
    // The cast throws if the filter flow holds anything but a String. Values are matched against
    // "Stableford" and "Stroke Play".
    val selectedFilter = scviewModel.scoresfilter.collectAsState().value as String

    // Runs once each time the screen enters composition and reads flow .value snapshots. The three
    // blocks run in order: restore a chosen competition as Official Scorer, override to Continue /
    // Pause when the view model still has scoring on for a tee group, then force observer mode
    // last.
    LaunchedEffect(Unit) {
        // The callback is empty; the dropdown reads tsviewModel.competitions instead.
        tsviewModel.fetchavailabletournaments { }

        if (selectedcompetition?.tournamentname?.isNotEmpty() == true
            && selectedcompetition?.tournamentname != "Select available tournaments"
        ) {
            val mycourseRefer = scviewModel.courseReference.value
            val myholesHandicap = scviewModel.holesHandicap.value
            Log.d("CVGA_scoring LauchedEffect ", "courseRef $mycourseRefer")
            // Both view model arrays need at least 18 entries, one per hole, or the copy throws.
            for (i: Int in 0 until 18) {
                courseReference[i] = mycourseRefer[i]
                holehandicap[i] = myholesHandicap[i]
            }
            Log.d("CVGA_scoring LaunchedEffect", "courseReference ${courseReference[0]}")
            selectedtournament = selectedcompetition?.tournamentname ?: "Select available tournaments"
            Log.d("CVGA_scoring ", "competition name ${selectedcompetition?.tournamentname}")

            scviewModel.startlisteningforAllplayersScoresRT(
                selectedcompetition?.tournamentname ?: ""
            )

            competitionselected = true
            leaderboardforegroundcolor = Color.Black
            multiplayeractivescoringtext = activetextcolor.copy(alpha = 0.4f)
            multiplayeractivescoringbackground = activebackgroundcolor.copy(alpha = 0.4f)
            startbuttonbackgroundcolor = activebackgroundcolor
            startbuttontextcolor = activetextcolor
            stopbuttonbackgroundcolor = activebackgroundcolor
            stopbuttontextcolor = activetextcolor
            // default logged in as official scorer
            startlabel = "Official Scorer"
            stoplabel = "Observer Mode"
            observerflag = false
            round_completed = false
            stopscoring = false
        }

        // "?" means no tee group assigned; it matches the initial value used when collecting
        // teegroup.
        if (scviewModel.teegroup.value != "?" && scviewModel.startscoring.value) {
            stopscoring = false
            observerflag = false
            competitionselected = true
            startlabel = "Continue"
            startbuttonbackgroundcolor = inactivebackgroundcolor
            startbuttontextcolor = inactivebackgroundcolor
            stoplabel = "Pause"
            stopbuttonbackgroundcolor = activebackgroundcolor
            stopbuttontextcolor = activetextcolor
            multiplayeractivescoringtext = activetextcolor
            multiplayeractivescoringbackground = activebackgroundcolor
            // throughhole is untyped. Only the String "18" counts as a finished round. An empty
            // card list gives Int 0, which never matches.
            val throughhole: Any? = if (groupscorecards.isNotEmpty()) groupscorecards[0].throughhole else 0
            Log.e("CVGA_scoring", "LaunchedEffect throughoule = $throughhole")
            if (throughhole == "18") {
                // After hole 18 the stop button offers Save & Exit, which leads to the
                // confirmation dialog instead of a pause.
                multiplayerbuttonlabel = "Modify Scores"
                stoplabel = "Save & Exit"
                stopbuttontextcolor = activetextcolor
                stopbuttonbackgroundcolor = activebackgroundcolor
            } else if (stoplabel == "Save & Exit") {
                stoplabel = "Pause"
                multiplayerbuttonlabel = "Click to Enter Scores"
            }
        }

        //if we have not been assigned a tee group for scoring or the user is not logged in
        //then only observing is possible
        if (scviewModel.teegroup.value == "?" || !LoggedInUser.isuseralreadyloggedIn) {
            // Placed last so it overrides observerflag = false set by either block above.
            observerflag = true
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        fontFamily = customSugarFontFamily, text = "Live Scoring", fontSize = 20.sp
                    )
                },
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                backgroundColor = Color.Transparent,
                contentColor = cvgaorange,
                elevation = 0.dp
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 1.dp)
            .padding(innerPadding)
        ) {
            //1. header with tournament selection and scoring buttons
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(screenheight * 0.2f)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0.7647059f, 0.8117647f, 0.8666667f),
                            Color(0.54509807f, 0.54509807f, 0.54509807f)
                        )
                    )
                )
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(modifier = Modifier.fillMaxWidth(0.9f)) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(startbuttonHeight.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Button(
                                onClick = { expanded = true },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(startbuttonHeight.dp)
                                    .border(1.dp, Color.LightGray, RoundedCornerShape(8.dp))
                                    .padding(horizontal = 2.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color.Transparent
                                )
                            ) {
                                Text(text = selectedtournament, fontSize = textSize)
                            }
                        }

                        // tournament list is locked while scoring is running
                        DropdownMenu(
                            expanded = expanded && !startscoring,
                            onDismissRequest = { expanded = false }
                        ) {
                            // A pick applies the same state as the launch restore: Official Scorer
                            // / Observer Mode, with the observer and stop flags cleared.
                            availablecompetitions.forEach { competition ->
                                DropdownMenuItem(
                                    onClick = {
                                        expanded = false
                                        selectedtournament = competition.tournamentname ?: "Select available tournaments"
                                        val mycourseRefer = scviewModel.courseReference.value
                                        val myholesHandicap = scviewModel.holesHandicap.value
                                        for (i: Int in 0 until 18) {
                                            courseReference[i] = mycourseRefer[i]
                                            holehandicap[i] = myholesHandicap[i]
                                        }
                                        scviewModel.startlisteningforAllplayersScoresRT(selectedtournament)
                                        competitionselected = true
                                        leaderboardforegroundcolor = Color.Black
                                        multiplayeractivescoringtext = activetextcolor.copy(alpha = 0.4f)
                                        multiplayeractivescoringbackground = activebackgroundcolor.copy(alpha = 0.4f)
                                        startbuttonbackgroundcolor = activebackgroundcolor
                                        startbuttontextcolor = activetextcolor
                                        stopbuttonbackgroundcolor = activebackgroundcolor
                                        stopbuttontextcolor = activetextcolor
                                        startlabel = "Official Scorer"
                                        stoplabel = "Observer Mode"
                                        observerflag = false
                                        round_completed = false
                                        stopscoring = false
                                    }
                                ) {
                                    Text(text = competition.tournamentname ?: "", fontSize = textSize)
                                }
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(4.dp))
                    Log.d("textsize", "textsize $textSize")
                    // The text size picks between two rows that differ only in the hole number's
                    // size, 22 sp against 24 sp.
                    if (textSize < 16.sp) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(.9f)
                                .height(enterscorebuttonHeight.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Button(
                                onClick = {
                                    navController.navigate("cvga_multiplayersscoring/$numscorecards/$currenthole")
                                },
                                modifier = Modifier
                                    .weight(0.9f)
                                    .height(enterscorebuttonHeight.dp),
                                enabled = startscoring && !observerflag,
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = multiplayeractivescoringbackground,
                                    contentColor = multiplayeractivescoringtext,
                                    disabledContainerColor = cvgablue.copy(alpha = 0.4f),
                                    disabledContentColor = Color.LightGray
                                )
                            ) {
                                Text(text = multiplayerbuttonlabel, fontSize = textSize, color = multiplayeractivescoringtext)
                            }
                            Column(
                                modifier = Modifier
                                    .weight(0.3f)
                                    .height(enterscorebuttonHeight.dp)
                                    .background(multiplayeractivescoringbackground, RoundedCornerShape(4.dp)),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = "${currenthole}",
                                    color = multiplayeractivescoringtext,
                                    fontSize = 22.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            Column(
                                modifier = Modifier
                                    .weight(0.5f)
                                    .height(enterscorebuttonHeight.dp)
                                    .background(multiplayeractivescoringbackground, RoundedCornerShape(4.dp)),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = "Group",
                                    color = multiplayeractivescoringtext,
                                    fontSize = textSize,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = teegroup,
                                    color = multiplayeractivescoringtext,
                                    fontSize = textSize,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                    else{
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(.9f)
                                .height(enterscorebuttonHeight.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Button(
                                onClick = {
                                    navController.navigate("cvga_multiplayersscoring/$numscorecards/$currenthole")
                                },
                                modifier = Modifier
                                    .weight(0.9f)
                                    .height(enterscorebuttonHeight.dp),
                                enabled = startscoring && !observerflag,
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = multiplayeractivescoringbackground,
                                    contentColor = multiplayeractivescoringtext,
                                    disabledContainerColor = cvgablue.copy(alpha = 0.4f),
                                    disabledContentColor = Color.LightGray
                                )
                            ) {
                                Text(text = multiplayerbuttonlabel, fontSize = textSize, color = multiplayeractivescoringtext)
                            }
                            Column(
                                modifier = Modifier
                                    .weight(0.3f)
                                    .height(enterscorebuttonHeight.dp)
                                    .background(multiplayeractivescoringbackground, RoundedCornerShape(4.dp)),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = "${currenthole}",
                                    color = multiplayeractivescoringtext,
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            Column(
                                modifier = Modifier
                                    .weight(0.5f)
                                    .height(enterscorebuttonHeight.dp)
                                    .background(multiplayeractivescoringbackground, RoundedCornerShape(4.dp)),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = "Group",
                                    color = multiplayeractivescoringtext,
                                    fontSize = textSize,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = teegroup,
                                    color = multiplayeractivescoringtext,
                                    fontSize = textSize,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(.9f)
                            .height(startbuttonHeight.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Button(
                            onClick = {
                                if (startlabel == "Official Scorer") {
                                    scviewModel.fetchAllplayerscorecards(
                                        selectedtournament,
                                        LoggedInUser.firstname,
                                        LoggedInUser.lastname
                                    ) { success, error ->
                                        if (success) {
                                            // Indexes groupscorecards directly, so a list shorter
                                            // than numscorecards throws. One completed card ends
                                            // scoring for the whole group, yet the other cards in
                                            // the loop are still uploaded.
                                            for (i in 0 until numscorecards) {
                                                if (groupscorecards[i].participation == "Round Completed") {
                                                    startlabel = "Group Scorecard"
                                                    // Under Group Scorecard neither start branch matches
                                                    // and every stop branch is skipped, so both buttons
                                                    // do nothing in this state.
                                                    stoplabel = "Completed"
                                                    scviewModel.setstartscoring(false)
                                                    stopscoring = true
                                                } else {
                                                    scviewModel.uploaduserscorecard(
                                                        selectedtournament,
                                                        groupscorecards[i].uid,
                                                        groupscorecards[i]
                                                    ) { uploaded ->
                                                        when (uploaded) {
                                                            true -> println("Scorecard uploaded successfully")
                                                            false -> println("Error uploading scorecard")
                                                        }
                                                    }
                                                }
                                            }
                                            Log.d("Player Data", "\ud83c\udf89 Player data successfully retrieved!")
                                        } else {
                                            Log.e("Player Data", "\u274c Error: ${error ?: "Unknown error"}")
                                        }
                                    }
                                }
                                if (startlabel == "Official Scorer" || startlabel == "Continue") {
                                    scviewModel.setstartscoring(true)
                                    stopscoring = false
                                    observerflag = false
                                    startlabel = "Continue"
                                    startbuttonbackgroundcolor = inactivebackgroundcolor
                                    startbuttontextcolor = inactivebackgroundcolor
                                    stoplabel = "Pause"
                                    stopbuttonbackgroundcolor = activebackgroundcolor
                                    stopbuttontextcolor = activetextcolor
                                    multiplayeractivescoringtext = activetextcolor
                                    multiplayeractivescoringbackground = activebackgroundcolor
                                }
                            },
                            modifier = Modifier
                                .weight(1f)
                                .height(startbuttonHeight.dp),
                            enabled = competitionselected
                                    && !stopscoring
                                    && numscorecards > 0
                                    && !round_completed
                                    && teegroup != "?"
                                    && !observerflag,
                            shape = RoundedCornerShape(4.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = startbuttonbackgroundcolor,
                                contentColor = activetextcolor,
                                disabledContainerColor = cvgablue.copy(alpha = 0.4f),
                                disabledContentColor = Color.LightGray
                            ),
                            contentPadding = PaddingValues(4.dp)
                        ) {
                            Text(text = startlabel, fontSize = textSize, color = startbuttontextcolor)
                        }
                        // The label pair sets what a press does. Official Scorer / Observer Mode
                        // switches to observing, which also disables this button. Continue with
                        // Cancel Round or Save & Exit opens the confirmation dialog. Any other
                        // pair not under Group Scorecard (such as Continue / Pause) becomes Cancel
                        // Round and pauses scoring. Cancelling therefore takes a pause press and
                        // then a second press.
                        Button(
                            onClick = {
                                if (startlabel == "Official Scorer" && stoplabel == "Observer Mode") {
                                    // Only the start button greys out; the stop button keeps its
                                    // colours but is disabled by observerflag.
                                    startbuttonbackgroundcolor = inactivebackgroundcolor
                                    startbuttontextcolor = inactivebackgroundcolor
                                    // Both scoring buttons require !observerflag. On this screen,
                                    // only the tournament dropdown clears the flag again.
                                    observerflag = true
                                } else if (startlabel == "Continue"
                                    && (stoplabel == "Cancel Round" || stoplabel == "Save & Exit")
                                ) {
                                    Log.d("Round Status", "Cancel current round")
                                    if (stoplabel == "Save & Exit") {
                                        alertTitle = "Finish, Exit Scoring?"
                                        primaryButtontext = "Yes, Save and Exit"
                                        secondaryButtontext = "No, Return to Scoring"
                                    }
                                    if (stoplabel == "Cancel Round") {
                                        alertTitle = "Delete Current Round?"
                                        primaryButtontext = "Yes, Delete"
                                        secondaryButtontext = "No, Return to Scoring"
                                    }
                                    showingAlert = true
                                } else if (startlabel != "Group Scorecard") {
                                    // Restoring the start button's active colours lets Continue
                                    // resume scoring. The score entry row dims while paused.
                                    stoplabel = "Cancel Round"
                                    startbuttonbackgroundcolor = activebackgroundcolor
                                    startbuttontextcolor = activetextcolor
                                    scviewModel.setstartscoring(false)
                                    multiplayeractivescoringtext = activetextcolor.copy(alpha = 0.4f)
                                    multiplayeractivescoringbackground = activebackgroundcolor.copy(alpha = 0.4f)
                                }
                            },
                            modifier = Modifier
                                .weight(1f)
                                .height(startbuttonHeight.dp),
                            enabled = competitionselected && !round_completed && !observerflag,
                            shape = RoundedCornerShape(4.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = stopbuttonbackgroundcolor,
                                contentColor = activetextcolor,
                                disabledContainerColor = cvgablue.copy(alpha = 0.4f),
                                disabledContentColor = Color.LightGray
                            ),
                            contentPadding = PaddingValues(4.dp)
                        ) {
                            Text(text = stoplabel, fontSize = textSize, color = stopbuttontextcolor)
                        }
                    }
                }

                // Both actions sit in the confirm slot. alertTitle is shown through the dismiss
                // slot, and the title is always "Confirm".
                if (showingAlert) {
                    AlertDialog(
                        onDismissRequest = { showingAlert = false },
                        confirmButton = {
                            Row {
                                Button(
                                    onClick = {
                                        showingAlert = false
                                        if (stoplabel == "Save & Exit") {
                                            // Only Save & Exit uploads, and the upload results are
                                            // ignored. After Cancel Round only the local state
                                            // below resets. The same size rule applies to
                                            // groupscorecards.
                                            for (i in 0 until numscorecards) {
                                                scviewModel.uploaduserscorecard(
                                                    selectedtournament,
                                                    groupscorecards[i].uid,
                                                    groupscorecards[i]
                                                ) { }
                                            }
                                        }
                                        scviewModel.setstartscoring(false)
                                        stopscoring = true
                                        startlabel = "Official Scorer"
                                        stoplabel = "Observer Mode"
                                        startbuttonbackgroundcolor = inactivebackgroundcolor
                                        startbuttontextcolor = activetextcolor
                                        stopbuttonbackgroundcolor = activebackgroundcolor
                                        stopbuttontextcolor = activetextcolor
                                        multiplayerbuttonlabel = "Enter Scores"
                                        multiplayeractivescoringtext = activetextcolor.copy(alpha = 0.4f)
                                        multiplayeractivescoringbackground = activebackgroundcolor.copy(alpha = 0.4f)
                                        leaderboardforegroundcolor = Color.White.copy(alpha = 0f)
                                        totalscore = listOf(0, 0, 0, 0)
                                        scorefrompar = listOf(0, 0, 0, 0)
                                        holescompletedsofar = 1
                                        score = ""
                                        hole = 1
                                        scorechanged = false
                                    }
                                ) {
                                    Text(text = primaryButtontext, fontSize = textSize)
                                }
                                Button(onClick = { showingAlert = false }) {
                                    Text(text = secondaryButtontext, fontSize = textSize)
                                }
                            }
                        },
                        dismissButton = {
                            Text(text = alertTitle, fontSize = textSize)
                        },
                        title = {
                            Text(text = "Confirm")
                        }
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                DropdownScoresMenu(
                    listOf("Stableford", "Stroke Play"),
                    selectedFilter
                ) {
                    scviewModel.updateScoresfilter(it)
                }
            }

            Row(
                modifier = Modifier.padding(horizontal = 8.dp)
            ) {
                Text(
                    text = "Group ${scviewModel.teegroup.value} Scorecard",
                    modifier = Modifier.weight(0.35f),
                    fontSize = textSize,
                    fontWeight = FontWeight.Bold
                )
                if (selectedFilter == "Stroke Play") {
                    Row(
                        modifier = Modifier.weight(0.08f),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = "+ /",
                            color = MaterialTheme.colors.primary,
                            fontSize = textSize,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "-",
                            color = Color.Red,
                            fontSize = textSize,
                            fontWeight = FontWeight.Bold
                        )
                    }
                } else {
                    Text(
                        text = "Pts",
                        modifier = Modifier.weight(0.1f),
                        fontSize = textSize,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
                Text(
                    text = "Thru",
                    modifier = Modifier
                        .weight(.1f),
                    fontSize = textSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )

                Text(
                    text = "Gross",
                    modifier = Modifier
                        .weight(.15f),
                    fontSize = textSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )
            }
            Column(
                modifier = Modifier
                    .border(2.dp, cvgaorange)
            ) {
                // take() caps the rows at numscorecards and tolerates a shorter list. Cards with
                // an empty first name are skipped.
                groupscorecards.take(numscorecards).forEach { playerScorecard ->
                    if (playerScorecard.firstname.length > 0) {
                        PlayerRow(
                            navController,
                            playerScorecard,
                            selectedFilter
                        )
                    }
                }
            }

            // leaderboard of all players, ordered for the selected scoring format
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Both formats list players alphabetically by first name; only the filter passed
                // to PlayerRow differs. Any other filter value shows no list.
                if (selectedFilter == "Stableford") {
                    val sortedScores = allPlayerscores.value.sortedBy { it.firstname }
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxHeight(),
                        contentPadding = PaddingValues(bottom = 64.dp) // Space for buttons at bottom
                    ) {
                        itemsIndexed(sortedScores) { index, playerScorecard ->
                            PlayerRow(navController, playerScorecard, selectedFilter)
                        }
                    }
                } else if (selectedFilter == "Stroke Play") {
                    val sortedScores = allPlayerscores.value.sortedBy { it.firstname }
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxHeight(),
                        contentPadding = PaddingValues(bottom = 64.dp) // Space for buttons at bottom
                    ) {
                        itemsIndexed(sortedScores) { index, playerScorecard ->
                            PlayerRow(navController, playerScorecard, selectedFilter)
                        }
                    }
                }
            }
        }
    }
}

@Preview(
    name = "Tablet",
    showBackground = true,
    widthDp = 800,        // 800dp x 1280dp is a common 7-inch+ tablet
    heightDp = 1280
)
@Preview(
    name = "Mobile",
    showBackground = true,
    widthDp = 360,
    heightDp = 769
)
@Composable
fun LiveScore() {

}
