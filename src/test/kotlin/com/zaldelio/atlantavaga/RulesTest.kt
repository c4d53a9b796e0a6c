package com.zaldelio.atlantavaga

import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import com.zaldelio.atlantavaga.ui.findregistereduserindex
import com.zaldelio.atlantavaga.viewmodel.UserProfile
import com.zaldelio.atlantavaga.viewmodel.VGACup
import com.zaldelio.atlantavaga.viewmodel.assignRanks
import com.zaldelio.atlantavaga.viewmodel.membersViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The rules the cup standings and the tournament handicaps rest on.
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    // Equal totals share a position, the next total skips ahead (1, 1, 3), and the list keeps its order.
    @Test fun cupRankingWithTies() {
        val totals = listOf(80, 150, 80, 50, 150)
        val expected = listOf(3, 1, 3, 5, 1)
        val ranked = totals.mapIndexed { i, t -> VGACup(id = "p$i", total = t) }.toMutableList().apply { assignRanks() }
        assertEquals(expected, ranked.map { it.pos })
        assertEquals(listOf("p0", "p1", "p2", "p3", "p4"), ranked.map { it.id })
    }

    // A tournament player's index is the member whose first and last name match, ignoring case and outer spaces.
    @Test fun handicapLookup() {
        resetServices()
        val profiles = FirebaseFirestore.getInstance().collection("/Clubs/AtlantaVGA/profiles/")
        profiles.document("u1").set(UserProfile(uid = "u1", firstname = "Ann", lastname = "Lee", handicapindex = "9.4"))
        profiles.document("u2").set(UserProfile(uid = "u2", firstname = "Ann", lastname = "Leeds", handicapindex = "20.1"))
        val members = membersViewModel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("9.4", findregistereduserindex(members, " ann ", "LEE"))
        assertEquals("20.1", findregistereduserindex(members, "Ann", "Leeds"))
        assertEquals("-100", findregistereduserindex(members, "Ann", "Le"))
        members.stopListening()
    }

    // A tournament's points are set once per name (a second result replaces the first) and the total follows.
    @Test fun cupPointsPerTournamentAndTotal() {
        val cup = VGACup(id = "p", pos = 4)
        cup.addOrUpdateTournamentPoints("April Open", 10)
        cup.addOrUpdateTournamentPoints("May Cup", 5)
        cup.addOrUpdateTournamentPoints("April Open", 20)
        assertEquals(listOf("April Open" to 20, "May Cup" to 5), cup.cuppoints.map { it.tournamentname to it.points })
        assertEquals(25, cup.total)
        assertEquals(4, cup.pos)
    }
}
