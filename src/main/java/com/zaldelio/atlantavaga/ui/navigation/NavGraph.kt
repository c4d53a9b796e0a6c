/*
 * Builds the app's navigation graph. One composable creates the screen view models once, collects
 * the scoring view model's group scorecards, and registers every route with NavHost, starting at
 * "home". Each destination reads its path arguments from its back stack entry, falls back to empty
 * strings or defaults when they are absent, and passes them along with the shared view models to a
 * screen composable. Two routes carry URL-safe Base64 JSON that is decoded and parsed with Gson.
 * One route reads a scorecard object from the previous entry's saved state, so callers must
 * prepare data in the matching form before they navigate.
 */
package com.zaldelio.atlantavaga.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.zaldelio.atlantavaga.ui.clubHandicap
import com.zaldelio.atlantavaga.ui.CupPoints
import com.zaldelio.atlantavaga.ui.GroupScoringEntry
import com.zaldelio.atlantavaga.ui.MyAccount
import com.zaldelio.atlantavaga.ui.NewUserRegistration
import com.zaldelio.atlantavaga.ui.UpdateProfile
import com.zaldelio.atlantavaga.ui.ViewTournamentHandicaps
import com.zaldelio.atlantavaga.ui.ViewTournamentTeeSheet
import com.zaldelio.atlantavaga.ui.ViewUserGolfScorecard
import com.zaldelio.atlantavaga.ui.WebView
import com.zaldelio.atlantavaga.ui.home.Home
import com.zaldelio.atlantavaga.ui.home.LiveScoring
import com.zaldelio.atlantavaga.ui.home.Members
import com.zaldelio.atlantavaga.ui.home.MoreActions
import com.zaldelio.atlantavaga.ui.home.TournamentDetails
import com.zaldelio.atlantavaga.ui.home.Tournaments
import com.zaldelio.atlantavaga.ui.viewPlayerCupPointsDetails
import com.zaldelio.atlantavaga.ui.viewPlayerHistoricalTournamentScorecards
import com.zaldelio.atlantavaga.ui.viewmemberpictureinfull
import com.zaldelio.atlantavaga.viewmodel.Handicap
import com.zaldelio.atlantavaga.viewmodel.VGACup
import com.zaldelio.atlantavaga.viewmodel.clubHandicapsViewmodel
import com.zaldelio.atlantavaga.viewmodel.competitionsViewModel
import com.zaldelio.atlantavaga.viewmodel.cupPointsViewModel
import com.zaldelio.atlantavaga.viewmodel.membersViewModel
import com.zaldelio.atlantavaga.viewmodel.monthlytournamentsViewModel
import com.zaldelio.atlantavaga.viewmodel.scoringViewModel
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import com.zaldelio.atlantavaga.viewmodel.tournamentdetailsViewmodel
import com.zaldelio.atlantavaga.viewmodel.useraccountViewModel


/**
 * Called once from the host UI with the controller that every destination uses to navigate and
 * pop; the modifier is applied only to the NavHost.
 */
@Composable
fun NavGraph(navController: NavHostController, modifier: Modifier)
{
    // Instantiate the view models shared by the destinations
    val scoringviewmodel: scoringViewModel = viewModel()
    // viewModel() called here, outside any destination, is scoped to the enclosing
    // ViewModelStoreOwner rather than to a back stack entry, so every screen below shares these
    // same instances and the state they hold.
    val competitionsviewmodel: competitionsViewModel = viewModel()
    val monthlytournamentsviewmodel: monthlytournamentsViewModel = viewModel()
    val tournamentdetailsviewmodel: tournamentdetailsViewmodel = viewModel()
    val membersviewmodel: membersViewModel = viewModel()
    val useraccountviewmodel: useraccountViewModel = viewModel()
    val cupPointsviewmodel: cupPointsViewModel = viewModel()
    val clubhandicapsviewmodel: clubHandicapsViewmodel = viewModel()

    // Instantiate mutable state list used by the viewmodel that holds list of player scorecards for a group
    val newgroupscorecards = scoringviewmodel.groupscorecards.collectAsState(initial = emptyList())
    // copy list into a new list that we can update (add/remove) items
    val groupscorecards = newgroupscorecards.value.toMutableList()

    // The builder lambda is remembered against every object it captures. Compose compares keys
    // with equals, so the graph is rebuilt only when a key compares unequal, for example when the
    // collected scorecard list gains or loses an entry. Otherwise destinations keep the lambda
    // built in an earlier composition.
    val navGraphBuilder: NavGraphBuilder.() -> Unit = remember (
        navController,
        useraccountviewmodel,
        monthlytournamentsviewmodel,
        tournamentdetailsviewmodel,
        groupscorecards,
        scoringviewmodel,
        competitionsviewmodel,
        membersviewmodel,
        cupPointsviewmodel,
        clubhandicapsviewmodel)
    {{
        // Must match the startDestination given to NavHost, or the host has no first screen to
        // show.
        composable("home") { Home(navController, useraccountviewmodel)}
        // Tournaments and TournamentDetails receive the same two view models, so data loaded on
        // the list screen is visible on the details route without passing it in the path.
        composable("tournaments")
        {
            Tournaments(
                navController = navController,
                mtviewModel = monthlytournamentsviewmodel,
                tdviewModel = tournamentdetailsviewmodel
            )
        }
        composable("scoring")
        {
            // Receives the mutable copy of the group scorecards, the same list instance that the
            // multiplayer scoring route gets from this composition.
            LiveScoring(
                navController = navController,
                groupscorecards = groupscorecards,
                scviewModel = scoringviewmodel,
                tsviewModel = competitionsviewmodel
            )
        }
        composable("members")
        {
            // Members and ViewTournamentHandicaps both use membersviewmodel, so member data loaded
            // on one screen is already present on the other.
            Members(
                navController,
                model = membersviewmodel
            )
        }
        composable("more")
        {
            // Shares the user account view model with home, account, profile and registration, so
            // login state set on any of those screens is seen by the others.
            MoreActions(
                navController = navController,
                useraccountviewmodel = useraccountviewmodel
            )
        }

        /*
        * The route carries the url and the url type as path placeholders,
        * e.g. navController.navigate("webview/${encoded}/${encoded2}")
        */
        composable (route = "webview/{url}/{urltype}" )

        { backStackEntry: NavBackStackEntry ->
            // extract/retrieve the parameter values using backStackEntry.argument.
            val passedurl = backStackEntry.arguments?.getString("url") ?: ""
            // No navArgument is declared here, so both segments are treated as strings. Because
            // each value fills a single path segment, a raw url containing "/" would not match
            // this route, which is why callers encode it first.
            val providedurltype = backStackEntry.arguments?.getString("urltype") ?: ""
            // now call the composable/function passing in the destination url and url type.
            WebView(
                destinationUrl = passedurl,
                urltype = providedurltype,
                navController = navController
            )
        }

        /*
        *  Tournament details; the placeholder names must match the keys used to read the arguments.
        *  Do not add `/` to the end of the route.
        */
        composable (route = "tournamentDetails/{tournamentname}/{tournamentdate}/{tournamentgolfcourse}/{greenfee}/{tourneystatus}",
            arguments = listOf(
                navArgument("tournamentname") { type = NavType.StringType },
                navArgument("tournamentdate") { type = NavType.StringType },
                navArgument("tournamentgolfcourse") { type = NavType.StringType },
                navArgument("greenfee") { type = NavType.StringType},
                navArgument("tourneystatus") { type = NavType.StringType},
            ))
        { backStackEntry: NavBackStackEntry ->
            // extract/retrieve the parameter values
            val passedtournamentname = backStackEntry.arguments?.getString("tournamentname") ?: ""
            // Values come straight from the path with no decoding here, which matches the encoded*
            // parameter names they are passed to; a missing value becomes "".
            val passedtournamentdate = backStackEntry.arguments?.getString("tournamentdate") ?: ""
            val passedtournamentgolfcourse = backStackEntry.arguments?.getString("tournamentgolfcourse") ?: ""
            val passedtournamentgreenfee = backStackEntry.arguments?.getString("greenfee") ?: ""
            val passedtournamentstatus = backStackEntry.arguments?.getString("tourneystatus") ?: ""

            // now call the composable/function passing in the parameters we retrieved.
            TournamentDetails(
                encodedtournamentname = passedtournamentname,
                encodedtournamentdate = passedtournamentdate,
                encodedtournamentgolfcourse = passedtournamentgolfcourse,
                encodedgreenfee = passedtournamentgreenfee,
                encodedtourneystatus =  passedtournamentstatus,
                mtviewModel = monthlytournamentsviewmodel,
                tdviewModel =tournamentdetailsviewmodel,
                navController = navController
            )
        }
        /*
        *  Do not add `/` to the end of the route.
        */
        composable(route = "cvga_multiplayersscoring/{numberscorecards}/{currenthole}",
            // define argument types since these will be passed
            arguments = listOf
            (
                navArgument("numberscorecards") {type = NavType.IntType},
                navArgument("currenthole") { type = NavType.IntType }
            )
        )
        { backStackEntry: NavBackStackEntry ->
            // Retrieve the argument using the key defined in NavHost
            val numcards = backStackEntry.arguments?.getInt("numberscorecards") ?: 0
            // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when
            // the whole argument bundle is null. The state is created once per entry, so hole
            // changes made by GroupScoringEntry survive recomposition instead of resetting to the
            // navigated value.
            val currenthole = remember { mutableStateOf(backStackEntry.arguments?.getInt("currenthole") ?: 1)}

            // start scoring
            GroupScoringEntry(
                navController = navController,
                groupscorecards = groupscorecards,
                numberscorecards = numcards,
                currenthole = currenthole,
                scviewModel = scoringviewmodel
            )
        }

        // View profile picture in full sized mode
        // The route "viewmemberpictureinfull/{imageUrl}" takes the imageUrl as a NavType.StringType argument.
        composable(route = "viewmemberpictureinfull/{imageUrl}",
            arguments = listOf(navArgument("imageUrl") {
                type = NavType.StringType
                // The default is used when the argument is absent from the entry, so the screen
                // gets "" rather than null.
                defaultValue = ""           // Provide default value
            }))
        { backStackEntry: NavBackStackEntry ->
            // extract/retrieve the parameter values using backStackEntry.arguments.
            val passedImageUrl = backStackEntry.arguments?.getString("imageUrl") ?: ""
            // now call the composable/function passing in the imageUrl
            viewmemberpictureinfull(
                imageUrl = passedImageUrl,
                onDismiss = { navController.popBackStack() }
            )
        }

        // View user golf scoresummary
        composable(route = "CVGA_usergolfscoresummary")
        { backStackEntry: NavBackStackEntry ->
            // the scorecard is handed over through the previous entry's saved state
            val playerScorecard = navController.previousBackStackEntry?.savedStateHandle?.get<tournamentScorecard>("player")
            // now call the composable/function passing in the tournamentScorecard
            playerScorecard?.let {
                // Renders only if the calling screen stored a tournamentScorecard under "player"
                // in its own savedStateHandle before navigating. If nothing was stored, or the
                // previous entry is gone, the destination composes nothing.
                ViewUserGolfScorecard(
                    player = it,
                    navController = navController
                )
            }
        }

        // ------------------- User account section ----------------------------------//
        composable(route = "CVGA_myaccount")
        { MyAccount(navController, useraccountviewmodel) }

        // Update user profile
        composable(route = "CVGA_updatemyprofile")
        { UpdateProfile(navController, useraccountviewmodel) }

        composable (route = "ViewTournamentTeeSheet") {
            // The tee sheet reads from the same tournament details view model that
            // TournamentDetails filled, so it shows whichever tournament was loaded last.
            ViewTournamentTeeSheet(tdviewModel = tournamentdetailsviewmodel, navController)
        }
        composable (route = "ViewTournamentHandicaps") {
            // Combines member data with the tournament details state, so both view models must
            // already hold data loaded by earlier screens.
            ViewTournamentHandicaps(meviewModel = membersviewmodel, tdviewModel = tournamentdetailsviewmodel,  navController)
        }

        //---- Cup Points information Summary ---//
        composable(route = "CupPoints") {
            // The cup points view model is shared with the details route below, so the summary
            // list and the per-player view read from one instance.
            CupPoints(navController, cupPointsviewmodel)
        }

        // View cup points details
        composable(route = "viewPlayerCupPointsDetails/{playerJson}",
            arguments = listOf(navArgument("playerJson") { type = NavType.StringType}))
        { backStackEntry: NavBackStackEntry ->
            val decoded = backStackEntry.arguments?.getString("playerJson")
            // The argument is decoded with URL_SAFE and NO_WRAP, so the caller must encode its
            // JSON with the same flags; standard Base64 uses "+" and "/", and the "/" would also
            // split the path segment.
            val playerJson = android.util.Base64.decode(decoded, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)
            // The decoded bytes are turned into a String with the platform charset and mapped onto
            // VGACup by field name; JSON fields with no matching property are ignored by Gson.
            val player = com.google.gson.Gson().fromJson(
                String(playerJson),
                VGACup::class.java
            )
            // now call the composable/function passing in the player's cup points
            viewPlayerCupPointsDetails(
                player = player,
                navController = navController,
                cupPointsviewmodel = cupPointsviewmodel
            )
        }

        // ------------------- New user registraion section ----------------------------------//
        composable(route = "CVGA_newuserregistration")
        { NewUserRegistration(navController, useraccountviewmodel) }

        // ------------------- Club handicap section ----------------------------------//
        composable (route = "clubHandicap") {
            clubHandicap(
                clubHdcp = clubhandicapsviewmodel,
                navController = navController
            )
        }

        // View my historical tournament scorecards
        composable(route = "viewPlayerHistoricalTournamentScorecards/{playerId}/{handicapinfoJson}",
            arguments = listOf(navArgument("playerId") { type = NavType.StringType},
                               navArgument("handicapinfoJson") { type = NavType.StringType}))
        { backStackEntry: NavBackStackEntry ->
            // extract/retrieve the parameter values using backStackEntry.arguments.
            val playerID = backStackEntry.arguments?.getString("playerId") ?: ""
            // Read as a string here and decoded below with the same URL-safe, no-wrap flags used
            // for the cup points route.
            val decoded = backStackEntry.arguments?.getString("handicapinfoJson")
            val playerInfoJson = android.util.Base64.decode(decoded, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)
            // Gson builds a Handicap from the JSON that the calling screen serialized, so both
            // sides must agree on the Handicap field names.
            val playerInfo = com.google.gson.Gson().fromJson(
                String(playerInfoJson),
                Handicap::class.java
            )
            // The player id and the decoded handicap are passed together with the club handicaps
            // view model, which is shared with the clubHandicap route.
            viewPlayerHistoricalTournamentScorecards(
                playeruid = playerID,
                playerhandicap = playerInfo,
                clubHdcp = clubhandicapsviewmodel,
                navController = navController,
            )
        }
    }
    }

    // The remembered builder is handed to NavHost, which registers its routes; a rebuilt lambda
    // after a key change yields a rebuilt graph.
    NavHost(navController = navController, startDestination = "home", modifier = modifier, builder = navGraphBuilder)
}
