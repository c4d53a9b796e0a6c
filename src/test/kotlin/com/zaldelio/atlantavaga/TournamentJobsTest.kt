/*
 * Covers the monthly tournament screens: the date-ordered list, the rules web page, details,
 * registration, the tee sheet and handicaps, results with filters, and the team totals that
 * tournamentdetailsViewmodel computes. Tournaments and player documents are written straight to
 * Firestore by the seed helpers. One member is signed in before the activity starts. Each UI test
 * then walks MainActivity's Tournament tab, checking vertical order through top() and stored data
 * through doc(). The team test drives the view model by itself through a ViewModelStore, so
 * clearing the store ends its listener.
 */
package com.zaldelio.atlantavaga

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.zaldelio.atlantavaga.viewmodel.tournamentdetailsViewmodel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A getter, so each use fetches the current instance after resetServices.
 */
private val db get() = FirebaseFirestore.getInstance()
/**
 * Tournament documents are keyed by name. Extra pairs such as hole pars are appended to the base
 * fields.
 */
private fun seedTournament(name: String, date: String, status: String, vararg fields: Pair<String, String>) =
    db.collection("/Clubs/AtlantaVGA/monthly tournaments/").document(name).set(mapOf("tournamentname" to name,
        "tournamentdate" to date, "tournamentgolfcourse" to "Eagle Creek", "greenfee" to "$60", "tournamentstatus" to status) + fields)
/**
 * A player's document sits in the collection named after the tournament, keyed by the given id.
 */
private fun seedPlayer(tourney: String, id: String, vararg fields: Pair<String, Any>) =
    db.collection("/Clubs/AtlantaVGA/$tourney").document(id).set(mapOf("uid" to id, *fields))

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TournamentJobsTest {
    private val uid: String
    init {
        resetServices()
        // Bob's profile index of 20.1 later shows on the handicaps page next to his tournament
        // handicap.
        addMember("bob@club.org", "secret2", "Bob", "Ray", "20.1")
        // Ann is signed in before the app starts; Home's launch path fills LoggedInUser.
        uid = addMember("ann@club.org", "secret1", "Ann", "Lee", "12.3")
        // `.result` reads the sign-in task directly, so it must already be complete before the
        // activity starts.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@club.org", "secret1").result
        // The seeding order is deliberately not date order, so the list's sort shows. Each status
        // gets its own label: Completed gets View Results and Closed gets Tee Sheet & Handicaps.
        seedTournament("Fall Cup", "2025-10-05", "Completed")
        seedTournament("Spring Open", "2025-04-12", "Upcoming", "hole1" to "3", "hole18" to "5")
        seedTournament("Summer Classic", "2025-07-09", "Closed")
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    // The top edge of the first node containing the text; comparing tops checks on-screen order.
    private fun top(text: String) = rule.onNodeWithText(text, substring = true).getUnclippedBoundsInRoot().top
    private fun open(tourney: String) {
        rule.onNodeWithText("Tournament").performClick()
        rule.onNodeWithText(tourney, substring = true).performClick()
        rule.waitForIdle()
    }
    private fun doc(tourney: String, id: String) = db.collection("/Clubs/AtlantaVGA/$tourney").document(id).get().result

    // The list in date order with each status's label, the rules page, one tournament's details.
    @Test fun tournamentsListRulesAndDetails() {
        rule.onNodeWithText("Tournament").performClick()
        // The tournaments appear in ascending date order: Spring, then Summer, then Fall.
        assertTrue(top("2025-04-12") < top("2025-07-09") && top("2025-07-09") < top("2025-10-05"))
        rule.onNodeWithText("Fall Cup \n[View Results]").assertExists()
        rule.onNodeWithText("Summer Classic \n[Tee Sheet & Handicaps]").assertExists()
        rule.onNodeWithText("Tournament Rules").performClick()
        rule.waitForIdle()
        // A depth-first search from the window's decor view for the first WebView, which the Rules
        // page loads.
        fun find(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        assertEquals("https://golfclub.example/monthly-tournaments-information/monthly-tournament-rules-and-prizes",
            shadowOf(find(rule.activity.window.decorView)!!).lastLoadedUrl)
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Spring Open").performClick()
        rule.onNodeWithText("Name: Spring Open").assertExists()
        rule.onNodeWithText("Date: 2025-04-12").assertExists()
        rule.onNodeWithText("Location: Eagle Creek").assertExists()
    }

    // Register walking and playing skins, see the player listed, then de-register.
    @Test fun registerAndDeregister() {
        rule.onNodeWithText("Tournament").performClick()
        rule.onNodeWithText("Spring Open").assertExists()
        // One added above while the list shows: each row still sends its own tournament's pars
        seedTournament("New Year Scramble", "2025-01-10", "Upcoming", "hole1" to "5")
        rule.onNodeWithText("Spring Open").performClick()
        rule.waitForIdle()
        // Toggle 0 is walking and toggle 1 is skins, as the stored "Walking" and "Yes" confirm.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.onAllNodes(isToggleable())[1].performClick()
        rule.onNodeWithText("Register").performClick()
        rule.onNodeWithText("Yes, Sign Me Up").performClick()
        rule.waitForIdle()
        val stored = doc("Spring Open", uid).data!!
        // Holes 1 and 18 take Spring Open's seeded pars, and hole 2, absent from the seed, is
        // stored as 4. None take the par of 5 from the tournament added later.
        assertEquals(listOf("Walking", "Yes", "3", "4", "5"),
            listOf("walking", "skinsgame", "hole1par", "hole2par", "hole18par").map { stored[it] })
        rule.onNodeWithText("1. Ann Lee").assertExists()
        rule.onNodeWithText("Skins").assertExists()
        rule.onNodeWithText("De-Register").performClick()
        rule.onNodeWithText("Yes, Delete My Registration").performClick()
        rule.waitForIdle()
        // De-registering deletes the player's document in the tournament's collection.
        assertFalse(doc("Spring Open", uid).exists())
        rule.onNodeWithText("1. Ann Lee").assertDoesNotExist()
    }

    // A closed tournament's tee sheet by group, and its handicaps (profile index and tournament handicap).
    @Test fun teeSheetAndHandicapsOfClosedTournament() {
        // Bob is seeded before Ann, so the tee sheet's order comes from teetimegroup, not from
        // insertion order.
        seedPlayer("Summer Classic", "p2", "firstname" to "Bob", "lastname" to "Ray", "teetimegroup" to "2", "teetime" to "8:10", "tourneyhandicap" to "22")
        seedPlayer("Summer Classic", "p1", "firstname" to "Ann", "lastname" to "Lee", "teetimegroup" to "1", "teetime" to "8:00", "tourneyhandicap" to "14")
        open("Summer Classic")
        rule.onNodeWithText("Registration to play is closed").assertExists()
        rule.onNodeWithText("Tee Sheet").performClick()
        rule.waitForIdle()
        assertTrue(top("Group 1") < top("Ann Lee") && top("Ann Lee") < top("Group 2") && top("Group 2") < top("Bob Ray"))
        rule.onNodeWithText("8:10").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Tournament Handicaps").performClick()
        rule.waitForIdle()
        // Profile indexes (12.3, 20.1) show beside the tournament handicaps (14, 22).
        rule.onNodeWithText("12.3").assertExists()
        rule.onNodeWithText("14").assertExists()
        rule.onNodeWithText("20.1").assertExists()
        rule.onNodeWithText("22").assertExists()
    }

    // A completed tournament's winners, its results filters, and a player's scorecard from there.
    @Test fun resultsFiltersAndScorecard() {
        seedPlayer("Fall Cup", "p1", "firstname" to "Ann", "lastname" to "Lee", "flight" to "A", "stablefordTotal" to 38,
            "totalnet" to "70.5", "totalgross" to "80", "tourneyposition" to "Champion", "coursename" to "Eagle Creek", "hole1" to "5")
        seedPlayer("Fall Cup", "p2", "firstname" to "Bob", "lastname" to "Ray", "flight" to "B", "stablefordTotal" to 41,
            "totalnet" to "68.0", "totalgross" to "90", "tourneyposition" to "B Flight Winner")
        seedPlayer("Fall Cup", "p3", "firstname" to "Cy", "lastname" to "Fox", "flight" to "A", "stablefordTotal" to 35,
            "totalnet" to "72.0", "totalgross" to "78")
        open("Fall Cup")
        rule.onAllNodesWithText("Ann Lee").assertCountEquals(2) // Champion, and the row
        // Results start sorted by Stableford points, highest first: 41, 38, 35.
        assertTrue(top("41") < top("38") && top("38") < top("35"))
        // Opens the dropdown by its current label and chooses an option.
        fun pick(shown: String, option: String) {
            rule.onNodeWithText(shown).performClick()
            rule.onNodeWithText(option).performClick()
            rule.waitForIdle()
        }
        pick("Stableford", "Net Score")
        // Net Score sorts lowest first.
        assertTrue(top("68.0") < top("70.5") && top("70.5") < top("72.0"))
        pick("Net Score", "A Net")
        // The A Net filter hides Bob's flight-B row.
        rule.onNodeWithText("68.0").assertDoesNotExist()
        assertTrue(top("70.5") < top("72.0"))
        rule.onNodeWithText("70.5").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Player Scorecard").assertExists()
        rule.onNodeWithText("Ann Lee").assertExists()
        rule.onNodeWithText("Eagle Creek").assertExists()
        rule.onNodeWithText("38").assertExists()
    }

    // Team totals and hole ranges: sum of gross, net of the three lowest (truncated), "min-max" holes or "0" once all
    // are through 18; no team, no total.
    @Test fun teamTotalsAndHoleRanges() {
        listOf(Triple("a", "70.25", "7"), Triple("b", "71.37", "12"), Triple("c", "72.0", "9"), Triple("d", "80.0", "10")).forEach { (id, net, thru) ->
            seedPlayer("Team Day", id, "team" to "Eagles", "totalnet" to net, "throughhole" to thru, "currentscore" to "1", "currenttotal" to "40")
        }
        seedPlayer("Team Day", "e", "team" to "Hawks", "totalnet" to "69.9", "throughhole" to "18", "currentscore" to "-2", "currenttotal" to "70")
        seedPlayer("Team Day", "f", "team" to "", "totalnet" to "60.0", "throughhole" to "3")
        // A ViewModelStore of its own lets store.clear() end the view model's listener.
        val store = ViewModelStore()
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[tournamentdetailsViewmodel::class.java]
        vm.startlisteningforAllplayersScoresRT("Team Day")
        shadowOf(Looper.getMainLooper()).idle()
        val teams = vm.teamScoresArray.value.associateBy { it.teamname }
        assertEquals(setOf("Eagles", "Hawks"), teams.keys)
        // Eagles: currentscore 1 × 4 = 4 and gross 40 × 4 = 160. Net is the three lowest, 70.25 +
        // 71.37 + 72.0 = 213.62, cut to 213.6. Holes run 7–12.
        assertEquals(listOf("4", "160", "213.6", "7-12"), teams["Eagles"]!!.run { listOf(teamcurrentscore, teamcurrentgross, teamtotalnet, teamthroughholes) })
        // Hawks' only player is through 18, so the range reads "0".
        assertEquals(listOf("-2", "70", "69.9", "0"), teams["Hawks"]!!.run { listOf(teamcurrentscore, teamcurrentgross, teamtotalnet, teamthroughholes) })
        // All six players count here, including f, whose empty team keeps it out of the team
        // totals.
        assertEquals(6, vm.appregisteredplayers.value.size)
        // Cleared with the screen: no more updates
        store.clear()
        seedPlayer("Team Day", "g", "team" to "Hawks")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(6, vm.appregisteredplayers.value.size)
    }
}
