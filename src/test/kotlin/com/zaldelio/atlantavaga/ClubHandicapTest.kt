/*
 * Runs the club handicap screens under Robolectric for a signed-in member. The init block empties
 * the services, adds and signs in Ann, then seeds one internal handicap record for Bob and three
 * monthly tournaments. Each tournament has its own collection holding a scorecard for Bob under
 * the same id. The single test walks More, Club Handicaps, Bob's rounds and one scorecard, and
 * checks the count and order that follow from the seeded rounds.
 */
package com.zaldelio.atlantavaga

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.Handicap
import com.zaldelio.atlantavaga.viewmodel.monthlyTournament
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A signed-in member opens Club Handicaps, a player's past rounds, and one round's scorecard.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ClubHandicapTest {
    init {
        resetServices()
        addMember("ann@club.org", "secret1", "Ann", "Lee")
        // The returned task is not read; the test's first step waits until LoggedInUser reports
        // the session before it navigates.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@club.org", "secret1")
        val db = FirebaseFirestore.getInstance()
        db.collection("/Clubs/AtlantaVGA/internalhandicap/").document("u2")
            .set(Handicap(id = "u2", firstname = "Bob", lastname = "Ray", clubhandicap = "12", ghinindex = "10.1"))
        // Bob played March and April; in May he registered but has no gross, so it is no round.
        for ((name, date, gross) in listOf(Triple("March Monthly", "2025-03-10", "85"),
                Triple("April Monthly", "2025-04-10", "90"), Triple("May Monthly", "", ""))) {
            // A tournament is both a document in the monthly tournaments collection and a
            // collection of its own named after it, so the scorecard path is built from the
            // tournament name.
            db.collection("/Clubs/AtlantaVGA/monthly tournaments/").document(name)
                .set(monthlyTournament(id = name, tournamentname = name))
            db.collection("/Clubs/AtlantaVGA/$name").document("u2").set(tournamentScorecard(uid = "u2",
                firstname = "Bob", lastname = "Ray", dateplayed = date, totalgross = gross, currenttotal = gross,
                coursename = "Course of $name"))
        }
    }

    /**
     * Declared after init, so the data is seeded before MainActivity starts, because Kotlin runs
     * property initializers and init blocks in declaration order.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun clubHandicapsPlayerRoundsAndOneScorecard() {
        rule.waitUntil(5000) { LoggedInUser.isuseralreadyloggedIn }
        rule.onNodeWithText("More").performClick()
        rule.onNodeWithText("Club Handicaps").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("Bob Ray").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("12").assertExists()
        rule.onNodeWithText("Bob Ray").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("85").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("GHIN Index: 10.1").assertExists()
        // There are two rounds, March and April; the May scorecard has an empty gross and date and
        // is not counted.
        rule.onNodeWithText("Club Tournament Rounds: 2").assertExists()
        val left = { gross: String -> rule.onNodeWithText(gross).fetchSemanticsNode().boundsInRoot.left }
        // April's 90 lies left of March's 85, so the rounds run across the screen newest first.
        assertTrue(left("90") < left("85")) // most recent first
        rule.onNodeWithText("85").performClick()
        rule.onNodeWithText("Player Scorecard").assertExists()
        rule.onNodeWithText("Course of March Monthly").assertExists()
        rule.onNodeWithText("2025-03-10").assertExists()
        // After Back, the test waits for the rounds list again before it picks April's round.
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("90").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("90").performClick()
        rule.onNodeWithText("Course of April Monthly").assertExists()
    }
}
