/*
 * Drives live scoring, group score entry and the player scorecard through MainActivity's Compose
 * screens, then checks both what shows and what was written to the tournament's Firestore
 * collection. The second class calls the Stableford and handicap-stroke helpers directly, along
 * with scoringViewModel's group, hole and team logic and updateUserScore. Both classes share T and
 * the players()/stored() helpers, so every scorecard lives in the collection named after T. In
 * ScoringJobsTest, the seeding in init runs at construction. The UI steps then go through
 * openScoring, which waits for sign-in, opens the Scoring tab and picks T.
 */
package com.zaldelio.atlantavaga

import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.zaldelio.atlantavaga.ui.calculateStablefordScorecard
import com.zaldelio.atlantavaga.ui.stablefordPoints
import com.zaldelio.atlantavaga.ui.strokesReceived
import com.zaldelio.atlantavaga.ui.updateUserScore
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.Competition
import com.zaldelio.atlantavaga.viewmodel.Hole
import com.zaldelio.atlantavaga.viewmodel.playerscores
import com.zaldelio.atlantavaga.viewmodel.scoringViewModel
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Serves three roles: the tournament's name in the competition record, the name of its scorecard
 * collection, and the entry chosen in the picker.
 */
private const val T = "March Monthly"
/**
 * The picker's placeholder text. After a round is deleted, the screen shows it again.
 */
private const val PICK = "Select available tournaments"

/**
 * Scorecards for a tournament sit in a collection named after it, one document per player uid.
 */
private fun players() = FirebaseFirestore.getInstance().collection("/Clubs/AtlantaVGA/$T")
/**
 * Reads the card synchronously through `.result`, so the get task must already be complete.
 * Returns null when no document exists, which the delete checks rely on.
 */
private fun stored(id: String) = players().document(id).get().result.data

// Live scoring, group score entry and a player's scorecard, from MainActivity. Ann (signed in) and Bob make tee group 1; Cy plays in group 2.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ScoringJobsTest {
    /**
     * The uid addMember returns; the signed-in player's scorecard is stored under this id.
     */
    private val ann: String

    /**
     * Kotlin runs init before the rule's initializer below, so services are reset and all data is
     * seeded before the activity starts.
     */
    init {
        resetServices()
        ann = addMember("ann@club.org", "secret1", "Ann", "Lee")
        // This sign-in is not awaited here; openScoring waits until LoggedInUser reports it.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@club.org", "secret1")
        // Hole 1 is par 3 and every other hole is par 4, for a par of 71. Each holeNhandicap is N,
        // so hole N has stroke index N.
        val holes = (1..18).associate { "hole$it" to if (it == 1) "3" else "4" } +
            (1..18).associate { "hole${it}handicap" to "$it" }
        FirebaseFirestore.getInstance().collection("/Clubs/AtlantaVGA/competitions/").document("c1")
            .set(holes + mapOf("uid" to "c1", "tournamentname" to T, "tournamentgolfcourse" to "Pine Hills"))
        // A tourney handicap of 18 gives one stroke on every hole (see strokesReceived(18, …)
        // below); Bob's 0 gives none.
        players().document(ann).set(tournamentScorecard(uid = ann, firstname = "Ann", lastname = "Lee",
            teetimegroup = "1", tourneyhandicap = "18", participation = "Registered"))
        players().document("zbob").set(tournamentScorecard(uid = "zbob", firstname = "Bob", lastname = "Ray",
            teetimegroup = "1", tourneyhandicap = "0", participation = "Registered"))
        // Cy is alone in group 2, already through 3 with gross 12 and 6 points. These stored
        // totals are what the scorecard test reads back.
        players().document("zcy").set(tournamentScorecard(uid = "zcy", firstname = "Cy", lastname = "Dee",
            teetimegroup = "2", hole1 = "5", hole2 = "4", hole3 = "3", hole1stableford = 1, hole2stableford = 2,
            hole3stableford = 3, stablefordTotal = 6, throughhole = "3", currenttotal = "12", currentscore = "0"))
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Waits up to 5 s for sign-in to reach LoggedInUser, then opens the Scoring tab and chooses T.
     */
    private fun openScoring() {
        rule.waitUntil(5000) { LoggedInUser.isuseralreadyloggedIn }
        rule.onNodeWithText("Scoring").performClick()
        pick(PICK)
    }

    /**
     * Opens the dropdown by its current label, then clicks the last node showing T, which is taken
     * to be the menu entry. Waiting for idle lets the choice load before the next assertion.
     */
    private fun pick(shown: String) {
        rule.onNodeWithText(shown).performClick()
        rule.onAllNodesWithText(T).onLast().performClick()
        rule.waitForIdle()
    }

    /**
     * Both group-1 players are marked finished (through 18, 38 points, +5, gross 77) with merges,
     * so their other seeded fields remain.
     */
    @Test fun liveScoringLeaderboardObserverStartSaveAndCancel() {
        for (id in listOf(ann, "zbob")) players().document(id).set(mapOf("throughhole" to "18", "stablefordTotal" to 38,
            "currentscore" to "5", "currenttotal" to "77"), SetOptions.merge())
        openScoring()
        rule.onAllNodesWithText("Ann Lee").assertCountEquals(2) // group card and leaderboard
        rule.onAllNodesWithText("Cy Dee").assertCountEquals(1) // leaderboard only
        // Each of the two finished players shows 38 on both the group card and the leaderboard,
        // giving 2 × 2.
        rule.onAllNodesWithText("38").assertCountEquals(4)
        rule.onNodeWithText("Stableford").performClick()
        rule.onNodeWithText("Stroke Play").performClick()
        // In Stroke Play the points disappear and the +5 to-par figure shows in the same four
        // places.
        rule.onAllNodesWithText("38").assertCountEquals(0)
        rule.onAllNodesWithText("5").assertCountEquals(4)
        rule.onNodeWithText("Observer Mode").performClick()
        // Observer Mode disables Official Scorer until the tournament is picked again.
        rule.onNodeWithText("Official Scorer").assertIsNotEnabled()
        pick(T)
        rule.onNodeWithText("Official Scorer").performClick()
        rule.onNodeWithText("Pause").assertExists()
        rule.onNodeWithText("Enter Scores").performClick()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Save & Exit").performClick()
        rule.onNodeWithText("Finish, Exit Scoring?").assertExists()
        rule.onNodeWithText("Yes, Save and Exit").performClick()
        // After confirming, the round reads Completed and can no longer be modified.
        rule.onNodeWithText("Completed").assertExists()
        rule.onNodeWithText("Modify Scores").assertIsNotEnabled()
        pick(T)
        rule.onNodeWithText("Official Scorer").performClick()
        rule.onNodeWithText("Pause").performClick()
        // Cancel Round is reached from Pause. Confirming it deletes the group's cards, so the
        // asserts below find group 1 gone and Cy's group-2 card kept.
        rule.onNodeWithText("Cancel Round").performClick()
        rule.onNodeWithText("Delete Current Round?").assertExists()
        rule.onNodeWithText("Yes, Delete").performClick()
        rule.onNodeWithText(PICK).assertExists()
        assertNull(stored(ann))
        assertNull(stored("zbob"))
        assertNotNull(stored("zcy"))
    }

    /**
     * Submitting with empty fields shows a toast and writes nothing, so hole1 keeps its empty
     * default.
     */
    @Test fun groupScoreEntryRefusesMissingScoreThenUploadsPoints() {
        openScoring()
        rule.onNodeWithText("Official Scorer").performClick()
        rule.onNodeWithText("Enter Scores").performClick()
        // Entry starts at hole 1, and its par of 3 comes from the competition document.
        rule.onNodeWithText("Par 3").assertExists()
        rule.onNodeWithText("Submit Scores").performClick()
        assertEquals("Please enter scores for all players", ShadowToast.getTextOfLatestToast())
        assertEquals("", stored(ann)!!["hole1"])
        // The stored values below show that the first text field takes the signed-in player's
        // score and the second takes Bob's.
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("4")
        fields[1].performTextInput("5")
        rule.onNodeWithText("Submit Scores").performClick()
        rule.onNodeWithText("Live Scoring").assertExists()
        // Firestore hands integer fields back as Long, hence 2L. currentscore is gross against par
        // (4 − 3 = 1, 5 − 3 = 2), and currenthole moves on to 2.
        val a = stored(ann)!!
        val b = stored("zbob")!!
        // Ann: 4 on the par 3 stroke index 1 hole with handicap 18 is a net par; Bob: 5 off scratch, 0 points.
        assertEquals(listOf("4", 2L, 2L, "1", "2", "1"), listOf(a["hole1"], a["hole1stableford"], a["stablefordTotal"],
            a["throughhole"], a["currenthole"], a["currentscore"]))
        assertEquals(listOf("5", 0L, 0L, "2"), listOf(b["hole1"], b["hole1stableford"], b["stablefordTotal"], b["currentscore"]))
    }

    @Test fun leaderboardRowOpensPlayerScorecard() {
        openScoring()
        // Cy, in another group, appears only on the leaderboard, so this click hits the
        // leaderboard row.
        rule.onNodeWithText("Cy Dee").performClick()
        rule.onNodeWithText("Player Scorecard").assertExists()
        rule.onNodeWithText("Cy Dee").assertExists()
        rule.onAllNodesWithText("12").assertCountEquals(4) // Front 9, Gross, the F9 cell and hole 12's label
        rule.onAllNodesWithText("6").assertCountEquals(3) // Points, the F9 points cell and hole 6's label
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Live Scoring").assertExists()
    }
}

// The rules under Stableford points and the signed-in member's tee group and its current hole.
@RunWith(RobolectricTestRunner::class)
class ScoringRulesTest {
    /**
     * Arguments are par, strokes and strokes received; every case fits points = 2 + par − (strokes
     * − received), e.g. 2 + 5 − 1 = 6.
     */
    @Test fun stablefordPointsCountNetStrokesAgainstPar() {
        assertEquals(2, stablefordPoints(4, 4, 0)) // par
        assertEquals(3, stablefordPoints(4, 3, 0)) // birdie
        assertEquals(2, stablefordPoints(4, 5, 1)) // net par
        assertEquals(1, stablefordPoints(5, 6, 0)) // bogey
        assertEquals(0, stablefordPoints(4, 7, 1)) // net double bogey
        assertEquals(6, stablefordPoints(5, 1, 0)) // condor
    }

    /**
     * strokesReceived(handicap, strokeIndex): handicap 22 is 18 + 4, so indexes 1–4 get 2 and the
     * rest 1; 40 is 2 × 18 + 4, so index 4 gets 3.
     */
    @Test fun handicapStrokesGoToTheHardestHolesAndWrapAbove18() {
        assertEquals(listOf(1, 0), listOf(strokesReceived(3, 3), strokesReceived(3, 4)))
        assertEquals(listOf(1, 1), listOf(strokesReceived(18, 1), strokesReceived(18, 18)))
        assertEquals(listOf(2, 1), listOf(strokesReceived(22, 4), strokesReceived(22, 5)))
        assertEquals(3, strokesReceived(40, 4))
        // Unplayed hole scores 0 but keeps its place; 19 gives stroke index 1 two strokes.
        val r = calculateStablefordScorecard(19, listOf(Hole(1, 4, 1, 5), Hole(2, 3, 18, 0), Hole(3, 5, 2, 4)))
        // Holes are (number, par, index, strokes). Hole 1: 5 − 2 gives net 3 on a par 4, worth 3
        // points. Hole 3: 4 − 1 gives net 3 on a par 5, worth 4 points. Running totals are 3, 3
        // and 7.
        assertEquals(listOf(3, 0, 4), r.map { it.stablefordPoints })
        assertEquals(listOf(3, 3, 7), r.map { it.runningTotal })
    }

    @Test fun groupIsFirstFourOfTheMembersTeeGroupAndHoleFollowsTheFurthest() {
        resetServices()
        // p4 is the named member in group 2. That group holds p2, p3, p4, p6 and p7, but only the
        // first four form the group, so p7's 17 is ignored.
        for ((id, group, through) in listOf(Triple("p1", "3", "9"), Triple("p2", "2", "6"), Triple("p3", "2", "7"),
                Triple("p4", "2", ""), Triple("p5", "1", ""), Triple("p6", "2", "x"), Triple("p7", "2", "17")))
            players().document(id).set(tournamentScorecard(uid = id, firstname = "F$id", lastname = "L$id",
                teetimegroup = group, throughhole = through))
        val vm = scoringViewModel()
        vm.fetchAllplayerscorecards(T, " Fp4 ", "Lp4") { _, _ -> }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2", vm.teegroup.value)
        assertEquals(listOf("p2", "p3", "p4", "p6"), vm.groupscorecards.value.map { it.uid })
        // The current hole is the furthest through-hole plus one (p3's 7 + 1 = 8). The empty value
        // and "x" do not count.
        assertEquals(listOf(4, 8), listOf(vm.numscorecards.value, vm.currenthole.value))
        // Nobody of that name: the tee group stays; a player through 18 keeps the group on 18.
        players().document("p3").set(mapOf("throughhole" to "18"), SetOptions.merge())
        vm.fetchAllplayerscorecards(T, "Zed", "Nobody") { _, _ -> }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("2", "18"), listOf(vm.teegroup.value, vm.currenthole.value.toString()))
    }

    /**
     * teamthroughholes is "min-max" over the team's through holes and recomputes on each snapshot:
     * 3 and 7, then 9 and 7.
     */
    @Test fun teamHoleRangeFollowsTheLatestSnapshot() {
        resetServices()
        players().document("a").set(tournamentScorecard(uid = "a", team = "Eagles", throughhole = "3"))
        players().document("b").set(tournamentScorecard(uid = "b", team = "Eagles", throughhole = "7"))
        val vm = scoringViewModel()
        vm.startlisteningforAllplayersScoresRT(T)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3-7", vm.teamScoresArray.value.single().teamthroughholes)
        players().document("a").set(mapOf("throughhole" to "9"), SetOptions.merge())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("7-9", vm.teamScoresArray.value.single().teamthroughholes)
    }

    // A finished card is saved as completed while another in the group is behind, even before the course's
    // pars and stroke indexes have loaded (par 4 and stroke index = hole meanwhile).
    @Test fun finishedCardIsSavedWhileAnotherIsBehind() {
        resetServices()
        val cards = listOf(tournamentScorecard(uid = "p1", tourneyhandicap = "0"), tournamentScorecard(uid = "p2", tourneyhandicap = "0"))
        val scores = listOf(playerscores(MutableList(18) { "4" }), playerscores(MutableList(18) { if (it == 16) "" else "5" }))
        // Cards and scores pair by position; 2 is the card count. Empty par and index lists make
        // the helper fall back to par 4 and stroke index = hole.
        updateUserScore(scores, cards, 2, emptyList(), emptyList(), T, scoringViewModel())
        // The save is not awaited here, so the test polls the stored card for up to 5 s, sleeping
        // 10 ms between reads.
        val until = System.currentTimeMillis() + 5000
        while (stored("p1")?.get("participation") != "Round Completed" && System.currentTimeMillis() < until) Thread.sleep(10)
        val done = stored("p1")!!
        // Eighteen 4s on par-4 holes give gross 72, 0 to par and 2 × 18 = 36 points.
        assertEquals(listOf("Round Completed", "18", "72", "0", 36L), listOf(done["participation"], done["throughhole"],
            done["totalgross"], done["currentscore"], done["stablefordTotal"]))
        // p2 has 17 of 18 scores entered; it is saved as through 17 and its participation stays
        // empty.
        assertEquals(listOf("17", ""), stored("p2")!!.run { listOf(this["throughhole"], this["participation"]) })
    }
}
