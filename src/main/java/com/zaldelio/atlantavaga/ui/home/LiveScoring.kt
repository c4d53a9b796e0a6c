/*
 * Builds the live scoring screen: a header for picking a tournament, starting or pausing scoring
 * and opening score entry; a scores-filter dropdown; the tee group's own scorecard rows; and a
 * leaderboard of every player. LiveScoring reads flows from scoringViewModel and
 * competitionsViewModel and keeps button labels, colors and flags in remembered MutableState
 * holders. It hands those holders to helper composables, so both sides read and set the same
 * state. The start and stop buttons act as a small state machine whose states are the label
 * strings themselves, so the exact text of each label decides what a tap does. A LaunchedEffect
 * rebuilds that state from the view model when the screen enters composition, and PlayerRow and
 * TeamRow open the score summary screen after storing the tapped player under "player" in the
 * current back stack entry's savedStateHandle.
 */
package com.zaldelio.atlantavaga.ui.home

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.zaldelio.atlantavaga.R
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.ui.theme.gradientColorGreen
import com.zaldelio.atlantavaga.ui.theme.cvgaorange
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.competitionsViewModel
import com.zaldelio.atlantavaga.viewmodel.scoringViewModel
import com.zaldelio.atlantavaga.viewmodel.teamScorecard
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

/**
 * Screen entry point. The start button's fetch callback reads groupscorecards[i] for every i below
 * numscorecards, so the list needs at least that many entries there. The scorecard box uses take
 * and tolerates a shorter list. Both view models are only read and called: values come in through
 * collectAsState and go out through calls such as setstartscoring, updateScoresfilter,
 * uploaduserscorecard and fetchAllplayerscorecards.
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
    val availablecompetitions = tsviewModel.competitions.collectAsState()
    // The initial values only show until the flow first emits. currenthole feeds the score-entry
    // route and the hole box, so hole 1 can appear before the real hole arrives.
    val currenthole by scviewModel.currenthole.collectAsState(initial = 1)
    // "?" stands for no tee group assigned. It disables the start button, makes the LaunchedEffect
    // force observer mode, and is shown as the group name.
    val teegroup by scviewModel.teegroup.collectAsState(initial = "?")
    // Both the State object and its delegated value are kept. The object is passed to
    // CompetitionDropdownContent, which can read its current value whenever it runs, while the
    // delegate serves the reads in this function.
    val selectedcompetitionState = scviewModel.selectedcompetition.collectAsState()
    val selectedcompetition by selectedcompetitionState
    val tourname = selectedcompetition?.tournamentname

    // Kept as State; the leaderboard reads .value when it sorts the list for display.
    val allPlayerscores = scviewModel.allplayerscores.collectAsState()
    val teamScoresArray by scviewModel.teamScoresArray.collectAsState()
    val teamscoreflag = scviewModel.teamscoreflag.collectAsState().value
    val numofteams by scviewModel.numTeams.collectAsState()
    // numscorecards sets how many group cards are shown and processed by the start button, goes
    // into the score-entry route, and must be above zero for the start button to enable.
    val numscorecardsState = scviewModel.numscorecards.collectAsState()
    val numscorecards by numscorecardsState
    val isUpdateToFirebaseactive by scviewModel.isupdatescoretoFirebase.collectAsState()
    // While true, the tournament dropdown stays closed, and together with observerflag being false
    // it enables the score-entry button.
    val startscoring = scviewModel.startscoring.collectAsState().value
    ///2. define specific sate variables

    val expandedState = remember { mutableStateOf(false) }
    // Open state of the tournament dropdown. The menu only shows when this is true and
    // startscoring is false, and CompetitionDropdownContent receives expandedState as well.
    var expanded by expandedState
    // The placeholder text doubles as the "nothing selected" value. The LaunchedEffect treats a
    // competition named exactly this as no selection, and the start button passes whatever this
    // holds as the tournament name to fetchAllplayerscorecards.
    val selectedtournamentState = remember { mutableStateOf("Select available tournaments") }
    var selectedtournament by selectedtournamentState
    // rememberSaveable keeps these across configuration changes. Only CompetitionDropdownContent
    // receives the two holders, and both start as empty strings.
    val selectedtournamentid = rememberSaveable { mutableStateOf("") }
    val tournamentgolfcourse = rememberSaveable { mutableStateOf("") }
    var showDialog by rememberSaveable { mutableStateOf(false) }
    // Plain arrays rather than Compose state: filling them never triggers recomposition, and every
    // recomposition allocates new ones with the defaults of 4 and 0 on all 18 holes. The
    // LaunchedEffect fills the arrays of the composition it started in, and the dropdown receives
    // the arrays of the current composition.
    val courseReference = IntArray(18) { 4 }
    val holehandicap = IntArray(18) { 0 }

    var selectedItems by rememberSaveable { mutableStateOf(
        (1..18).toList()
    ) }

    val lightgray = Color(0xFFD3D3D3)
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // The green header box takes 20% of the screen height, for example 160 dp on an 800 dp tall
    // screen.
    val screenheight = LocalConfiguration.current.screenHeightDp.dp
    val dropdownWidth = screenWidth * 0.4f

    // Starts true, so the start button stays disabled until the LaunchedEffect or the dropdown
    // clears it. rememberSaveable keeps the value across configuration changes.
    val stopscoringState = rememberSaveable { mutableStateOf(true) }
    var stopscoring by stopscoringState
    // Gates both the start and stop buttons. The LaunchedEffect sets it true, and the dropdown and
    // dialog helpers receive the holder.
    val competitionselectedState = remember { mutableStateOf(false) }
    var competitionselected by competitionselectedState
    var teamname1_text by remember { mutableStateOf("") }
    var teamname2_text by remember { mutableStateOf("") }

    // An alpha of 0.01 is almost fully transparent. The in-progress state also uses this color for
    // the start button's text, which leaves the "Continue" label close to invisible until the stop
    // button restores the active colors.
    val inactivebackgroundcolor = Color(139, 139, 139).copy(alpha = 0.01f)
    val activebackgroundcolor = cvgablue
    val activetextcolor = Color.White
    val inactivetextcolor = Color(139, 139, 139).copy(alpha = 0.1f)

    // Starts fully transparent and turns black once a competition is restored. Only the helper
    // composables receive this holder.
    val leaderboardforegroundcolorState = remember { mutableStateOf(Color.White.copy(alpha = 0f)) }
    var leaderboardforegroundcolor by leaderboardforegroundcolorState
    // The start and stop buttons begin at 40% alpha, a dimmed look, until a competition is
    // restored or chosen.
    val startbuttonbackgroundcolorState = remember { mutableStateOf(cvgablue.copy(alpha = 0.4f)) }
    var startbuttonbackgroundcolor by startbuttonbackgroundcolorState
    val stopbuttonbackgroundcolorState = remember { mutableStateOf(cvgablue.copy(alpha = 0.4f)) }
    var stopbuttonbackgroundcolor by stopbuttonbackgroundcolorState
    val stopbuttontextcolorState = remember { mutableStateOf(Color.White.copy(alpha = 0.4f)) }
    var stopbuttontextcolor by stopbuttontextcolorState
    val startbuttontextcolorState = remember { mutableStateOf(Color.White.copy(alpha = 0.4f)) }
    var startbuttontextcolor by startbuttontextcolorState
    // Label of the score-entry button. The LaunchedEffect switches it to "Modify Scores" when the
    // first group card reports hole 18 as done.
    val multiplayerbuttonlabelState = remember { mutableStateOf("Enter Scores") }
    var multiplayerbuttonlabel by multiplayerbuttonlabelState
    val multiplayeractivescoringtextState = remember { mutableStateOf(Color.White.copy(alpha = 0.4f)) }
    var multiplayeractivescoringtext by multiplayeractivescoringtextState
    val multiplayeractivescoringbackgroundState = remember { mutableStateOf(cvgablue.copy(alpha = 0.4f)) }
    var multiplayeractivescoringbackground by multiplayeractivescoringbackgroundState
    var teamNum1 by remember { mutableStateOf(1) }
    // These six holders are created here but only passed to LiveScoringColumnContent in the
    // dialog. The two lists start as four zeros each.
    val hole = remember { mutableStateOf(1) }
    val holescompletedsofar = remember { mutableStateOf(1) }
    val totalscore = remember { mutableStateOf(listOf(0, 0, 0, 0)) }
    val scorefrompar = remember { mutableStateOf(listOf(0, 0, 0, 0)) }
    val score = remember { mutableStateOf("") }
    val scorechanged = remember { mutableStateOf(false) }

    // These two strings are the state of the start/stop buttons. Start moves among "Official
    // Scorer", "Continue" and "Group Scorecard". Stop moves among "Observer Mode", "Pause",
    // "Cancel Round", "Save & Exit" and "Completed". Each click handler compares them by exact
    // text, so renaming a label means changing every comparison, including those inside the
    // helpers that receive the holders.
    val startlabelState = rememberSaveable { mutableStateOf("Official Scorer") }
    var startlabel by startlabelState
    val stoplabelState = rememberSaveable { mutableStateOf("Observer Mode") }
    var stoplabel by stoplabelState

    var updateterminalstatusmsg by remember { mutableStateOf("") }
    // When true, both the start and stop buttons are disabled.
    val round_completedState = remember { mutableStateOf(false) }
    var round_completed by round_completedState
    var scoringreminderstatus by remember { mutableStateOf(false) }
    // Observer mode disables the start, stop and score-entry buttons. It is set by tapping
    // "Observer Mode", or by the LaunchedEffect when no tee group is assigned or no user is logged
    // in.
    val observerflagState = remember { mutableStateOf(false) }
    var observerflag by observerflagState
    // Controls the confirmation dialog. The stop button sets the three texts below before it
    // raises this flag.
    val showingAlertState = remember { mutableStateOf(false) }
    var showingAlert by showingAlertState
    var revealCompleted by remember { mutableStateOf(false) }

    // Title and button texts for the dialog, chosen from the stop label at the moment of the tap.
    val alertTitleState = remember { mutableStateOf("") }
    var alertTitle by alertTitleState
    val primaryButtontextState = remember { mutableStateOf("") }
    var primaryButtontext by primaryButtontextState
    val secondaryButtontextState = remember { mutableStateOf("") }
    var secondaryButtontext by secondaryButtontextState
    if (numofteams > 0 && selectedtournament == "Select available tournaments") {

    }

    val screenwidthdp = LocalConfiguration.current.screenWidthDp.dp
    val context = LocalContext.current
    // Height in physical pixels; dividing by density below turns it into dp.
    val screenheightpx = context.resources.displayMetrics.heightPixels
    val textSize = getDefaultTextSize()
    val density = LocalDensity.current.density
    // button heights as a share of the screen height in dp
    val enterscorebuttonHeight = 0.07 * screenheightpx / density
    // Example: a 2400 px tall screen at density 3.0 gives 0.07 × 2400 / 3 = 56 dp for the
    // score-entry row and 0.05 × 2400 / 3 = 40 dp here. Both are Doubles, converted with .dp where
    // they are used.
    val startbuttonHeight = 0.05 * screenheightpx / density
    // Values are matched against "Stableford" and "Stroke Play".
    val selectedFilter = scviewModel.scoresfilter.collectAsState().value

    // Keyed on Unit, so it runs once when LiveScoring enters composition and not on recomposition.
    // Its three blocks run in order, and later ones overwrite what earlier ones set. The first
    // restores a chosen competition, the second restores scoring already under way, and the last
    // forces observer mode, so an observerflag set false above can end up true.
    LaunchedEffect(Unit) {
        // The callback is empty, so the result only reaches this screen through the competitions
        // flow collected above.
        tsviewModel.fetchavailabletournaments { }

        // Only a real competition counts: a null, empty or placeholder name skips this restore.
        if (selectedcompetition?.tournamentname?.isNotEmpty() == true
            && selectedcompetition?.tournamentname != "Select available tournaments"
        ) {
            // Reads .value snapshots instead of collecting. The loop copies indices 0 to 17, so
            // both view model lists need at least 18 entries.
            val mycourseRefer = scviewModel.courseReference.value
            val myholesHandicap = scviewModel.holesHandicap.value
            Log.d("CVGA_scoring LauchedEffect ", "courseRef $mycourseRefer")
            for (i: Int in 0 until 18) {
                courseReference[i] = mycourseRefer[i]
                holehandicap[i] = myholesHandicap[i]
            }
            Log.d("CVGA_scoring LaunchedEffect", "courseReference ${courseReference[0]}")
            // Shows the restored competition's name on the dropdown button.
            selectedtournament = selectedcompetition?.tournamentname ?: "Select available tournaments"
            Log.d("CVGA_scoring ", "competition name ${selectedcompetition?.tournamentname}")

            // Starts the view model's listener, keyed by the tournament name.
            scviewModel.startlisteningforAllplayersScoresRT(
                selectedcompetition?.tournamentname ?: ""
            )

            // Restored state before scoring starts. Both buttons are enabled at full color and
            // score entry is dimmed. The user is treated as official scorer, with observer mode,
            // round completion and stopscoring all cleared.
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

        // A tee group plus a started flag means scoring is already under way in the view model,
        // for instance when this screen is composed again while the view model keeps its flags.
        // The block restores the Continue/Pause look with score entry active.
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
            // The type is Any? because the branches mix a String and the Int 0. Only the String
            // "18" matches below. "18" turns score entry into "Modify Scores" and stop into "Save
            // & Exit", while "9", the 0 from an empty list or any other value keeps "Pause".
            val throughhole: Any? = if (groupscorecards.isNotEmpty()) groupscorecards[0].throughhole else 0
            Log.e("CVGA_scoring", "LaunchedEffect throughoule = $throughhole")
            if (throughhole == "18") {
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
            observerflag = true
        }
    }

    // Scaffold with a transparent, flat top bar padded below the status bar; the content column
    // applies the scaffold's innerPadding after its own padding.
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
                .background(gradientColorGreen)
            ) {
                // Stacks the three header rows and centers them vertically in the header box.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The DropdownMenu is a sibling of the row inside this Box, so it anchors to
                    // the Box, which spans 90% of the header width.
                    Box(modifier = Modifier.fillMaxWidth(0.9f)) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(startbuttonHeight.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Tapping only sets expanded; whether the menu actually shows also
                            // depends on startscoring.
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
                                // Shows the chosen tournament name, or the placeholder until one
                                // is chosen.
                                Text(text = selectedtournament, fontSize = textSize)
                            }
                        }

                        // tournament list is locked while scoring is running
                        DropdownMenu(
                            expanded = expanded && !startscoring,
                            onDismissRequest = { expanded = false }
                        ) {
                            // CompetitionDropdownContent returns a lambda that is invoked at once
                            // with this menu's ColumnScope as receiver. It gets the holders
                            // themselves, not their values, so what it writes into them changes
                            // the selection, labels, colors and flags that LiveScoring reads.
                            CompetitionDropdownContent(
                                availablecompetitions, courseReference, holehandicap, scviewModel,
                                selectedtournamentid, tournamentgolfcourse, selectedcompetitionState,
                                startlabelState, stoplabelState, stopscoringState, activetextcolor,
                                activebackgroundcolor, inactivebackgroundcolor, selectedtournamentState,
                                competitionselectedState, leaderboardforegroundcolorState,
                                multiplayeractivescoringtextState, multiplayeractivescoringbackgroundState,
                                startbuttonbackgroundcolorState, startbuttontextcolorState,
                                stopbuttonbackgroundcolorState, stopbuttontextcolorState, observerflagState,
                                round_completedState, expandedState, textSize
                            )(this)
                        }
                    }

                    Spacer(modifier = Modifier.height(4.dp))
                    Log.d("textsize", "textsize $textSize")
                    // Two layouts for small and large text. Under 16 sp, the score-entry button
                    // uses MultiplayerButtonContent and the hole number is 22 sp. Otherwise it
                    // uses LiveScoringMultiplayerButtonContent and the hole number is 24 sp. The
                    // rest of the two rows is the same.
                    if (textSize < 16.sp) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(.9f)
                                .height(enterscorebuttonHeight.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Opens score entry with the card count and hole in the route; for
                            // example, 4 cards on hole 7 give "cvga_multiplayersscoring/4/7". The
                            // button is enabled only while scoring runs and the user is not an
                            // observer.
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
                                // The content lambda is called with the button's RowScope as
                                // receiver and shares the label and text-color holders.
                                MultiplayerButtonContent(textSize, multiplayerbuttonlabelState, multiplayeractivescoringtextState)(this)
                            }
                            // Weights 0.9, 0.3 and 0.5 sum to 1.7. After spacing, the button gets
                            // about 53% of the row, this hole box about 18% and the group box
                            // about 29%.
                            Column(
                                modifier = Modifier
                                    .weight(0.3f)
                                    .height(enterscorebuttonHeight.dp)
                                    .background(multiplayeractivescoringbackground, RoundedCornerShape(4.dp)),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Current hole from the view model flow, shown as 1 until the
                                // flow's first emission.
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
                                // Shows the tee group, or "?" before one is assigned.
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
                            // Same route and enable rule as the small-text layout.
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
                                LiveScoringMultiplayerButtonContent(textSize, multiplayerbuttonlabelState, multiplayeractivescoringtextState)(this)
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
                    // Start and stop buttons share the row equally, with weight 1 each.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(.9f)
                            .height(startbuttonHeight.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Start button. It is enabled only when a competition is selected,
                        // stopscoring is false, there is at least one card, the round is not
                        // completed, a tee group is assigned and the user is not an observer. In
                        // the in-progress state it stays enabled but drawn in the faded colors.
                        Button(
                            onClick = {
                                if (startlabel == "Official Scorer") {
                                    // Only a start from "Official Scorer" fetches scorecards,
                                    // using the tournament label and the logged-in user's first
                                    // and last names. On success, the callback walks the
                                    // groupscorecards list captured by this lambda.
                                    scviewModel.fetchAllplayerscorecards(
                                        selectedtournament,
                                        LoggedInUser.firstname,
                                        LoggedInUser.lastname
                                    ) { success, error ->
                                        if (success) {
                                            // For each of the first numscorecards cards, a card
                                            // marked "Round Completed" switches the labels to
                                            // "Group Scorecard"/"Completed" and stops scoring. Any
                                            // other card is uploaded under its uid. With four
                                            // cards of which one is completed, three uploads start
                                            // and the completed state is set.
                                            for (i in 0 until numscorecards) {
                                                if (groupscorecards[i].participation == "Round Completed") {
                                                    startlabel = "Group Scorecard"
                                                    stoplabel = "Completed"
                                                    scviewModel.setstartscoring(false)
                                                    stopscoring = true
                                                } else {
                                                    // The upload result is only printed, so success and
                                                    // failure leave the screen state alike.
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
                                    // Runs straight after the fetch is started, whether or not its
                                    // callback has run yet. If the callback comes later, its
                                    // "Group Scorecard"/"Completed" labels and stopped scoring
                                    // replace what this block sets. Both a first start and a
                                    // resume from "Cancel Round" end here in the in-progress
                                    // state: "Continue"/"Pause", faded start button, active score
                                    // entry.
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
                            // Label and text color come from holders, so onClick changes show on
                            // the next recomposition.
                            LiveScoringStartButtonContent(textSize, startlabelState, startbuttontextcolorState)(this)
                        }
                        // Stop button. It is enabled whenever a competition is selected, the round
                        // is not completed and the user is not an observer. Unlike the start
                        // button, it ignores stopscoring, so it stays usable while scoring runs.
                        // Taps follow the labels: "Official Scorer"/"Observer Mode" goes to
                        // observer mode; "Continue"/"Pause" pauses into "Cancel Round"; "Continue"
                        // with "Cancel Round" or "Save & Exit" opens the dialog; with "Group
                        // Scorecard" a tap does nothing.
                        Button(
                            onClick = {
                                if (startlabel == "Official Scorer" && stoplabel == "Observer Mode") {
                                    // Before any start, choosing observer fades the start button
                                    // and sets observerflag, which disables this button, the start
                                    // button and score entry.
                                    startbuttonbackgroundcolor = inactivebackgroundcolor
                                    startbuttontextcolor = inactivebackgroundcolor
                                    observerflag = true
                                } else if (startlabel == "Continue"
                                    && (stoplabel == "Cancel Round" || stoplabel == "Save & Exit")
                                ) {
                                    // Paused with "Cancel Round" or finished with "Save & Exit":
                                    // the texts for that label are picked, then the dialog is
                                    // raised, and the dialog content decides what happens next.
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
                                    // The dialog stays up until its content or a tap outside
                                    // clears showingAlert.
                                    showingAlert = true
                                } else if (startlabel != "Group Scorecard") {
                                    // Reached from "Continue"/"Pause" and any other state except
                                    // "Group Scorecard". Scoring stops, the start button is
                                    // restored so "Continue" can resume, and the score-entry area
                                    // is dimmed. A second tap on stop then meets "Cancel Round"
                                    // and opens the delete dialog.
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
                            // Stop label and text color come from holders shared with the dialog
                            // content.
                            LiveScoringStopButtonContent(textSize, stoplabelState, stopbuttontextcolorState)(this)
                        }
                    }
                }

                // Both actions sit in the confirm slot: Cancel Round deletes the group's cards,
                // Save & Exit uploads them. The title is alertTitle.
                if (showingAlert) {
                    // Only a confirm slot and a title are given, and tapping outside sets
                    // showingAlert false without any other action. LiveScoringColumnContent takes
                    // nearly every state holder of the screen and is invoked with no receiver.
                    AlertDialog(
                        onDismissRequest = { showingAlert = false },
                        confirmButton = {
                            LiveScoringColumnContent(
                                stoplabelState, numscorecardsState, groupscorecards, scviewModel, stopscoringState,
                                startlabelState, activetextcolor, activebackgroundcolor, selectedtournamentState,
                                competitionselectedState, showingAlertState, startbuttonbackgroundcolorState,
                                stopbuttonbackgroundcolorState, startbuttontextcolorState, stopbuttontextcolorState,
                                multiplayerbuttonlabelState, multiplayeractivescoringtextState,
                                multiplayeractivescoringbackgroundState, leaderboardforegroundcolorState, totalscore,
                                scorefrompar, holescompletedsofar, score, hole, scorechanged, textSize,
                                primaryButtontextState, inactivebackgroundcolor, secondaryButtontextState
                            )()
                        },
                        title = {
                            LiveScoringAlertTitle(textSize, alertTitleState)()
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
                // Two fixed options. The choice is stored through updateScoresfilter and comes
                // back through scoresfilter, which the header, every PlayerRow and the leaderboard
                // compare against.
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
                // Reads the tee group flow's current value directly instead of the collected
                // teegroup. These header weights (0.35, 0.08 or 0.1, 0.1, 0.15) differ from
                // PlayerRow's (0.5, 0.1, 0.14, 0.13), so headings line up with the columns only
                // approximately.
                Text(
                    text = "Group ${scviewModel.teegroup.value} Scorecard",
                    modifier = Modifier.weight(0.35f),
                    fontSize = textSize,
                    fontWeight = FontWeight.Bold
                )
                // In Stroke Play, "+ /" and a red "-" head the score-to-par column; every other
                // filter value heads it "Pts".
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
                // "Thru" heads PlayerRow's throughhole column, and "Gross" heads its currenttotal
                // column.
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
            // Orange-bordered box holding the group's own cards, drawn above the full leaderboard.
            Column(
                modifier = Modifier
                    .border(2.dp, cvgaorange)
            ) {
                // take caps the rows at numscorecards and returns the whole list when it is
                // shorter. Cards with an empty first name are skipped, so blank slots leave no
                // row.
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
                // Both branches sort by first name, so the leaderboard is alphabetical whatever
                // the filter; only PlayerRow's score column differs. A filter value other than
                // these two leaves the leaderboard empty.
                if (selectedFilter == "Stableford") {
                    val sortedScores = allPlayerscores.value.sortedBy { it.firstname }
                    // fillMaxHeight takes the height left in the column, and the 64 dp bottom
                    // padding lets the last row scroll clear of the bottom edge.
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
                    // Same alphabetical order as the Stableford branch.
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

// Scores filter dropdown: draws the labelled trigger that shows the selected
// option and the menu of options that opens from it, plus two small helpers
// that read and set the menu's open state.

@Composable
fun DropdownScoresMenu(
    options: List<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit
) {
    // Open state local to this dropdown; it resets to closed whenever the composable leaves
    // composition.
    val expanded = remember { mutableStateOf(false) }
    // Two sp below defaultTextSize; for example, 16 sp gives 14 sp. .value is the raw sp number.
    val textSize = (defaultTextSize.value - 2).sp

    // End arrangement pushes the label and the box to the right edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Scores Filter",
            modifier = Modifier.padding(end = 8.dp),
            fontSize = textSize,
            fontWeight = FontWeight.Bold
        )

        // The whole bordered box is the tap target. clickable sits before padding, so the 4 dp
        // padding also responds.
        Box(
            modifier = Modifier
                .border(1.dp, Color.Gray, RoundedCornerShape(4.dp))
                .clickable { setDropdownExpanded(expanded, true) }
                .padding(horizontal = 4.dp)
        ) {
            // The fixed 115 dp width keeps the box the same size whichever option is showing.
            Row(
                modifier = Modifier.width(115.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the caller's selectedOption rather than a local copy, so the label changes
                // only once the caller passes the new value back.
                Text(
                    text = selectedOption,
                    modifier = Modifier.padding(horizontal = 4.dp),
                    color = cvgaorange,
                    fontSize = textSize
                )
                Icon(
                    imageVector = Icons.Rounded.ArrowDropDown,
                    contentDescription = "Dropdown Arrow"
                )
            }
        }

        // Anchored to this Row and 120 dp wide; a dismiss outside the menu closes it without a
        // selection.
        DropdownMenu(
            expanded = isDropdownExpanded(expanded),
            onDismissRequest = { setDropdownExpanded(expanded, false) },
            modifier = Modifier
                .width(120.dp)
                .padding(horizontal = 4.dp)
        ) {
            // Closes the menu before reporting the choice. Picking the option already shown
            // reports it again; there is no check for a repeated value.
            options.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        setDropdownExpanded(expanded, false)
                        onOptionSelected(option)
                    }
                ) {
                    Text(
                        text = option,
                        fontSize = textSize
                    )
                }
            }
        }
    }
}

private fun isDropdownExpanded(expanded: MutableState<Boolean>): Boolean = expanded.value

/**
 * Writes through the holder, so every reader of expanded, such as isDropdownExpanded, recomposes.
 */
private fun setDropdownExpanded(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}

// One team's summary row, which expands to list that team's players,
// each of whom opens the score summary screen.
@Composable
fun TeamRow(
    team: teamScorecard,
    expanded: Boolean,
    allPlayerScores: List<tournamentScorecard>,
    scviewModel: scoringViewModel,
    navController: NavController
) {
    // Same default text size source as PlayerRow.
    val fontsize = getDefaultTextSize()
    Log.d("TeamRow", "Displaying team: ${team.teamname}")

    Column {
        Log.d("Debug", "Displaying team: ${team.teamname}, Expanded: $expanded")

        // Tapping the header flips this team's entry in the view model's expandedTeams. The row
        // redraws expanded only when the caller passes the new value back as expanded.
        Row(
            modifier = Modifier
                .clickable {
                    // Assigns a new map instead of changing the old one, so the holder receives a
                    // new value. The key is the team name, so teams with the same name share one
                    // entry. The new value is the negation of the expanded argument, not of the
                    // map's stored value.
                    scviewModel.expandedTeams.value = scviewModel.expandedTeams.value.toMutableMap().apply {
                        put(team.teamname, !expanded)
                    }
                    Log.d("Debug", "Toggled expansion for team: ${team.teamname}, IsExpanded: ${!expanded}")
                }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(team.teamname,
                modifier = Modifier
                    .weight(0.5f)
                    .wrapContentWidth(align = Alignment.Start),
                fontSize = fontsize,
                fontWeight = FontWeight.Bold
            )
            // Non-integer scores show "-": "-2" shows -2, while "2.5", "" or "E" show "-".
            Text(team.teamcurrentscore.toIntOrNull()?.toString() ?: "-",
                modifier = Modifier.weight(0.1f),
                fontSize = fontsize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Holes through are shown exactly as stored, with no numeric check, unlike the score
            // columns.
            Text(team.teamthroughholes,
                modifier = Modifier.weight(0.14f),
                fontSize = fontsize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Gross follows the same integer-or-dash rule as the score.
            Text(team.teamcurrentgross.toIntOrNull()?.toString() ?: "-",
                modifier = Modifier.weight(0.13f),
                fontSize = fontsize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End
            )

            // The arrow points up when expanded and down when collapsed, with a matching content
            // description.
            Icon(
                imageVector = if (expanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
                contentDescription = if (expanded) "Collapse Team" else "Expand Team",
                modifier = Modifier
                    .size(14.dp)
                    .weight(0.1f)
            )
        }

        // Driven by the expanded argument only; this composable never reads expandedTeams.
        if (expanded) {
            Log.d("TeamRow", "Expanded team: ${team.teamname}, Displaying players")
            Column {
                // Keeps players whose trimmed team equals the trimmed team name; a null team never
                // matches. Players are then sorted by totalnet ascending as a number, with
                // unparseable values last: "70", "68" and "" come out as 68, 70, then the blank.
                val filteredPlayers = allPlayerScores.filter {
                    // Logs once per player on every recomposition while the team is expanded.
                    Log.d("TeamRow", "Filtering player: ${it.firstname} ${it.lastname}, Pinscore: ${it.team}, Team: ${team.teamname}")
                    it.team?.trim() == team.teamname.trim()
                }.sortedBy { it.totalnet.toDoubleOrNull() ?: Double.MAX_VALUE }

                Log.d("TeamRow", "Team ${team.teamname} has ${filteredPlayers.size} players")

                // When no player matches, a grey note replaces the rows.
                if (filteredPlayers.isEmpty()) {
                    Text(
                        "No players in this team",
                        modifier = Modifier.padding(8.dp),
                        color = Color.Gray,
                        fontSize = fontsize,
                        fontWeight = FontWeight.Normal
                    )
                } else {
                    // Each player row opens the summary screen for that player.
                    filteredPlayers.forEach { player ->
                        Log.d("TeamRow", "Player: ${player.firstname} ${player.lastname}, Pinscore: ${player.team}")
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 8.dp, vertical = 2.dp)
                                .clickable {
                                    // The player is stored on the current entry before navigating,
                                    // so once the summary destination is pushed it sits on the
                                    // entry beneath it.
                                    navController.currentBackStackEntry?.savedStateHandle?.set("player", player)
                                    navController.navigate("CVGA_usergolfscoresummary")
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("${player.firstname} ${player.lastname}",
                                modifier = Modifier
                                    .weight(0.5f)
                                    .wrapContentWidth(align = Alignment.Start),
                                fontSize = fontsize,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // Score, holes through and current total each show as an integer or
                            // "-", lined up with the team row's weights.
                            Text(player.currentscore.toIntOrNull()?.toString() ?: "-",
                                modifier = Modifier.weight(0.1f),
                                fontSize = fontsize,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Text(player.throughhole.toIntOrNull()?.toString() ?: "-",
                                modifier = Modifier.weight(0.14f),
                                fontSize = fontsize,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Text(player.currenttotal.toIntOrNull()?.toString() ?: "-",
                                modifier = Modifier.weight(0.13f),
                                fontSize = fontsize,
                                textAlign = TextAlign.End,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            // Chevron only; the whole row handles the tap.
                            Icon(
                                imageVector = Icons.Default.ArrowForwardIos,
                                contentDescription = "More Info",
                                modifier = Modifier
                                    .size(14.dp)
                                    .weight(0.1f)
                            )
                        }
                    }
                }
            }
        }
    }
}

// One leaderboard row for a player; tapping it opens that player's score summary.
@Composable
fun PlayerRow(navController: NavController, player: tournamentScorecard, scoreFilter: String) {
    // The default text size is read for each row.
    val textSize = getDefaultTextSize()

    Log.d("Stableford","Player: ${player.firstname} ${player.lastname}, Stableford: ${player.stablefordTotal}")
    // clickable comes after padding, so the 8 dp and 4 dp margins are not part of the tap target.
    Row(verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start, modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 4.dp).clickable  {
                // Stores the whole scorecard under "player" in the current entry's
                // savedStateHandle, then opens the summary screen.
                navController.currentBackStackEntry?.savedStateHandle?.set("player", player)
                navController.navigate("CVGA_usergolfscoresummary")



            }) {

        // The name column takes weight 0.5 and is cut with an ellipsis on one line.
        Text(text = player.firstname+" "+player.lastname,modifier= Modifier
            .weight(0.5f)
            .wrapContentWidth(Alignment.Start),fontSize = textSize, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
        // Only the exact string "Stroke Play" shows the score to par. Any other filter shows the
        // Stableford total, and a null total shows "0".
        if (scoreFilter=="Stroke Play")Text(text = (player.currentscore.toIntOrNull() ?: "-").toString(),modifier= Modifier.weight(0.1f),fontSize = textSize, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
        else Text(text = (player.stablefordTotal?.toString() ?: "0"),modifier= Modifier.weight(0.1f),fontSize = textSize, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
        // toIntOrNull ?: "-" mixes Int and String, so toString gives "12" for "12" and "-" for
        // blank or non-integer input.
        Text(text = (player.throughhole.toIntOrNull() ?: "-").toString(),modifier= Modifier.weight(0.14f),fontSize = textSize, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
        // Current total follows the same integer-or-dash rule and is aligned to the end.
        Text(text = (player.currenttotal.toIntOrNull() ?: "-").toString(),modifier= Modifier.weight(0.13f),fontSize = textSize, textAlign = TextAlign.End, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)

        // Chevron only; the row's clickable handles the tap.
        Icon(Icons.Default.ArrowForwardIos, contentDescription = "More Info", modifier = Modifier.size(14.dp).weight(0.1f))
    }

}
