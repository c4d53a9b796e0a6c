/*
 * Seeds three members, a picture for one of them and three cup point documents, then checks two
 * screens. The members test sorts the list by first name, last name and handicap index, reads the
 * order from each name's top bound, and opens a member's picture. The cup test signs in and opens
 * the standings. It checks that totals and positions are recomputed from the points, shared on a
 * tie, and written back to the stored documents.
 */
package com.zaldelio.atlantavaga

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.firebase.firestore.FirebaseFirestore
import com.zaldelio.atlantavaga.viewmodel.TournamentCupPoints
import com.zaldelio.atlantavaga.viewmodel.VGACup
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The members list, its sort and a member's picture; the cup standings, a player's points, the ranking's save.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MembersAndCupTest {
    /**
     * Initialized before the init block runs, since property initializers and init blocks run in
     * declaration order.
     */
    private val db = FirebaseFirestore.getInstance()

    init {
        resetServices()
        // Ann's handicap is "TBD", and the handicap sort shows her after 4.5 and 10.2.
        val ann = addMember("ann@club.org", "secret1", "Ann", "Zed", "TBD")
        addMember("bob@club.org", "secret2", "Bob", "Lee", "4.5")
        addMember("cy@club.org", "secret3", "Cy", "Adams", "10.2")
        db.collection("/Clubs/AtlantaVGA/profiles/").document(ann).update("profilepictureURL", "https://pics.example/ann.jpg")
        // Stored totals and positions are stale; Bob and Cy tie on 15
        fun cup(id: String, first: String, last: String, total: Int, pos: Int, vararg points: Pair<String, Int>) =
            db.collection("/Clubs/AtlantaVGA/cuppoints/").document(id).set(VGACup(id, first, last,
                points.map { TournamentCupPoints(it.first, it.second) }.toMutableList(), total, pos).toMap())
        // Recomputed from points, Bob has 10 + 5 = 15 (stored as 0 with position 9), Cy has 15,
        // and Dan has 8 (stored as 30). Bob and Cy share position 1 and Dan takes 3, not 2, as the
        // rows and saved documents below expect.
        cup("p1", "Bob", "Lee", 0, 9, "March Open" to 10, "April Cup" to 5)
        cup("p2", "Cy", "Adams", 15, 1, "March Open" to 15)
        cup("p3", "Dan", "Fox", 30, 1, "March Open" to 8)
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) =
        rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Returns the names top to bottom as shown; callers pass them shuffled, so the result reflects
     * the screen and not the argument order.
     */
    private fun shownOrder(vararg names: String) = names.sortedBy { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }

    // A clickable row merges its texts, e.g. "1 Bob Lee 15"
    private fun row(name: String) = rule.onNodeWithText(name).fetchSemanticsNode().config[SemanticsProperties.Text].joinToString(" ")

    @Test fun membersSortedAndPictureInFull() {
        // More than one node reads "Members", and the first one is clicked.
        rule.onAllNodesWithText("Members")[0].performClick()
        waitFor("Cy Adams")
        assertEquals(listOf("Ann Zed", "Bob Lee", "Cy Adams"), shownOrder("Cy Adams", "Ann Zed", "Bob Lee"))
        rule.onNodeWithText("Sort: First Name").performClick()
        rule.onNodeWithText("Last Name").performClick()
        assertEquals(listOf("Cy Adams", "Bob Lee", "Ann Zed"), shownOrder("Ann Zed", "Bob Lee", "Cy Adams"))
        rule.onNodeWithText("Sort: Last Name").performClick()
        rule.onNodeWithText("Handicap Index").performClick()
        assertEquals(listOf("Bob Lee", "Cy Adams", "Ann Zed"), shownOrder("Ann Zed", "Bob Lee", "Cy Adams"))
        // Bob has no picture URL, so the list stays shown and Ann's row can be clicked next.
        rule.onNodeWithText("Bob Lee").performClick() // no picture: stays on the list
        rule.onNodeWithText("Ann Zed").performClick()
        rule.onNodeWithContentDescription("Profile Picture").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        // The chosen sort is still in place after returning from the picture.
        rule.onNodeWithText("Sort: Handicap Index").assertExists()
    }

    @Test fun cupStandingsRecomputedAndSaved() {
        rule.onNodeWithText("Email").performTextInput("ann@club.org")
        rule.onNodeWithText("Password").performTextInput("secret1")
        rule.onNodeWithText("Login").performClick()
        waitFor("Hello, Ann")
        rule.onNodeWithText("More").performClick()
        rule.onNodeWithText("AtlantaVAGA Cup Standings").performClick()
        waitFor("Dan Fox")
        assertEquals(listOf("1 Bob Lee 15", "1 Cy Adams 15", "3 Dan Fox 8"), listOf(row("Bob Lee"), row("Cy Adams"), row("Dan Fox")))
        // Reads pos and total from each stored document to show that the recomputed values were
        // saved.
        val saved = listOf("p1", "p2", "p3").map { id ->
            db.collection("/Clubs/AtlantaVGA/cuppoints/").document(id).get().result.data!!.let { "${it["pos"]}/${it["total"]}" }
        }
        assertEquals(listOf("1/15", "1/15", "3/8"), saved)
        rule.onNodeWithText("Bob Lee").performClick()
        rule.onNodeWithText("March Open").assertExists()
        rule.onNodeWithText("April Cup").assertExists()
        rule.onNodeWithText("Total").assertExists()
        // Bob's total is 10 + 5.
        rule.onNodeWithText("15").assertExists()
    }
}
